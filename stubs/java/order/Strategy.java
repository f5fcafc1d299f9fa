package order;

/**
 * Stand-in for the library strategy type that the fragment order.IdentityHolder implements; the
 * fragment calls no member of it.
 */
public interface Strategy {
}
