/*
 * Robolectric tests that drive MainActivity through its tabs, permission results, pay reply,
 * search, back handling and the package receiver. start builds a fully resumed activity, idle runs
 * queued main-looper work such as fragment transactions and handler messages, and result feeds
 * permission results straight to the activity. Shown dialogs and saved preferences carry over
 * between start calls within one test, which several tests count on.
 */
package com.miviza.ysplay;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.miviza.ysplay.home.MainActivity;
import com.miviza.ysplay.ui.WifiFragment;
import com.red.betterfly.util.Pref;
import com.red.betterfly.util.TimeUtil;
import com.red.betterfly.view.SearchIndexFragment;
import com.red.betterfly.view.VideoListFragment;
import com.red.betterfly.widget.DutyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import stand.ins.PayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tab bar children are the tabs in order: 0 video, 1 Wi-Fi, 2 settings; idle lets the
     * resulting fragment transaction run.
     */
    private void tap(int tab) {
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_body);
    }

    private Fragment tagged(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View child(Fragment fragment, int index) {
        return ((ViewGroup) fragment.getView()).getChildAt(index);
    }

    /**
     * Permission names are passed as null; grant values are 0 for granted and -1 for denied.
     */
    private void result(int requestCode, int... grantResults) {
        activity.onRequestPermissionsResult(requestCode, null, grantResults);
    }

    /**
     * Request code of the most recent permission request, whichever screen made it.
     */
    private int lastRequest() {
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void launchShowsHomeTabAndDisclaimerUntilAgreed() {
        start();
        assertEquals("我的", ((TextView) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(2)).getText().toString());
        assertTrue(tagged("videoFragment").isVisible() && tagged("wifiFragment").isHidden() && tagged("setFragment").isHidden());
        AlertDialog duty = (DutyDialog) ShadowDialog.getLatestDialog();
        duty.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(duty.isShowing());
        start();
        ((DutyDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        start();
        // First launch shows the disclaimer and it is declined, the second shows it again and it
        // is accepted, the third shows none: two in total.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingATabShowsItsFragmentAndStartActionOpensHome() {
        start();
        tap(2);
        assertTrue(tagged("setFragment").isVisible() && tagged("videoFragment").isHidden() && tagged("wifiFragment").isHidden());
        // The re-created activity still holds exactly three fragments, so restored tabs are not
        // added a second time.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        MainActivity.startAction(activity);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payReplyDecidesVipAndWhetherToAskAgain() throws Exception {
        // The fixed device id lets pay("device-1", ...) below refer to this device.
        PayServer.start(app.getString(R.string.pay_url));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
        start();
        // The first reply carries no payment, so isVip is saved as false.
        await(() -> setting.contains("isVip"));
        assertFalse(setting.getBoolean("isVip", true));
        PayServer.pay("device-1", "2999-01-01");
        start();
        await(() -> setting.getBoolean("isVip", false));
        // With a far-future expiry saved, another launch sends no request: the count is unchanged
        // after 300 ms.
        int requests = PayServer.requests;
        start();
        Thread.sleep(300);
        assertEquals(requests, PayServer.requests);
        // A past expiry, written synchronously, plus a cleared payment makes the next launch ask
        // again and drop VIP.
        setting.edit().putString("expiredate", "2000-01-01").commit();
        PayServer.pay("device-1", "");
        start();
        await(() -> !setting.getBoolean("isVip", true));
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so messages
     * posted by the HTTP thread are handled, then asserts.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void compareIsTrueOnlyWhenTheFirstDateIsBefore() {
        assertTrue(TimeUtil.compare("2026-12-17", "2026-12-18"));
        assertFalse(TimeUtil.compare("2026-12-17", "2026-12-17") || TimeUtil.compare("2026-12-18", "2026-12-17") || TimeUtil.compare("x", "2026-12-17"));
    }

    @Test
    public void vipSearchLoadsKeywordBackReturnsToIndexAndTabsComeBack() {
        start();
        tap(2);
        // The settings tab's view is its button, so clicking it opens the search index.
        shown().getView().performClick();
        idle();
        // Child 1 is the search button; with the field empty it only toasts.
        child(shown(), 1).performClick();
        assertEquals("请输入影片名", ShadowToast.getTextOfLatestToast());
        ((TextView) child(shown(), 0)).setText("star wars");
        child(shown(), 1).performClick();
        idle();
        WebView page = (WebView) shown().getView();
        assertEquals(activity.getString(R.string.search_url) + "star%20wars", shadowOf(page).getLastLoadedUrl());
        // Back with page history stays on the page; without history it returns to the search
        // index.
        shadowOf(page).setCanGoBack(true);
        activity.onBackPressed();
        idle();
        assertEquals(page, shown().getView());
        shadowOf(page).setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof SearchIndexFragment);
        // Only the disclaimer was ever shown, so neither back press opened the exit dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        tap(0);
        assertTrue(shown() instanceof VideoListFragment);
        tap(1);
        // Denying location (code 111) on the Wi-Fi tab leaves the location button visible.
        result(111, -1);
        assertEquals(View.VISIBLE, ((WifiFragment) shown()).rb_open_location.getVisibility());
        // With nothing left to consume back, the exit dialog opens; its no button closes only the
        // dialog.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing() || activity.isFinishing());
    }

    @Test
    public void storageResultListsVideosThatPlayUntilExit() throws Exception {
        // One .MP4 and one .txt file: only the video is listed, the extension matched regardless
        // of case.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies"), trip = new File(movies, "trip.MP4");
        movies.mkdirs();
        trip.createNewFile();
        new File(movies, "notes.txt").createNewFile();
        start();
        assertEquals(1, lastRequest());
        // One of the two storage permissions denied gives the denial text; both granted list one
        // file.
        result(1, 0, -1);
        assertEquals("权限被拒绝，无法扫描本地视频文件", ((TextView) child(tagged("videoFragment"), 1)).getText().toString());
        result(1, 0, 0);
        ListView list = (ListView) child(tagged("videoFragment"), 0);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        VideoView video = (VideoView) child(tagged("videoFragment"), 2);
        assertEquals(trip.getPath(), shadowOf(video).getVideoPath());
        // Confirming exit stops playback and finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationResultListsNetworksOrOffersTheButton() {
        // One scan result: HomeNet at -50 dBm on 2412 MHz.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "", "", -50, 2412)));
        start();
        tap(1);
        // Denying location on the first visit saves isVerLocationPermission as false.
        result(111, -1);
        assertFalse(Pref.getBoolean("isVerLocationPermission", true, activity));
        start();
        tap(1);
        // On a later launch the Wi-Fi tab no longer requests location itself: the last request is
        // still code 1 from the video tab.
        assertEquals(1, lastRequest());
        WifiFragment wifi = (WifiFragment) tagged("wifiFragment");
        // The button requests code 111; granting it hides the button and lists the network.
        wifi.rb_open_location.performClick();
        assertEquals(111, lastRequest());
        result(111, 0);
        assertEquals(View.GONE, wifi.rb_open_location.getVisibility());
        assertEquals("HomeNet  信号 -50 dBm", ((ListView) child(tagged("wifiFragment"), 2)).getAdapter().getItem(0));
    }

    @Test
    public void passwordTipsFollowTheAccessibilityService() {
        start();
        tap(1);
        // Child 0 is the password button, which requests code 1000.
        child(tagged("wifiFragment"), 0).performClick();
        assertEquals(1000, lastRequest());
        // Granting it while no accessibility service is enabled shows the dialog whose positive
        // button opens accessibility settings.
        result(1000, 0);
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Once this package is listed as an enabled accessibility service, the next code-1000
        // result shows the screenshot tips instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, activity.getPackageName() + "/.Service");
        result(1000, -1);
        assertEquals("知道了", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void packageChangesAreToasted() {
        start();
        // The toast names the package from the uri's scheme-specific part.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        idle();
        assertEquals("com.example.game 已卸载", ShadowToast.getTextOfLatestToast());
    }
}
