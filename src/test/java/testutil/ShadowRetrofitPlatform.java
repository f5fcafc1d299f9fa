package testutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host adaptation: Retrofit picks its Android platform by the VM name "Dalvik", so under the JVM it
 * would deliver callbacks on OkHttp's threads. On Android they come on the main thread; this makes
 * Robolectric runs do the same (registered in robolectric.properties).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
