/*
 * Drives the referral-rebate transfer screen under Robolectric against the stub server: each test
 * logs a customer in, seeds their referral money and taps the destination rows, the amount field
 * and OK. Every refusal must show its toast and send nothing, which is checked by counting
 * recommend/recommendToAccount requests before and after the tap. An accepted transfer must finish
 * the screen, and the referral screen must show the new balance and a spending entry when it comes
 * back. OK taps are spaced with nextTap because the app ignores a second tap inside one second.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Moving the referral rebate out: to the bank card or the recharge account. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /**
     * Reaches WithdrawActivity the way a user does, through the withdraw button of
     * RecommendWithdrawActivity, so the referral screen can be brought back afterwards.
     */
    @Test
    public void transferToTheAccountMovesTheMoneyAndCloses_theBankCardIsRefused() {
        StubServer server = Harness.server();
        String phone = "13900770051";
        Harness.login(phone);
        // Twenty-five is seeded so that moving 10 must leave the balance showing 15.0.
        server.setReferralMoney(phone, 25);
        ActivityController<RecommendWithdrawActivity> account =
                Robolectric.buildActivity(RecommendWithdrawActivity.class).setup();
        TextView balance = (TextView) account.get().findViewById(R.id.tv_recommendwithdraw_rebateMoney);
        // The balance comes from the server asynchronously, so the test waits for it. It is shown
        // with the currency sign and one decimal place.
        assertTrue(Harness.waitFor(() -> balance.getText().toString().equals("￥25.0"), 10000));
        account.get().findViewById(R.id.tv_recommendwithdraw_withdraw).performClick();
        // Pausing and stopping the referral screen mirrors the new screen covering it, which is
        // what lets restart() later bring it back.
        account.pause().stop();

        // The intent that the withdraw button started is launched here as a real activity.
        WithdrawActivity activity = Harness.launch(Harness.nextStarted());
        // This is a baseline, so the later check means that no request was added, rather than that
        // none was ever sent.
        int sent = server.requestCount("recommend/recommendToAccount");
        // The bank card row is tapped first. OK is then refused for lack of a transfer account, so
        // that row does not count as a usable destination.
        activity.findViewById(R.id.rel_withdraw_tobankcard).performClick();
        ((EditText) activity.findViewById(R.id.et_withdraw_money)).setText("10");
        activity.findViewById(R.id.bt_withdraw_ok).performClick();
        assertEquals("请选择转存账户", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("recommend/recommendToAccount"));

        activity.findViewById(R.id.rel_withdraw_toaccount).performClick();
        // The refused tap above came less than a second earlier, so the clock is moved on first or
        // this tap would be dropped.
        nextTap();
        activity.findViewById(R.id.bt_withdraw_ok).performClick();
        assertTrue(Harness.waitFor(activity::isFinishing, 10000));
        assertEquals("转存成功", ShadowToast.getTextOfLatestToast());
        // The typed text is sent unchanged as drawMoney.
        assertEquals("10", server.lastRequest("recommend/recommendToAccount").get("drawMoney").getAsString());

        // Back on the referral screen: the server reports the smaller balance, the spending tab the transfer.
        account.restart().start().resume();
        // Resuming the screen reloads the balance from the server, which now reads 25 − 10 = 15.
        assertTrue(Harness.waitFor(() -> balance.getText().toString().equals("￥15.0"), 10000));
        // The spending tab has to list the transfer with a minus sign before the amount.
        account.get().findViewById(R.id.rb_recommendwithdraw_expend).performClick();
        assertTrue(Harness.waitFor(() -> Harness.text(account.get()).contains("转存至账户"), 10000));
        assertTrue(Harness.text(account.get()).contains("￥- 10"));
    }

    @Test
    public void refusesNoAmountAndTooMuch() {
        StubServer server = Harness.server();
        String phone = "13900770061";
        Harness.login(phone);
        server.setReferralMoney(phone, 5);
        // Built directly rather than through the referral screen, because only the refusals matter
        // here.
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        EditText money = (EditText) activity.findViewById(R.id.et_withdraw_money);
        View ok = activity.findViewById(R.id.bt_withdraw_ok);
        int sent = server.requestCount("recommend/recommendToAccount");

        // The account destination is chosen first, so that the only thing left to refuse is the
        // empty amount.
        activity.findViewById(R.id.rel_withdraw_toaccount).performClick();
        ok.performClick();
        assertEquals("请填写转存金额", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("recommend/recommendToAccount"));

        // Eight is more than the seeded 5. The refusal arrives asynchronously, and the screen must
        // then stay open with the server balance untouched.
        money.setText("8");
        nextTap();
        ok.performClick();
        assertTrue(Harness.waitFor(() -> "转存金额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        assertEquals(5, server.referralMoney(phone), 0.001);
    }

    @Test
    public void theTextOrCheckOfAnOptionSelectsIt() {
        WithdrawActivity activity = open("13900770071");
        // Tapping the bank card's check image only shows a toast. The text of the account option
        // must still select that option, because the order then goes through.
        activity.findViewById(R.id.im_withdraw_bankcard_check).performClick();
        assertEquals("转存到银行卡", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_withdraw_toaccout).performClick();
        nextTap();
        activity.findViewById(R.id.bt_withdraw_ok).performClick();
        assertTrue(Harness.waitFor(activity::isFinishing, 10000));
    }

    @Test
    public void anotherResultCodeClosesTheLoadingDialog() {
        WithdrawActivity activity = open("13900770081");
        activity.findViewById(R.id.rel_withdraw_toaccount).performClick();
        // Only the next transfer request gets this reply with resCode "2"; the requests after it
        // are answered as usual.
        Harness.server().answerOnce("recommend/recommendToAccount", "{\"resCode\":\"2\"}");
        nextTap();
        activity.findViewById(R.id.bt_withdraw_ok).performClick();
        // The dialog is already showing once the tap returns, before any reply arrives. The test
        // then waits for the reply to close it.
        assertTrue(activity.loadingDialog.isShowing());
        assertTrue(Harness.waitFor(() -> !activity.loadingDialog.isShowing(), 10000));
    }

    /** The transfer screen of a customer with 5 of referral money, the amount 2 typed. */
    private static WithdrawActivity open(String phone) {
        // Each caller passes its own phone number, so the seeded money belongs to a separate
        // customer in every test.
        Harness.login(phone);
        Harness.server().setReferralMoney(phone, 5);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_withdraw_money)).setText("2");
        return activity;
    }

    /** Lets the app's one-second guard against double taps pass. */
    private static void nextTap() {
        // Moves the main looper's clock forward by 1100 ms, just past the one-second window, and
        // runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
