package app.dispatch;

import cn.hutool.core.annotation.AnnotationUtil;
import cn.hutool.core.annotation.scanner.AbstractTypeAnnotationScanner;
import cn.hutool.core.annotation.scanner.AnnotationScanner;
import cn.hutool.core.annotation.scanner.ElementAnnotationScanner;
import cn.hutool.core.annotation.scanner.FieldAnnotationScanner;
import cn.hutool.core.annotation.scanner.GenericAnnotationScanner;
import cn.hutool.core.annotation.scanner.MetaAnnotationScanner;
import cn.hutool.core.annotation.scanner.MethodAnnotationScanner;
import cn.hutool.core.annotation.scanner.TypeAnnotationScanner;
import cn.hutool.core.convert.impl.EnumConverter;
import cn.hutool.core.map.LinkedForestMap;
import cn.hutool.core.text.csv.CsvParser;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.CharUtil;
import cn.hutool.core.util.ModifierUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The kind value picks which test runs. Each case casts the argument to its own type, so an
 * argument of the wrong type for the kind throws ClassCastException.
 */
public final class ReflectPredicate implements Predicate {
    public final int kind;

    public ReflectPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object object) {
        // Kinds 0 to 21 select a case. Any other value, including a negative one, falls through to
        // the TypeAnnotationScanner test.
        switch (kind) {
            case 0:
                return ModifierUtil.isStatic((Method) object);
            case 1:
                return ((Method) object).getParameterCount() == 1;
            case 2:
                return !"valueOf".equals(((Method) object).getName());
            case 3:
                // This is false both for a null array and for a zero-length array.
                return ArrayUtil.isNotEmpty((Annotation[]) object);
            case 4:
                // Casting null succeeds, so a null annotation reaches nonNull and the test returns
                // false.
                return Objects.nonNull((Annotation) object);
            case 5:
                return ((Method) object).getParameterCount() == 0 && ((Method) object).getReturnType() != void.class;
            case 6:
                // This is the only case that accepts any type. It is false only for null.
                return Objects.nonNull(object);
            case 7:
                return !((LinkedForestMap.TreeEntryNode) object).hasParent();
            case 8:
                return false;
            case 9:
                // Unboxing a null Character here throws NullPointerException.
                return CharUtil.isBlankChar(((Character) object).charValue());
            case 10:
                return (Character) object == CharUtil.LF || (Character) object == CharUtil.CR;
            case 11:
                return true;
            case 12:
                return true;
            case 13:
                return true;
            case 14:
                return true;
            case 15:
                return true;
            case 16:
                return true;
            case 17:
                return true;
            case 18:
                return true;
            case 19:
                return !AnnotationUtil.isJdkMetaAnnotation(((Annotation) object).annotationType());
            case 20:
                return true;
            case 21:
                return !((Method) object).isBridge();
            default:
                return true;
        }
    }
}
