/*
 * Records the result of an asynchronous availability callback and tests one fixed package's
 * application flags. The callback clears checking and sets hmsReady only when the result code is
 * 0. isSystemPackage reports whether the lowest flag bit is set.
 */
package h.m.c.e.f.a.availability;

import android.content.Context;

import com.huawei.hms.adapter.AvailableAdapter;

import sdk.kit.vision.shared.base.util.Logger;

public class AvailabilityAdapter {
    public static final String TAG = "c";
    public final AvailableAdapter.AvailableCallBack callback = new AvailableAdapter.AvailableCallBack() {
        public void onComplete(int i) {
            AvailabilityAdapter adapter = AvailabilityAdapter.this;
            boolean ready = false;
            adapter.checking = false;
            if (i == 0) {
                ready = true;
            }
            adapter.hmsReady = ready;
        }
    };
    public boolean checking = false;
    public boolean hmsReady = false;

    public static boolean isSystemPackage(Context context) {
        boolean internal = false;
        try {
            // A missing package or any other lookup failure is logged and leaves the answer false.
            if ((context.getPackageManager().getPackageInfo("com.huawei.android.hsf", 0).applicationInfo.flags & 1) != 0) {
                internal = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "isPackageInternal Exception e: " + e);
        }
        return internal;
    }
}
