package testutil;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Host adaptation: FileProvider keeps its roots in a static cache, made from the first test's
 * external storage folder; each Robolectric test has its own, so a test that shares files clears
 * the cache first.
 */
public final class FileProviderCache {
    private FileProviderCache() {
    }

    public static void clear() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
