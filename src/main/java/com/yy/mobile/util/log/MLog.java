/*
 * Thin wrappers over android.util.Log at debug and error level.
 */
package com.yy.mobile.util.log;

import android.util.Log;

public class MLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The message goes through String.format, so a % in format without a matching argument throws.
     */
    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
