/*
 * Supplies one lazily created checker, so every caller shares its cached availability and reported
 * state.
 */
package h.m.c.e.f.a.availability;

public class DefaultAvailabilityChecker extends AvailabilityChecker {
    private DefaultAvailabilityChecker() {
    }

    public static final class Holder {
        public static final DefaultAvailabilityChecker INSTANCE = new DefaultAvailabilityChecker();
    }
}
