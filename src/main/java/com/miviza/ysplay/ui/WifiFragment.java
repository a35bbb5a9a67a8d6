/*
 * Wi-Fi tab built in code: a storage-permission button (request code 1000), a location-permission
 * button (code 111) that starts hidden, and a list of scanned networks. Whenever the tab is shown,
 * onHiddenChanged lists networks, shows the location button or requests location at once. Request
 * results reach the host activity, not this fragment, so the public methods and rb_open_location
 * are the hooks for acting on them.
 */
package com.miviza.ysplay.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.red.betterfly.util.Pref;

import java.util.ArrayList;

public class WifiFragment extends Fragment {
    public Button rb_open_location;
    private ListView list;

    public static WifiFragment newInstance() {
        return new WifiFragment();
    }

    /**
     * Button that asks the host activity for one permission; the request code is what lets the
     * activity tell the results apart.
     */
    private Button button(String text, final String permission, final int requestCode) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            }
        });
        return button;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.addView(button("查看WiFi密码", Manifest.permission.READ_EXTERNAL_STORAGE, 1000));
        body.addView(rb_open_location = button("开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION, 111));
        rb_open_location.setVisibility(View.GONE);
        body.addView(list = new ListView(getContext()));
        return body;
    }

    /**
     * onHiddenChanged fires only when the show/hide state changes, not on first display or on
     * resume, so onResume replays the visible case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) return;
        // Granted hides the button and lists networks; not granted with "isVerLocationPermission"
        // saved as false shows the button for the user; otherwise, including a key never saved
        // (default true), the button is clicked in code and location is requested at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            rb_open_location.setVisibility(View.GONE);
            getWifiList();
        } else if (!Pref.getBoolean("isVerLocationPermission", true, getContext())) {
            rb_open_location.setVisibility(View.VISIBLE);
        } else {
            rb_open_location.performClick();
        }
    }

    /**
     * Reads the system's last scan results without starting a scan; each row is SSID, two spaces,
     * "信号", the level and "dBm", so HomeNet at -50 gives "HomeNet  信号 -50 dBm".
     */
    public void getWifiList() {
        ArrayList<String> networks = new ArrayList<>();
        for (ScanResult result : ((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults())
            networks.add(result.SSID + "  信号 " + result.level + " dBm");
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, networks));
    }

    /**
     * True only when the enabled-accessibility-services setting, null if none was ever enabled,
     * contains this package name as a substring.
     */
    public boolean checkEnabledAccessibilityService() {
        String services = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(getContext().getPackageName());
    }

    public void showScreenshotTips() {
        new AlertDialog.Builder(getContext()).setMessage("截图WiFi设置中的分享二维码即可查看密码").setPositiveButton("知道了", null).show();
    }

    public void showAccessibilityTips() {
        new AlertDialog.Builder(getContext()).setMessage("查看WiFi密码需开启无障碍服务").setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        }).show();
    }
}
