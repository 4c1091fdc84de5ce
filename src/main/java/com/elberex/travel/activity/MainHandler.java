/*
 * Handles MainActivity's UI messages by code. Each code has its own if, and each one shows or
 * refreshes one piece of UI. Code 1 depends on isHintShown, 3 on isUpdate, 4 on showAd, and 5 on
 * indexType and login state. Code 2 always shows the GPS popup layout, and 789 always refreshes
 * the side menu.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elberex.travel.R;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.SpUtils;

class MainHandler extends Handler {

    final MainActivity activity;
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The hint is shown once. ishint is saved as true and isHintShown is set, so a repeated
        // message 1 does nothing.
        if (msg.what == 1 && !activity.isHintShown) {
            activity.showHintPopup(R.layout.mainhint_head);
            SpUtils.put(activity.getApplicationContext(), "ishint", true);
            activity.isHintShown = true;
        }

        // 789 refreshes the side menu. nickName takes priority. The phone number is masked and
        // must be at least 7 characters long: an 11-digit number keeps its first 3 and last 4
        // digits.
        if (msg.what == 789) {
            if (!TextUtils.isEmpty(activity.nickName)) {
                activity.menuPhone.setText(activity.nickName);
            } else if (!TextUtils.isEmpty(activity.phoneNumber)) {
                activity.menuPhone.setText(activity.phoneNumber.substring(0, 3) + "****" + activity.phoneNumber.substring(7,
                        activity.phoneNumber.length()));
            }
            // certificationStatus 2 shows verified, 1 in progress, and 0 or 3 not verified. Any other
            // value leaves the image unchanged.
            if (activity.certificationStatus == 2) {
                activity.cartificationImage.setBackgroundResource(R.drawable.certification_yes);
            }
            if (activity.certificationStatus == 1) {
                activity.cartificationImage.setBackgroundResource(R.drawable.certification_ing);
            }
            if (activity.certificationStatus == 0 || activity.certificationStatus == 3) {
                activity.cartificationImage.setBackgroundResource(R.drawable.certification_no);
            }
            // A non-null headBitmap is passed to SessionUtils.scaleBitmap with 152.0F before it is
            // shown. Without a bitmap, the default bg_touxiang image is used.
            if (activity.headBitmap != null) {
                activity.menuHeadImage.setImageBitmap(SessionUtils.scaleBitmap(activity.headBitmap, 152.0F));

            } else {
                activity.menuHeadImage.setImageResource(R.drawable.bg_touxiang);
            }

        }

        if (msg.what == 2) {
            activity.showPopup(R.layout.gpspopupwindow);
        }

        // Message 3 opens the update dialog only when isUpdate is already true, and otherwise it
        // is dropped.
        if (msg.what == 3 && activity.isUpdate) {
            activity.showUpdateDialog(R.layout.umeng_update_dialog);

        }

        // Message 4 shows the ad dialog only when showAd is true.
        if (msg.what == 4 && activity.showAd) {
            activity.showAdDialog(R.layout.showad);
        }

        // Message 5 opens the index activity only if indexType is non-empty, is not "0", and
        // CommonUtils.checkLogin passes. For example, indexType "0" or a failed login check leaves
        // message 5 without effect.
        if (msg.what == 5 && !TextUtils.isEmpty(activity.indexType) && !activity.indexType.equals("0")
                && CommonUtils.checkLogin(activity.getApplication())) {
            activity.openIndexActivity();
        }
    }

}
