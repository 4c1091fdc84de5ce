/*
 * Tests HouseActivity and HouseOrderActivity, the screens that show web pages. The tests check
 * which URL each urlType or orderType loads for the logged-in number, the POST of a JD pay form,
 * and the JavaScript interfaces "getData" and "getOrder" that the pages call back into. js()
 * reaches those interfaces the way a page would, and started() reduces the next started intent to
 * a string that can be compared. open() builds a resumed HouseActivity from its two extras. Each
 * test first gets the stub server from Harness and logs a number in, since the loaded URLs and the
 * user data carry that number.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.utils.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest {

    /** Robolectric's WebView keeps no record of a POST; this one keeps the last. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Last URL and body passed to postUrl; each call overwrites both, and they stay null until
         * a POST happens.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /** Calls a method of a JavaScript interface as the page would: only methods marked for JavaScript. */
    static Object js(WebView web, String name, String method, Object... args) throws Exception {
        // The lookup walks the public methods of the object registered under this name, inherited
        // ones included, and takes the first one with the name that carries @JavascriptInterface;
        // a method of that name without the annotation counts as unreachable.
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                // args must match the method's parameters in number and type or invoke throws; the
                // return value is what the page would receive, a JSON string for the get calls
                // below.
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("the page can't call " + name + "." + method);
    }

    static String started() {
        // Explicit intents are compared by target class, implicit ones such as the dialer by
        // action and data, e.g. "android.intent.action.DIAL tel:4001234567"; null means nothing
        // was started.
        Intent next = Harness.nextScreen();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName()
                : next.getAction() + " " + next.getData();
    }

    /**
     * urlType picks the page; JDUrl carries the form body that only the JD type posts, so the
     * other calls pass null.
     */
    private static HouseActivity open(String urlType, String jdUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseActivity.class)
                .putExtra("urlType", urlType).putExtra("JDUrl", jdUrl);
        return Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
    }

    /** Each urlType loads its page with the user's parameters. */
    @Test
    public void eachUrlTypeLoadsItsPage() {
        Harness.server();
        String p = "13900130021";
        Harness.login(p);
        // Each row pairs a urlType with the exact URL expected, built from the logged-in number p;
        // the TRAIN row also carries the device model and OS release, URL-encoded.
        String[][] pages = {
                {"HOUSE", "http://hotel-api.travel.example/travel-manager/index.jsp"},
                {"HOUSE_ORDER", "http://hotel-api.travel.example/travel-manager/mobileDevice/order/"
                        + "selectCurrentorderByUserPhoneNumber/" + p},
                {"PLANE", "http://flight.partner.example/api/CreationSingle/UserLogin?userId=" + p + "&password=" + p},
                {"PLANE_ORDER", "http://hotel-api.travel.example/travel-manager/planeTicket/selectPlaneOrderList/" + p},
                {"TRAIN", "http://train.travel.example/hcp/index.html?userid=" + p + "&username=" + p
                        + "&userfullname=" + p + "&user_phone_name=" + URLEncoder.encode(Build.MODEL)
                        + "&user_phone_soft_version_name=" + URLEncoder.encode(Build.VERSION.RELEASE)},
                {"TRAIN_ORDER", "http://train.travel.example/hcp/my-order.html?userid=" + p},
                {"CARD", ApiUrls.baseUrl + "recharge.html"}};
        HouseActivity a = null;
        // Each pass opens a fresh activity, so after the loop a holds the CARD one, whose debug
        // box is used next.
        for (String[] page : pages) {
            a = open(page[0], null);
            assertEquals(page[1], shadowOf(a.webView).getLastLoadedUrl());
        }
        ((EditText) a.findViewById(R.id.ed_test)).setText("http://test.example/page.html"); // the debug URL box
        // Tapping bt_url loads whatever the box holds in place of the urlType page.
        a.findViewById(R.id.bt_url).performClick();
        assertEquals("http://test.example/page.html", shadowOf(a.webView).getLastLoadedUrl());
    }

    /** JD: the pay page gets the JD order form as a POST. */
    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void jdPostsTheOrderForm() {
        Harness.server();
        Harness.login("13900130022");
        String form = "version=V2.0&merchant=110000000001&tradeNum=T1&amount=1000&sign=abc";
        // Shadow.extract yields the recording shadow because this test's @Config installs it; the
        // form must reach the pay endpoint as its unchanged bytes.
        PostRecordingWebView web = Shadow.extract(open("JD", form).webView);
        assertEquals("https://h5pay.jd.com/jdpay/saveOrder", web.postedUrl);
        assertArrayEquals(form.getBytes(), web.postedData);
    }

    /** The "getData" interface: location, user data, the recharge prompt, finishing. */
    @Test
    public void getDataAnswersThePage() throws Exception {
        Harness.server();
        String session = Harness.login("13900130023");
        final HouseActivity a = open("HOUSE", null);
        Harness.run(100); // the location fix arrives
        // getLocation answers a JSON array whose first object holds the fix; the coordinates are
        // compared to within 1e-9.
        JSONObject where = new org.json.JSONArray((String) js(a.webView, "getData", "getLocation")).getJSONObject(0);
        assertEquals(38.04276, where.getDouble("currentLat"), 1e-9);
        assertEquals(114.51486, where.getDouble("currentLng"), 1e-9);
        assertEquals("石家庄市", where.getString("city"));
        assertEquals("0311", where.getString("citycode"));
        assertEquals("河北省石家庄市长安区中山东路", where.getString("currentAddress"));
        JSONObject user = new org.json.JSONArray((String) js(a.webView, "getData", "getUserData")).getJSONObject(0);
        assertEquals("13900130023", user.getString("phone"));
        // The user data echoes the session returned by login and a fixed device id.
        assertEquals(session, user.getString("sessionId"));
        assertEquals("test-device", user.getString("MAC"));

        // getMoney shows the recharge popup. The wait lets it appear before its prompt is tapped,
        // and that tap must open RechargeActivity and dismiss the popup.
        js(a.webView, "getData", "getMoney");
        assertTrue(Harness.waitFor(() -> a.rechargePopup != null && a.rechargePopup.isShowing(), 5000));
        a.rechargePopup.getContentView().findViewById(R.id.tv_prompt_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), started());
        assertFalse(a.rechargePopup.isShowing());

        // getFinish closes the web screen itself.
        js(a.webView, "getData", "getFinish");
        assertTrue(a.isFinishing());
    }

    /** The "getData" interface opens the car, certification, login screens and the dialer as asked. */
    @Test
    public void getDataOpensScreens() throws Exception {
        Harness.server();
        // Each call opens its screen and finishes the web screen, so every round logs in again and
        // opens a new activity.
        String[][] calls = {
                {"toCarActivity", CarActivity.class.getName()},
                {"toCertification", CertificationActivity.class.getName()},
                {"toCertificationIng", CertificationIngActivity.class.getName()}};
        for (String[] call : calls) {
            Harness.login("13900130024");
            HouseActivity a = open("HOUSE", null);
            js(a.webView, "getData", call[0]);
            assertEquals(call[1], started());
            assertTrue(a.isFinishing());
        }

        // The remaining calls share this one activity.
        HouseActivity a = open("HOUSE", null);
        js(a.webView, "getData", "backLogin");
        assertEquals(LoginActivity.class.getName(), started());
        // The default "x" shows that both keys are kept as empty strings rather than removed.
        assertEquals("", a.getSharedPreferences("isFirst", 0).getString("sessionId", "x"));
        assertEquals("", a.getSharedPreferences("isFirst", 0).getString("phoneNumber", "x"));

        // Without CALL_PHONE the first call only asks for the permission and starts nothing; after
        // the grant, the same call opens the dialer.
        js(a.webView, "getData", "getCallPhone", "4001234567");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(a.webView, "getData", "getCallPhone", "4001234567");
        assertEquals(Intent.ACTION_DIAL + " tel:4001234567", started());
    }

    /** The hotel orders page and its "getOrder" interface. */
    @Test
    public void houseOrderLoadsOrdersAndAnswersThePage() throws Exception {
        Harness.server();
        Harness.login("13900130025");
        // HouseOrderActivity takes orderType instead of urlType; HOUSE_ORDER loads the same orders
        // URL as the matching row of the HouseActivity test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseOrderActivity.class)
                .putExtra("orderType", "HOUSE_ORDER");
        HouseOrderActivity a = Robolectric.buildActivity(HouseOrderActivity.class, intent).setup().get();
        assertEquals("http://hotel-api.travel.example/travel-manager/mobileDevice/order/"
                + "selectCurrentorderByUserPhoneNumber/13900130025", shadowOf(a.webView).getLastLoadedUrl());
        js(a.webView, "getOrder", "toCallCar");
        assertEquals(CarActivity.class.getName(), started());
        // Here the grant comes first, so getCallPhone dials at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(a.webView, "getOrder", "getCallPhone", "031188886666");
        assertEquals(Intent.ACTION_DIAL + " tel:031188886666", started());
        js(a.webView, "getOrder", "getFinish");
        assertTrue(a.isFinishing());
    }
}
