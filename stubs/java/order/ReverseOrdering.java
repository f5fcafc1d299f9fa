package order;

/**
 * Stand-in for Guava's reverse of the natural ordering, returned by order.NaturalOrdering.reverse().
 */
public final class ReverseOrdering extends Ordering {

    public static final ReverseOrdering INSTANCE = new ReverseOrdering();

    @Override
    public int compare(Object left, Object right) {
        return NaturalOrdering.INSTANCE.compare(right, left);
    }

    @Override
    public Ordering reverse() {
        return NaturalOrdering.INSTANCE;
    }
}
