package apps;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;

/** Tells whether another app is installed on the device. */
public final class AppInstallChecker {

    private AppInstallChecker() {
    }

    /** True when the package is installed; false for an empty name or an unknown package. */
    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
