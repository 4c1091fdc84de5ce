/*
 * Drives the member rebate screen against a StubServer. Each test logs a distinct phone in through
 * Harness, seeds that phone's rebate or orders on the server, builds UserWithdrawActivity with
 * Robolectric, and then polls the rendered text or list until the asynchronous loads land. The
 * three radio buttons switch between the withdrawn, waiting and expend lists. Each list is checked
 * for its own amount format, for paging through the load-more footer, or for its empty icon. The
 * last test moves the session on the server to force a logout.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member rebate: the balance, the three record tabs, their paging and empty state. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawActivityTest {

    @Test
    public void showsBalanceAndEachTabsRecords() {
        StubServer server = Harness.server();
        String phone = "13900770001";
        Harness.login(phone);
        // The rebate starts at 20, and the trip below spends 9 points, which gives the ￥11 the
        // balance must reach.
        server.setRebate(phone, 20);
        // A 30-yuan trip paid partly with 9 points: 9 spent (expend, withdrawn "-"), 1.5 waiting to return.
        String order = server.addOrder(phone, 1, 3);
        server.setPayType(order, 3);
        server.setOrderStatus(order, 4);

        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.tv_userwithdraw_rebateMoney);
        assertTrue(Harness.waitFor(() -> balance.getText().toString().equals("￥11"), 10000));
        // Withdrawn tab (first): the points spent on the trip.
        assertTrue(Harness.waitFor(() -> Harness.text(activity).contains("￥ -9"), 10000));
        // This is read after the withdrawn rows have rendered, and the most recent rebateMoney
        // request must carry i=4.
        assertEquals("i=4", 4, server.lastRequest("customer/rebateMoney").get("i").getAsInt());

        // The waiting tab is recognised by its "返现时间:" label, and its amounts are written "￥
        // +1.5", with the space before the sign.
        activity.findViewById(R.id.rb_userwithdraw_withdraw_no).performClick();
        assertTrue(Harness.waitFor(() -> Harness.text(activity).contains("返现时间:"), 10000));
        assertTrue(Harness.text(activity).contains("￥ +1.5"));

        // The expend tab puts the space after the sign ("￥- 9"), unlike the withdrawn tab's "￥
        // -9", and each assertion matches its own format exactly.
        activity.findViewById(R.id.rb_userwithdraw_expend).performClick();
        assertTrue(Harness.waitFor(() -> Harness.text(activity).contains("￥- 9"), 10000));
        assertTrue(Harness.text(activity).contains("用车抵扣"));

        activity.findViewById(R.id.im_userwithdraw_help).performClick();
        assertEquals(UserWithdrawHelpActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void waitingListLoadsMorePagesUntilTheServerHasNoMore() {
        StubServer server = Harness.server();
        String phone = "13900770002";
        Harness.login(phone);
        // Eleven orders make one full page of ten rows plus a single row on page 2, so the list
        // reads 10 and then 11.
        for (int i = 0; i < 11; i++) {
            server.addOrder(phone, 1, 4);
        }
        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class).setup().get();
        activity.findViewById(R.id.rb_userwithdraw_withdraw_no).performClick();
        // Lets the click's queued work run before the list is looked up and polled.
        Harness.run(100);
        ListView list = (ListView) activity.findViewById(R.id.xlv_waitwithdraw_list);
        assertTrue(Harness.waitFor(() -> rows(list) == 10, 10000));

        // Tapping the footer asks for the next page: the count must grow by exactly the one
        // leftover row, and the request must name pageNo 2.
        footer(list).performClick();
        assertTrue(Harness.waitFor(() -> rows(list) == 11, 10000));
        assertEquals(2, server.lastRequest("customer/rebateMoney").get("pageNo").getAsInt());

        // Page 3 is "[]": the footer goes and no further page is asked for.
        footer(list).performClick();
        // The wait is for GONE rather than for a row count, because an empty page adds no rows to
        // wait on.
        assertTrue(Harness.waitFor(() -> footer(list).getVisibility() == View.GONE, 10000));
        // This count is the baseline: a further tap on the hidden footer, followed by 300 ms of
        // run time, must send no request and must leave the 11 rows.
        int asked = server.requestCount("customer/rebateMoney");
        footer(list).performClick();
        Harness.run(300);
        assertEquals(asked, server.requestCount("customer/rebateMoney"));
        assertEquals(11, rows(list));
    }

    @Test
    public void tabsWithoutRecordsShowTheEmptyIcon() {
        Harness.server();
        Harness.login("13900770003");
        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class).setup().get();
        // Each row holds a tab's radio button, its empty-state icon and its list, and this phone
        // has no records in any of them.
        int[][] tabs = {{R.id.rb_userwithdraw_withdraw_ok, R.id.im_yetwithdraw_icon, R.id.xlv_yetwithdraw_list},
                {R.id.rb_userwithdraw_withdraw_no, R.id.im_waitwithdraw_icon, R.id.xlv_waitwithdraw_list},
                {R.id.rb_userwithdraw_expend, R.id.im_expend_icon, R.id.xlv_expend_list}};
        for (int[] tab : tabs) {
            activity.findViewById(tab[0]).performClick();
            // The null check keeps the poll going until the tab's icon is in the view tree,
            // instead of throwing before that tab has loaded.
            assertTrue(Harness.waitFor(() -> activity.findViewById(tab[1]) != null
                    && activity.findViewById(tab[1]).getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, activity.findViewById(tab[2]).getVisibility());
        }
    }

    @Test
    public void aSessionEndedElsewhereLogsOut() {
        StubServer server = Harness.server();
        String phone = "13900770004";
        Harness.login(phone);
        server.newSession(phone);
        UserWithdrawActivity activity = Robolectric.buildActivity(UserWithdrawActivity.class).setup().get();
        assertTrue(Harness.waitFor(activity::isFinishing, 10000));
        Intent next = Harness.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The logout stores an empty sessionId rather than removing the key, so the null default
        // would fail this check.
        assertEquals("", activity.getSharedPreferences("isFirst", 0).getString("sessionId", null));
    }

    /**
     * Counts only the wrapped adapter's rows, because the ListView's own count also includes the
     * header and the load-more footer.
     */
    private static int rows(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getWrappedAdapter().getCount();
    }

    /** XListView's load-more row ("查看更多"), as the list shows it. */
    private static View footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer sits at the last adapter position, and the row whose clicks and visibility
        // the tests use is the first child of the wrapper that getView returns.
        return ((android.view.ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }
}
