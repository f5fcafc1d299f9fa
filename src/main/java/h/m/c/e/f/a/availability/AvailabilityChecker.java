/*
 * Decides whether the remote loader can be used, and caches a true answer in available. Until that
 * answer is true, each call is rate-limited through the shared UnlockRecord. A local loader is
 * then checked directly, while a flagged system package also needs a successful availability API
 * check. Otherwise available keeps its previous value.
 */
package h.m.c.e.f.a.availability;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.adapter.AvailableAdapter;

import sdk.kit.vision.client.loader.BaseLoader;
import sdk.kit.vision.client.loader.Loader;
import h.m.c.e.d.timing.UnlockRecord;
import sdk.kit.vision.shared.base.util.Logger;

public abstract class AvailabilityChecker {
    public boolean available = false;
    public AvailabilityAdapter hmsCache = new AvailabilityAdapter();
    public boolean reported = false;
    public ResolutionHandler retryPolicy = new ResolutionHandler();

    public boolean isAvailable(Context context, Loader loader) {
        if (!this.available) {
            UnlockRecord record = UnlockRecord.Holder.INSTANCE;
            boolean locked;
            // checks are refused for 3 seconds after the last recorded unlock
            synchronized (record) {
                // Example: with an unlock recorded at 10000 ms, calls before 13000 ms return false
                // and leave the time unchanged, and the first later call records a new time.
                if (SystemClock.elapsedRealtime() - record.unlockTime < 3000L) {
                    locked = true;
                } else {
                    record.unlockTime = SystemClock.elapsedRealtime();
                    Logger.debug(UnlockRecord.TAG, "unlock time = " + record.unlockTime);
                    locked = false;
                }
            }
            if (locked) {
                return false;
            }
        }
        BaseLoader baseLoader = (BaseLoader) loader;
        if (baseLoader.isLocal()) {
            this.available = baseLoader.getRemote() != null;
        } else if (AvailabilityAdapter.isSystemPackage(context)) {
            if (new AvailableAdapter(40002300).isHuaweiMobileServicesAvailable(context) != 0) {
                this.available = false;
            } else {
                this.available = baseLoader.getRemote() != null;
            }
        }
        // Resolution is tried only after the adapter callback has set hmsReady. If no activity
        // starts, reported stays false, so a later unavailable call tries again.
        if (!this.available && this.hmsCache.hmsReady && !this.reported && this.retryPolicy.handleResolution(baseLoader.getErrorBundle())) {
            this.reported = true;
        }
        return this.available;
    }
}
