/*
 * Holds one process-wide timestamp, initially -1, that callers lock while reading and updating it.
 */
package h.m.c.e.d.timing;

public class UnlockRecord {

    public static final String TAG = "a";

    public long unlockTime = -1L;

    private UnlockRecord() {
    }

    public static final class Holder {
        public static final UnlockRecord INSTANCE = new UnlockRecord();
    }
}
