package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared id counter.
 */
public final class IdCounters {
    public static final AtomicInteger counter = new AtomicInteger();
}
