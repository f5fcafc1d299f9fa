/*
 * Orders objects by their own compareTo, rejecting nulls, with one shared instance whose reverse
 * is the shared ReverseOrdering.
 */
package order;

import java.io.Serializable;
import java.util.Objects;

public final class NaturalOrdering extends Ordering implements Serializable {

  public static final NaturalOrdering INSTANCE = new NaturalOrdering();

  @Override
  public final int compare(Object left, Object right) {
    // Casting a null succeeds, so arguments that are not Comparable fail here with
    // ClassCastException.
    Comparable left2 = (Comparable) left;
    Comparable right2 = (Comparable) right;
    // Null is rejected with NullPointerException before it reaches compareTo.
    Objects.requireNonNull(left2);
    Objects.requireNonNull(right2);
    return left2.compareTo(right2);
  }

  @Override
  public final Ordering reverse() {
    return ReverseOrdering.INSTANCE;
  }

  @Override
  public final String toString() {
    return "Ordering.natural()";
  }
}
