/*
 * Displays one text taken from the launching intent: the "context" extra when it is present and
 * not empty, otherwise the JPush alert text found in the intent's extras.
 */
package com.elberex.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private String contextText;
    private TextView contextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Intent intent = getIntent();
        contextText = intent.getStringExtra("context");
        // Both a missing and an empty "context" extra count as empty here and fall back to the
        // JPush alert extra.
        if(TextUtils.isEmpty(contextText)) {
            contextText = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);
        }
        initViews();
    }

    private void initViews() {
        contextView = (TextView) findViewById(R.id.jpush_context);
        contextView.setText(contextText);
    }

    @Override
    public void onClick(View v) {

    }
}
