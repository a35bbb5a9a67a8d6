/*
 * Toasts a package change: the name from the "package:" data uri, then "已安装" for an added package,
 * "已卸载" for a removed one and "已替换" for any other action.
 */
package com.superfile.filemnger.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UnInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String what = Intent.ACTION_PACKAGE_ADDED.equals(action) ? "已安装" : Intent.ACTION_PACKAGE_REMOVED.equals(action) ? "已卸载" : "已替换";
        Toast.makeText(context, intent.getData().getSchemeSpecificPart() + " " + what, Toast.LENGTH_SHORT).show();
    }
}
