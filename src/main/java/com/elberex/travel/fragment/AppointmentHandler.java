/*
 * Updates AppointmentFragment's views on the main thread for two message codes, reading and
 * writing the fragment's package-visible fields directly. Code 2 rebuilds the passenger line from
 * the stored nickname and phone number. Code 1 fills in the estimated price and description for
 * the car type on the slideShow pager's current page. It then either shows those texts or asks for
 * a destination.
 */
package com.elberex.travel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;

class AppointmentHandler extends Handler {
    final AppointmentFragment fragment;

    AppointmentHandler(AppointmentFragment appointmentfragment) {
        fragment = appointmentfragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        case 2:
            // Reads the nickname saved under "nickName" and falls back to an empty string. The
            // name and "+86 " are joined with no separator, so with no nickname the line starts
            // with "+86 ".
            fragment.realPersonName = (String)SpUtils.get(fragment.getActivity(), "nickName", "");
            fragment.peopleText.setText((new StringBuilder()).append(fragment.realPersonName).append("+86 ").append(fragment.phoneNumber).toString());
            break;

        case 1:
            // The pager position picks both the price field and the description. A position
            // outside 0 to 5 leaves both texts as they were. Only position 0 also sets carType to
            // 0 and ownerType to 1.
            switch(fragment.slideShow.getCurrentItem()) {
            case 0:
                fragment.carType = 0;
                fragment.ownerType = 1;
                // The price is wrapped in a fixed prefix and suffix; for example, a carPrice0 of
                // 45 shows "预估价：45元".
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice0).append("元").toString());
                fragment.infoText.setText(fragment.economyDesc);
                break;

            case 1:
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice1).append("元").toString());
                fragment.infoText.setText(fragment.comfortDesc);
                break;

            case 2:
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice2).append("元").toString());
                fragment.infoText.setText(fragment.businessDesc);
                break;

            case 3:
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice3).append("元").toString());
                fragment.infoText.setText(fragment.richDesc);
                break;

            case 4:
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice4).append("元").toString());
                fragment.infoText.setText(fragment.luxuryDesc);
                break;

            case 5:
                fragment.futureText.setText((new StringBuilder()).append("预估价：").append(fragment.carPrice2).append("元").toString());
                fragment.infoText.setText(fragment.businessDesc);
                break;
            }
            // The texts become visible only if destinationState is 1 or startSelected is non-zero.
            // Otherwise their visibility is left unchanged and a short toast asks the user to fill
            // in the destination.
            if(fragment.destinationState == 1 || fragment.startSelected != 0) {
                fragment.futureText.setVisibility(View.VISIBLE);
                fragment.infoText.setVisibility(View.VISIBLE);
                break;
            }
            ToastUtils.show(fragment.getActivity(), "请填写终点", Toast.LENGTH_SHORT);
            break;
        }
    }
}
