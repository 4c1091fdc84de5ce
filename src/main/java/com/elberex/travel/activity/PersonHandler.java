/*
 * Applies the results of the profile background work to the views on the main thread. Message 787
 * comes after an avatar upload and redraws the head image from a size-limited copy of
 * avatarBitmap. Message 788 comes after the profile and avatar have loaded; it fills nickname,
 * phone, sex, the certification row, the masked ID number and the avatar, then closes the loading
 * dialog. Both messages fall back to the default drawable when there is no bitmap.
 */
package com.elberex.travel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.elberex.travel.R;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;

class PersonHandler extends Handler {
	final PersonActivity activity;

	PersonHandler(PersonActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 787) {
			if (activity.avatarBitmap != null) {

				activity.headImage.setImageBitmap(SessionUtils.toCircleBitmap(
						CommonUtils.compressToSizeLimit(activity.avatarBitmap), 152));
				LogUtil.logError("log", "bitmap不是null更新了头像" + activity.avatarBitmap);

			} else {

				activity.headImage.setImageResource(R.drawable.bg_touxiangxiao);
			}
		}
		if (msg.what == 788) {
			activity.nicknameEdit.setText(activity.nickName);// 昵称
			activity.phoneText.setText(activity.phoneNumber);// 手机号
			// Sex 1 checks the man button and 2 checks the woman button; any other value leaves
			// both radios unchanged.
			if (activity.sex == 1) {// 男
				activity.manRadio.setChecked(true);
			}
			if (activity.sex == 2) {// 女
				activity.womenRadio.setChecked(true);
			}
			// Status 0 or 3 shows the ID row; every other status hides it.
			if (activity.certificationStatus == 0 || activity.certificationStatus == 3) {
				activity.personIdLinearLayout.setVisibility(View.VISIBLE);
			} else {
				activity.personIdLinearLayout.setVisibility(View.GONE);
			}
			// The mask keeps the first six characters and everything from index 14 on. For
			// example, an 18-character number shows 6 characters, eight asterisks and the last 4.
			// A number shorter than 14 leaves the text unchanged, which also keeps substring(14)
			// in range.
			if (!TextUtils.isEmpty(activity.idNumber) && activity.idNumber.length() >= 14) {
				activity.idNumberText.setText(activity.idNumber.substring(0, 6) + "********"
						+ activity.idNumber.substring(14, activity.idNumber.length()));// 认证 number
			}
			if (activity.avatarBitmap != null) {

				// Unlike the 787 path, this one does not compress the bitmap before making it
				// circular.
				activity.headImage.setImageBitmap(SessionUtils.toCircleBitmap(activity.avatarBitmap, 152));
				LogUtil.logError("log", "显示用户头像");

			} else {

				activity.headImage.setImageResource(R.drawable.bg_touxiangxiao);
			}

			activity.loadingDialog.dismiss();
		}
	}
}
