// Stand-in for the analytics SDK's native bridge (com.bradalin.nativebridge.Tu), whose native
// library no registry serves. It answers the two calls the project makes from Java: a system
// property, and the device's boot time.
package com.bradalin.nativebridge;

import android.os.SystemClock;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Tu {

    /**
     * The value of a system property, or "" when it is unset or can't be read.
     */
    public String vsvr(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The boot time as "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone. The mode (0 up to
     * Android 10, 1 above) chose the native source; both give the same moment here.
     */
    public String sdmt(int mode) {
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(bootTime));
    }
}
