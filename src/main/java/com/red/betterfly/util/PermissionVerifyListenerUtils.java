/*
 * Process-wide singleton that forwards permission outcomes to one listener: setListener replaces
 * any earlier one, so only the last registered is called, and addSuccess or addFail does nothing
 * while no listener is set.
 */
package com.red.betterfly.util;

import android.content.Context;

public class PermissionVerifyListenerUtils {
    public interface OnPermissionVerifyListener {
        void onSuccess();

        void onFail();
    }

    private static PermissionVerifyListenerUtils instance;
    private OnPermissionVerifyListener listener;

    public static PermissionVerifyListenerUtils getInstance(Context context) {
        if (instance == null) instance = new PermissionVerifyListenerUtils();
        return instance;
    }

    public void setListener(OnPermissionVerifyListener listener) {
        this.listener = listener;
    }

    public void addSuccess() {
        if (listener != null) listener.onSuccess();
    }

    public void addFail() {
        if (listener != null) listener.onFail();
    }
}
