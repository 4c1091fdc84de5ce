/*
 * Tests LoginActivity, which logs a customer in with an SMS code, against the stub server. setUp
 * stores a device id under "IMEI" and then builds a fresh screen. Each test types into the phone,
 * code and referrer inputs and taps through tap(). It then reads what the server received, the
 * "isFirst" preferences, the toasts and the next started screen. requestCode() waits for the code
 * step to show, while refusedCode() and loginRefused() check that a refusal leaves no code, no
 * session and no new screen.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in with an SMS code and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = Harness.server();
        // Stored before the activity is built, so that the login request can send it as clientNo.
        prefs().edit().putString("IMEI", "test-device").commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void codeLoginStoresTheSessionAndOpensHome() {
        String phone = "13900061001";
        requestCode(phone);
        // The code request carries the typed number; on success the code group hides and the login
        // group shows.
        assertEquals(phone, server.lastRequest("customer/sendMsgC").get("phone").getAsString());
        assertEquals(View.GONE, login.codeGroup.getVisibility());
        assertEquals(View.VISIBLE, login.referrerInput.getVisibility()); // a new number may name a referrer
        // The agreement box must be ticked, or the login is refused on the device.
        tap(R.id.im_login_ischeckbox);
        type(R.id.login_ed_code, server.lastCode(phone));
        tap(R.id.login_ok);

        // The wait requires both a session and isAlias 1 before the rest is checked.
        assertTrue(Harness.waitFor(() -> !prefs().getString("sessionId", "").isEmpty()
                && prefs().getInt("isAlias", 0) == 1, 10000));
        JsonObject sent = server.lastRequest("customer/login");
        assertEquals(phone, sent.get("phone").getAsString());
        assertEquals(1, sent.get("clientType").getAsInt());
        assertEquals("test-device", sent.get("clientNo").getAsString());
        // With the referrer left empty, the request sends "-1".
        assertEquals("-1", sent.get("recommendPhone").getAsString());
        assertEquals(phone, prefs().getString("phoneNumber", ""));
        assertFalse(prefs().getBoolean("isQuit", true));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeRequestChecksTheNumberAndRefusesDriversAndRentalCompanies() {
        // Counting requests before and after shows that the refused inputs never reached the
        // server.
        int sent = server.requestCount("customer/sendMsgC");
        tap(R.id.login_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, so the length check refuses it with the second message.
        type(R.id.ed_login_phone, "1390006100");
        tap(R.id.login_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("customer/sendMsgC"));

        String driver = "13900061002", rental = "13900061003";
        server.registerDriver(driver);
        server.registerRentCompany(rental);
        // Drivers and rental companies each get their own message; the phone step stays visible
        // and the server issues no code.
        refusedCode(driver, "该手机已注册为司机操作失败");
        refusedCode(rental, "该手机属于租赁公司操作失败");
    }

    @Test
    public void aCodeRequestRefusedWithAnotherResultCodeClosesTheLoadingDialog() {
        // The next answer to the code request carries resCode "2", which is neither success nor a
        // known refusal, and the loading dialog must still close.
        server.answerOnce("customer/sendMsgC", "{\"resCode\":\"2\"}");
        type(R.id.ed_login_phone, "13900061008");
        tap(R.id.login_code);
        assertTrue(login.loadingDialog.isShowing());
        assertTrue(Harness.waitFor(() -> !login.loadingDialog.isShowing(), 10000));
    }

    @Test
    public void knownNumberHasNoReferrerAndTheCodeCanBeResentAfterTheCountdown() {
        String phone = "13900061004";
        server.newSession(phone); // already a customer: flag 1
        int sent = server.requestCount("customer/sendMsgC");
        requestCode(phone);
        assertEquals(View.GONE, login.referrerInput.getVisibility());
        TextView timer = (TextView) login.findViewById(R.id.tv_login_time);
        // Right after the request the countdown shows 89s, and tapping the timer during the
        // countdown sends nothing.
        assertEquals("89s", timer.getText().toString());

        tap(R.id.tv_login_time); // still counting: nothing is sent
        assertEquals(sent + 1, server.requestCount("customer/sendMsgC"));
        // Idling 91 seconds runs the countdown out, and the timer turns into the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("重新获取", timer.getText().toString());

        // A tap now sends a second request and restarts the countdown.
        tap(R.id.tv_login_time);
        assertTrue(Harness.waitFor(() -> "89s".equals(timer.getText().toString()), 10000));
        assertEquals(sent + 2, server.requestCount("customer/sendMsgC"));
    }

    @Test
    public void loginRefusesAWrongCodeAndAReferrerThatIsOwnRentalOrMalformed() {
        String phone = "13900061005", rental = "13900061006";
        server.registerRentCompany(rental);
        int sent = server.requestCount("customer/login");
        requestCode(phone);
        tap(R.id.im_login_ischeckbox);
        String code = server.lastCode(phone);

        // Picks a code that differs from the one issued, so it is always wrong.
        type(R.id.login_ed_code, code.equals("000000") ? "111111" : "000000");
        loginRefused("验证码失效，请重新获取");

        type(R.id.login_ed_code, code);
        // A referrer equal to the user's own number is refused on the device before any request is
        // sent.
        type(R.id.login_ed_referrer, phone);
        tap(R.id.login_ok);
        assertEquals("推荐人不能为本人手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.login_ed_referrer, rental);
        // A rental-company referrer is sent to the server and refused there.
        loginRefused("推荐人手机号属于租赁公司操作失败");
        assertEquals(rental, server.lastRequest("customer/login").get("recommendPhone").getAsString());

        type(R.id.login_ed_referrer, "1390006100");
        tap(R.id.login_ok);
        assertEquals("请输入正确的推荐人手机号码", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        // Two requests reached the server, the wrong code and the rental referrer; the own-number
        // and ten-digit referrers were refused on the device.
        assertEquals(sent + 2, server.requestCount("customer/login"));
    }

    @Test
    public void theAgreementMustBeTickedAndItsLinkOpensTheAgreement() {
        int sent = server.requestCount("customer/login");
        type(R.id.ed_login_phone, "13900061007");
        tap(R.id.login_ok);
        // The checks run in order, the code first and then the agreement box, and neither one
        // sends a request.
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        type(R.id.login_ed_code, "123456");
        tap(R.id.login_ok);
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("customer/login"));

        ImageView box = (ImageView) login.findViewById(R.id.im_login_ischeckbox);
        // Starting unticked, a tap on the label ticks the box (gou), and a tap on the box itself
        // unticks it (gou1).
        tap(R.id.tv_login_ischeckbox);
        assertEquals(R.drawable.gou, shadowOf(box.getDrawable()).getCreatedFromResId());
        tap(R.id.im_login_ischeckbox);
        assertEquals(R.drawable.gou1, shadowOf(box.getDrawable()).getCreatedFromResId());

        tap(R.id.tv_login_treaty);
        Intent next = Harness.nextStarted();
        assertEquals(LoginTreatyActivity.class.getName(), next.getComponent().getClassName());
    }

    private void requestCode(String phone) {
        type(R.id.ed_login_phone, phone);
        tap(R.id.login_code);
        // The code step is ready once the login group shows.
        assertTrue(Harness.waitFor(() -> login.loginGroup.getVisibility() == View.VISIBLE, 10000));
    }

    private void refusedCode(String phone, String message) {
        type(R.id.ed_login_phone, phone);
        tap(R.id.login_code);
        assertTrue(Harness.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.VISIBLE, login.codeGroup.getVisibility());
        // lastCode is null because no code was issued for the refused number.
        assertNull(server.lastCode(phone));
    }

    private void loginRefused(String message) {
        int before = server.requestCount("customer/login");
        tap(R.id.login_ok);
        // The test waits for both a new request and the message, so an earlier toast cannot pass
        // the check.
        assertTrue(Harness.waitFor(() -> server.requestCount("customer/login") > before
                && message.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused login stores no session and starts no screen.
        assertEquals("", prefs().getString("sessionId", ""));
        assertNull(Harness.nextStarted());
    }

    /** Taps a view, a little over a second after the last tap (the app ignores quicker repeats). */
    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Clearing the toasts means each check sees only messages caused by this tap.
        ShadowToast.reset();
        login.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static SharedPreferences prefs() {
        // The app keeps the session, phone number, device id and login flags in the "isFirst"
        // preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
    }
}
