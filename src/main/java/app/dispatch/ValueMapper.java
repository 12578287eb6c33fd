package app.dispatch;

import cn.hutool.cache.impl.AbstractCache;
import cn.hutool.core.annotation.Alias;
import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.SynthesizedAnnotation;
import cn.hutool.core.annotation.SynthesizedAnnotationPostProcessor;
import cn.hutool.core.convert.impl.EnumConverter;
import cn.hutool.core.lang.mutable.Mutable;
import cn.hutool.core.map.TreeEntry;
import cn.hutool.core.stream.CollectorUtil;
import cn.hutool.core.stream.SimpleCollector;
import cn.hutool.core.util.HashUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.dialect.DialectFactory;
import cn.hutool.extra.pinyin.PinyinEngine;

import java.lang.annotation.Annotation;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.StringJoiner;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import javax.sql.DataSource;

/**
 * The kind value picks the mapping. The argument is cast per case, so its runtime type must match
 * the kind or ClassCastException is thrown. Kinds above 28, or negative kinds, use the default
 * case.
 */
public final class ValueMapper implements Function {
    public final int kind;

    public ValueMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object forValue) {
        switch (kind) {
            case 0:
                return ((Method) forValue).getParameterTypes()[0];
            case 1:
                return (Method) forValue;
            case 2:
                // The result holds the input only weakly, so the input can be collected once no
                // strong reference to it remains.
                return new WeakReference<>(forValue);
            case 3:
                return new ArrayList<>();
            case 4:
                return new ArrayList<>();
            case 5:
                return ((StringJoiner) forValue).toString();
            case 6:
                // A null input throws NullPointerException here.
                return forValue.toString();
            case 7:
                return forValue;
            case 8:
                return DialectFactory.newDialect((DataSource) forValue);
            case 9:
                return String.valueOf(((String) forValue).length() > 0 ? ((String) forValue).charAt(0) : StrUtil.EMPTY);
            case 10:
                return (Class<?>) forValue;
            case 11:
                // Kinds 11 to 20 each compute an int hash of the string. The Function signature
                // boxes that int to Integer.
                return HashUtil.javaDefaultHash((String) forValue);
            case 12:
                return HashUtil.elfHash((String) forValue);
            case 13:
                return HashUtil.fnvHash((String) forValue);
            case 14:
                return HashUtil.hfHash((String) forValue);
            case 15:
                return HashUtil.hfIpHash((String) forValue);
            case 16:
                return HashUtil.jsHash((String) forValue);
            case 17:
                return HashUtil.pjwHash((String) forValue);
            case 18:
                return HashUtil.rsHash((String) forValue);
            case 19:
                return HashUtil.sdbmHash((String) forValue);
            case 20:
                return HashUtil.tianlHash((String) forValue);
            case 21:
                return ((Mutable) forValue).get();
            case 22:
                return new ReentrantLock();
            case 23:
                // Reference.get returns null once the reference is cleared, and the cast passes
                // that null through.
                return (Mutable) ((Reference) forValue).get();
            case 24:
                // The int order value is boxed to Integer.
                return ((SynthesizedAnnotationPostProcessor) forValue).order();
            case 25:
                return (AnnotationAttribute) ((TreeEntry) forValue).getValue();
            case 26:
                return ((Alias) forValue).value();
            case 27:
                return AnnotationUtil.aggregatingFromAnnotationWithMeta((Annotation[]) forValue);
            case 28:
                return ((SynthesizedAnnotation) forValue).getAnnotation();
            default:
                return ((AnnotationAttribute) forValue).getValue();
        }
    }
}
