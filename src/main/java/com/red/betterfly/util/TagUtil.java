/*
 * Debug logging with Log.d under the fixed tag "ysplay".
 */
package com.red.betterfly.util;

import android.util.Log;

public class TagUtil {
    public static void TagDebug(String msg) {
        Log.d("ysplay", msg);
    }
}
