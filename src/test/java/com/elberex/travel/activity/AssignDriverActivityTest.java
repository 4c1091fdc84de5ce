/*
 * Runs AssignDriverActivity against the stub server. The first test checks the map markers, drives
 * the countdown by moving the main looper's clock, and follows the dialog and popup chain that
 * ends in CancelActivity. The second test taps the cancel control while the server reports each
 * order status in turn. Each test logs in with its own phone, so its orders and sessions stay
 * apart on the shared server. open() stores the order time before the screen is built, because the
 * countdown is measured from that time.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Waiting for a driver: the start on the map, the countdown, the "waiting too long?" dialog, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class AssignDriverActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
        // The app ignores a tap within 1 s of the last one; start each test as if none came before.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void showsTheStartAndCountsDownToTheWaitingTooLongDialog() {
        Harness.login("13709500101");
        // A waited time of zero means the order was placed just now, so the countdown starts near
        // 120 s.
        AssignDriverActivity a = open(server.addOrder("13709500101", 1, 0), 0);

        List<Marker> markers = ((MapView) a.findViewById(R.id.assigndriver_map)).getMap().getMapScreenMarkers();
        assertEquals(21, markers.size()); // 20 cars around the start, then the start itself
        // The start marker, last in the list, sits at the sLat and sLng extras that open() passes.
        assertEquals(39.9, markers.get(20).getPosition().latitude, 1e-9);
        assertEquals(116.4, markers.get(20).getPosition().longitude, 1e-9);

        TextView count = a.findViewById(R.id.tv_assigndriver_counttime);
        View cancel = a.findViewById(R.id.tv_assigndriver_cancel);
        // The label reads like "118s", so removing "s" leaves the whole seconds.
        int left = Integer.parseInt(count.getText().toString().replace("s", ""));
        assertTrue(left > 90 && left < 120); // 120 s from the order time, less the time the screen took to open
        assertEquals(View.GONE, cancel.getVisibility());
        // Moves the clock to the 90 s mark; for example, 118 left means idling 28000 ms. That mark
        // is where the cancel control appears.
        idle((left - 90) * 1000L);
        assertEquals("90s", count.getText().toString());
        assertEquals(View.VISIBLE, cancel.getVisibility());

        // Moves from 90 s down past zero with 2 s to spare, which is when the waiting dialog
        // appears.
        idle(92000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Harness.text(a).contains("等待时间过长是否取消"));
        // Choosing to wait closes the dialog while the screen keeps matching.
        dialog.findViewById(R.id.bt_nocar_wait).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Harness.text(a).contains("正在呼叫中心匹配司机"));

        // Its 取消 offers the no-car popup, whose 取消订单 cancels the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_nocar_cancel).performClick();
        assertTrue(a.popup.isShowing());
        a.popup.getContentView().findViewById(R.id.bt_nocar_cancel).performClick();
        assertFalse(a.popup.isShowing());
        // started() waits because the screen may open after a server reply rather than on the
        // click itself.
        assertEquals(CancelActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void cancelGoesByWhatTheServerSaysOfTheOrder() {
        // A phone used by no other test, so its session can be replaced without touching the
        // others.
        String phone = "13709500102";
        Harness.login(phone);
        String orderNo = server.addOrder(phone, 1, 0);
        // With 40 s already waited, 80 s remain, which is below 90, so the cancel control is shown
        // from the start.
        AssignDriverActivity a = open(orderNo, 40000);
        View cancel = a.findViewById(R.id.tv_assigndriver_cancel);

        // No driver yet: cancellable without a fee, straight to the reasons.
        tap(cancel);
        Intent next = started();
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("subOrderId"));
        assertEquals(0, next.getIntExtra("alertFlag", -1));
        // The tap first asks the server about the order, and the fee decision follows from that
        // reply.
        assertEquals(orderNo, server.lastRequest("order/cancelToAlert").get("orderNo").getAsString());

        // The driver has arrived: the fee popup first, whose OK opens the reasons with the fee.
        server.setOrderStatus(orderNo, 2);
        tap(cancel);
        // The popup comes from the server's answer, so the test waits instead of checking at once.
        assertTrue(Harness.waitFor(() -> a.popup != null && a.popup.isShowing(), 10000));
        View popup = a.popup.getContentView();
        assertEquals("司机已到达您的上车地点，本次取消将扣除10.0元起步价，是否继续取消？",
                ((TextView) popup.findViewById(R.id.tv_iscancel_canceltext)).getText().toString());
        popup.findViewById(R.id.tv_iscancel_cancelok).performClick();
        next = Harness.nextStarted();
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("alertFlag", -1));
        assertEquals(10.0, next.getDoubleExtra("startFee", 0), 1e-9);
        // Dismissed so the next tap starts from a screen with no popup.
        a.popup.dismiss();

        // The trip has begun: no longer cancellable, only the app's message.
        server.setOrderStatus(orderNo, 3);
        tap(cancel);
        assertTrue(Harness.waitFor(() -> "司机开始服务无法取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Only a toast results; no screen is started.
        assertNull(Harness.nextStarted());

        // Logged in on another device: logged out here.
        server.newSession(phone);
        tap(cancel);
        next = started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out leaves an empty sessionId, not a removed key.
        assertEquals("", app.getSharedPreferences("isFirst", 0).getString("sessionId", null));
    }

    private AssignDriverActivity open(String orderNo, long waitedMs) {
        // The order time, as ordering stores it.
        SpUtils.put(app, "time", System.currentTimeMillis() - waitedMs);
        Intent intent = new Intent(app, AssignDriverActivity.class).putExtra("orderNo", orderNo)
                .putExtra("sLat", 39.9).putExtra("sLng", 116.4);
        return Robolectric.buildActivity(AssignDriverActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        // Moves only the looper clock, with no real waiting, so timers fire at once but server
        // replies are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap a moment after the last one. */
    private static void tap(View view) {
        // 1100 ms is past the app's 1 s guard against repeated taps, so the click is not ignored.
        idle(1100);
        view.performClick();
    }

    /** Waits for the next screen the app opens, past permission requests. */
    static Intent started() {
        // A one-element array lets the lambda hand back its find.
        Intent[] found = new Intent[1];
        Harness.waitFor(() -> {
            // Empties the queue on every round and discards permission requests. It gives null if
            // no other screen is started within 10 s, and other tests in the package use it too.
            for (Intent i = Harness.nextStarted(); i != null; i = Harness.nextStarted()) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }
}
