/*
 * Exercises the order screens against the StubServer. It covers the OrderManageActivity menu and
 * its train switch, OrderActivity's two-tab pager, the current-trip list, and the paged past-trip
 * list with its footer. It also covers OrderDetailActivity, the DetailedActivity fare rows and
 * logout when the session is replaced. Each test logs in its own phone number and seeds orders
 * with addOrder(phone, kind, status), which returns the order number. The rows and collect helpers
 * flatten a list's adapter views into one " | "-joined string for assertions, and footer picks out
 * the load-more view.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.fragment.OldJourneyFragment;
import com.elberex.travel.stubserver.StubServer;
import com.elberex.travel.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order menu, current and past trips, the trip detail and the fare breakdown. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void orderMenuOpensCarOrdersAndWebOrders() {
        // Harness.server() is called for its effect, even though the returned server is not needed
        // in this test.
        Harness.server();
        Harness.login("13900011001");
        // A trainSwitch of "1" keeps the train row; the next test sets "0" and expects the row
        // GONE.
        SpUtils.saveValue(RuntimeEnvironment.getApplication(), "trainSwitch", "1");
        OrderManageActivity menu = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        menu.findViewById(R.id.ll_order_address).performClick();
        assertEquals(OrderActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        // rows and types are parallel arrays: tapping rows[i] must open HouseActivity with urlType
        // types[i].
        int[] rows = {R.id.ll_order_house, R.id.ll_order_plane, R.id.ll_order_train};
        String[] types = {"HOUSE_ORDER", "PLANE_ORDER", "TRAIN_ORDER"};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent web = Harness.nextStarted();
            assertEquals(HouseActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(types[i], web.getStringExtra("urlType"));
        }
    }

    @Test
    public void trainOrdersHiddenWhenTrainSwitchIsOff() {
        Harness.server();
        Harness.login("13900011002");
        SpUtils.saveValue(RuntimeEnvironment.getApplication(), "trainSwitch", "0");
        OrderManageActivity menu = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.ll_order_train).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_order_house).getVisibility());
    }

    @Test
    public void tabsSwitchThePager() {
        Harness.server();
        Harness.login("13900011003");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager_carorder);
        TextView current = (TextView) orders.findViewById(R.id.rb_order_currjourney);
        TextView old = (TextView) orders.findViewById(R.id.rb_order_oldjourney);
        assertEquals(2, pager.getAdapter().getCount());
        old.performClick();
        // Harness.run(100) is called between the tab click and the reads so that the page switch
        // is observed.
        Harness.run(100);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab takes the cline color and the other tab reverts to tv_black.
        assertEquals(orders.getResources().getColor(R.color.cline), old.getCurrentTextColor());
        assertEquals(orders.getResources().getColor(R.color.tv_black), current.getCurrentTextColor());
        current.performClick();
        Harness.run(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(orders.getResources().getColor(R.color.cline), current.getCurrentTextColor());
    }

    @Test
    public void currentTripsShowUnfinishedOrdersByStatus() {
        StubServer server = Harness.server();
        String phone = "13900011004";
        Harness.login(phone);
        // Statuses 0 and 3 count as current, while status 4 is finished and must be left out, so
        // the list settles at 2 rows.
        String waiting = server.addOrder(phone, 1, 0);
        String onTrip = server.addOrder(phone, 1, 3);
        server.addOrder(phone, 1, 4);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.list_currentorder);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
        String rows = rows(list);
        // Each row reads as order number, then status text, joined by " | " in rows().
        assertTrue(rows, rows.contains("订单号 " + onTrip + " | 行程进行中"));
        assertTrue(rows, rows.contains("订单号 " + waiting + " | 未开始"));
        assertTrue(rows, rows.contains("费用金额：30元"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.ll_current_nojourney).getVisibility());
    }

    @Test
    public void tappingACurrentTripOpensTheScreenForItsStatusAndKind() {
        StubServer server = Harness.server();
        // Same routing table as the home popup, except the WaitActivity case here uses status 2.
        Object[][] cases = {
                {"13900011011", 1, 0, AssignDriverActivity.class},
                {"13900011012", 2, 0, CurrentOrderDetailActivity.class},
                {"13900011013", 1, 2, WaitActivity.class},
                {"13900011014", 1, 3, TrackActivity.class}};
        for (Object[] c : cases) {
            String phone = (String) c[0];
            Harness.login(phone);
            String orderNo = server.addOrder(phone, (Integer) c[1], (Integer) c[2]);
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
            ListView list = (ListView) orders.findViewById(R.id.list_currentorder);
            assertTrue(Harness.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
            // Position 0 is the only row; performItemClick is given no view, so the listener must
            // work from the position alone.
            list.performItemClick(null, 0, 0);
            Intent opened = Harness.nextStarted();
            assertEquals(((Class<?>) c[3]).getName(), opened.getComponent().getClassName());
            if (c[3] == TrackActivity.class) {
                assertEquals(39.95, opened.getDoubleExtra("eLat", 0), 1e-9);
            } else {
                assertEquals(orderNo, opened.getStringExtra("orderNo"));
            }
            if (c[3] == CurrentOrderDetailActivity.class) {
                // The start address is "起点" plus the last four characters of the order number; an
                // order number ending in "0042" gives "起点0042".
                assertEquals("起点" + orderNo.substring(orderNo.length() - 4), opened.getStringExtra("saddress"));
            } else {
                assertEquals(39.9, opened.getDoubleExtra("sLat", 0), 1e-9);
            }
            if (c[3] == WaitActivity.class || c[3] == TrackActivity.class) {
                assertTrue(opened.getStringExtra("plateNo").startsWith("京A"));
            }
        }
    }

    @Test
    public void noTripsShowTheEmptyViews() {
        Harness.server();
        Harness.login("13900011005");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> orders.findViewById(R.id.ll_current_nojourney).getVisibility() == View.VISIBLE
                && orders.findViewById(R.id.ll_old_nojourney).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.list_currentorder).getVisibility());
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.xlist_oldorder).getVisibility());
    }

    @Test
    public void pastTripsLoadPageByPageAndOpenTheDetail() {
        StubServer server = Harness.server();
        String phone = "13900011006";
        Harness.login(phone);
        // The cancelled order (kind 2, status 6) is added first and then eleven finished ones, so
        // twelve past orders exist and the cancelled one is the oldest.
        String cancelled = server.addOrder(phone, 2, 6);
        for (int i = 0; i < 10; i++) {
            server.addOrder(phone, 1, 4);
        }
        String newest = server.addOrder(phone, 1, 4);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.findViewById(R.id.rb_order_oldjourney).performClick();
        ListView list = (ListView) orders.findViewById(R.id.xlist_oldorder);
        // The first page holds 10 orders, and the adapter counts a header and a footer as well,
        // giving 12.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getCount() == 10 + 2, 10000));
        // Newest first, and the footer's load-more text comes last.
        assertTrue(rows(list).startsWith("订单号 " + newest + " | 完成"));
        assertTrue(rows(list).endsWith("查看更多"));

        // The second page adds the remaining 2 orders, giving 14 positions, and requests pageNo 2.
        footer(list).performClick();
        assertTrue(Harness.waitFor(() -> list.getAdapter().getCount() == 12 + 2, 10000));
        assertTrue(rows(list).contains("订单号 " + cancelled + " | 取消"));
        assertEquals(2, server.lastRequest("customer/history").get("pageNo").getAsInt());
        // The third page brings nothing new, so the footer hides, pageNo 3 was asked for and the
        // count stays at 14.
        footer(list).performClick();
        assertTrue(Harness.waitFor(() -> footer(list).getVisibility() == View.GONE, 10000));
        assertEquals(3, server.lastRequest("customer/history").get("pageNo").getAsInt());
        assertEquals(12 + 2, list.getAdapter().getCount());

        // Position 1 is the first order because position 0 is the header; position 12 is the
        // twelfth and oldest order, the cancelled one.
        list.performItemClick(null, 1, 0);
        Intent detail = Harness.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getStringExtra("orderNo"));
        assertEquals("1", detail.getStringExtra("orderType"));
        // A finished order carries a gone of 0 (or none) and a cancelled one carries -1, and these
        // are the values launchDetail reproduces.
        assertEquals(0, detail.getIntExtra("gone", 0));
        list.performItemClick(null, 12, 0);
        detail = Harness.nextStarted();
        assertEquals(cancelled, detail.getStringExtra("orderNo"));
        assertEquals("2", detail.getStringExtra("orderType"));
        assertEquals(-1, detail.getIntExtra("gone", 0));
    }

    @Test
    public void pastTripsOpenedOfflineLeaveNoLoadingDialog() {
        Harness.server();
        Harness.login("13900011016");
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the past-trip fragment must not leave its loading dialog
        // showing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Harness.run(100);
        // The fragment is found by type among the support fragments, since the pager hosts both
        // tabs.
        OldJourneyFragment old = (OldJourneyFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OldJourneyFragment).findFirst().get();
        assertFalse(old.loadingDialog.isShowing());
    }

    @Test
    public void aRowReusedAfterAnAbnormalOrderShowsTheDetailAgain() {
        StubServer server = Harness.server();
        String phone = "13900011016";
        Harness.login(phone);
        server.addOrder(phone, 1, 4);
        server.addOrder(phone, 1, 7);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.findViewById(R.id.rb_order_oldjourney).performClick();
        ListView list = (ListView) orders.findViewById(R.id.xlist_oldorder);
        // Status 7 is expected to show the abnormal text in the past list.
        assertTrue(Harness.waitFor(() -> rows(list).contains("异常"), 10000));
        // Position 1 is the newest order, the status-7 one, whose row hides the detail link.
        View abnormal = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, abnormal.findViewById(R.id.tv_currentjourney_xq).getVisibility());
        // The abnormal row is passed back as the convertView for a normal order, and getView must
        // make the detail link and image visible again rather than keep the hidden state.
        View reused = list.getAdapter().getView(2, abnormal, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_currentjourney_xq).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_currentjourney_image).getVisibility());
    }

    @Test
    public void orderDetailShowsDriverCarAndAmountsAndOpensTheBreakdown() {
        StubServer server = Harness.server();
        String phone = "13900011007";
        Harness.login(phone);
        String orderNo = server.addOrder(phone, 1, 4);
        OrderDetailActivity detail = launchDetail(orderNo, "1", 0);
        ImageView head = (ImageView) detail.findViewById(R.id.im_traveldetail_head);
        // The driver photo loads asynchronously, so this waits for a BitmapDrawable 152 pixels
        // wide.
        assertTrue(Harness.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 152, 10000));
        String text = Harness.text(detail);
        assertTrue(text, text.contains("师傅"));
        // The car line must read 京A plus five digits, then the model and colour.
        assertTrue(text, text.matches(".*京A\\d{5} 大众速腾 黑色.*"));
        assertEquals("30元", ((TextView) detail.findViewById(R.id.tv_traveldetail_allmoney)).getText().toString());
        assertEquals("0元", ((TextView) detail.findViewById(R.id.tv_traveldetail_downmoney)).getText().toString());

        // The breakdown button passes the order number as suborderNo, along with the order type.
        detail.findViewById(R.id.trave_detailed).performClick();
        Intent next = Harness.nextStarted();
        assertEquals(DetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("suborderNo"));
        assertEquals("1", next.getStringExtra("orderType"));
    }

    @Test
    public void cancelledOrderDetailShowsCancelledWithoutDriverOrBreakdown() {
        StubServer server = Harness.server();
        String phone = "13900011008";
        Harness.login(phone);
        // gone -1 marks a cancelled order: the state reads cancelled, driver info is GONE and the
        // breakdown button is INVISIBLE.
        OrderDetailActivity detail = launchDetail(server.addOrder(phone, 1, 6), "1", -1);
        assertEquals("已取消", ((TextView) detail.findViewById(R.id.tv_travelinfo_state)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_travelinfo_driverinfo).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.trave_detailed).getVisibility());
    }

    @Test
    public void fareBreakdownShowsOneRowPerFee() {
        StubServer server = Harness.server();
        String phone = "13900011009";
        Harness.login(phone);
        String orderNo = server.addOrder(phone, 1, 4);
        DetailedActivity detailed = launchBreakdown(orderNo, "1");
        // Fee rows fill asynchronously, and the service-fee label in row 8 is the one this waits
        // for.
        assertTrue(Harness.waitFor(() -> Harness.text(detailed, R.id.tv_detailed_text8).length() > 0, 10000));
        assertEquals("起点" + orderNo.substring(orderNo.length() - 4), Harness.text(detailed, R.id.tv_detailed_saddress));
        assertEquals("终点" + orderNo.substring(orderNo.length() - 4), Harness.text(detailed, R.id.tv_detailed_eaddress));
        // Start and end times are joined by "-", and each begins with four digits.
        assertTrue(Harness.text(detailed, R.id.StimetoEtime).matches("\\d{4}-.*-\\d{4}-.*"));
        assertEquals("起步费", Harness.text(detailed, R.id.tv_detailed_text1));
        assertEquals("10元", Harness.text(detailed, R.id.tv_detailed_num1));
        assertEquals("里程费(10公里)", Harness.text(detailed, R.id.tv_detailed_text2));
        assertEquals("14元", Harness.text(detailed, R.id.tv_detailed_num2));
        assertEquals("服务费", Harness.text(detailed, R.id.tv_detailed_text8));
        // A kind 1 order hides the surcharge row and shows the service-fee row.
        assertEquals(View.GONE, detailed.findViewById(R.id.rl_detailed_fujia).getVisibility());
        assertEquals(View.VISIBLE, detailed.findViewById(R.id.rl_detailed_serviceFee).getVisibility());

        // Other order kinds have six fee rows: the remote and service rows are hidden.
        DetailedActivity dayRent = launchBreakdown(server.addOrder(phone, 3, 4), "3");
        // The six-row layout fills up to row 6, which is the one awaited here.
        assertTrue(Harness.waitFor(() -> Harness.text(dayRent, R.id.tv_detailed_text6).length() > 0, 10000));
        assertEquals(View.GONE, dayRent.findViewById(R.id.rl_detailed_remoteFee).getVisibility());
        assertEquals(View.GONE, dayRent.findViewById(R.id.rl_detailed_serviceFee).getVisibility());
    }

    @Test
    public void sessionEndedElsewhereLogsOutOfTheOrders() {
        StubServer server = Harness.server();
        String phone = "13900011010";
        Harness.login(phone);
        server.newSession(phone); // the account logged in on another device
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The replaced session must finish the order screen, start LoginActivity and leave
        // sessionId stored as an empty string.
        assertTrue(Harness.waitFor(orders::isFinishing, 10000));
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE)
                .getString("sessionId", null));
    }

    private static OrderDetailActivity launchDetail(String orderNo, String orderType, int gone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", orderType);
        // The gone extra is added only when it is nonzero, so 0 stands for an absent extra, as
        // with a finished order from the list.
        if (gone != 0) {
            intent.putExtra("gone", gone);
        }
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static DetailedActivity launchBreakdown(String orderNo, String orderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedActivity.class);
        intent.putExtra("suborderNo", orderNo);
        intent.putExtra("orderType", orderType);
        return Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
    }

    /** The load-more footer text of an XListView. */
    private static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter's last position is the footer container, and its first child is the view
        // that takes clicks and visibility.
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** The shown texts of every row the list's adapter makes, header and footer included. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        // The trailing separator is removed, so "A | B | " becomes "A | B" and endsWith checks see
        // the last text.
        return out.toString().replaceAll(" \\| $", "");
    }

    private static void collect(View view, StringBuilder out) {
        // Any view that is not VISIBLE is skipped with all its children, so GONE and INVISIBLE
        // parts never reach the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty TextViews, buttons included, add text; ViewGroups are then walked
        // depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
