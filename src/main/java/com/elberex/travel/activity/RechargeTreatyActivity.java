/*
 * Shows the fixed recharge agreement text, gives a back button that closes the screen, and reports
 * page start and end to Umeng analytics.
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RechargeTreatyActivity extends BaseActivity implements View.OnClickListener {
    private String pageName = "RechargeTreatyActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_treaty);
        initViews();
    }
    /**
     * 初始化view
     */
    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_rechargetreaty_back);
        TextView treatyText = (TextView) findViewById(R.id.tv_rechargetreaty_text);
        // The text covers top-up through the app, the bonus rule (paying 100 yuan during a 20-yuan
        // offer shows 120 in the account), a balance that never expires but cannot be refunded or
        // transferred, and invoices that cover only the paid amount. It is set in code rather than
        // from resources, so changing the agreement means editing this string.
        treatyText
                .setText("\t尊敬的客户，为保障您的合法权益，请您在点击“去充值”按钮前，完整、仔细地阅读本充值协议。当您继续点击“充值”按钮，即视为您已阅读、理解本协议，并同意按本协议规定执行。\n一、充值方式\n" +
                        "1、您可通过本APP客户端在线充值，支持微信充值，支付宝充值、银联卡充值。\n" +
                        "2、充值赠送金额、充值金额、账户金额。\n充值赠送金额指：根据本APP平台不时推出的充值优惠活动，您充值后，在您充值金额以外，额外赠予的金额。如，您充值100元人民币，根据当时的充值优惠活动赠送您20元，则您成功充值100元后，在本APP账户内显示的充值金额为120元，超出的20元即为充值赠送金额。\n" +
                        "充值金额指：您实际充值支付的金额（人民币）。\n" +
                        "账户金额：即您APP账户中当前显示的金额，账户金额一般通过充值金额、充值赠送金额及其他赠送或补偿的金额获得。\n" +
                        "3、账户金额仅可用于支付本APP平台提供的服务。\n" +
                        "4、充值后，账户余额使用不设有效期，但不能转移、转赠。\n" +
                        "5、充值后，账户余额不能退还。请您根据自己的消费情况充值，我们对充值次数不设限制。\n" +
                        "6、发票金额根据我们已收到的充值金额开具，充值赠送金额或其他并非您实际支付的费用不能开具发票。\n" +
                        "7、平台服务采取“动态定价”，您在下单接受服务前，请认真查看价格提示，确认无异议后下单。");
        backButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_rechargetreaty_back://返回键
                finish();
                break;

            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same pageName so the analytics page sessions pair up.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }


}
