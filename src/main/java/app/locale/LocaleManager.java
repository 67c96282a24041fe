/*
 * A singleton that holds two callback objects, built in the static initializer. The activity
 * listener makes each newly created activity use the application's configuration whenever its
 * locale differs from the application's. getConfiguredInt reads an integer from a string resource
 * of the application context.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.renvozo.library.application.BaseApplication;

import java.util.Locale;

/**
 * 应用内多语言管理
 */
public final class LocaleManager {
    public static final LocaleManager INSTANCE;

    public ConfigurationListener componentCallbacks;
    public ActivityLocaleListener activityCallbacks;

    /**
     * Parses the resource string as an integer and falls back to 3 when there is no application
     * context.
     */
    public static int getConfiguredInt() {
        Context context = BaseApplication.getApplication();
        if (context != null) {
            String indexString = context.getString(2131887642);
            // Throws NumberFormatException if the resource text is not a decimal integer.
            return Integer.valueOf(indexString);
        }
        return 3;
    }

    static {
        // 泰国：  泰语，泰国泰语  th_TH_TH
        // 印尼：  印尼语  in-ID
        // 越南：  越南语  vi-VN
        // 印度：  印地语  hi-IN
        //        孟加拉语  bn-IN
        // 西藏：  藏语    bo-CN
        // 墨西哥：西班牙语  es-MX
        // 巴西：  葡萄牙语  pt-BR
        // 俄罗斯：俄语     ru-RU
        // 土耳其：土耳其语  tr-BR
        // 法国：  法语     fr-FR
        // 德国：  德语     de-DE
        // 意大利：意大利语   it-IT
        new Locale("th", "TH", "TH");
        new Locale("in", "ID");
        new Locale("vi", "VN");
        new Locale("hi", "IN");
        new Locale("bn", "IN");
        new Locale("bo", "CN");
        new Locale("es", "MX");
        new Locale("pt", "BR");
        new Locale("ru", "RU");
        new Locale("tr", "BR");
        new Locale("fr", "FR");
        new Locale("de", "DE");
        new Locale("it", "IT");
        // The inner listeners are non-static, so they are created through the finished instance,
        // and both exist before INSTANCE is published.
        LocaleManager manager = new LocaleManager();
        manager.activityCallbacks = manager.new ActivityLocaleListener();
        manager.componentCallbacks = manager.new ConfigurationListener();
        INSTANCE = manager;
    }

    public final class ActivityLocaleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            LocaleManager.this.getClass();
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            Configuration screenConfig = BaseApplication.getApplication().getResources().getConfiguration();
            // 页面语言与应用语言不一致时，以应用配置为准
            if (!locale.equals(screenConfig.locale)) {
                // Overwrites the activity's resource configuration with the application's, reusing
                // the application's display metrics. Resources resolved afterwards then follow the
                // application locale.
                Resources resources2 = activity.getResources();
                DisplayMetrics displayMetrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
                resources2.updateConfiguration(screenConfig, displayMetrics);
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }
    }

    public final class ConfigurationListener implements ComponentCallbacks {

        @Override
        public final void onConfigurationChanged(Configuration configuration) {
            LocaleManager.this.getClass();
            LocaleList.getDefault();
        }

        @Override
        public final void onLowMemory() {

        }
    }
}
