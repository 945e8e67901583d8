/*
 * Static wrappers around android.util.Log that send every call through logAt. logAt returns early
 * when the enabled switch is off and uses the tag "mapSdk" when the given tag is null or empty.
 * The level character picks the Log method, and any unmatched level falls back to verbose.
 */
package com.tencent.mapsdk.render;

import android.text.TextUtils;
import android.util.Log;

public final class SdkLog {

	// Log 开关
	private static Boolean enabled = true;

    /**
     * Passes a null tag, so these messages always go under the default tag.
     */
    public static void logVerbose(String message) {
        logAt(null, message, 'v');
    }

    public static void logError(String tag, String message) {
        logAt(tag, message, 'e');
    }

    private static void logAt(String tag, String message, char LEVEL) {
        if (!enabled)
            return;

        if (TextUtils.isEmpty(tag)) {
            tag = "mapSdk";
        }

        if ('e' == LEVEL) {
            Log.e(tag, message);
        } else if ('w' == LEVEL) {
            Log.w(tag, message);
        } else if ('d' == LEVEL) {
            Log.d(tag, message);
        } else if ('i' == LEVEL) {
            Log.i(tag, message);
        } else {
            Log.v(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        logAt(tag, message, 'd');
    }

    public static void logVerboseTagged(String tag, String message) {
        logAt(tag, message, 'v');
    }
}
