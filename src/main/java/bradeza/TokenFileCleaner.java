/*
 * Deletes per-token files under the external token history path, and reports the app's
 * notification state as 0 (shown) or 1 (not shown).
 */
package bradeza;

import android.content.Context;

import notifications.NotificationSettings;

import java.io.File;
import java.util.LinkedList;

public final class TokenFileCleaner {

    /**
     * 删除 Thor 的 token 文件
     */
    public static void deleteTokenFiles(Context context, LinkedList<String> removeToken) {
        // removeToken must not be null. A null context or an empty list does nothing.
        if (context == null || removeToken.isEmpty()) {
            return;
        }
        String path = PushStorage.getTokenHistoryPath(context);
        if (path == null) {
            return;
        }
        try {
            for (String token : removeToken) {
                // Each file name is the token reversed, in a folder named after the package, so
                // token "abc" maps to "<history path>/<package>/cba". Missing files are skipped
                // silently.
                String token4File = new StringBuilder(token).reverse().toString();
                String strFile = path + File.separator + context.getPackageName() + File.separator +
                        token4File;
                File file = new File(strFile);
                if (file.exists()) {
                    boolean delete = file.delete();
                    PushSender.getLogger().debug("deleteTokenAtSDCard result=" + delete + " token=" + token);
                }
            }
        } catch (Throwable e) {
            PushSender.getLogger().error("deleteTokenAtSDCard error" + e.getClass().getName() + " " + e.getMessage());
        }
    }

    public static int getNotificationState(Context context) {
        NotificationSettings settings = new NotificationSettings(context);
        boolean isNotificationEnabled = NotificationSettings.Checker.areNotificationsEnabled(settings.manager);
        // Returns 1 when system notifications are off. Otherwise it returns 0 only if
        // key_show_new_notification, which defaults to 1, is stored as 1, and 1 for any other
        // value.
        if (!isNotificationEnabled) {
            return 1;
        }
        PushManager.getInstance();
        int appNotificationType = PushConfigStore.getInt2(PushStorage.appContext, 1, "key_show_new_notification");
        return appNotificationType == 1 ? 0 : 1;
    }
}
