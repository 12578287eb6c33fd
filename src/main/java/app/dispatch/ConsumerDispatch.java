package app.dispatch;

import cn.hutool.core.annotation.AbstractLinkAnnotationPostProcessor;
import cn.hutool.core.annotation.AnnotationAttribute;
import cn.hutool.core.annotation.AnnotationSynthesizer;
import cn.hutool.core.annotation.GenericSynthesizedAggregateAnnotation;
import cn.hutool.core.annotation.Link;
import cn.hutool.core.annotation.SynthesizedAnnotation;
import cn.hutool.core.annotation.scanner.AnnotationScanner;
import cn.hutool.core.annotation.scanner.GenericAnnotationScanner;
import cn.hutool.core.convert.ConverterRegistry;
import cn.hutool.core.convert.impl.MapConverter;
import cn.hutool.core.lang.Opt;
import cn.hutool.core.stream.CollectorUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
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
                final Type keyType = (Type) ReflectUtil.getFieldValue((MapConverter) aggregate, "keyType");
                final Type valueType = (Type) ReflectUtil.getFieldValue(aggregate, "valueType");
                ((Map) map).put(TypeUtil.isUnknown(keyType) ? o : ((ConverterRegistry) annotation).convert(keyType, o),
                        TypeUtil.isUnknown(valueType) ? o2 : ((ConverterRegistry) annotation).convert(valueType, o2));
                return;
            case 1:
                // Here the first accepted argument must be a Map, and the captured objects must be
                // a Function, a Supplier and a BiConsumer.
                ((BiConsumer) map).accept(((Map) o).computeIfAbsent(Opt.ofNullable(o2).map((Function) aggregate).orElse(null), k -> ((Supplier) annotation).get()), o2);
                return;
            case 2:
                // The protected steps of AbstractLinkAnnotationPostProcessor.process, one attribute.
                final AbstractLinkAnnotationPostProcessor processor = (AbstractLinkAnnotationPostProcessor) aggregate;
                final SynthesizedAnnotation original = (SynthesizedAnnotation) map;
                final Link link = ReflectUtil.invoke(processor, ReflectUtil.getMethodByName(processor.getClass(), "getLinkAnnotation"), (AnnotationAttribute) o2, ReflectUtil.invoke(processor, "processTypes"));
                final SynthesizedAnnotation linked = link == null ? null : ReflectUtil.invoke(processor, "getLinkedAnnotation", link, (AnnotationSynthesizer) annotation, original.annotationType());
                if (linked != null) {
                    ReflectUtil.invoke(processor, ReflectUtil.getMethodByName(processor.getClass(), "processLinkedAttribute"), annotation, link,
                            original, original.getAttributes().get((String) o), linked, linked.getAttributes().get(link.attribute()));
                }
                return;
            case 3:
                final Class<? extends Annotation> metaType = ((Annotation) o2).annotationType();
                final SynthesizedAnnotation oldAnnotation = (SynthesizedAnnotation) ((LinkedHashMap) map).get(metaType);
                final SynthesizedAnnotation newAnnotation = new GenericSynthesizedAggregateAnnotation.MetaAnnotation((Annotation) annotation, (Annotation) o2, (Integer) o + 1, ((LinkedHashMap) map).size()) {};
                ((LinkedHashMap) map).put(metaType, oldAnnotation == null ? newAnnotation : ((GenericSynthesizedAggregateAnnotation) aggregate).getAnnotationSelector().choose(oldAnnotation, newAnnotation));
                return;
            default:
                // Every kind other than 0 to 3 comes here. In this case the field named map must
                // hold a Predicate, not a Map.
                final AnnotationScanner metaScanner = (AnnotationScanner) ReflectUtil.getFieldValue((GenericAnnotationScanner) aggregate, "metaScanner");
                for (Object each : (List) o2) {
                    ((BiConsumer) annotation).accept(o, each);
                    metaScanner.scan((BiConsumer) annotation, ((Annotation) each).annotationType(), (Predicate) map);
                }
                return;
        }
    }
}
