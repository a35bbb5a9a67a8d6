/*
 * Settings kept in the private "setting" SharedPreferences file. init stores the handle in a
 * static field shared by every instance, so it must run before any getter or setter, which
 * otherwise throw NullPointerException. Missing keys read as an empty expiry date and not VIP;
 * writes use apply(), visible in memory at once and saved to disk later.
 */
package com.red.betterfly.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingParameter {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public String getExpiredate() {
        return sp.getString("expiredate", "");
    }

    public void setExpiredate(String expiredate) {
        sp.edit().putString("expiredate", expiredate).apply();
    }

    public boolean getIsVip() {
        return sp.getBoolean("isVip", false);
    }

    public void setIsVip(boolean isVip) {
        sp.edit().putBoolean("isVip", isVip).apply();
    }

    public void setYunBos(String yunBos) {
        sp.edit().putString("yunBos", yunBos).apply();
    }

    public void setAdBlock(String adBlock) {
        sp.edit().putString("adBlock", adBlock).apply();
    }
}
