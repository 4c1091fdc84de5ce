/*
 * Handles the user-info response for MainActivity. On resCode "1" it copies nickname,
 * certification status, sex and avatar URL into the activity and saves the nickname, then either
 * starts AvatarDownloadTask on a new thread or decodes the cached head image here. Any other
 * result code changes nothing.
 */
package com.elberex.travel.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.SpUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 获取用户信息
 */
class UserInfoResponseListener implements Response.Listener<JSONObject> {
    final MainActivity owner;

    UserInfoResponseListener(MainActivity activity) {
        owner = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUserInfo(response);
    }

    public void handleUserInfo(JSONObject response) {
        LogUtil.logError("log", "用户信息" + response.toString());
        String resCode = response.optString("resCode");
        if (resCode.equals("1")) {
            JSONObject jsonObj = response.optJSONObject("data");
            owner.nickName = jsonObj.optString("nickName");
            // The JSON key notarizeStuts feeds certificationStatus; optInt yields 0 when the key
            // is missing.
            owner.certificationStatus = jsonObj.optInt("notarizeStuts");
            owner.sex = jsonObj.optInt("sex");
            owner.avatarUrl = jsonObj.optString("customerImg");
            SpUtils.putValue(owner.getApplicationContext(), "nickName",
                    owner.nickName);
            String oldimage = (String) SpUtils.getValue(owner
                    .getApplicationContext(), "oldimage", "");
            // An existing file at HEAD_IMAGE_PATH is reused only while the URL equals oldimage, the
            // URL last downloaded. A download starts only when the URL is non-empty. Message 789
            // is sent either way.
            File file = new File(MainActivity.HEAD_IMAGE_PATH);
            LogUtil.logError("new", owner.avatarUrl);
            LogUtil.logError("old", oldimage);
            if (!file.exists() || !oldimage.equals(owner.avatarUrl)) {
                if (!TextUtils.isEmpty(owner.avatarUrl)) {
                    // The URL is stored as oldimage when the download is started, before it
                    // completes.
                    SpUtils.putValue(owner.getApplicationContext(), "oldimage", owner.avatarUrl);
                    new Thread(new AvatarDownloadTask(this)).start();
                } else {
                    // With an empty URL nothing is decoded, so headBitmap keeps whatever value it
                    // already had.
                    owner.handler.sendEmptyMessage(789);
                }
            } else {
                // This decode runs on the calling thread, which under Volley's default delivery is
                // the main thread.
                owner.headBitmap = SessionUtils.decodeBitmap(MainActivity.HEAD_IMAGE_PATH);
                owner.handler.sendEmptyMessage(789);
                LogUtil.logError("cccc", "cao");
            }
        }
    }
}
