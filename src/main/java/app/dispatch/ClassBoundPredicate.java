package app.dispatch;

import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.GenericSynthesizedAnnotation;
import cn.hutool.core.convert.impl.EnumConverter;
import cn.hutool.core.util.ClassUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * This works like ReflectPredicate, but every test also receives the type fixed at construction.
 * Kinds other than 0 to 2 run the default case, which needs an AnnotationAttribute argument.
 */
public final class ClassBoundPredicate implements Predicate {
    public final int kind;
    public final Class type;

    public ClassBoundPredicate(Class cls, int i) {
        this.kind = i;
        this.type = cls;
    }

    @Override
    public final boolean test(Object object) {
        switch (kind) {
            case 0:
                return ((Method) object).getReturnType() == type;
            case 1:
                return null == type || type.isAssignableFrom(((Annotation) object).getClass());
            case 2:
                return ClassUtil.isAssignable(type, ((AnnotationAttribute) object).getAttributeType());
            default:
                return ClassUtil.isAssignable(type, ((AnnotationAttribute) object).getAttributeType());
        }
    }
}
