/*
 * Drives MainActivity against the StubServer from Harness. It checks that each home tile and
 * slide-menu entry starts the expected screen with the right extras, and that a logged-out tap
 * goes to login instead. It also checks that badges and the profile fill the menu, that the
 * current-order popup routes by order kind and status, and that two Back presses exit. Each test
 * logs in and seeds the server first, then calls launchHome. Started intents are read one at a
 * time through Harness.nextScreen, so click first drains earlier ones to make each result belong
 * to its own tap.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.service.UpdateService;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

/** The home screen: tiles and menu, badges and profile, the current-order popup, Back, TrainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        // A fresh server handle is taken before each test, and tests seed profiles and orders on
        // it before launching home.
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tilesAndMenuEntriesOpenTheirScreens_loggedOutTheyAskToLogIn() {
        Harness.login("13900052001");
        MainActivity home = launchHome();
        // Each row holds a view id, the expected activity, the expected "urlType" string extra and
        // the expected "radio" int extra. A null urlType asserts that no such string extra exists.
        // A null radio skips that check, and -1 equals the getIntExtra default, so it passes
        // whether the extra is absent or set to -1.
        Object[][] tiles = {
                {R.id.im_main_plane, HouseActivity.class, "PLANE", null},
                {R.id.im_main_ticket, HouseActivity.class, "PLANE", null},
                {R.id.im_main_house, HouseActivity.class, "HOUSE", null},
                {R.id.im_main_train, TrainActivity.class, null, null},
                {R.id.im_main_insurcace, TrainActivity.class, null, null},
                {R.id.im_main_car, CarActivity.class, null, -1},
                {R.id.im_main_liji, CarActivity.class, null, 1},
                {R.id.im_main_yuyue, CarActivity.class, null, 2},
                {R.id.im_main_rizu, CarActivity.class, null, 3}};
        for (Object[] tile : tiles) {
            Intent opened = click(home, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
            assertEquals(tile[2], opened.getStringExtra("urlType"));
            if (tile[3] != null) {
                assertEquals(tile[3], opened.getIntExtra("radio", -1));
            }
        }

        // Tapping the head opens no screen; it only reveals the slide menu, which the next line
        // proves by the balance entry being shown.
        assertNull(click(home, R.id.main2_head));
        assertTrue(home.findViewById(R.id.menu_yue).isShown());
        Object[][] entries = {
                {R.id.menu_head, PersonActivity.class}, {R.id.menu_yue, MyWalletActivity.class},
                {R.id.menu_yinhangka, BankcardActivity.class}, {R.id.menu_daijinjuan, VouchersActivity.class},
                {R.id.menu_fapiao, InvoiceActivity.class}, {R.id.menu_dingdan, OrderManageActivity.class},
                {R.id.menu_message, MessageActivity.class}, {R.id.menu_set, SetActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), click(home, (Integer) entry[0]).getComponent().getClassName());
        }

        // Logged out: the tiles ask to log in; the invoice entry needs no login.
        app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().putString("sessionId", "").commit();
        // With the session emptied, the same tile that opened CarActivity now starts LoginActivity
        // and shows the log-in toast.
        assertEquals(LoginActivity.class.getName(), click(home, R.id.im_main_liji).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(InvoiceActivity.class.getName(), click(home, R.id.menu_fapiao).getComponent().getClassName());
    }

    @Test
    public void homeLoadsTheBadgesAndTheUsersProfile() {
        String phone = "13900052002";
        Harness.login(phone);
        server.setProfile(phone, "旅行者52002", "/android/user/avatar_52002.png");
        server.setCertification(phone, 2);
        // The avatar's path is fixed when MainActivity loads: this run's storage is put under it.
        File head = new File(MainActivity.HEAD_IMAGE_PATH);
        // Deleting the cached avatar first means the final exists() check proves this run wrote
        // it.
        head.delete();
        head.getParentFile().mkdirs();
        // The storage root is set two directories above the avatar file, so HEAD_IMAGE_PATH falls
        // inside this run's storage.
        ShadowEnvironment.setExternalStorageDirectory(head.getParentFile().getParentFile().toPath());

        MainActivity home = launchHome();
        final TextView menuPhone = (TextView) home.findViewById(R.id.menu_phone);
        final ImageView avatar = (ImageView) home.findViewById(R.id.menu_head);
        final int[] badges = {R.id.im_main_jiaobiao1, R.id.im_main_jiaobiao2, R.id.im_main_jiaobiao3, R.id.im_main_jiaobiao4};
        // Badges and profile arrive asynchronously, so this polls up to 10000 ms for every badge
        // to hold a BitmapDrawable and the menu text to equal the nickname.
        assertTrue(Harness.waitFor(() -> {
            for (int id : badges) {
                if (!(((ImageView) home.findViewById(id)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return "旅行者52002".equals(menuPhone.getText().toString());
        }, 10000));
        // Certification level 2 from the server is expected to show the certification_yes
        // background.
        assertEquals(R.drawable.certification_yes,
                shadowOf(home.findViewById(R.id.im_slidemenu_cartification).getBackground()).getCreatedFromResId());
        Drawable picture = avatar.getDrawable();
        assertTrue(picture instanceof BitmapDrawable);
        // A created-from resource id of -1 means the avatar was decoded from the downloaded image,
        // not taken from a drawable resource such as the placeholder.
        assertEquals(-1, shadowOf(picture).getCreatedFromResId());
        assertTrue(head.exists());
        // The nickname is also expected to be persisted in SpUtils, not just shown.
        assertEquals("旅行者52002", SpUtils.get(app, "nickName", ""));
    }

    @Test
    public void aUserWithNoAvatarGetsTheNameAndMarkInTheMenu() {
        String phone = "13900052003";
        Harness.login(phone);
        server.setProfile(phone, "旅行者52003", "");
        server.setCertification(phone, 1);
        // An empty avatar path and no cached file must leave the bg_touxiang placeholder, and
        // certification level 1 must give certification_ing.
        new File(MainActivity.HEAD_IMAGE_PATH).delete();
        MainActivity home = launchHome();
        assertTrue(Harness.waitFor(() -> "旅行者52003".equals(home.menuPhone.getText().toString()), 10000));
        assertEquals(R.drawable.certification_ing,
                shadowOf(home.cartificationImage.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_touxiang, shadowOf(home.menuHeadImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void currentOrderPopupOpensTheScreenForTheOrdersStatusAndKind() {
        // Each row holds a phone, an order kind, an order status and the screen the popup's OK
        // must open. A separate phone per row keeps each account at exactly one current order.
        Object[][] cases = {
                {"13900053001", 1, 0, AssignDriverActivity.class},
                {"13900053002", 2, 0, CurrentOrderDetailActivity.class},
                {"13900053003", 1, 1, WaitActivity.class},
                {"13900053004", 1, 3, TrackActivity.class}};
        for (Object[] c : cases) {
            String phone = (String) c[0];
            String session = Harness.login(phone);
            String orderNo = server.addOrder(phone, (Integer) c[1], (Integer) c[2]);
            PopupWindow popup = awaitOrderPopup(launchHome());
            // The popup's data comes from the customer/present request, which must carry the
            // session that login returned.
            assertEquals(session, server.lastRequest("customer/present").get("sessionId").getAsString());
            popup.getContentView().findViewById(R.id.tv_isorder_ok).performClick();
            Intent opened = Harness.nextScreen();
            assertEquals(((Class<?>) c[3]).getName(), opened.getComponent().getClassName());
            // TrackActivity is checked through its coordinate and plate extras; every other target
            // must receive the order number.
            if (c[3] == TrackActivity.class) {
                assertEquals(39.95, opened.getDoubleExtra("eLat", 0), 1e-9);
                assertFalse(opened.getStringExtra("plateNo").isEmpty());
            } else {
                assertEquals(orderNo, opened.getStringExtra("orderNo"));
            }
            if (c[3] == WaitActivity.class) {
                assertFalse(opened.getStringExtra("driverName").isEmpty());
            }
            if (c[3] == CurrentOrderDetailActivity.class) {
                assertTrue(opened.getStringExtra("saddress").startsWith("起点"));
            }
            // Pressing OK must also dismiss the popup.
            assertFalse(popup.isShowing());
        }

        // Two current orders: the popup's OK opens nothing.
        String phone = "13900053005";
        // This account has two current orders, so OK starts no screen and shows the finished-order
        // toast instead.
        Harness.login(phone);
        server.addOrder(phone, 1, 1);
        server.addOrder(phone, 2, 0);
        PopupWindow popup = awaitOrderPopup(launchHome());
        popup.getContentView().findViewById(R.id.tv_isorder_ok).performClick();
        assertNull(Harness.nextScreen());
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity home = launchHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        // The first Back only shows the press-again toast and keeps the activity alive.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the second Back can be observed
        // without ending the test JVM. Both checkPermission overrides allow everything else,
        // including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(back);
            fail("the second Back exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally so later tests run as before, whether or
            // not the exit happened.
            System.setSecurityManager(before);
        }
        // Before exiting, the activity must finish, start the launcher home intent and stop
        // UpdateService.
        assertTrue(home.isFinishing());
        Intent launcher = Harness.nextScreen();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen as the welcome screen opens it after its countdown; the one-time hint already seen. */
    private MainActivity launchHome() {
        // The one-time hint is marked as seen so no hint overlay shows up during the tests.
        SpUtils.put(app, "ishint", true);
        Intent intent = new Intent(app, MainActivity.class);
        intent.putExtra("indexType", "0");
        // setup() takes the activity through create, start, resume and visible before the test
        // taps anything.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the view and returns the screen it opened (null when none). */
    private static Intent click(MainActivity home, int id) {
        // Intents left over from earlier taps are drained until nextScreen returns null.
        while (Harness.nextScreen() != null) {
            // earlier starts
        }
        home.findViewById(id).performClick();
        return Harness.nextScreen();
    }

    private static PopupWindow awaitOrderPopup(MainActivity home) {
        // The popup appears only after the present request answers, so this waits up to 5000 ms
        // for popupWindow4 to exist and be showing.
        assertTrue(Harness.waitFor(() -> home.popupWindow4 != null && home.popupWindow4.isShowing(), 5000));
        assertNotNull(home.popupWindow4.getContentView().findViewById(R.id.tv_isorder_ok));
        return home.popupWindow4;
    }
}
