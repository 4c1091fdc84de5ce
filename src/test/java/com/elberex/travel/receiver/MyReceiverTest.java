/*
 * Delivers JPush custom messages to the app as the broadcast that MyReceiver is registered for,
 * with the message JSON nested as a string, and runs the main looper so the receiver acts. Each
 * msgType is checked for the screen it opens, tested through the next started intent, and for the
 * extras it copies there; msgType 4 also shows a toast and records a start time. The recharge hint
 * is a static FloatingRechargeWindow, so its isShowing flag and its popup carry over from one
 * message to the next within a test.
 */
package com.elberex.travel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.activity.AssignDriverActivity;
import com.elberex.travel.activity.OverServiceActivity;
import com.elberex.travel.activity.RechargeActivity;
import com.elberex.travel.activity.TrackActivity;
import com.elberex.travel.activity.WaitActivity;
import com.elberex.travel.utils.FloatingRechargeWindow;
import com.elberex.travel.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** JPush custom messages, delivered as the push service would: the broadcast MyReceiver is registered for. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * Fields shared by the driver messages of type 2 and 3. The driver's position is sent as
     * strings and the trip points as numbers, and the extras are checked with the matching getter.
     */
    private static final String DRIVER = "\"driverName\":\"王师傅\",\"driverPhone\":\"13900001234\",\"driverImg\":\"\","
            + "\"brandName\":\"大众速腾\",\"outSideColor\":\"黑色\",\"plateNo\":\"京A01234\",\"orderNo\":\"202401010800\","
            + "\"driverLatitude\":\"39.91\",\"driverLongitude\":\"116.41\",\"sLat\":39.9,\"sLng\":116.4,\"eLat\":39.95,\"eLng\":116.45";
    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        // nameList and digitList are parallel lists: position 1 gives both the kilometre fee
        // "24.7" and its label.
        push("{\"msgType\":\"1\",\"data\":{\"totalMile\":\"12.5\",\"duration\":\"31\",\"totalMoney\":\"48.6\","
                + "\"driverNo\":\"D0001\",\"nameList\":[\"起步费\",\"里程费\",\"时长费\",\"远途费\",\"服务费\",\"其他费\",\"额外费\"],"
                + "\"digitList\":[\"13\",\"24.7\",\"10.9\",\"0\",\"0\",\"0\",\"0\"]}}");
        Intent summary = started(OverServiceActivity.class);
        assertEquals("48.6", summary.getStringExtra("totalMoney"));
        assertEquals("24.7", summary.getStringExtra("kmFee"));
        assertEquals("里程费", summary.getStringExtra("tvkmFee"));
        assertEquals("D0001", summary.getStringExtra("driverNo"));

        push("{\"msgType\":\"2\",\"data\":{" + DRIVER + "}}");
        Intent waiting = started(WaitActivity.class);
        assertEquals("王师傅", waiting.getStringExtra("driverName"));
        assertEquals("39.91", waiting.getStringExtra("driverLatitude"));
        assertEquals("202401010800", waiting.getStringExtra("orderNo"));
        assertEquals(39.9, waiting.getDoubleExtra("sLat", 0), 1e-9);

        push("{\"msgType\":\"3\",\"data\":{" + DRIVER + "}}");
        Intent tracking = started(TrackActivity.class);
        assertEquals(39.95, tracking.getDoubleExtra("eLat", 0), 1e-9);
        assertEquals("京A01234", tracking.getStringExtra("plateNo"));

        long before = System.currentTimeMillis();
        // With jump 1 and isCar 1, AssignDriverActivity opens and the "time" preference is set to
        // now.
        push("{\"msgType\":\"4\",\"jump\":1,\"data\":{\"isCar\":1,\"orderNo\":\"202401010801\",\"sLat\":39.9,\"sLng\":116.4}}");
        Intent assigning = started(AssignDriverActivity.class);
        assertEquals("202401010801", assigning.getStringExtra("orderNo"));
        assertEquals(116.4, assigning.getDoubleExtra("sLng", 0), 1e-9);
        assertTrue((Long) SpUtils.get(app, "time", 0L) >= before); // the countdown starts now
        assertEquals("为您搜到附近车辆请等待司机接单", ShadowToast.getTextOfLatestToast());

        // Still no car near: only the message.
        push("{\"msgType\":\"4\",\"jump\":0,\"data\":{\"isCar\":0,\"orderNo\":\"202401010801\"}}");
        // With jump 0 and isCar 0, no screen may be started; only the toast changes.
        assertNull(Harness.nextStarted());
        assertEquals("您附近暂时没有车辆重新搜索中。。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeHintShowsUntilTheTripIsSettledOrTheUserGoesToRecharge() {
        push("{\"msgType\":\"7\",\"data\":{\"recharge\":120}}");
        // A type-7 message shows the hint window and attaches its view.
        assertTrue(FloatingRechargeWindow.isShowing);
        View hint = FloatingRechargeWindow.popupWindow.getContentView();
        assertTrue(hint.isAttachedToWindow());
        assertEquals("200", ((TextView) hint.findViewById(R.id.tv_gotomoney)).getText().toString());

        // A trip summary closes the hint. The summary screen still opens and is consumed below, so
        // it cannot confuse later checks.
        push("{\"msgType\":\"1\",\"data\":{\"totalMile\":\"1\",\"nameList\":[],\"digitList\":[]}}");
        assertFalse(FloatingRechargeWindow.isShowing);
        assertFalse(hint.isAttachedToWindow());
        started(OverServiceActivity.class);

        push("{\"msgType\":\"7\",\"data\":{\"recharge\":30}}");
        hint = FloatingRechargeWindow.popupWindow.getContentView();
        assertEquals("50", ((TextView) hint.findViewById(R.id.tv_gotomoney)).getText().toString());
        // The hint's own recharge button must both open RechargeActivity and close the window; the
        // looper is idled so that the posted work runs.
        hint.findViewById(R.id.bt_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(RechargeActivity.class);
        assertFalse(FloatingRechargeWindow.isShowing);
        assertFalse(hint.isAttachedToWindow());
    }

    @Test
    public void aMessageWithoutItsExtrasStartsNothing() {
        // The first broadcast has no EXTRA_EXTRA. The second reuses the same intent, so it has the
        // message and an EXTRA_EXTRA without "data"; neither may start anything.
        Intent bare = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
        app.sendBroadcast(bare.putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
        app.sendBroadcast(bare.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Harness.nextStarted());
    }

    /** Sends a custom message as JPush does: the message JSON as a string in the "data" of EXTRA_EXTRA. */
    private void push(String message) {
        // Quotes in the message are escaped so that it sits inside "data" as one JSON string. The
        // category is the app's package.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"" + message.replace("\"", "\\\"") + "\"}");
        app.sendBroadcast(intent);
        // Runs the receiver and anything it posts, so its starts are queued before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<?> screen) {
        Intent next = Harness.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The receiver must start its screens as a new task, and the flag is checked on every
        // screen it opens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }
}
