/*
 * Exposes one shared Strategy instance through a constant.
 */
package order;

public final class IdentityHolder implements Strategy {
  public static final Strategy INSTANCE = new IdentityHolder();

}
