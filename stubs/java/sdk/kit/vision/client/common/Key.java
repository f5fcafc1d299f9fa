package sdk.kit.vision.client.common;

import java.util.Objects;

/**
 * Stand-in for the segmentation SDK's cache key: one detector per app name and options.
 */
public final class Key<T> {

    public final String name;
    public final T options;

    public Key(String name, T options) {
        this.name = name;
        this.options = options;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Key)) {
            return false;
        }
        Key<?> other = (Key<?>) obj;
        return Objects.equals(name, other.name) && Objects.equals(options, other.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, options);
    }
}
