/*
 * Drives CarActivity's three ordering tabs against the stub server: the "radio" extra 1 opens the
 * instant car, 2 the appointment and 3 the day rent. Helpers build on one another. open logs in
 * and builds the activity, ready fills in the end point and the time, book taps order, picks a
 * payment and confirms, and started searches the started intents for one screen. The car field
 * always holds the latest activity, and shown, view and tap resolve ids inside whichever fragment
 * currently sits in car_fragment. Server state such as balances, orders and the minimum version
 * changes between steps, and tearDown clears the version so that later tests are not refused.
 */
package com.elberex.travel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.activity.AssignDriverActivity;
import com.elberex.travel.activity.CertificationActivity;
import com.elberex.travel.activity.LocationActivity;
import com.elberex.travel.activity.LoginActivity;
import com.elberex.travel.activity.MainActivity;
import com.elberex.travel.activity.RechargeActivity;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.view.NumberPicker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Ordering a car now, by appointment and by the day: the main paths, the
 * time limits and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOrderTest {
    /**
     * Start fees that must lead the info text for the five car classes, indexed by carType in the
     * order the left arrow steps through them.
     */
    private static final String[] START_FEES = {"10", "13", "16", "22", "35"};
    private StubServer server;
    /**
     * Replaced on every build. All view lookups go through it, so a helper always acts on the
     * newest screen.
     */
    private CarActivity car;

    @Before
    public void setUp() {
        server = Harness.server();
    }

    @After
    public void tearDown() {
        // The refusals helper raises the minimum version to 99.0. Left in place, it would refuse
        // every order in the tests that run after it.
        server.setMinimumVersion(null);
    }

    @Test
    public void routeIsPricedPerClassAndTheOrderOpensTheDriverScreen() {
        String phone = "13900070501";
        open(phone, 1);
        server.setBalance(phone, 500);
        InstantCarFragment fragment = (InstantCarFragment) shown();
        // Tapping the end-address row starts LocationActivity for a result, and the instant tab
        // marks that request with instantcar_end = 11.
        tap(R.id.tv_car_fromaddress);
        Intent asked = shadowOf(car).getNextStartedActivityForResult().intent;
        assertEquals(11, asked.getIntExtra("instantcar_end", 0));
        // The position is set before LocationActivity is launched, so it is already in place when
        // that screen starts its search.
        System.setProperty("amap.location.lat", "38.01");
        System.setProperty("amap.location.lng", "114.48");
        LocationActivity location = Harness.launch(asked);
        ((TextView) location.findViewById(R.id.location_ed)).setText("石家庄站");
        ListView places = (ListView) location.findViewById(R.id.lv_location_address);
        assertTrue(Harness.waitFor(() -> places.getCount() == 1, 10000));
        places.performItemClick(null, 0, 0);
        // Robolectric does not pass results between activities that were built separately, so the
        // location screen's result is handed to the car activity by hand.
        shadowOf(car).receiveResult(asked, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());

        // The price line only becomes visible once the estimate reply has arrived, so it serves as
        // the signal that pricing is done.
        assertTrue(Harness.waitFor(() -> fragment.futureText.getVisibility() == View.VISIBLE, 10000));
        JsonObject estimate = server.lastRequest("customer/estimateMoney");
        assertEquals(1, estimate.get("orderType").getAsInt());
        assertTrue(estimate.get("km").getAsDouble() > 4);
        assertEquals("预估价：" + fragment.priceBase + "元", fragment.futureText.getText().toString());
        assertEquals(fragment.economyDesc, fragment.infoText.getText().toString());
        // The left arrow steps from the economy class to the comfort class, which must show its
        // own higher price and description.
        tap(R.id.tv_instantcar_left);
        assertTrue(Harness.waitFor(() -> "舒适型".equals(fragment.carTypeText.getText().toString()), 10000));
        assertEquals("预估价：" + fragment.priceOne + "元", fragment.futureText.getText().toString());
        assertEquals(fragment.comfortDesc, fragment.infoText.getText().toString());
        assertTrue(fragment.priceOne > fragment.priceBase);

        // Paying with the recharge option; the popup's label for that option must show the comfort
        // price.
        View pay = book(R.id.car_ok, R.id.rb_rechargeorder_recharge);
        assertEquals(fragment.priceOne + "元", ((TextView) pay.findViewById(R.id.rb_rechargeorder_recharge)).getText().toString());
        Intent driver = started(AssignDriverActivity.class);
        JsonObject sent = server.lastRequest("order/generateOrder");
        assertEquals(1, sent.get("orderKind").getAsInt());
        assertEquals(1, sent.get("carKind").getAsInt());
        assertEquals(1, sent.get("payType").getAsInt());
        assertEquals("石家庄站", sent.get("endAddress").getAsString());
        // The start point is the location fix that the tab read at start-up, sent as "lat,lng".
        // The chosen end point is not used here.
        assertEquals("38.04276,114.51486", sent.get("startPoint").getAsString());
        assertEquals(server.lastOrderNo(phone), driver.getStringExtra("orderNo"));
        assertEquals(38.04276, driver.getDoubleExtra("sLat", 0), 1e-9);
        // The order counter kept in the "isFirst" preferences must now be 1.
        assertEquals(1, prefs().getInt("ordersize", 0));
    }

    @Test
    public void instantCarRefusals() {
        open("13900070502", 1);
        // With no end point chosen, the order is refused before any request is made.
        tap(R.id.car_ok);
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        // Time row 0 tells the helper that the instant tab has no time to pick.
        refusals("13900070503", 1, 0, R.id.car_ok);
    }

    @Test
    public void appointmentIsPricedPerClassAndBookedForThePickedTime() {
        String phone = "13900070801";
        open(phone, 2);
        server.setBalance(phone, 1000);
        // Result code 86 carries the passenger picked on the people screen.
        answer(R.id.appointment_people, 86, new Intent().putExtra("shangche_ren", "张三")
                .putExtra("shangche_hao", "13800138000").putExtra("iscall", 2));
        chooseEnd();
        AppointmentFragment appointment = (AppointmentFragment) shown();
        assertEquals(2, server.lastRequest("customer/estimateMoney").get("orderType").getAsInt());
        assertTrue(appointment.infoText.getText().toString().startsWith("起步价10元"));
        // Steps through the five classes. On the last pass the left arrow stays at class 4, so
        // next is capped with Math.min: slide 4 still expects 4.
        for (int slide = 0; slide < 5; slide++) { // each class shows its own price and description
            assertTrue(appointment.infoText.getText().toString().startsWith("起步价" + START_FEES[slide] + "元"));
            assertTrue(appointment.futureText.getText().toString().startsWith("预估价："));
            tap(R.id.tv_appointment_left);
            int next = Math.min(slide + 1, 4);
            assertTrue(Harness.waitFor(() -> appointment.carType == next, 2000));
        }
        // Three right taps bring carType from 4 back to 1, the comfort class.
        tap(R.id.tv_appointment_right);
        tap(R.id.tv_appointment_right);
        tap(R.id.tv_appointment_right);
        assertTrue(Harness.waitFor(() -> appointment.carType == 1, 2000));
        assertEquals("舒适型", appointment.carTypeText.getText().toString());
        assertEquals("预估价：" + appointment.carPrice1 + "元", appointment.futureText.getText().toString());

        // Taken before the picker opens, so that its ten-minute mark stays more than half an hour
        // ahead.
        Calendar time = soon();
        View picker = openTimePicker(R.id.appointment_time);
        // The appointment picker offers the buckets from label '0' to label '3'; the day rent
        // picker offers '1' to '3'.
        assertEquals("请选择：" + CommonUtils.getTimeLabel('0') + "~" + CommonUtils.getTimeLabel('3'),
                ((TextView) picker.findViewById(R.id.tv_timebucket)).getText().toString());
        pick(picker, time);
        book(R.id.appointment_ok, R.id.rb_rechargeorder_recharge);
        assertTrue(Harness.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject sent = server.lastRequest("order/generateOrder");
        // The seconds are always :00, because the picker only sets minutes in steps of ten.
        String subTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(time.getTime());
        assertEquals(2, sent.get("orderKind").getAsInt());
        assertEquals(1, sent.get("carKind").getAsInt());
        assertEquals(appointment.carPrice1, sent.get("estimateMoney").getAsDouble(), 1e-9);
        assertEquals(subTime, sent.get("subTime").getAsString());
        assertEquals("石家庄站", sent.get("endAddress").getAsString());
        assertEquals("张三", sent.get("realPersonName").getAsString());
        // The booked time is also kept in the preferences, in the same format that was sent.
        assertEquals(subTime, prefs().getString("subTime", ""));
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void appointmentTimeMustBeChosenAndNeitherTooSoonNorTooFar() {
        open("13900070802", 2);
        tap(R.id.appointment_ok);
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        chooseEnd();
        tap(R.id.appointment_ok);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // The top of the current hour has already passed, or is at most a few minutes ahead, so it
        // is earlier than the earliest allowed booking.
        Calendar past = Calendar.getInstance();
        past.set(Calendar.MINUTE, 0);
        pick(openTimePicker(R.id.appointment_time), past);
        tap(R.id.appointment_ok);
        assertEquals("请不要超出时间范围", ShadowToast.getTextOfLatestToast());
        // Four days ahead at noon is later than the appointment range allows.
        Calendar far = Calendar.getInstance();
        far.add(Calendar.DAY_OF_MONTH, 4);
        far.set(Calendar.HOUR_OF_DAY, 12);
        far.set(Calendar.MINUTE, 0);
        // When four days ahead falls in the next year, month and day alone would point back into
        // the current year, so this check is skipped.
        if (far.get(Calendar.YEAR) == past.get(Calendar.YEAR)) { // the pickers hold no year
            pick(openTimePicker(R.id.appointment_time), far);
            tap(R.id.appointment_ok);
            assertEquals("请不要超出时间范围", ShadowToast.getTextOfLatestToast());
        }
        pick(openTimePicker(R.id.appointment_time), soon());
        tap(R.id.appointment_ok);
        assertNotNull(popup(R.id.tv_prompt_recharge)); // accepted: the balance is asked and answered
    }

    @Test
    public void appointmentRefusals() {
        refusals("13900070803", 2, R.id.appointment_time, R.id.appointment_ok);
    }

    @Test
    public void dayRentIsPricedPerDayAndBookedForThePickedTime() {
        String phone = "13900070804";
        open(phone, 3);
        server.setBalance(phone, 1000);
        DayRentFragment dayRent = (DayRentFragment) shown();
        // priceType0 only turns positive once the estimate reply has arrived.
        assertTrue(Harness.waitFor(() -> dayRent.priceType0 > 0, 10000));
        JsonObject estimate = server.lastRequest("customer/estimateMoney");
        assertEquals(3, estimate.get("orderType").getAsInt());
        // Day rent has no route, so the distance is sent as "0".
        assertEquals("0", estimate.get("km").getAsString());
        assertEquals("预估价：" + dayRent.priceType0 + "元", dayRent.estimatePriceView.getText().toString());
        assertEquals(dayRent.carDesc0, dayRent.infoView.getText().toString());
        answer(R.id.dayrent_people, 86, new Intent().putExtra("shangche_ren", "李四")
                .putExtra("shangche_hao", "13800138001").putExtra("iscall", 3));
        // The passenger row shows the name, then +86 and the number.
        assertEquals("李四 +86 13800138001", ((TextView) view(R.id.dayrent_tv_people)).getText().toString());
        tap(R.id.dayrent_ok);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        Calendar time = soon();
        View picker = openTimePicker(R.id.rl_darent_starttime);
        assertEquals("请选择：" + CommonUtils.getTimeLabel('1') + "~" + CommonUtils.getTimeLabel('3'),
                ((TextView) picker.findViewById(R.id.tv_timebucket)).getText().toString());
        pick(picker, time);
        // The day-count popup is set to 3 and confirmed; an order made without it is sent with one
        // day, as the refusals show.
        tap(R.id.rl_dayrent_day);
        View days = popup(R.id.numberpick_day_ok).getContentView();
        ((NumberPicker) days.findViewById(R.id.numberpicker_day)).setValue(3);
        days.findViewById(R.id.numberpick_day_ok).performClick();
        assertEquals("用车3天", dayRent.dayView.getText().toString());
        book(R.id.dayrent_ok, R.id.rb_rechargeorder_recharge);
        assertTrue(Harness.waitFor(() -> "日租成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject sent = server.lastRequest("order/generateOrder");
        assertEquals(3, sent.get("orderKind").getAsInt());
        // No class was chosen on this tab, so carKind stays 0 and the price used is priceType0.
        assertEquals(0, sent.get("carKind").getAsInt());
        assertEquals(3, sent.get("useDay").getAsInt());
        assertEquals(dayRent.priceType0, sent.get("estimateMoney").getAsDouble(), 1e-9);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(time.getTime()), sent.get("subTime").getAsString());
        assertEquals("李四", sent.get("realPersonName").getAsString());
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void appointmentPickerOpenedAt2315PresetsTomorrow() {
        open("13900070806", 2);
        TimeZone zone = TimeZone.getDefault();
        try {
            // With the clock moved to 23:15, confirming the picker without changing anything keeps
            // its preset, which must be the next day.
            atLocalTime(23, 15);
            openTimePicker(R.id.appointment_time).findViewById(R.id.numberpick_ok).performClick();
            assertEquals("明天", ((TextView) view(R.id.appointment_state)).getText().toString());
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dayRentPickerOpenedLateAtNightPresetsTomorrow() {
        open("13900070807", 3);
        TimeZone zone = TimeZone.getDefault();
        try {
            // Each row gives the current hour and minute, then the hour the picker must preset for
            // the next day: 22:55 gives 00:00 tomorrow, 23:55 gives 01:00.
            for (int[] at : new int[][] {{22, 55, 0}, {23, 55, 1}}) { // now, then the preset hour
                Calendar preset = atLocalTime(at[0], at[1]);
                preset.add(Calendar.DAY_OF_MONTH, 1);
                preset.set(Calendar.HOUR_OF_DAY, at[2]);
                preset.set(Calendar.MINUTE, 0);
                openTimePicker(R.id.rl_darent_starttime).findViewById(R.id.numberpick_ok).performClick();
                assertEquals(new SimpleDateFormat("MM月dd日 HH时mm分").format(preset.getTime()),
                        ((TextView) view(R.id.tv_dayrent_starttime)).getText().toString());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void instantEstimateRefusedClosesTheLoadingDialog() {
        // An empty sessionId makes the estimate fail with resCode "0", which logs the user out and
        // closes the screen.
        prefs().edit().putString("sessionId", "").commit();
        build(1);
        InstantCarFragment fragment = (InstantCarFragment) shown();
        // Result code 101 is the one the instant tab expects from the location screen.
        answer(R.id.tv_car_fromaddress, 101, end());
        assertTrue(Harness.waitFor(car::isFinishing, 10000)); // resCode "0": logged out
        // The dialog opened for the estimate must not outlive the refusal.
        assertFalse(fragment.loadingDialog.isShowing());
    }

    @Test
    public void dayRentOrderWithNoAnswerClosesTheLoadingDialog() {
        String phone = "13900070808";
        open(phone, 3);
        server.setBalance(phone, 1000);
        ready(R.id.rl_darent_starttime);
        tap(R.id.dayrent_ok);
        View pay = popup(R.id.bt_rechargeorder_go).getContentView();
        pay.findViewById(R.id.rb_rechargeorder_recharge).performClick();
        String port = System.getProperty("http.proxyPort");
        // Requests go through a proxy on port 1, which cannot answer, so the order times out. The
        // earlier value is restored in finally.
        System.setProperty("http.proxyPort", "1"); // the server is out of reach
        try {
            pay.findViewById(R.id.bt_rechargeorder_go).performClick();
            assertTrue(Harness.waitFor(() -> "请求超时,请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // shown() is read again after the timeout and must have its dialog closed.
        assertFalse(((DayRentFragment) shown()).loadingDialog.isShowing());
    }

    @Test
    public void dayRentRefusals() {
        refusals("13900070805", 3, R.id.rl_darent_starttime, R.id.dayrent_ok);
    }

    /** Not logged in, a city not served, too little money, points while uncertified, then the server's refusals. */
    private void refusals(String phone, int tab, int timeRow, int ok) {
        // The refusals run in a fixed order, and each step leaves the state that the next one
        // needs. It starts with an empty session, which gives the login refusal.
        prefs().edit().putString("sessionId", "").commit();
        build(tab);
        tap(ok);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        if (tab == 3) { // the day rent's estimate is asked with no session: resCode "0" logs out
            assertTrue(Harness.waitFor(car::isFinishing, 10000));
            assertTrue(ShadowToast.showedToast("用户已在其他设备登录，请重新登录")); // before or after the tap's
            assertNotNull(started(LoginActivity.class));
        }

        Harness.login(phone);
        // A city code the app does not serve makes the city check refuse the order, even though
        // the user is logged in and all inputs are filled.
        System.setProperty("amap.location.citycode", "0999");
        build(tab);
        ready(timeRow);
        tap(ok);
        assertEquals("当前城市尚未开通", ShadowToast.getTextOfLatestToast());

        // A new activity for a customer with no balance: OK shows the recharge prompt, and tapping
        // that prompt must open RechargeActivity.
        open(phone, tab);
        ready(timeRow);
        tap(ok);
        popup(R.id.tv_prompt_recharge).getContentView().findViewById(R.id.tv_prompt_recharge).performClick();
        assertNotNull(started(RechargeActivity.class));

        // With 3000 of balance and of rebate money the amount is covered, so paying from the
        // account reaches the certification refusal.
        server.setBalance(phone, 3000);
        server.setRebate(phone, 3000);
        book(ok, R.id.rb_rechargeorder_account);
        assertEquals("实名认证后才可使用", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(CertificationActivity.class));

        // addOrder with status 0 leaves an order that blocks new ones.
        String unfinished = server.addOrder(phone, 1, 0);
        book(ok, R.id.rb_rechargeorder_recharge);
        assertTrue(Harness.waitFor(() -> "抱歉！有一个订单未完成无法下单".equals(ShadowToast.getTextOfLatestToast()), 10000));
        if (tab == 3) { // no number of days chosen
            // Because no day count was picked on the day-rent tab, the request carries useDay 1.
            assertEquals(1, server.lastRequest("order/generateOrder").get("useDay").getAsInt());
        }
        // Moving the blocking order to status 6 and adding two more orders in status 6 makes
        // three, which triggers the daily-limit refusal.
        server.setOrderStatus(unfinished, 6);
        server.addOrder(phone, 1, 6);
        server.addOrder(phone, 1, 6);
        book(ok, R.id.rb_rechargeorder_recharge);
        assertTrue(Harness.waitFor(() -> "抱歉！取消订单已达三次，今日无法下单！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A minimum version above the app's triggers the update refusal. tearDown clears it again.
        server.setMinimumVersion("99.0");
        book(ok, R.id.rb_rechargeorder_recharge);
        assertTrue(Harness.waitFor(() -> "请更新至最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private void open(String phone, int tab) {
        Harness.login(phone);
        build(tab);
    }

    private void build(int tab) {
        // The "radio" extra selects the tab that the activity opens on.
        car = Robolectric.buildActivity(CarActivity.class, new Intent().putExtra("radio", tab)).setup().get();
        int address = tab == 1 ? R.id.tv_car_currentaddress
                : tab == 2 ? R.id.tv_appointment_currentaddress : R.id.tv_dayrent_currentaddress;
        // Each tab fills its own current-address view once the location fix has arrived, and the
        // tests wait for that before tapping anything.
        assertTrue(Harness.waitFor(() -> ((TextView) view(address)).getText().length() > 0, 10000));
    }

    /** The end point (now, appointment) and a time (appointment, day rent), with the estimate in. */
    private void ready(int timeRow) {
        // Which end-point step runs depends on the fragment being shown; the day-rent tab needs no
        // end point.
        if (shown() instanceof InstantCarFragment) {
            answer(R.id.tv_car_fromaddress, 101, end());
            assertTrue(Harness.waitFor(() -> view(R.id.tv_instantcar_future).getVisibility() == View.VISIBLE, 10000));
        } else if (shown() instanceof AppointmentFragment) {
            chooseEnd();
        }
        if (timeRow != 0) {
            pick(openTimePicker(timeRow), soon());
        }
        // Gives the posted work from the steps above time to finish before the caller taps OK.
        Harness.run(200);
    }

    /** The appointment's end point as LocationActivity returns it, then its estimate. */
    private void chooseEnd() {
        // Result code 103 is the one the appointment tab expects from the location screen.
        answer(R.id.tv_appointment_fromaddress, 103, end());
        assertTrue(Harness.waitFor(() -> view(R.id.tv_appointment_future).getVisibility() == View.VISIBLE, 10000));
    }

    private static Intent end() {
        // The extras here are the ones the tabs read from a location result.
        return new Intent().putExtra("address", "石家庄站").putExtra("Lat", 38.01).putExtra("Lng", 114.48)
                .putExtra("city", "石家庄市");
    }

    /**
     * Takes the start-for-result that the tap queued and answers it at once with the given code
     * and data, so no second activity is ever built.
     */
    private void answer(int viewId, int resultCode, Intent data) {
        tap(viewId);
        Intent asked = shadowOf(car).getNextStartedActivityForResult().intent;
        shadowOf(car).receiveResult(asked, resultCode, data);
        // Runs 50 ms of posted work so that the fragment can act on the result.
        Harness.run(50);
    }

    /** A ten-minute mark 40 to 50 minutes on: past the half hour a booking needs, in the year but for its last hour. */
    private static Calendar soon() {
        Calendar time = Calendar.getInstance();
        // Rounds up to the next ten-minute mark and adds 40 minutes. At 10:37, 7 is the remainder
        // and 43 minutes are added, giving 11:20; at 10:30, 50 are added, also giving 11:20.
        time.add(Calendar.MINUTE, 40 + 10 - time.get(Calendar.MINUTE) % 10);
        return time;
    }

    /** Moves the default time zone so that it is now hour:minute here, on a day that is not its month's last. */
    private static Calendar atLocalTime(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The target minute of the day minus the current minute of the UTC day gives the zone
        // offset. With UTC at 10:00 and a target of 23:15, the offset is +13h15m.
        int offset = (int) ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day);
        Calendar local = Calendar.getInstance(new SimpleTimeZone(offset, "local"));
        // On the last day of a month, moving a whole day back keeps "tomorrow" inside the same
        // month.
        if (local.get(Calendar.DAY_OF_MONTH) == local.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            offset -= day;
        }
        TimeZone.setDefault(new SimpleTimeZone(offset, "local"));
        // A new Calendar is returned in the new default zone, which the tests then move on to the
        // expected preset.
        return Calendar.getInstance();
    }

    private View openTimePicker(int row) {
        tap(row);
        // Waits until the time picker's popup is showing, so that its pickers can be found.
        return popup(R.id.numberpick_ok).getContentView();
    }

    /** Scrolls the pickers to the time, past their own lower bounds where asked, and confirms. */
    private static void pick(View picker, Calendar time) {
        set(picker, R.id.numberpicker_yue, time.get(Calendar.MONTH) + 1);
        set(picker, R.id.numberpicker_ri, time.get(Calendar.DAY_OF_MONTH));
        set(picker, R.id.numberpicker_shi, time.get(Calendar.HOUR_OF_DAY));
        set(picker, R.id.numberpicker_fen, time.get(Calendar.MINUTE) / 10);
        // The month is stored one higher because Calendar months start at 0, and the minute is
        // divided by ten because the picker holds ten-minute steps, so 20 becomes 2.
        picker.findViewById(R.id.numberpick_ok).performClick();
    }

    private static void set(View picker, int id, int value) {
        NumberPicker numbers = (NumberPicker) picker.findViewById(id);
        // Lowering the minimum to the smaller of the two values lets a time earlier than the
        // picker's own lower bound be set, such as a time in the past.
        numbers.setMinValue(Math.min(value, numbers.getValue()));
        numbers.setValue(value);
    }

    /** Taps the order button, picks the payment in the popup and confirms; returns the popup's view. */
    private View book(int ok, int payment) {
        // The order button has to open the payment popup; the chosen option is tapped before
        // confirming.
        tap(ok);
        View pay = popup(R.id.bt_rechargeorder_go).getContentView();
        pay.findViewById(payment).performClick();
        pay.findViewById(R.id.bt_rechargeorder_go).performClick();
        return pay;
    }

    private static PopupWindow popup(int id) {
        // A popup only counts once it is showing and contains the view. This keeps an older,
        // closed popup from being returned.
        assertTrue(Harness.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        }, 10000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next screen of that class the app opened, skipping others; null when none came. */
    private static Intent started(Class<?> type) {
        // Gives up after ten seconds of wall time. Intents started for other screens are consumed
        // and skipped, so they cannot match a later call.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Intent next = Harness.nextStarted();
            if (next == null) {
                // When nothing has been started yet, 20 ms of posted work is run before looking
                // again.
                Harness.run(20);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private Fragment shown() {
        // Whichever fragment currently fills car_fragment, which depends on the tab that was
        // built.
        return car.getSupportFragmentManager().findFragmentById(R.id.car_fragment);
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    private static android.content.SharedPreferences prefs() {
        // The "isFirst" preferences hold the session, the order counter and the booked time that
        // the tests read and reset.
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
    }
}
