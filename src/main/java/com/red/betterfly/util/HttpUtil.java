/*
 * Fetches this device's pay status from the pay_url resource plus "?device=" and the ANDROID_ID,
 * on a new thread. The body is parsed as one JSON object and three messages go to the handler:
 * what 888 with "yunbos", 111 with "adblock", 19 with "expiredate", each "" when the key is
 * missing. An exception is only logged, and messages not yet sent are skipped.
 */
package com.red.betterfly.util;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.miviza.ysplay.R;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class HttpUtil {
    public static void getPayMessage(Context context, final Handler handler) {
        final String url = context.getString(R.string.pay_url) + "?device="
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    // The "\\A" delimiter matches only at input start, so next() returns the whole
                    // body; an empty body throws and is logged.
                    JSONObject pay = new JSONObject(in.useDelimiter("\\A").next());
                    handler.obtainMessage(888, pay.optString("yunbos")).sendToTarget();
                    handler.obtainMessage(111, pay.optString("adblock")).sendToTarget();
                    handler.obtainMessage(19, pay.optString("expiredate")).sendToTarget();
                } catch (Exception e) {
                    TagUtil.TagDebug("getPayMessage failed: " + e);
                }
            }
        }).start();
    }
}
