package app.dispatch;

import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

/**
 * This throws DateTimeException when the accessor has no instant, for example a LocalDateTime with
 * no zone or offset.
 */
public final class InstantQuery implements TemporalQuery {

    @Override
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return Instant.from(temporalAccessor);
    }
}
