/*
 * Opens OverServiceActivity through open() with one fixed set of fare extras, changing only the
 * label of the service-fee row. It checks the summary line, the detail section that opens and
 * closes, the ad popup that appears after one second, and navigation to hotels and home. It also
 * checks that an extra-charge label hides the service-fee row. Harness.text gives the screen's
 * shown texts joined by " | ", which the expected strings follow.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The fare summary after a trip, as the settlement push opens it. */
@RunWith(RobolectricTestRunner.class)
public class OverServiceActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheFaresAndLeadsToTheDetailHotelsAndHome() {
        Harness.login("13709500601");
        // ordersize is set to 1 so that its reset to 0 on opening can be seen.
        SpUtils.put(app, "ordersize", 1);
        OverServiceActivity a = open("服务费");
        String shown = Harness.text(a);
        assertTrue(shown, shown.contains("12.5公里 | 时长 | 31分钟 | 合计 | 48.6元"));
        assertEquals(0, SpUtils.get(app, "ordersize", -1));
        // Opening the summary also stops the service with the location.action.service action.
        assertEquals("location.action.service", shadowOf(app).getNextStoppedService().getAction());

        View detail = a.findViewById(R.id.ll_detailed_layout);
        assertEquals(View.GONE, detail.getVisibility());
        // im_downlayout toggles the detail section: one tap shows the fee rows, a second tap hides
        // them again.
        a.findViewById(R.id.im_downlayout).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        shown = Harness.text(a);
        assertTrue(shown, shown.contains("起步费 | 13 | 里程费 | 24.7 | 时长费 | 10.9 | 远途费 | 0 | 服务费 | 0"));
        a.findViewById(R.id.im_downlayout).performClick();
        assertEquals(View.GONE, detail.getVisibility());

        a.findViewById(R.id.ll_overservice_share).performClick(); // Umeng's share board
        // Sharing starts no activity.
        assertNull(Harness.nextStarted());

        // The ad popup 1 s on; its link and the hotel entry both open the hotels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the main looper idles for 1000 ms the ad popup is showing; its hotel link
        // dismisses it and opens urlType "HOUSE".
        assertTrue(a.popupWindow.isShowing());
        a.popupWindow.getContentView().findViewById(R.id.tv_ad_house).performClick();
        assertFalse(a.popupWindow.isShowing());
        assertEquals("HOUSE", Harness.nextStarted().getStringExtra("urlType"));
        a.findViewById(R.id.ll_overservice_huose).performClick();
        Intent next = Harness.nextStarted();
        assertEquals(HouseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HOUSE", next.getStringExtra("urlType"));

        // Finish returns to MainActivity.
        a.findViewById(R.id.bt_overservice_finish).performClick();
        assertEquals(MainActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExtraChargeRowTakesTheServiceFeeRowsPlace() {
        // The 附加费 label makes the activity hide both the service-fee row and its divider line.
        OverServiceActivity a = open("附加费");
        assertEquals(View.GONE, a.findViewById(R.id.rel_overservice_servicefee).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.service_line).getVisibility());
    }

    private OverServiceActivity open(String serviceFeeLabel) {
        // Amounts and labels travel as separate string extras, with the label keys carrying a "tv"
        // prefix; serviceFeeLabel is the only one that varies.
        Intent intent = new Intent(app, OverServiceActivity.class).putExtra("totalMile", "12.5")
                .putExtra("duration", "31").putExtra("totalMoney", "48.6").putExtra("startFee", "13")
                .putExtra("kmFee", "24.7").putExtra("timeFee", "10.9").putExtra("remoteFee", "0")
                .putExtra("serviceFee", "0").putExtra("otherFee", "0").putExtra("extra", "0")
                .putExtra("tvstartFee", "起步费").putExtra("tvkmFee", "里程费").putExtra("tvtimeFee", "时长费")
                .putExtra("tvremoteFee", "远途费").putExtra("tvserviceFee", serviceFeeLabel)
                .putExtra("tvotherFee", "其他费").putExtra("tvextra", "额外费").putExtra("driverNo", "D0001");
        return Robolectric.buildActivity(OverServiceActivity.class, intent).setup().get();
    }
}
