/*
 * Reports whether a runtime permission is currently granted to the given context; a null context
 * or an empty permission name counts as not granted.
 */
package com.renvozo.puff.uploader.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CommonUtils {
    public static boolean isPermissionEnable(Context context, String permission)
    {
        if (context == null || TextUtils.isEmpty(permission))
        {
            return false;
        }
        return context.checkSelfPermission( permission )
                == PackageManager.PERMISSION_GRANTED;
    }
}
