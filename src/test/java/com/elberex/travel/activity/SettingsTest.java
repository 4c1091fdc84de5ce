/*
 * Tests SetActivity and the screens it leads to. The image cache row clears a DiskImageCache, the
 * other rows open their screens, and log-out empties the stored session, so the home screen and
 * the settings then behave as they do for a guest. FeedbackActivity is checked for trimming the
 * text and sending it with the session, for refusing empty or special input, and for logging out
 * when the server reports the session ended. AboutActivity must show BuildConfig's version name.
 * Stored values are read from the "isFirst" preferences that hold the session.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.elberex.travel.BuildConfig;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.DiskImageCache;
import com.elberex.travel.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Settings, log out, feedback and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowsOpenTheirScreensAndClearTheImageCache() throws Exception {
        Harness.login("13900062001");
        // A second DiskImageCache on the same application sees what the settings row removes.
        DiskImageCache cache = new DiskImageCache(RuntimeEnvironment.getApplication());
        cache.saveBitmap("avatar.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(cache.exists("avatar.png"));
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.rlayout_set_cache).performClick();
        // The entry is gone right after the click, with no wait.
        assertFalse(cache.exists("avatar.png"));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertOpens(set, R.id.rlayout_set_feedback, FeedbackActivity.class);
        assertOpens(set, R.id.rlayout_set_companion, CompanionActivity.class);
        assertOpens(set, R.id.rlayout_set_law, LoginTreatyActivity.class);
        assertOpens(set, R.id.rlayout_set_about, AboutActivity.class);
        set.findViewById(R.id.set_back).performClick();
        assertTrue(set.isFinishing());
    }

    /**
     * The settings' log-out button leaves the user on a guest home screen (MainActivity, as the code
     * has it); the home screen then sends every account entry to LoginActivity.
     */
    @Test
    public void logOutFromSettingsClearsTheSessionAndLeavesAGuestHome() {
        Harness.login("13900062002");
        // Set to 1 so that the check after log-out can tell a reset to 0 from an untouched value.
        SpUtils.put(RuntimeEnvironment.getApplication(), "ordersize", 1);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        View logOut = set.findViewById(R.id.bt_set_loginback);
        assertEquals(View.VISIBLE, logOut.getVisibility());

        logOut.performClick();
        assertEquals("", prefs().getString("sessionId", "x"));
        assertEquals("", prefs().getString("phoneNumber", "x"));
        // With a default of 1, this shows the count was written as 0 and not removed; in the same
        // way, the "x" defaults above show that empty strings were stored.
        assertEquals(0, prefs().getInt("ordersize", 1));
        Activity home = Harness.launch(nextScreen(MainActivity.class));
        // Lets the home screen finish opening; everything it started is then drained, so the next
        // started screen is the one the menu tap causes.
        Harness.run(1500);
        while (Harness.nextStarted() != null) {
            // what the home screen opened by itself is not under test here
        }
        home.findViewById(R.id.menu_set).performClick();
        // As a guest, the settings menu only shows a toast and routes to LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        nextScreen(LoginActivity.class);

        SetActivity guest = Robolectric.buildActivity(SetActivity.class).setup().get();
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.bt_set_loginback).getVisibility());
    }

    /** resCode "0" (logged in on another device) logs out, here through FeedbackActivity's logout(). */
    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() {
        StubServer server = Harness.server();
        String phone = "13900062003";
        Harness.login(phone);
        // The new session is made before the feedback screen opens, so the commit is the request
        // that gets answered as ended.
        server.newSession(phone); // the other device
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.ed_feedback_text)).setText("车很干净");
        feedback.findViewById(R.id.feedback_commit).performClick();
        assertLoggedOut();
        // The refused commit stores no feedback.
        assertTrue(server.feedbacks(phone).isEmpty());
    }

    @Test
    public void feedbackIsSentAndStored() {
        StubServer server = Harness.server();
        String phone = "13900062005";
        String session = Harness.login(phone);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.ed_feedback_text)).setText("  司机很准时，车也干净。  ");
        feedback.findViewById(R.id.feedback_commit).performClick();

        assertTrue(Harness.waitFor(feedback::isFinishing, 10000));
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("司机很准时，车也干净。"), server.feedbacks(phone));
        JsonObject sent = server.lastRequest("customer/feedback");
        assertEquals(session, sent.get("sessionId").getAsString());
        // The request carries the session returned by this login and the device number as
        // clientNo.
        assertEquals("test-device", sent.get("clientNo").getAsString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSpecialCharacters() {
        StubServer server = Harness.server();
        Harness.login("13900062006");
        int sent = server.requestCount("customer/feedback");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        for (String text : new String[] {"", "价格<script>"}) {
            // Reset for each input, so the toast checked is the one this click produced and not
            // the previous one.
            ShadowToast.reset();
            ((EditText) feedback.findViewById(R.id.ed_feedback_text)).setText(text);
            feedback.findViewById(R.id.feedback_commit).performClick();
            // The input is used as the assertion's message, naming the text that failed.
            assertEquals(text, "内容不能为空或者特殊字符", ShadowToast.getTextOfLatestToast());
        }
        Harness.run(200);
        // Neither refusal reached the server or closed the screen.
        assertEquals(sent, server.requestCount("customer/feedback"));
        assertFalse(feedback.isFinishing());
        feedback.findViewById(R.id.feedback_back).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号: V" + BuildConfig.VERSION_NAME,
                ((TextView) about.findViewById(R.id.tv_about_versioncode)).getText().toString());
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
    }

    private static void assertLoggedOut() {
        // The wait's default is "", so it passes once the session is gone either way; the next
        // line's "x" default requires the phone number to be stored as empty.
        assertTrue(Harness.waitFor(() -> prefs().getString("sessionId", "").isEmpty(), 10000));
        assertEquals("", prefs().getString("phoneNumber", "x"));
        assertEquals("用户已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        nextScreen(LoginActivity.class);
    }

    private static void assertOpens(Activity activity, int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        assertEquals(screen.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    /** The next screen the app started, past permission requests; it must be the given one. */
    private static Intent nextScreen(Class<?> screen) {
        Intent next = Harness.nextScreen();
        // A missing Intent is compared as null, so the assertion fails with the expected screen
        // name instead of throwing a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
    }
}
