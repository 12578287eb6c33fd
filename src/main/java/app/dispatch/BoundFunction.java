package app.dispatch;

import cn.hutool.core.annotation.AbstractLinkAnnotationPostProcessor;
import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.AnnotationSynthesizer;
import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.CacheableAnnotationAttribute;
import cn.hutool.core.annotation.GenericSynthesizedAnnotation;
import cn.hutool.core.annotation.Link;
import cn.hutool.core.annotation.SynthesizedAnnotation;
import cn.hutool.core.annotation.SynthesizedAnnotationProxy;
import cn.hutool.core.comparator.FieldComparator;
import cn.hutool.core.convert.impl.NumberConverter;
import cn.hutool.core.convert.impl.PrimitiveConverter;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.ResourceClassLoader;
import cn.hutool.core.lang.SimpleCache;
import cn.hutool.core.lang.func.Func1;
import cn.hutool.core.lang.func.LambdaUtil;
import cn.hutool.core.lang.mutable.Mutable;
import cn.hutool.core.lang.reflect.ActualTypeMapperPool;
import cn.hutool.core.map.ForestMap;
import cn.hutool.core.map.LinkedForestMap;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ReflectUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The target is fixed at construction and cast per kind on every call. A target of the wrong type
 * therefore fails only when apply runs, not when the object is built.
 */
public final class BoundFunction implements Function {
    public final int kind;
    public final Object target;

    public BoundFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object val) {
        switch (kind) {
            case 0:
                return ReflectUtil.invoke((NumberConverter) target, "convertToStr", val);
            case 1:
                return ReflectUtil.invoke((PrimitiveConverter) target, "convertToStr", val);
            case 2:
                return ReflectUtil.invoke((Serializable) target, "writeReplace");
            case 3:
                return ActualTypeMapperPool.get((Type) target);
            case 4:
                return AnnotationUtil.getSynthesizedAnnotation(((AnnotationAttribute) target).getAttribute(), Link.class);
            case 5:
                return ((ForestMap) target).getRootNode((String) val);
            case 6:
                return ((AnnotationSynthesizer) target).getSynthesizedAnnotation((Class) val);
            case 7:
                // Map.get returns null when the class has no entry, and that null is returned
                // unchanged.
                return ((SynthesizedAnnotation) ((Map) target).get((Class) val));
            case 8:
                return new CacheableAnnotationAttribute(((GenericSynthesizedAnnotation) target).getAnnotation(), (Method) val);
            case 9:
                return CharSequenceUtil.format("{}={}", ((Method) val).getName(), ReflectUtil.invoke((SynthesizedAnnotationProxy) target, "proxyAttributeValue", val));
            case 10:
                // Argument order is reversed compared with the other cases: the input comes first
                // and the captured Field second.
                return (Comparable) ReflectUtil.getFieldValue(val, Assert.notNull((Field) target, "Field must be not null!"));
            case 11:
                return ReflectUtil.invoke((ResourceClassLoader) target, "defineByName", val);
            case 12:
                // Kinds 12 to 14 need a Map.Entry as input.
                final Map.Entry entry = (Map.Entry) val;
                return new Map.Entry() {
                    public Object getKey() { return ((Mutable) entry.getKey()).get(); }
                    public Object getValue() { return entry.getValue(); }
                    public Object setValue(Object value) { return entry.setValue(value); }
                };
            case 13:
                return ReflectUtil.invoke((LinkedForestMap) target, "wrap", val);
            case 14:
                return ((BiFunction) target).apply(((Map.Entry) val).getKey(), ((Map.Entry) val).getValue());
            default:
                // Kinds outside 0 to 14 call the Func1 target. The input must be an Enum, or the
                // cast throws.
                return ((Func1) target).callWithRuntimeException((Enum) val);
        }
    }
}
