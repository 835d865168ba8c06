/*
 * Counts the permissions not yet granted, and holds two public static ints, width and height.
 */
package com.mrytch.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MRYTCH_Utils {
    public static int width;
    public static int height;

    /**
     * Returns 0 when every permission is granted, else the number of those that are not.
     */
    public static int checkPermission(String[] permissions, Context context) {
        int denied = 0;
        for (String permission : permissions) {
            // An empty array gives 0, the same answer as all permissions granted.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        return denied;
    }
}
