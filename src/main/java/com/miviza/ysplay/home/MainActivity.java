/*
 * Hosts a three-tab home screen: the tab bar calls SwitchTo, which either shows and hides three
 * fragments added once in initFragment, or, after a search or VIP page has replaced the container,
 * builds fresh tab fragments. onCreate shows a consent dialog until it is accepted and asks
 * HttpUtil for pay data when the stored VIP state looks invalid; the handler writes the replies
 * into SettingParameter. A back press goes first to HandleBackUtil, then to the search index page
 * when isReturnSearch is set, and otherwise to the exit dialog. Permission results go to
 * PermissionVerifyListenerUtils or to the WifiFragment found by its tag. A package-change receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.miviza.ysplay.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.red.betterfly.db.SettingParameter;
import com.red.betterfly.util.HandleBackUtil;
import com.red.betterfly.util.HttpUtil;
import com.red.betterfly.util.PermissionVerifyListenerUtils;
import com.red.betterfly.util.Pref;
import com.red.betterfly.util.TagUtil;
import com.red.betterfly.util.TimeUtil;
import com.red.betterfly.view.MovFragment;
import com.red.betterfly.view.SearchIndexFragment;
import com.red.betterfly.view.SignalStrengFragment;
import com.red.betterfly.view.VideoListFragment;
import com.red.betterfly.widget.DutyDialog;
import com.miviza.ysplay.R;
import com.miviza.ysplay.abs.ui.VActivity;
import com.miviza.ysplay.home.models.AppInfoLite;
import com.miviza.ysplay.home.models.TabEntity;
import com.miviza.ysplay.ui.WifiFragment;
import com.superfile.filemnger.ui.appmanager.AppManagerFragment;
import com.superfile.filemnger.ui.main.UnInstallReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends VActivity {

    /**
     * Titles and both icon arrays are parallel by index: initTab loops over mTitles.length and
     * reads index i from all three, so the icon arrays need at least as many entries as there are
     * titles.
     */
    private String[] mTitles = {"首页", "工具箱", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_fire_normal, R.mipmap.ic_home_normal, R.mipmap.ic_care_normal};
    private int[] mIconSelectIds = {
            R.mipmap.ic_fire_selected, R.mipmap.ic_home_selected, R.mipmap.ic_care_selected};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Key in the "config" preferences that records whether the consent dialog was accepted; while
     * it reads false, every onCreate shows the dialog again.
     */
    public static final String HAS_DUTY = "has_duty";
    private boolean hasDuty;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private VideoListFragment videoFragment;
    private MovFragment movFragment;
    private MovFragment movFragmentSearch;
    private SignalStrengFragment signalStrengFragment;
    private WifiFragment wifiFragment;
    private SetFragment setFragment;
    private SearchIndexFragment searchIndexFragment;
    private SettingParameter spf = new SettingParameter();
    /**
     * Becomes true once showVipSearchFragment or showSearchFragment has replaced the container.
     * Only those two methods assign it, both to true, so from then on every SwitchTo call replaces
     * the container with a new tab fragment instead of showing or hiding the original three.
     */
    private boolean isReturnTAG = false;
    /**
     * When true, onBackPressed opens the search index page instead of the exit dialog;
     * showSearchFragment clears it, so the next back press reaches the exit dialog.
     */
    private boolean isReturnSearch = false;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private UnInstallReceiver mUninstallReceiver;
    private AppManagerFragment appManagerFragment;
    CommonTabLayout tabLayout;
    public void setReturnSearch(boolean returnSearch) {
        isReturnSearch = returnSearch;
    }


    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        tabLayout = findViewById(R.id.tab_layout);
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        hasDuty = sp.getBoolean(HAS_DUTY, false);
        if (!hasDuty) showDutyDialog();
        initTab();
        initFragment(savedInstanceState);

        // A measure spec of 0 is UNSPECIFIED with size 0, so the tab bar reports its natural
        // height; startAnimation uses that height as the full-height end of its animation.
        tabLayout.measure(0, 0);
        tabLayoutHeight = tabLayout.getMeasuredHeight();

        //检测付费VIP
        String expDate = spf.getExpiredate();
        // Pay data is requested when the VIP flag is off, or when an expiry date is stored and
        // TimeUtil.compare(today, date) is false. The handler's case 19 uses the same comparison
        // to decide the flag, so a true result means the date still counts as valid.
        if (!spf.getIsVip() || (!TextUtils.isEmpty(expDate) && !TimeUtil.compare(TimeUtil.getCurrentDate(), expDate)))
            HttpUtil.getPayMessage(this, handler);

        initExitDialog();

        initBugly();

        // Package broadcasts carry a "package:" data URI, so the filter needs the package scheme
        // or it matches none of the three actions. onDestroy unregisters this same receiver
        // instance.
        mUninstallReceiver = new UnInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");//数据源和数据格式
        registerReceiver(mUninstallReceiver, filter);

    }

    private void initBugly() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Code 1 asks for two permissions together and succeeds only if both are granted.
                // Returning here also skips the super call at the end of the method.
                if (grantResults == null || grantResults.length < 2) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(tabLayout, "文件信息权限申请成功,正在扫描本地视频文件，请稍后", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    PermissionVerifyListenerUtils.getInstance(this).addSuccess();
                } else {
                    PermissionVerifyListenerUtils.getInstance(this).addFail();
                    Snackbar.make(tabLayout, "权限被拒绝，无法扫描本地视频文件", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
                break;

            case 111:

                // An empty result array means the request was interrupted; returning early skips
                // the super call as well.
                if (grantResults == null || grantResults.length == 0) {
                    return;
                }
                // The fragment is found by the tag given in initFragment and in SwitchTo's replace.
                WifiFragment wifi2 = (WifiFragment) getSupportFragmentManager().findFragmentByTag("wifiFragment");
                // If granted, the open-location button is hidden and the Wi-Fi list loads. If
                // denied, false is saved under "isVerLocationPermission" and the button is shown
                // again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wifi2.rb_open_location.setVisibility(View.GONE);
                    wifi2.getWifiList();
                } else {
                    Pref.saveBoolean("isVerLocationPermission", false, mActivity);
                    wifi2.rb_open_location.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "定位权限申请失败，可能需要到手机设置-权限管理页面才可以开启", Toast.LENGTH_SHORT).show();
                }

                break;

            case 1000:

                // Code 1000 does not read grantResults at all; the fragment's
                // accessibility-service check alone decides which tip is shown.
                WifiFragment wifi3 = (WifiFragment) getSupportFragmentManager().findFragmentByTag("wifiFragment");

                if (wifi3.checkEnabledAccessibilityService()) {
                    wifi3.showScreenshotTips();
                } else {
                    wifi3.showAccessibilityTips();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    private void initTab() {

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    /**
     * All three tab fragments are added once and then shown or hidden, which keeps their state
     * between tab switches. Fragments restored from savedInstanceState are removed, so the saved
     * tab position is not restored and tab 0 is always shown first.
     */
    private void initFragment(Bundle savedInstanceState) {
        int currentTabPosition = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (savedInstanceState != null) for (Fragment f : fragmentManager.getFragments()) transaction.remove(f);
        videoFragment = VideoListFragment.newInstance();
        wifiFragment = WifiFragment.newInstance();
        signalStrengFragment = SignalStrengFragment.newInstance();
        movFragment = MovFragment.newInstance(18, "");
        setFragment = SetFragment.newInstance();
        transaction.add(R.id.fl_body, videoFragment, "videoFragment");
        transaction.add(R.id.fl_body, wifiFragment, "wifiFragment");
        transaction.add(R.id.fl_body, setFragment, "setFragment");

        // Transactions run in commit order, so the show/hide transaction that SwitchTo commits
        // next acts on the fragments this one adds.
        transaction.commit();
        SwitchTo(currentTabPosition);
        tabLayout.setCurrentTab(currentTabPosition);
    }


    /**
     * Positions 0 to 2 match the tab order in mTitles; any other value leaves the transaction
     * uncommitted. Example: after showVipSearchFragment, tapping tab 1 builds a new WifiFragment
     * and replaces the container with it under the "wifiFragment" tag. onRequestPermissionsResult
     * can still find it by that tag, while tabs 0 and 2 are replaced without a tag.
     */
    public void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {

            case 0:
                // replace removes every fragment in fl_body, including the search page. The field
                // is then pointed at the new instance, so the exit dialog's setMode call reaches
                // the fragment on screen.
                if (isReturnTAG) {
                    videoFragment = VideoListFragment.newInstance();
                    transaction.replace(R.id.fl_body, videoFragment);
                    transaction.commit();

                } else {
                    transaction.hide(wifiFragment);
                    transaction.hide(setFragment);
                    transaction.show(videoFragment);
                    // commitAllowingStateLoss does not throw if the state has already been saved;
                    // the hide/show change is then simply lost on restore, and initFragment
                    // rebuilds everything anyway.
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 1:
                if (isReturnTAG) {
                    wifiFragment = WifiFragment.newInstance();
                    transaction.replace(R.id.fl_body, wifiFragment, "wifiFragment");
                    transaction.commit();
                } else {
                    transaction.hide(setFragment);
                    transaction.hide(videoFragment);
                    transaction.show(wifiFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 2:
                if (isReturnTAG) {
                    setFragment = SetFragment.newInstance();
                    transaction.replace(R.id.fl_body, setFragment);
                    transaction.commit();
                } else {
                    transaction.show(setFragment);
                    transaction.hide(videoFragment);
                    transaction.hide(wifiFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;

        }


    }

    //设置页面显示Vip影视搜索
    public void showVipSearchFragment(int fragmentType, String url_search) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        movFragmentSearch = MovFragment.newInstance(fragmentType, url_search);
        fragmentTransaction.replace(R.id.fl_body, movFragmentSearch);
        fragmentTransaction.commit();
        isReturnTAG = true;

        if (fragmentType == 51) {
            isReturnSearch = false;
        } else if (fragmentType == 11 || fragmentType == 50) {
            isReturnSearch = true;
        } else {
            isReturnSearch = false;
        }
    }


    /**
     * Static, so every instance of this activity shares it; it is set after measuring in onCreate.
     */
    private static int tabLayoutHeight;

    /**
     * Runs the height and alpha animators together for 500 ms. To hide, the height goes from
     * tabLayoutHeight to 0 and alpha from 1 to 0; to show, both run the other way. Each update
     * writes the height into the shared LayoutParams and sets them again, which triggers a new
     * layout.
     */
    private void startAnimation(boolean isShow) {
        final ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        ValueAnimator valueAnimator;
        ObjectAnimator alpha;
        if (!isShow) {
            valueAnimator = ValueAnimator.ofInt(tabLayoutHeight, 0);
            alpha = ObjectAnimator.ofFloat(tabLayout, "alpha", 1f, 0f);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, tabLayoutHeight);
            alpha = ObjectAnimator.ofFloat(tabLayout, "alpha", 0f, 1f);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (int) animation.getAnimatedValue();
                tabLayout.setLayoutParams(layoutParams);

            }
        });

        AnimatorSet animationSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides the duration of each child animator, so both
        // end together.
        animationSet.setDuration(500);
        animationSet.playTogether(valueAnimator, alpha);
        animationSet.start();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabLayout != null) {
            outState.putInt("HOME_CURRENT_TAB_POSITION", tabLayout.getCurrentTab());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mUninstallReceiver);
    }


    private long mLastTime = 0;

    @Override
    public void onBackPressed() {
        // When HandleBackUtil reports the press as handled, neither the search page nor the exit
        // dialog is shown.
        if (HandleBackUtil.handleBackPress(this)) return;
        TagUtil.TagDebug("isReturnSearch = " + isReturnSearch);
        if (isReturnSearch) {
            showSearchFragment();
            return;
        }
        showExitDialog();
    }

    /**
     * Replaces the container with a new search index page. It sets isReturnTAG so tabs rebuild
     * their fragments, and clears isReturnSearch so the next back press opens the exit dialog.
     */
    public void showSearchFragment() {
        TagUtil.TagDebug("showSearchFragment = ");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        searchIndexFragment = SearchIndexFragment.getNewInstance();
        fragmentTransaction.replace(R.id.fl_body, searchIndexFragment);
        fragmentTransaction.commit();
        isReturnTAG = true;
        isReturnSearch = false;
    }

    /**
     * Receives the replies of the HttpUtil.getPayMessage call made in onCreate. The no-argument
     * Handler binds to the looper of the thread that builds the activity. Each case calls
     * msg.obj.toString(), so every message it handles must carry a non-null obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 888:
                    // For codes 888 and 111 an empty string is ignored and the stored value is
                    // kept.
                    String str = msg.obj.toString();
                    if (!TextUtils.isEmpty(str)) spf.setYunBos(str);
                    break;
                case 111:
                    String ad = msg.obj.toString();
                    if (!TextUtils.isEmpty(ad)) spf.setAdBlock(ad);
                    break;
                case 19:
                    // Code 19 stores the expiry date and derives the VIP flag from it: true when
                    // TimeUtil.compare(today, date) is true, false otherwise. An empty date turns
                    // VIP off and leaves the stored date unchanged.
                    String date = msg.obj.toString();
                    if (!TextUtils.isEmpty(date)) {
                        spf.setExpiredate(date);
                        if (TimeUtil.compare(TimeUtil.getCurrentDate(), date)) {
                            TagUtil.TagDebug(" spf.setIsVip is true =" + date);
                            spf.setIsVip(true);

                        } else {
                            TagUtil.TagDebug("spf.setIsVip is false = " + date);
                            spf.setIsVip(false);
                        }
                    } else spf.setIsVip(false);

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TagUtil.TagDebug("Main onActivityResult");
        // The app list is read only for an OK result with non-null data; a missing extra yields
        // null and is skipped.
        if (resultCode == RESULT_OK && data != null) {
            List<AppInfoLite> newAppList = data.getParcelableArrayListExtra("va.extra.APP_INFO_LIST");
            if (newAppList != null) {
                for (AppInfoLite appInfo : newAppList) {
                }
            }
        }
    }

    /**
     * Agreeing stores true, so later launches skip the dialog. Disagreeing stores false, so the
     * dialog returns on the next onCreate. commit writes synchronously before hasDuty is read
     * back.
     */
    private void showDutyDialog() {
        final DutyDialog dutyDialog = new DutyDialog(this);
        dutyDialog.setYesOnclickListener("同意", new DutyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dutyDialog.dismiss();
                editor.putBoolean(HAS_DUTY, true);
                editor.commit();
                hasDuty = sp.getBoolean(HAS_DUTY, false);
            }
        });
        dutyDialog.setNoOnclickListener("不同意", new DutyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dutyDialog.dismiss();
                editor.putBoolean(HAS_DUTY, false);
                editor.commit();
                hasDuty = sp.getBoolean(HAS_DUTY, false);
            }
        });
        dutyDialog.show();

    }


    /**
     * Built once during onCreate and reused by showExitDialog. The body is inflated with a null
     * parent, so its root layout params come only from setView. OK resets the video fragment's
     * mode to 0 before finishing the activity; NO only dismisses the dialog.
     */
    private void initExitDialog() {
        dialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.dialog);
        dialog = dialogBuilder.create();
        View body = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        ViewGroup adGDTLayout = body.findViewById(R.id.ad_layout);
        refreshAd(adGDTLayout);
        dialog.setView(body);
        dialog.setTitle("确定退出么");
        Button btnOK = body.findViewById(R.id.yes);
        Button btnNO = body.findViewById(R.id.no);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoFragment != null) videoFragment.setMode(0);
                MainActivity.this.finish();
                dialog.dismiss();
            }
        });

        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });
    }


    /**
     * onCreate builds the dialog, so a back press normally just shows the instance that already
     * exists.
     */
    private void showExitDialog() {
        if (dialog == null) initExitDialog();
        else dialog.show();

    }
}
