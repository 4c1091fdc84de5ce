/*
 * Drives the shopping screen against the stub server and checks what it asks for, what page it
 * loads and how it answers the page's getData JavaScript interface. open logs a phone in, builds
 * the activity and waits until its web view has loaded a page. Each later check then calls js on
 * that web view and reads started, so every interface call must be followed by its check in the
 * same order.
 */
package com.elberex.travel.activity;

import static com.elberex.travel.activity.HouseActivityTest.js;
import static com.elberex.travel.activity.HouseActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

    /**
     * Harness.server comes before login so the stub server is in place first. The activity counts
     * as ready only once a URL has been loaded, allowing up to 10 s, and the loading dialog has
     * closed.
     */
    private static ShoppingActivity open(String phone) {
        Harness.server();
        Harness.login(phone);
        final ShoppingActivity a = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> shadowOf(a.webView).getLastLoadedUrl() != null, 10000));
        assertFalse(a.loadingDialog.isShowing());
        return a;
    }

    /** The shop sign request, then the mall's auto-login page with the phone, sign and time given. */
    @Test
    public void logsIntoTheMallWithTheServersSign() {
        StubServer server = Harness.server();
        String phone = "13900130031";
        ShoppingActivity a = open(phone);
        assertEquals(phone, server.lastRequest("shop/getSign").get("phone").getAsString());
        Uri page = Uri.parse(shadowOf(a.webView).getLastLoadedUrl());
        // Only scheme, host and path are compared here, so the query parameters checked below
        // cannot affect this match.
        assertEquals("https://mall.shop.example/autologin.htm", page.getScheme() + "://" + page.getHost() + page.getPath());
        String t = page.getQueryParameter("t");
        // t is a millisecond timestamp; allowing 60 s either way tolerates a slow run while still
        // tying it to the time of loading.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(t)) < 60000);
        assertEquals(phone, page.getQueryParameter("phone"));
        // The sign in the page must be exactly what the stub server computes for this phone and t.
        assertEquals(StubServer.shopSign(phone, t), page.getQueryParameter("sign"));

        // The page title has a bracketed prefix; the title bar must show only the text after it.
        shadowOf(a.webView).getWebChromeClient().onReceivedTitle(a.webView, "[S1]积分商城");
        assertEquals("积分商城", a.titleView.getText().toString());
        a.findViewById(R.id.im_shopping_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** The mall's "getData" interface: user data, the recharge prompt, login, certification, dialer, finish. */
    @Test
    public void getDataAnswersTheMall() throws Exception {
        final ShoppingActivity a = open("13900130032");
        // getUserData returns a JSON array as a string, and the user fields are in its first
        // object.
        JSONObject user = new JSONArray((String) js(a.webView, "getData", "getUserData")).getJSONObject(0);
        assertEquals("13900130032", user.getString("phone"));
        assertEquals(a.getSharedPreferences("isFirst", 0).getString("sessionId", ""), user.getString("sessionId"));
        assertEquals("test-device", user.getString("MAC"));

        js(a.webView, "getData", "getMoney");
        assertTrue(Harness.waitFor(() -> a.popupWindow != null && a.popupWindow.isShowing(), 5000));
        a.popupWindow.getContentView().findViewById(R.id.tv_prompt_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), started());
        assertFalse(a.popupWindow.isShowing());

        // CALL_PHONE is granted first so getCallPhone reaches the dial step. The expected text is
        // the dial action followed by the tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(a.webView, "getData", "getCallPhone", "4008001234");
        assertEquals(Intent.ACTION_DIAL + " tel:4008001234", started());
        js(a.webView, "getData", "toCertification");
        assertEquals(CertificationActivity.class.getName(), started());
        // toCertification also finishes the screen, which is why fresh screens b and c are opened
        // for the remaining calls.
        assertTrue(a.isFinishing());

        ShoppingActivity b = open("13900130032");
        js(b.webView, "getData", "toCertificationIng");
        assertEquals(CertificationIngActivity.class.getName(), started());
        js(b.webView, "getData", "backLogin");
        assertEquals(LoginActivity.class.getName(), started());
        // The "x" default proves sessionId was stored as an empty string, not removed.
        assertEquals("", b.getSharedPreferences("isFirst", 0).getString("sessionId", "x"));

        ShoppingActivity c = open("13900130032");
        js(c.webView, "getData", "getFinish");
        assertTrue(c.isFinishing());
    }
}
