package com.syrerio.library.reflect;

import com.syrerio.library.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties class.
 */
public final class SystemProperties {

    private static final String CLASS_NAME = "android.os.SystemProperties";

    /**
     * Returns the value of the property key, or def when it is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            // Reflection, because the class is hidden from the SDK. Any failure, such as a missing
            // class or method or denied access, is logged and def is returned.
            Class<?> clazz = Class.forName(CLASS_NAME);
            Method method = clazz.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, def);
        } catch (Exception e) {
            LogUtils.w("SystemProperties.get: key=" + key + ", e=" + e);
        }
        return def;
    }
}
