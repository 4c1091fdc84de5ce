/*
 * Checks WaitActivity, which receives every driver detail and the start point through the intent
 * that open builds. The first test reads back the name and car line, the two map markers with the
 * distance title, the head picture that loads asynchronously, and the call intent. The second test
 * backdates the order status on the StubServer past five minutes to reach the cancel-fee popup and
 * walks its dismiss and confirm buttons. It then moves the order to status 3, after which
 * cancelling ends in a refusal toast.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Waiting for the assigned driver: who he is, how far, calling him, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheDriverHisDistanceAndCallsHim() {
        Harness.login("13709500201");
        // The call tap is asserted to start ACTION_CALL, so CALL_PHONE is granted on the shadow
        // application first.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The head picture URL points at the stub site, so the image load can finish and be
        // compared with driverHeadBitmap.
        WaitActivity a = open(server.addOrder("13709500201", 1, 1), StubServer.SITE + "/driver/13900001234.png");

        assertEquals("王师傅", ((TextView) a.findViewById(R.id.tv_wait_drivername)).getText().toString());
        assertEquals("京A01234 大众速腾 黑色", ((TextView) a.findViewById(R.id.tv_wait_drivercarinfo)).getText().toString());
        List<Marker> markers = ((MapView) a.findViewById(R.id.wait_map)).getMap().getMapScreenMarkers();
        assertEquals(2, markers.size()); // the user at the start, then the driver
        // Marker positions come straight from the intent: sLat 39.9 for the user, and the string
        // driverLatitude "39.918" for the driver.
        assertEquals(39.9, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(39.918, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals("司机距您2.0公里", markers.get(1).getTitle()); // 2001 m
        assertTrue(markers.get(1).isInfoWindowShown());

        ImageView head = a.findViewById(R.id.im_wait_driverhead);
        // The picture arrives asynchronously, so the poll waits until driverHeadBitmap is set and
        // the ImageView shows that same Bitmap instance.
        assertTrue(Harness.waitFor(() -> a.driverHeadBitmap != null && head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap() == a.driverHeadBitmap, 10000));

        a.findViewById(R.id.wait_but_call).performClick();
        Intent call = Harness.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the driverPhone extra, as a tel: URI.
        assertEquals(Uri.parse("tel:13900001234"), call.getData());
    }

    @Test
    public void cancelShowsTheFeeOnceTheDriverIsLongOnHisWay() {
        String phone = "13709500202";
        Harness.login(phone);
        String orderNo = server.addOrder(phone, 1, 1);
        // Six minutes back puts the order past the five-minute mark that the popup text names,
        // which brings in the 10.0 start fee.
        server.backdateStatus(orderNo, 6 * 60 * 1000);
        WaitActivity a = open(orderNo, "");

        a.findViewById(R.id.wait_dismiss).performClick();
        assertTrue(Harness.waitFor(() -> a.mPopWindow != null && a.mPopWindow.isShowing(), 10000));
        assertEquals("司机已出发超过5分钟，本次取消将扣除10.0元起步价，是否继续取消？",
                ((TextView) a.mPopWindow.getContentView().findViewById(R.id.tv_iscancel_canceltext)).getText().toString());
        // The popup's cancel icon only closes it, and nothing is started.
        a.mPopWindow.getContentView().findViewById(R.id.im_iscancel_cancel).performClick();
        assertFalse(a.mPopWindow.isShowing());
        assertNull(Harness.nextStarted());

        a.findViewById(R.id.wait_dismiss).performClick();
        assertTrue(Harness.waitFor(() -> a.mPopWindow.isShowing(), 10000));
        // Confirming hands the order number, alertFlag 1 and the 10.0 start fee to CancelActivity.
        a.mPopWindow.getContentView().findViewById(R.id.tv_iscancel_cancelok).performClick();
        Intent next = Harness.nextStarted();
        assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("subOrderId"));
        assertEquals(1, next.getIntExtra("alertFlag", -1));
        assertEquals(10.0, next.getDoubleExtra("startFee", 0), 1e-9);
        // Closed by hand, so the next wait_dismiss tap starts with no popup showing.
        a.mPopWindow.dismiss();

        // The trip has begun: not cancellable any more.
        server.setOrderStatus(orderNo, 3);
        a.findViewById(R.id.wait_dismiss).performClick();
        // With status 3, the same tap ends in the refusal toast and starts no activity.
        assertTrue(Harness.waitFor(() -> "司机开始服务无法取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Harness.nextStarted());
    }

    private WaitActivity open(String orderNo, String driverImg) {
        // Driver coordinates go in as string extras and the start point as double extras, and the
        // marker assertions read back both.
        Intent intent = new Intent(app, WaitActivity.class).putExtra("driverName", "王师傅")
                .putExtra("driverPhone", "13900001234").putExtra("driverImg", driverImg)
                .putExtra("driverLatitude", "39.918").putExtra("driverLongitude", "116.4")
                .putExtra("brandName", "大众速腾").putExtra("outSideColor", "黑色").putExtra("plateNo", "京A01234")
                .putExtra("orderNo", orderNo).putExtra("sLat", 39.9).putExtra("sLng", 116.4);
        return Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
    }
}
