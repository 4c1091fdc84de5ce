/*
 * Tests the referral rebate screens against the StubServer. referrer() gives a logged-in phone one
 * referred rider with an order and one merchant with a sale. RecommendWithdrawActivity is then
 * opened, and its balance, its person, merchant and spending tabs and its withdraw button are
 * checked as the server's answers arrive. The record screens are reached through the tabs' record
 * icons, and each must list only its own kind of reward; with no referrals, every list shows its
 * empty icon.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Referral rebate: the balance and its tabs (RecommendWithdrawActivity), the reward record screens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendWithdrawActivityTest {

    /** The phone referred one rider (a 30-yuan trip, 1.5 reward) and one merchant (200 sales, 10 reward). */
    private static StubServer referrer(String phone, String rider, String merchant) {
        StubServer server = Harness.server();
        Harness.login(phone);
        server.setReferrer(rider, phone);
        server.addOrder(rider, 1, 4);
        // The merchant's sale is tied to this phone as its referrer, just as the rider is.
        server.addMerchantSale(merchant, phone, 200);
        return server;
    }

    @Test
    public void showsBalanceReferralsAndOpensWithdraw() {
        referrer("13900770011", "13900770012", "13900770013");
        RecommendWithdrawActivity activity = Robolectric.buildActivity(RecommendWithdrawActivity.class).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.tv_recommendwithdraw_rebateMoney);
        // The balance is the sum of both rewards, 1.5 + 10 = 11.5, shown with one decimal.
        assertTrue(Harness.waitFor(() -> balance.getText().toString().equals("￥11.5"), 10000));
        // Person referrals (first tab): the rider's spending this month.
        assertTrue(Harness.waitFor(() -> Harness.text(activity).contains("13900770012当月消费"), 10000));
        assertTrue(Harness.text(activity).contains("￥ +30"));
        // The merchant belongs only to the second tab.
        assertFalse(Harness.text(activity).contains("13900770013"));

        activity.findViewById(R.id.rb_recommendwithdraw_withdraw_no).performClick();
        assertTrue(Harness.waitFor(() -> Harness.text(activity).contains("13900770013商家当月周期营业额"), 10000));
        assertTrue(Harness.text(activity).contains("￥ +200"));
        // Opening the merchant tab asks for the consume log with type 1.
        assertEquals(1, Harness.server().lastRequest("recommend/recommendConsumelog").get("type").getAsInt());

        // No money moved out yet: the spending tab shows its empty icon.
        activity.findViewById(R.id.rb_recommendwithdraw_expend).performClick();
        // The spending tab's icon is null until its page has been inflated, so the wait checks for
        // null before reading its visibility.
        assertTrue(Harness.waitFor(() -> activity.findViewById(R.id.im_recommentexpend_icon) != null
                && activity.findViewById(R.id.im_recommentexpend_icon).getVisibility() == View.VISIBLE, 10000));

        View withdraw = activity.findViewById(R.id.tv_recommendwithdraw_withdraw);
        // With a balance, the withdraw button uses the zhuancun background, and a tap opens
        // WithdrawActivity.
        assertEquals(R.drawable.zhuancun, shadowOf(withdraw.getBackground()).getCreatedFromResId());
        withdraw.performClick();
        assertEquals(WithdrawActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.im_recommendwithdraw_help).performClick();
        assertEquals(RecommendHelpActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withdrawNeedsABalance() {
        Harness.server();
        Harness.login("13900770021");
        RecommendWithdrawActivity activity = Robolectric.buildActivity(RecommendWithdrawActivity.class).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.tv_recommendwithdraw_rebateMoney);
        // No referrals leave a zero balance, which is still printed with one decimal.
        assertTrue(Harness.waitFor(() -> balance.getText().toString().equals("￥0.0"), 10000));
        View withdraw = activity.findViewById(R.id.tv_recommendwithdraw_withdraw);
        // With nothing to withdraw, the button shows zhuancun2 and a tap starts no screen.
        assertEquals(R.drawable.zhuancun2, shadowOf(withdraw.getBackground()).getCreatedFromResId());
        withdraw.performClick();
        assertNull(Harness.nextStarted());
        // Neither kind of referral: both tabs show the empty icon.
        assertTrue(Harness.waitFor(() -> activity.findViewById(R.id.im_doublepersonfragment_icon).getVisibility()
                == View.VISIBLE, 10000));
        activity.findViewById(R.id.rb_recommendwithdraw_withdraw_no).performClick();
        // The merchant page's icon exists only once its tab has been selected.
        assertTrue(Harness.waitFor(() -> activity.findViewById(R.id.im_doublemerchantfragment_icon) != null
                && activity.findViewById(R.id.im_doublemerchantfragment_icon).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void recordScreensListTheRewardsOfTheirKind() {
        referrer("13900770031", "13900770032", "13900770033");
        RecommendWithdrawActivity activity = Robolectric.buildActivity(RecommendWithdrawActivity.class).setup().get();
        // Lets the tab's page load before its record icon is tapped.
        Harness.run(100);
        activity.findViewById(R.id.im_doubleperson_record).performClick();
        Intent person = Harness.nextStarted();
        assertEquals(DoublePersonRecordActivity.class.getName(), person.getComponent().getClassName());
        // The record screen is started from the Intent the tab produced, so it gets that Intent's
        // extras.
        DoublePersonRecordActivity personRecords = Harness.launch(person);
        assertTrue(Harness.waitFor(() -> Harness.text(personRecords).contains("13900770032用车消费返利"), 10000));
        // The rider's 1.5 reward appears here, and no merchant entry does.
        assertTrue(Harness.text(personRecords).contains("￥ +1.5"));
        assertFalse(Harness.text(personRecords).contains("商家"));

        activity.findViewById(R.id.rb_recommendwithdraw_withdraw_no).performClick();
        Harness.run(100);
        activity.findViewById(R.id.im_doublemerchant_record).performClick();
        Intent merchant = Harness.nextStarted();
        assertEquals(DoubleMerchantRecordActivity.class.getName(), merchant.getComponent().getClassName());
        DoubleMerchantRecordActivity merchantRecords = Harness.launch(merchant);
        assertTrue(Harness.waitFor(() -> Harness.text(merchantRecords).contains("13900770033商家营业返利"), 10000));
        // The merchant's 10 reward, and no car-use entry.
        assertTrue(Harness.text(merchantRecords).contains("￥ +10"));
        assertFalse(Harness.text(merchantRecords).contains("用车"));
    }

    @Test
    public void recordScreensWithoutRewardsShowTheEmptyIcon() {
        Harness.server();
        Harness.login("13900770041");
        DoublePersonRecordActivity person = Robolectric.buildActivity(DoublePersonRecordActivity.class).setup().get();
        DoubleMerchantRecordActivity merchant = Robolectric.buildActivity(DoubleMerchantRecordActivity.class).setup().get();
        // Both screens are opened together; when the server returns no records, each shows
        // iconLayout and hides recordList.
        assertTrue(Harness.waitFor(() -> person.iconLayout.getVisibility() == View.VISIBLE
                && merchant.iconLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, person.recordList.getVisibility());
        assertEquals(View.GONE, merchant.recordList.getVisibility());
    }
}
