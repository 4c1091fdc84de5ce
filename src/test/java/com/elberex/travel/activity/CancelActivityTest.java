/*
 * Opens CancelActivity the way the waiting screen does, with an order number, a zero start fee and
 * alertFlag 0. It then checks what the stub server records and where the app goes next. One test
 * follows a successful cancel. The other covers local refusals that must send nothing, a refusal
 * from the server for an order already underway, and a stale session.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Giving the reason for a cancellation and sending it. */
@RunWith(RobolectricTestRunner.class)
public class CancelActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cancelsWithTheReasonsGivenAndGoesHome() {
        Harness.login("13709500501");
        String orderNo = server.addOrder("13709500501", 1, 0);
        // Set to one order so the test can see the cancel bring the count down to zero.
        SpUtils.put(app, "ordersize", 1);
        CancelActivity a = open(orderNo);
        a.findViewById(R.id.rb_cancel_reason2).performClick();
        ((EditText) a.findViewById(R.id.ed_cancel_reason)).setText("航班 改签");
        a.findViewById(R.id.cancel_ok).performClick();

        Intent next = AssignDriverActivityTest.started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The addOrder order started in status 0 and is 6 after the cancel.
        assertEquals(6, server.orderStatus(orderNo));
        assertEquals("司机迟到航班改签", server.cancelReason(orderNo));
        assertEquals(0, SpUtils.get(app, "ordersize", -1));
    }

    @Test
    public void refusesNoReasonSpecialCharactersAndAnOrderUnderway() {
        String phone = "13709500502";
        Harness.login(phone);
        // The order starts in status 3, and the server refuses to cancel it in that status.
        String orderNo = server.addOrder(phone, 1, 3);
        CancelActivity a = open(orderNo);
        // A baseline count, since the shared server also counts requests made by other tests.
        int sent = server.requestCount("order/cancelOrder");

        a.findViewById(R.id.cancel_ok).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_cancel_reason)).setText("司机<绕路>");
        // The warning comes from setting the text itself, before any tap.
        assertEquals("禁止输入特殊字符", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cancel_ok).performClick();
        // The rejected text does not count as a reason, so the check still fails on the missing
        // reason.
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("order/cancelOrder"));

        // The server refuses: the trip has begun.
        a.findViewById(R.id.rb_cancel_reason1).performClick();
        a.findViewById(R.id.cancel_ok).performClick();
        assertTrue(Harness.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The loading dialog shown for the request is closed again after the failure.
        assertFalse(a.loadingDialog.isShowing());
        assertNull(Harness.nextStarted());
        assertEquals(3, server.orderStatus(orderNo));

        // Logged in on another device: logged out here.
        server.newSession(phone);
        a.findViewById(R.id.cancel_ok).performClick();
        Intent next = AssignDriverActivityTest.started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides opening login, the cancel screen finishes itself.
        assertTrue(a.isFinishing());
    }

    private CancelActivity open(String orderNo) {
        Intent intent = new Intent(app, CancelActivity.class).putExtra("subOrderId", orderNo)
                .putExtra("startFee", 0.0).putExtra("alertFlag", 0);
        return Robolectric.buildActivity(CancelActivity.class, intent).setup().get();
    }
}
