/*
 * Drives CarActivity, whose four tabs each place a fragment in R.id.car_fragment. The first test
 * switches the radio buttons and waits for each ordering fragment to fill its pickup address and
 * city from the Harness location fix. The second answers the pickers that fragment views start,
 * through the activity's shadow, and checks that the answers reach the fragment's labels. The car
 * field is set by each test and read by the helpers.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.fragment.AppointmentFragment;
import com.elberex.travel.fragment.DayRentFragment;
import com.elberex.travel.fragment.EnterpriseFragment;
import com.elberex.travel.fragment.InstantCarFragment;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CarActivity: the four tabs, the location fix and the results of the pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {
    private CarActivity car;

    @Test
    public void tabsShowTheirFragmentsAndTheFixFillsThePickupPointOfTheTab() {
        Harness.server();
        Harness.login("13900070101");
        // A different base URL is set first, so the check below shows that the location fix
        // replaced it with the URL for city code 0311.
        ApiUrls.setBaseUrl("http://old.example/");
        // The extra radio value 2 opens the appointment tab first.
        car = Robolectric.buildActivity(CarActivity.class, new Intent().putExtra("radio", 2)).setup().get();
        assertTrue(shown() instanceof AppointmentFragment);
        // The address arrives from the location lookup after setup, so the test waits for it.
        assertTrue(Harness.waitFor(() -> "河北省石家庄市长安区中山东路".equals(text(R.id.tv_appointment_currentaddress)), 10000));
        assertEquals("石家庄市", text(R.id.tv_appointment_city1));
        assertEquals(CommonUtils.getApiBaseUrl("0311"), ApiUrls.baseUrl);

        car.findViewById(R.id.rb_car_rizu).performClick();
        assertTrue(Harness.waitFor(() -> shown() instanceof DayRentFragment
                && "河北省石家庄市长安区中山东路".equals(text(R.id.tv_dayrent_currentaddress)), 10000));
        assertEquals("石家庄市", text(R.id.tv_dayrent_city1));
        car.findViewById(R.id.rb_car_qiye).performClick();
        assertTrue(Harness.waitFor(() -> shown() instanceof EnterpriseFragment, 10000));
        car.findViewById(R.id.rb_car_liji).performClick();
        assertTrue(Harness.waitFor(() -> shown() instanceof InstantCarFragment
                && "河北省石家庄市长安区中山东路".equals(text(R.id.tv_car_currentaddress)), 10000));
        assertEquals("石家庄市", text(R.id.tv_car_city2));

        car.findViewById(R.id.im_car_help).performClick();
        assertEquals(CarHelpActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void passengerAddressAndCityResultsReachTheFragmentThatAsked() {
        Harness.server();
        Harness.login("13900070102");
        car = Robolectric.buildActivity(CarActivity.class, new Intent().putExtra("radio", 2)).setup().get();
        assertTrue(Harness.waitFor(() -> !text(R.id.tv_appointment_currentaddress).isEmpty(), 10000));

        // Result code 86 carries the passenger's name and phone, which are shown as "name +86
        // phone".
        answer(R.id.appointment_people, 86, new Intent().putExtra("shangche_ren", "张三")
                .putExtra("shangche_hao", "13800138000").putExtra("iscall", 2));
        assertEquals("张三 +86 13800138000", text(R.id.tv_appointment_people));
        answer(R.id.tv_appointment_fromaddress, 103, new Intent().putExtra("address", "石家庄站")
                .putExtra("Lat", 38.01).putExtra("Lng", 114.48).putExtra("city", "石家庄市"));
        assertEquals("石家庄站", text(R.id.tv_appointment_fromaddress));
        // Code 304 fills the destination city, and the picker was started with isend 4; code 303
        // fills the start city, with isstart 3.
        Intent cityList = answer(R.id.tv_appointment_city2, 304, new Intent().putExtra("city", "保定"));
        assertEquals(CityListLocationActivity.class.getName(), cityList.getComponent().getClassName());
        assertEquals(4, cityList.getIntExtra("isend", 0));
        assertEquals("保定", text(R.id.tv_appointment_city2));
        assertEquals(3, answer(R.id.tv_appointment_city1, 303, new Intent().putExtra("city", "邢台")).getIntExtra("isstart", 0));
        assertEquals("邢台", text(R.id.tv_appointment_city1));
    }

    /** Taps the view of the shown fragment, then answers the screen it asked for as that screen would. */
    private Intent answer(int viewId, int resultCode, Intent data) {
        // The fragment's view is clicked, but the request is read from the activity's shadow,
        // because a fragment's startActivityForResult goes through its activity.
        shown().getView().findViewById(viewId).performClick();
        Intent asked = shadowOf(car).getNextStartedActivityForResult().intent;
        shadowOf(car).receiveResult(asked, resultCode, data);
        // Gives the result handling 50 ms to run posted work before the labels are read.
        Harness.run(50);
        return asked;
    }

    private Fragment shown() {
        // Whatever fragment the tab bar last placed in the container, or null before any.
        return car.getSupportFragmentManager().findFragmentById(R.id.car_fragment);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }
}
