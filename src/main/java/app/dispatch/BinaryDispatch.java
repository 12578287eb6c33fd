package app.dispatch;

import cn.hutool.core.annotation.AliasedAnnotationAttribute;
import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.ForceAliasedAnnotationAttribute;
import cn.hutool.core.codec.Hashids;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.convert.impl.EnumConverter;
import cn.hutool.core.lang.Opt;
import cn.hutool.core.map.MapUtil;

import java.lang.reflect.Method;
import java.util.StringJoiner;
import java.util.function.BinaryOperator;

/**
 * The kind value picks the operation, and both operands are cast to that kind's types. Any kind
 * outside 0 to 6 runs the Hashids case, which keeps the first Integer unless it is null.
 */
public final class BinaryDispatch implements BinaryOperator {
    public final int kind;

    public BinaryDispatch(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object left, Object right) {
        switch (kind) {
            case 0:
                return left;
            case 1:
                // StringJoiner.merge appends the second joiner's content to the first and returns
                // the first, so the left operand is changed. An empty right joiner leaves it as it
                // was.
                return ((StringJoiner) left).merge((StringJoiner) right);
            case 2:
                // Operands are passed on in the order they were received, so swapping them changes
                // the arguments of the constructed attribute.
                return new AliasedAnnotationAttribute((AnnotationAttribute) left, (AnnotationAttribute) right) {};
            case 3:
                return new ForceAliasedAnnotationAttribute((AnnotationAttribute) left, (AnnotationAttribute) right) {};
            case 4:
                return left;
            case 5:
                return null;
            case 6:
                return left;
            default:
                return left == null ? right : left;
        }
    }
}
