package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdentityTransformer implements Transformer {

    /**
     * Shared stateless instance. apply always returns its argument unchanged.
     */
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    @Override
    public final Element2 apply(Element2 element) {
        // The counter is read but its value is not used.
        AtomicInteger atomicInteger = IdCounters.counter;
        return element;
    }
}
