package app.dispatch;

import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.SynthesizedAggregateAnnotation;
import cn.hutool.core.convert.impl.EnumConverter;
import cn.hutool.core.util.ModifierUtil;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * This holds a type fixed at construction and passes it to every case. Kinds outside 0 to 3 fall
 * through to a checked cast.
 */
public final class ClassBoundFunction implements Function {
    public final int kind;
    public final Class type;

    public ClassBoundFunction(Class cls, int i) {
        this.kind = i;
        this.type = cls;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                return Arrays.stream(type.getMethods()).filter(ModifierUtil::isStatic).filter(m -> m.getReturnType() == type).filter(m -> m.getParameterCount() == 1).filter(m -> !"valueOf".equals(m.getName())).collect(Collectors.toMap(m -> m.getParameterTypes()[0], m -> m, (k1, k2) -> k1));
            case 1:
                return ((SynthesizedAggregateAnnotation) o).synthesize(type);
            case 2:
                return AnnotationUtil.getSynthesizedAnnotation(type, (Annotation) o);
            case 3:
                return AnnotationUtil.getSynthesizedAnnotation(type, (Annotation) o);
            default:
                // Class.cast throws ClassCastException when the value is not an instance of type.
                // A null value passes through as null.
                return (Annotation) type.cast((Annotation) o);
        }
    }
}
