package order;

import java.util.Comparator;

/**
 * Stand-in for the comparator base class (Guava's Ordering) that the fragment order.NaturalOrdering
 * extends. Only what that fragment overrides.
 */
public abstract class Ordering implements Comparator<Object> {

    public abstract Ordering reverse();
}
