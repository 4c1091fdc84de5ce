/*
 * Drives CurrentOrderDetailActivity against the stub server for one logged-in customer per test.
 * Each test adds an order on the server and opens the screen through open(), which seeds the
 * stored booking time and passes the order number, addresses and estimate as extras. It then taps
 * the cancel button. The first test reads the shown fields and the cancel screen that gets
 * started. The second checks a refused cancel, and the switch to the login screen once the session
 * changes.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

/** A booked order no driver has taken yet: its details and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrderDetailActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsThePendingOrderAndCancelsIt() {
        Harness.login("13709500401");
        // The two tests' orders differ only in the third argument: with 0 the cancel goes ahead,
        // with 3 it is refused.
        String orderNo = server.addOrder("13709500401", 3, 0);
        CurrentOrderDetailActivity a = open(orderNo);
        assertEquals(orderNo, Harness.text(a, R.id.tv_currentorderdetail_orderNo));
        assertEquals("2030-05-01 08:30", Harness.text(a, R.id.tv_currentorderdetail_time));
        assertEquals("石家庄站", Harness.text(a, R.id.tv_currentorderdetail_saddress));
        assertEquals("正定机场", Harness.text(a, R.id.tv_currentorderdetail_eaddress));
        // The estimate extra "380" is shown with the currency suffix appended.
        assertEquals("380元", Harness.text(a, R.id.tv_currentorderdetail_money));

        a.findViewById(R.id.bt_currentorderdetail_cancel).performClick();
        Intent next = AssignDriverActivityTest.started();
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("subOrderId"));
        // A default of -1 tells a missing alertFlag extra apart from the expected 0.
        assertEquals(0, next.getIntExtra("alertFlag", -1));
    }

    @Test
    public void cancelRefusedOnceUnderwayAndLogsOutWhenLoggedInElsewhere() {
        String phone = "13709500402";
        Harness.login(phone);
        String orderNo = server.addOrder(phone, 3, 3);
        CurrentOrderDetailActivity a = open(orderNo);
        a.findViewById(R.id.bt_currentorderdetail_cancel).performClick();
        // The refusal arrives as a toast after the server answers, so the test waits for it
        // instead of checking at once, and afterwards no screen may have been started.
        assertTrue(Harness.waitFor(() -> "司机开始服务无法取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Harness.nextStarted());

        // A new session for the same number, as another device logging in would open, leaves the
        // app holding an old one; the next cancel then sends the user to log in.
        server.newSession(phone);
        a.findViewById(R.id.bt_currentorderdetail_cancel).performClick();
        Intent next = AssignDriverActivityTest.started();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private CurrentOrderDetailActivity open(String orderNo) {
        // The booked time, as ordering stores it.
        SpUtils.put(app, "subTime", "2030-05-01 08:30");
        // The order number, both addresses and the estimate come in as extras and are shown as
        // given, while the time comes from the SpUtils value stored just above.
        Intent intent = new Intent(app, CurrentOrderDetailActivity.class).putExtra("orderNo", orderNo)
                .putExtra("saddress", "石家庄站").putExtra("eaddress", "正定机场").putExtra("estimateMoney", "380");
        // setup() takes the activity through create, start and resume, so the views are filled
        // when it returns.
        return Robolectric.buildActivity(CurrentOrderDetailActivity.class, intent).setup().get();
    }
}
