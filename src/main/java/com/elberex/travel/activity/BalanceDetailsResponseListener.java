/*
 * Parses one page of account logs for BalanceActivity. On resCode "1", Gson converts each array
 * element to MoneyDetailInfo and appends it to moneyList. The list view and adapter are then
 * refreshed, and message 10 is posted so BalanceHandler toggles the empty-state view and ends
 * loading.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elberex.travel.info.MoneyDetailInfo;
import com.elberex.travel.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class BalanceDetailsResponseListener implements Response.Listener {
    final BalanceActivity activity;

    BalanceDetailsResponseListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleMoneyDetails((JSONObject) response);
    }

    public void handleMoneyDetails(JSONObject jsonResponse) {
        LogUtil.logError("log", jsonResponse.toString());
        Gson gson = new Gson();
        if (jsonResponse.optString("resCode").equals("1")) {
            JSONObject data = jsonResponse.optJSONObject("data");
            JSONArray accountLogs = data.optJSONArray("accountLogs");
            // A false or missing "flag" marks the last page: load-more is stopped and disabled,
            // but this page's records are still added below.
            if (!data.optBoolean("flag")) {
                this.activity.refreshLayout.stopLoadMore();
                this.activity.refreshLayout.setCanLoadMore(false);
            }
            int length = accountLogs.length();
            for (int i = 0; i < length; i++) {
                try {
                    this.activity.moneyDetail = gson.fromJson(accountLogs.optString(i), MoneyDetailInfo.class);
                    this.activity.moneyList.add(this.activity.moneyDetail);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    break;
                }
            }
            this.activity.listView.requestLayout();
            this.activity.adapter.notifyDataSetChanged();
            this.activity.handler.sendEmptyMessage(10);
        }
    }
}
