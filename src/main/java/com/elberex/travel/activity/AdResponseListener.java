/*
 * Volley listener that turns the welcome screen's ad-config JSON into state on WelcomeActivity. It
 * processes the reply only when "statusCode" is "200". It then copies switches and sizes into
 * activity fields, saves the train and shop switches, and posts message 2 at once or message 3
 * after 3 seconds. Finally it appends the parsed ad and banner lists to the activity's lists.
 */
package com.elberex.travel.activity;

import com.android.volley.Response;
import com.elberex.travel.info.BannerInfo;
import com.elberex.travel.info.ShowADUrlInfo;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;

import java.util.List;

import org.json.JSONObject;

class AdResponseListener implements Response.Listener {
    final WelcomeActivity activity;

    AdResponseListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleAdData((JSONObject) response);
    }

    public void handleAdData(JSONObject jsonResponse) {
        LogUtil.logError("log", "图片地址" + jsonResponse.toString());
        // optString returns an empty string for a missing key, so a reply without a status skips
        // every step below.
        if (jsonResponse.optString("statusCode").equals("200")) {
            activity.cmbRechargeUrl = jsonResponse.optString("cmbRechargeUrl");
            activity.picSize = jsonResponse.optInt("picSize");
            activity.bannerListSize = jsonResponse.optInt("bannerListSize");
            activity.indexSwitch = jsonResponse.optString("indexSwitch");
            activity.trainSwitch = jsonResponse.optString("trainSwitch");
            // The value is read from the JSON key "shopSwitchAnd", and the same name is used as
            // the preference key when it is saved below.
            activity.shopSwitch = jsonResponse.optString("shopSwitchAnd");
            SpUtils.saveValue(activity.getApplicationContext(), "trainSwitch", activity.trainSwitch);
            SpUtils.saveValue(activity.getApplicationContext(), "shopSwitchAnd", activity.shopSwitch);
            // When indexSwitch is "1", picIndex and indexType are stored and message 2 is posted
            // immediately. Any other value, including an absent key, forces indexType to "0" and
            // posts message 3 after 3000 ms.
            if (activity.indexSwitch.equals("1")) {
                activity.indexPicUrl = jsonResponse.optString("picIndex");
                activity.indexType = jsonResponse.optString("indexType");
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.indexType = "0";
                activity.handler.sendEmptyMessageDelayed(3, 3000);
            }
            String adData = jsonResponse.optString("data");
            // The TypeToken subclass carries the full generic type List<ShowADUrlInfo>; a plain
            // List.class would lose the element type.
            List<ShowADUrlInfo> adInfos = activity.gson.fromJson(adData, new AdListTypeToken(this).getType());
            // addAll appends, so a repeated response adds duplicates. An absent "data" key gives
            // an empty string, which Gson parses to null, and then nothing is added.
            if (adInfos != null) {
                activity.adInfoList.addAll(adInfos);
            }
            String bannerData = jsonResponse.optString("bannerdata");
            List<BannerInfo> bannerInfos = activity.gson.fromJson(bannerData, new BannerListTypeToken(this).getType());
            if (bannerInfos != null) {
                activity.bannerList.addAll(bannerInfos);
            }
        }
    }
}
