package app.dispatch;

import cn.hutool.core.annotation.AbstractLinkAnnotationPostProcessor;
import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.AnnotationSynthesizer;
import cn.hutool.core.annotation.GenericSynthesizedAggregateAnnotation;
import cn.hutool.core.annotation.SynthesizedAnnotation;
import cn.hutool.core.annotation.scanner.GenericAnnotationScanner;
import cn.hutool.core.convert.ConverterRegistry;
import cn.hutool.core.convert.impl.MapConverter;
import cn.hutool.core.stream.CollectorUtil;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The three captured objects are read differently for each kind and cast on every call. The values
 * given to a constructor must therefore match the kind they are used with, and a mismatch fails
 * only when accept runs.
 */
public final class ConsumerDispatch implements BiConsumer {
    public final int kind;
    public final Object aggregate;
    public final Object annotation;
    public final Object map;

    /**
     * This constructor always sets kind to 3. It takes the map before the annotation, while the
     * general constructor takes the annotation first.
     */
    public ConsumerDispatch(GenericSynthesizedAggregateAnnotation genericSynthesizedAggregateAnnotation, LinkedHashMap linkedHashMap, Annotation annotation) {
        this.kind = 3;
        this.aggregate = genericSynthesizedAggregateAnnotation;
        this.map = linkedHashMap;
        this.annotation = annotation;
    }

    /**
     * Arguments are stored in the order aggregate, annotation, map, kind.
     */
    public ConsumerDispatch(Object aggregate, Object annotation, Object map, int i) {
        this.kind = i;
        this.aggregate = aggregate;
        this.annotation = annotation;
        this.map = map;
    }

    @Override
    public final void accept(Object o, Object o2) {
        switch (kind) {
            case 0:
                MapConverter.a((MapConverter) aggregate, (ConverterRegistry) annotation, (Map) map, o, o2);
                return;
            case 1:
                // Here the first accepted argument must be a Map, and the captured objects must be
                // a Function, a Supplier and a BiConsumer.
                CollectorUtil.k((Function) aggregate, (Supplier) annotation, (BiConsumer) map, (Map) o, o2);
                return;
            case 2:
                AbstractLinkAnnotationPostProcessor.b((AbstractLinkAnnotationPostProcessor) aggregate, (AnnotationSynthesizer) annotation, (SynthesizedAnnotation) map, (String) o, (AnnotationAttribute) o2);
                return;
            case 3:
                GenericSynthesizedAggregateAnnotation.d((GenericSynthesizedAggregateAnnotation) aggregate, (LinkedHashMap) map, (Annotation) annotation, (Integer) o, (Annotation) o2);
                return;
            default:
                // Every kind other than 0 to 3 comes here. In this case the field named map must
                // hold a Predicate, not a Map.
                GenericAnnotationScanner.g((GenericAnnotationScanner) aggregate, (BiConsumer) annotation, (Predicate) map, (Integer) o, (List) o2);
                return;
        }
    }
}
