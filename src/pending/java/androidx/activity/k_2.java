/*
 * Runnable with two jobs chosen by its integer tag. Tag 0 runs the pending runnable held by a
 * ComponentActivity.j_2 and then clears it. Any other tag treats the target as FirebaseMessaging
 * and, unless the proxy_notification_initialized preference is already true, reads the
 * notification delegation setting from the app's manifest metadata, defaulting to true. On API 29
 * and later it then runs D_2 with that setting.
 */
package androidx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.messaging.D_2;
import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskFactory;
import tasks.TaskSource;

public final class k_2 implements Runnable {
  public final /* synthetic */ int a;
  public final /* synthetic */ Object b;

  public /* synthetic */ k_2(Object target, int n) {
    this.a = n;
    this.b = target;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0 : {
        ComponentActivity.j_2 dispatcher = (ComponentActivity.j_2) b;
        Runnable runnable = dispatcher.b;
        if (runnable != null) {
          runnable.run();
          // Clearing the runnable after it runs makes a second run do nothing until a new runnable
          // is set.
          dispatcher.b = null;
        }
        return;
      }
      default : {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) b;
        Context context = firebaseMessaging.d;
        String string = "proxy_notification_initialized";
        // Falls back to the given context when there is no application context.
        Context context2 = context.getApplicationContext();
        if (context2 == null) {
          context2 = context;
        }
        SharedPreferences sharedPreferences =
            context2.getSharedPreferences("com.google.firebase.messaging", 0);
        if (!sharedPreferences.getBoolean(string, false)) {
          boolean z;
          try {
            Context context3 = context.getApplicationContext();
            PackageManager packageManager = context3.getPackageManager();
            z = true;
            if (packageManager != null) {
              // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled in.
              ApplicationInfo applicationInfo =
                  packageManager.getApplicationInfo(context3.getPackageName(), 128);
              if (applicationInfo != null
                  && applicationInfo.metaData != null
                  && applicationInfo.metaData.containsKey(
                      "firebase_messaging_notification_delegation_enabled")) {
                // An explicit manifest value overrides the default of true.
                z =
                    applicationInfo.metaData.getBoolean(
                        "firebase_messaging_notification_delegation_enabled");
              }
            }
          } catch (PackageManager.NameNotFoundException unused) {
            // A missing package is treated like absent metadata, so delegation stays enabled.
            z = true;
          }
          if (Build.VERSION.SDK_INT >= 29) {
            TaskSource taskSource = new TaskSource<>();
            new D_2(context, z, taskSource).run();
          } else {
            TaskFactory.completed(null);
          }
        }
        return;
      }
    }
  }
}
