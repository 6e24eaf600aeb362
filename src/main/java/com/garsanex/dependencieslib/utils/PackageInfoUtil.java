/*
 * Reads this app's own versionName from the package manager.
 */
package com.garsanex.dependencieslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的包信息。
 */
public class PackageInfoUtil {

    /**
     * 版本名（清单里的 versionName）；读不到时为空串。
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A versionName absent from the manifest comes back null and, like a failed lookup, is
            // returned as an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
