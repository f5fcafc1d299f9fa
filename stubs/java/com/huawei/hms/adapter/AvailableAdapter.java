package com.huawei.hms.adapter;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the HMS core availability adapter: services count as available (0) only when the HMS
 * core package is installed, which it never is here (1, service missing).
 */
public class AvailableAdapter {

    private final int minVersion;

    public AvailableAdapter(int minVersion) {
        this.minVersion = minVersion;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            int version = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionCode;
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public interface AvailableCallBack {
        void onComplete(int result);
    }
}
