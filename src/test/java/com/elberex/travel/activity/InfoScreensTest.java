/*
 * Opens each information screen in turn and checks one thing it shows. page() handles screens
 * whose WebView loads a bundled page and judges them by the end of the loaded URL. text() judges a
 * screen by a piece of its text, and pushText() covers TestActivity, which shows a push message.
 * Both page() and text() then tap the given back control through closes(), which requires the
 * activity to be finishing.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elberex.travel.Harness;
import com.elberex.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The information screens: each shows its content and its back control closes it. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void informationScreensShowTheirContentAndCloseOnBack() {
        page(LoginTreatyActivity.class, R.id.login_user_webview, "/user_protocol.html", R.id.ib_logintreaty_back);
        page(CompanionActivity.class, R.id.companion_webview, "/client_side.html", R.id.companion_back);
        page(CarHelpActivity.class, R.id.car_price_web, "/special_car_price.html", R.id.im_carhelp_back);
        page(RecommendHelpActivity.class, R.id.recommendhelp_web, "/rebate_commission.html",
                R.id.im_recommendhelp_back);
        page(UserWithdrawHelpActivity.class, R.id.userhelp_webview, "/member_consumption_rebate.html",
                R.id.im_userwithdrawhelp_back);

        text(LawActivity.class, "法律条款", R.id.law_back);
        text(AnnexOneActivity.class, "租车服务协议", R.id.ib_annexone_back);
        text(AnnexTwoActivity.class, "3.3双方关于本协议履行过程中发生的争议", R.id.ib_annextwo_back);
        text(MessageActivity.class, "暂无消息", R.id.im_message_back);
        text(InvoiceActivity.class, "暂无可开发票的行程", R.id.invoice_back);
        text(BankcardActivity.class, "暂无绑定的银行卡", R.id.bankcard_back);
        text(BankTestingActivity.class, "银行卡验证", R.id.banktesting_back);
        text(MoneyActivity.class, "余额", R.id.money_back);
        text(WithdrawHelpActivity.class, "3、可以提现到储蓄卡、不可提现到信用卡", R.id.im_withrawhelp_back);
        text(RechargeTreatyActivity.class, "5、充值后，账户余额不能退还", R.id.ib_rechargetreaty_back);
        Activity vouchers = text(VouchersActivity.class, "暂不可用", R.id.vouchers_back);
        // The vouchers list holds five entries; text() returns the activity, so this can still be
        // checked after it has closed.
        assertEquals(5, ((ListView) vouchers.findViewById(R.id.vouchers_listview)).getAdapter().getCount());

        // TestActivity shows the "context" extra when one is given and otherwise the JPush alert
        // text from the extras, so both routes are checked.
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("context", "您的车已到达");
        assertEquals("您的车已到达", pushText(shown));
        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_ALERT, "司机已接单");
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtras(push);
        assertEquals("司机已接单", pushText(alert));
    }

    private static void page(Class<? extends Activity> screen, int web, String page, int back) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        String url = shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl();
        // Only the end of the URL is compared, so where the page is loaded from does not matter; a
        // null URL means nothing was loaded and fails.
        assertTrue(screen.getSimpleName() + " loads " + url, url != null && url.endsWith(page));
        closes(activity, back);
    }

    private static Activity text(Class<? extends Activity> screen, String content, int back) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // A substring match is enough, so the rest of the screen's text may change without
        // breaking the check.
        String shown = Harness.text(activity);
        assertTrue(screen.getSimpleName() + " shows " + shown, shown.contains(content));
        closes(activity, back);
        return activity;
    }

    private static String pushText(Intent intent) {
        Activity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.jpush_context)).getText().toString();
        // TestActivity closes on the system back key, not on a view.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        return shown;
    }

    private static void closes(Activity activity, int back) {
        activity.findViewById(back).performClick();
        assertTrue(activity.getClass().getSimpleName() + " closes", activity.isFinishing());
    }
}
