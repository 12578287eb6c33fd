package app.dispatch;

import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.SynthesizedAggregateAnnotation;
import cn.hutool.core.convert.impl.EnumConverter;

import java.lang.annotation.Annotation;
import java.util.function.Function;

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
                return EnumConverter.c(type, (Class) o);
            case 1:
                return AnnotationUtil.b(type, (SynthesizedAggregateAnnotation) o);
            case 2:
                return AnnotationUtil.d(type, (Annotation) o);
            case 3:
                return AnnotationUtil.a(type, (Annotation) o);
            default:
                // Class.cast throws ClassCastException when the value is not an instance of type.
                // A null value passes through as null.
                return (Annotation) type.cast((Annotation) o);
        }
    }
}
