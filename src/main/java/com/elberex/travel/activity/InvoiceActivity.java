/*
 * Shows the invoice form and wires only the back button, which closes the screen. It reports page
 * start and end, plus session resume and pause, to MobclickAgent under the tag "InvoiceActivity".
 */
package com.elberex.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @description: 发票信息填写
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private RelativeLayout titleLayout, detailLayout;// 标题，详情
    /**
     * The same name must go to onPageStart and onPageEnd so that the analytics can pair the two
     * calls.
     */
    private String tag = "InvoiceActivity";
    private ToggleButton invoiceToggle;
    private EditText invoiceTitleEdit, taxNumberEdit;
    private LinearLayout contentLayout;
    private ImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        initViews();
    }

    /**
     * Only the back button is looked up here; the other view fields are not assigned in this
     * class.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.invoice_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.invoice_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // GONE, rather than INVISIBLE, removes the detail section from layout so it takes no space
        // when unchecked.
        if (isChecked) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            detailLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // 以TAG进行记录页面
        MobclickAgent.onPageStart(tag);
        // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

}
