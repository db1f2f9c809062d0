package com.zennetec.hmwssb.utility;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary in one of
 * Android's usual system paths.
 */
public class RootUtil {

    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
