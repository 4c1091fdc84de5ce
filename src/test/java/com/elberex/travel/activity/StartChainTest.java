/*
 * Runs the app's start chain against the stub server. It covers the guide pager, the welcome
 * screen's permission requests, the version check, the home-picture fetch and the welcome-picture
 * countdown. It also covers the home screen the chain opens and the update service that downloads
 * a newer package. Each test sets the server's answers and grants permissions before building
 * WelcomeActivity, then drains started intents until the expected screen appears. restoreServer
 * puts the defaults back after every test so the next one starts from them. The helpers make a
 * user tap get past the repeat-tap guard, answer permission requests as the system would, and find
 * shown dialogs and pagers by view id.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.travel.BuildConfig;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.service.UpdateService;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/** The start chain: guide, welcome (permissions, version check, home pictures, countdown), update. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * These are the welcome screen's permissions. The first two are asked together as the location
     * request, and the last is asked alone as the storage request.
     */
    private static final String[] WELCOME_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreServer() {
        // The defaults are: the installed version as the latest with a two-byte package, no home
        // pictures, no index page, and both switches off.
        server.setLatestVersion(BuildConfig.VERSION_NAME, new byte[] {'P', 'K'});
        server.setHomePictures(Collections.<String>emptyList(), Collections.<String>emptyList());
        server.setIndexPage(null, "0");
        server.setSwitches("0", "0");
    }

    @Test
    public void firstRunShowsTheGuideThenWelcomeThenHome_secondRunPassesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dot_layout);
        View skip = guide.findViewById(R.id.guide_tv);
        // There are three guide pages. The first dot starts highlighted, and the skip button stays
        // hidden until the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.yuan_huang, resId(((ImageView) dots.getChildAt(0)).getDrawable()));
        assertFalse(skip.isShown());
        pager.setCurrentItem(1);
        assertFalse(skip.isShown());
        pager.setCurrentItem(2);
        assertEquals(R.drawable.yuan_huang, resId(((ImageView) dots.getChildAt(2)).getDrawable()));
        // On page 2 the highlight moves to the third dot and the first returns to the plain
        // drawable.
        assertEquals(R.drawable.yuan_bai, resId(((ImageView) dots.getChildAt(0)).getDrawable()));
        assertTrue(skip.isShown());
        skip.performClick();
        assertTrue(guide.isFinishing());

        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        // Every permission is granted first, so the welcome screen skips its requests and goes
        // straight to the version check.
        WelcomeActivity welcome = Harness.launch(Harness.nextScreen());
        assertTrue(Harness.text(welcome).contains("版本号: " + BuildConfig.VERSION_NAME));
        Intent main = waitForStart(MainActivity.class, 10000);
        // The home intent says no update, and after 800 ms on home no update dialog has appeared,
        // because the server's latest version equals the installed one.
        assertFalse(main.getBooleanExtra("isupdate", true));
        Harness.launch(main);
        Harness.run(800);
        assertNull("the installed version is the latest: no update dialog", updateDialog());

        // The welcome screen has run once ("isOne"): the next start goes past the guide.
        assertTrue((Boolean) SpUtils.get(app, "isOne", false));
        // Every intent started so far is drained, so the check below sees only what the second
        // guide opens.
        while (Harness.nextStarted() != null) {
            // what the home screen opened
        }
        // Now that isOne is set, a second guide forwards to welcome and finishes at once.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), Harness.nextScreen().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void welcomeAsksEachPermissionInTurn_aRefusalLeadsToTheSettings() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The first request is location, with request code 3. It is denied here to reach the
        // settings prompt.
        ShadowActivity.PermissionsRequest location = awaitRequest(welcome, null);
        assertEquals(3, location.requestCode);
        assertArrayEquals(new String[] {WELCOME_PERMISSIONS[0], WELCOME_PERMISSIONS[1]}, location.requestedPermissions);
        reply(welcome, location, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Harness.text(welcome).contains("开启位置信息权限"));
        // The prompt's set button opens the application settings list and closes the prompt.
        dialog.findViewById(R.id.tv_permission_set).performClick();
        assertEquals("android.settings.MANAGE_APPLICATIONS_SETTINGS", Harness.nextScreen().getAction());
        assertFalse(dialog.isShowing());

        // Location is switched on in the settings; back on the welcome screen the next permission is asked.
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS[0], WELCOME_PERMISSIONS[1]);
        // Cycling through restart and resume makes the welcome screen check again. With location
        // now granted, it moves on to phone state with code 1, then storage with code 2.
        controller.pause().stop().restart().start().resume();
        ShadowActivity.PermissionsRequest phone = awaitRequest(welcome, location);
        assertEquals(1, phone.requestCode);
        reply(welcome, phone, true);
        ShadowActivity.PermissionsRequest storage = awaitRequest(welcome, phone);
        assertEquals(2, storage.requestCode);
        assertArrayEquals(new String[] {WELCOME_PERMISSIONS[3]}, storage.requestedPermissions);
        reply(welcome, storage, true);
        // Once everything is granted, the stored IMEI value equals the push registration id.
        assertEquals(JPushInterface.getRegistrationID(app), SpUtils.get(app, "IMEI", ""));
        waitForStart(MainActivity.class, 10000);
    }

    @Test
    public void versionFileMissing_toastAndStraightHome() {
        // With no version file on the server, a timeout toast shows and home opens without the
        // update flag, all within 3 s.
        server.setLatestVersion(null, null);
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = waitForStart(MainActivity.class, 3000);
        assertEquals("请求超时，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getBooleanExtra("isupdate", true));
    }

    @Test
    public void welcomePictureCountsDown_skipOpensTheIndexPage() {
        Harness.login("13900051001");
        // A logged-in user, a welcome picture and index type 3.
        server.setIndexPage(StubServer.SITE + "/android/user/welcome_51001.png", "3");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final View go = welcome.findViewById(R.id.tv_welcome_go);
        final TextView timer = (TextView) welcome.findViewById(R.id.tv_welcome_time);
        final ImageView ground = (ImageView) welcome.findViewById(R.id.im_welcome_ground);
        // The test waits until the picture is decoded and the go button shows. The version text
        // stays hidden while the picture is up.
        assertTrue(Harness.waitFor(() -> go.isShown() && ground.getDrawable() instanceof BitmapDrawable, 10000));
        assertFalse(welcome.findViewById(R.id.tv_welcome_version).isShown());
        assertTrue(Harness.waitFor(() -> timer.getText().toString().equals("剩余4s"), 4000));
        tap(timer); // acts only once the countdown is at 0
        // The tap at 4 s left is ignored, so no screen has been started.
        assertNull(Harness.nextScreen());
        tap(go);
        Intent main = Harness.nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The go button passes index type 3 on to home, and home then opens the house page.
        assertEquals("3", main.getStringExtra("indexType"));
        Harness.launch(main);
        Intent page = waitForStart(HouseActivity.class, 3000);
        assertEquals("HOUSE", page.getStringExtra("urlType"));
    }

    @Test
    public void welcomeCountdownRunsOutIntoHome() {
        // Here no one is logged in and the countdown runs out on its own. Home gets index type 0
        // even though the server set 3.
        server.setIndexPage(StubServer.SITE + "/android/user/welcome_51002.png", "3");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = waitForStart(MainActivity.class, 12000);
        assertEquals("剩余0s", ((TextView) welcome.findViewById(R.id.tv_welcome_time)).getText().toString());
        assertEquals("0", main.getStringExtra("indexType"));
    }

    @Test
    public void countdownButtonAtZeroEntersHomeOnce() {
        // A tap at 0 s must start home exactly once. The extra 1.5 s shows that the countdown's
        // own end does not start it a second time.
        tap(countdownAt("剩余0s"));
        waitForStart(MainActivity.class, 1000);
        Harness.run(1500);
        assertNull(Harness.nextStarted());
    }

    @Test
    public void leavingWelcomeWithBackDuringTheCountdownOpensNothing() {
        WelcomeActivity welcome = (WelcomeActivity) countdownAt("剩余4s").getContext();
        // Back finishes welcome during the countdown. 6 s is long enough for the 4 s left to run
        // out, and still nothing opens.
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        Harness.run(6000);
        assertNull(Harness.nextStarted());
    }

    @Test
    public void homePicturesWithoutTheirListsStillLeadHome() {
        // A one-time answer carries a status and a switch but no picture lists. Home still opens,
        // with picSize 0.
        server.answerOnce("customerHomePictures/homePictures", "{\"statusCode\":\"200\",\"indexSwitch\":\"0\"}");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = waitForStart(MainActivity.class, 10000);
        assertEquals(0, main.getIntExtra("picSize", -1));
    }

    @Test
    public void homePicturesAndSwitchesFromTheServerShowOnHome() {
        Harness.login("13900051003");
        server.setHomePictures(Arrays.asList(StubServer.SITE + "/android/ad/a1.png", StubServer.SITE + "/android/ad/a2.png"),
                Arrays.asList(StubServer.SITE + "/android/banner/b1.png", StubServer.SITE + "/android/banner/b2.png",
                        StubServer.SITE + "/android/banner/b3.png"));
        server.setSwitches("1", "1");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        // Earlier requests are counted first, so the check below proves welcome asks exactly once.
        int asked = server.requestCount("customerHomePictures/homePictures");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = waitForStart(MainActivity.class, 10000);
        assertEquals(asked + 1, server.requestCount("customerHomePictures/homePictures"));
        // picSize counts the two ad pictures; the three banner pictures go to the home banner
        // instead.
        assertEquals(2, main.getIntExtra("picSize", 0));
        MainActivity home = Harness.launch(main);
        // The ad dialog appears shortly after home opens, with one page for each ad picture.
        assertTrue(Harness.waitFor(() -> dialogWith(R.id.ad_viewpager) != null, 3000));
        ViewPager ads = (ViewPager) dialogWith(R.id.ad_viewpager).findViewById(R.id.viewPager);
        assertEquals(2, ads.getAdapter().getCount());
        assertEquals(3, firstPager(home.findViewById(R.id.main_ConvenientBanner)).getAdapter().getCount());

        // The train button opens the house page with urlType TRAIN, and the insurance button opens
        // the shopping screen.
        home.findViewById(R.id.im_main_train).performClick();
        Intent train = Harness.nextScreen();
        assertEquals(HouseActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("TRAIN", train.getStringExtra("urlType"));
        home.findViewById(R.id.im_main_insurcace).performClick();
        assertEquals(ShoppingActivity.class.getName(), Harness.nextScreen().getComponent().getClassName());
    }

    @Test
    public void newerVersionOpensTheUpdateDialog_okDownloadsAndAsksToInstall() throws Exception {
        // A fixed seed gives the same 20000 bytes on every run, so the downloaded file can be
        // compared byte for byte.
        byte[] apk = new byte[20000];
        new Random(7).nextBytes(apk);
        server.setLatestVersion("9.9.9", apk);
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = waitForStart(MainActivity.class, 10000);
        assertTrue(main.getBooleanExtra("isupdate", false));
        Harness.launch(main);
        assertTrue(Harness.waitFor(() -> updateDialog() != null, 3000));
        Dialog update = updateDialog();
        assertTrue(((TextView) update.findViewById(R.id.umeng_update_content)).getText().toString().contains("是否更新"));
        // OK closes the dialog and starts UpdateService with the apk URL that home received.
        update.findViewById(R.id.umeng_update_id_ok).performClick();
        assertFalse(update.isShowing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(main.getStringExtra("apkurl"), service.getStringExtra("apkurl"));

        // Robolectric only records a service start, so the service is built and run here from the
        // same intent.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(notifications).getNotification(0);
        assertNotNull(progress);
        Intent install = waitForAction(Intent.ACTION_VIEW, 10000);
        // The progress view is inflated from the notification's RemoteViews. Its text must match
        // [1-9]\d%, meaning a percentage from 10% to 99%, and its bar must be above 0.
        View shown = progress.contentView.apply(app, null);
        assertTrue(((TextView) shown.findViewById(R.id.tv_download_progress)).getText().toString().matches("[1-9]\\d%"));
        assertTrue(((ProgressBar) shown.findViewById(R.id.download_progressbar)).getProgress() > 0);
        File file = new File(Environment.getExternalStorageDirectory(), "update/zdcx_user.apk");
        // The install intent points at update/zdcx_user.apk under external storage and uses the
        // package-archive MIME type.
        assertEquals("file://" + file, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The progress notification has been removed by the time the install prompt comes.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void cancellingTheDownloadStopsItWithoutTheInstallPrompt() {
        server.setLatestVersion("9.9.9", new byte[20000]);
        UpdateService update = startUpdate(StubServer.SITE + "/download/customer-9.9.9.apk");
        // The cancel broadcast uses "canceled" for both the action and the extra. Within 3 s
        // nothing starts, the notification is gone and the service stops itself.
        app.sendBroadcast(new Intent("canceled").putExtra("canceled", "canceled"));
        Harness.run(3000);
        assertNull(Harness.nextStarted());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(shadowOf(update).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadSaysSoAndStops() {
        // A URL the server lacks leads to a "download failed" toast, a self-stop and no
        // notification left.
        UpdateService update = startUpdate(StubServer.SITE + "/download/missing.apk");
        assertTrue(Harness.waitFor(() -> shadowOf(update).isStoppedBySelf(), 10000));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    // ------------------------------------------------------------------ helpers

    /** The welcome screen with a welcome picture, once its countdown shows the text given. */
    private TextView countdownAt(String shown) {
        // The helper sets a welcome picture with index type 3, grants every permission, and waits
        // up to 10 s for the countdown to show the given text.
        server.setIndexPage(StubServer.SITE + "/android/user/welcome_51004.png", "3");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final TextView timer = (TextView) welcome.findViewById(R.id.tv_welcome_time);
        assertTrue(Harness.waitFor(() -> timer.getText().toString().equals(shown), 10000));
        return timer;
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // The answer is the resource id the drawable was created from, so dot highlights can be
        // compared with R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A tap as the user makes it: a second apart from the last one, so the repeat-tap guard lets it through. */
    private static void tap(View view) {
        // Zeroing lastClickTime makes the guard treat the previous tap as long past, whatever the
        // clock reads.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        view.performClick();
    }

    private UpdateService startUpdate(String apkUrl) {
        Intent start = new Intent(app, UpdateService.class).putExtra("apkurl", apkUrl);
        // startCommand gets flags 0 and start id 1, and the running service is returned so the
        // tests can check whether it stopped itself.
        return Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
    }

    private static Intent waitForStart(Class<?> type, long ms) {
        // A one-element array lets the lambda hand back the intent it found.
        final Intent[] found = new Intent[1];
        Harness.waitFor(() -> {
            // Started intents are consumed as the loop goes, so any before the match are dropped.
            // The first whose component class name equals the type is kept, and the test fails if
            // none turns up within ms.
            for (Intent next = Harness.nextStarted(); next != null; next = Harness.nextStarted()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, ms);
        assertNotNull(type.getSimpleName() + " was not opened", found[0]);
        return found[0];
    }

    private static Intent waitForAction(String action, long ms) {
        final Intent[] found = new Intent[1];
        Harness.waitFor(() -> {
            // This works like waitForStart but matches on the intent's action, for intents that
            // have no component.
            for (Intent next = Harness.nextStarted(); next != null; next = Harness.nextStarted()) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, ms);
        assertNotNull(action + " was not asked for", found[0]);
        return found[0];
    }

    private static ShadowActivity.PermissionsRequest awaitRequest(Activity activity, Object previous) {
        final ShadowActivity shadow = shadowOf(activity);
        // The request is compared by reference with the previous one, so only a new request
        // counts. Passing null accepts the first request.
        assertTrue(Harness.waitFor(() -> shadow.getLastRequestedPermission() != null
                && shadow.getLastRequestedPermission() != previous, 3000));
        return shadow.getLastRequestedPermission();
    }

    /** The system's answer to a permission request, as the user gave it. */
    private void reply(Activity activity, ShadowActivity.PermissionsRequest request, boolean grant) {
        // Every permission in the request gets the same result, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The app's permission state is updated too, so later permission checks agree with
            // this reply.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        // The activity's private flag for a request in progress is cleared here. Without this, the
        // next request would be treated as overlapping this one.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Dialog dialogWith(int viewId) {
        // Returns the first dialog that is still showing and contains the view. Dialogs that were
        // shown earlier and then closed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The update dialog is recognised by its OK button id.
     */
    private static Dialog updateDialog() {
        return dialogWith(R.id.umeng_update_id_ok);
    }

    /**
     * A depth-first search that returns the first ViewPager in child order, or null when the tree
     * has none.
     */
    private static ViewPager firstPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = firstPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
