package app.factory;

import cn.hutool.core.lang.func.Func0;
import cn.hutool.extra.expression.engine.ExpressionFactory;
import cn.hutool.extra.pinyin.engine.PinyinFactory;
import cn.hutool.extra.template.engine.TemplateFactory;
import cn.hutool.extra.tokenizer.engine.TokenizerFactory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable Hutool Func0 that creates a new object on each call, chosen by the integer type.
 * Type 0 gives an expression engine, 1 a pinyin engine, 2 a template engine and 3 an empty
 * ArrayList, and any other value gives a tokenizer engine, each from the matching Hutool factory.
 */
public final class EngineFactory implements Func0, Serializable {
    public final int type;

    public EngineFactory(int type) {
        this.type = type;
    }

    // The type selects which object is created
    @Override
    public final Object call() {
        switch (type) {
            case 0:
                return ExpressionFactory.create();
            case 1:
                return PinyinFactory.create();
            case 2:
                return TemplateFactory.create();
            case 3:
                return new ArrayList();
            default:
                return TokenizerFactory.create();
        }
    }
}
