/*
 * Base activity for screens that use app settings: onCreate points mActivity at this instance and
 * opens SettingParameter's shared store, so a subclass may use SettingParameter once
 * super.onCreate returns.
 */
package com.miviza.ysplay.abs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.red.betterfly.db.SettingParameter;

import stand.ins.AdSlot;

public class VActivity extends AppCompatActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        SettingParameter.init(getApplicationContext());
    }

    public Activity getActivity() {
        return this;
    }

    public void refreshAd(ViewGroup adLayout) {
        AdSlot.fill(adLayout);
    }
}
