/*
 * Reacts to the car-class slider of AppointmentFragment. For positions 0 to 5 it sets the
 * fragment's carType and ownerType, two fixed label texts, and the estimate and description that
 * AppointmentPriceListener stored, so the price shown is whatever that reply last filled in.
 * Positions outside 0 to 5 change none of these. After the switch, the estimate views are made
 * visible only when destinationState is 1; otherwise a toast is shown and the views keep their
 * current visibility.
 */
package com.elberex.travel.fragment;

import android.view.View;

import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.NorSlideShowView;

class AppointmentSlideListener implements NorSlideShowView.OnSlideListener {
    final AppointmentFragment fragment;

    AppointmentSlideListener( AppointmentFragment appointmentfragment ) {
        this.fragment = appointmentfragment;
    }

    @Override
    public void onSlide( int i ) {
        // Placing default first does not change matching: it still catches only positions that no
        // case names.
        switch( i ) {
        default:
            break;
        case 0:
            // For positions 0 to 4, carType equals the position and ownerType is 1.
            fragment.carType = 0 ;
            fragment.ownerType = 1 ;
            fragment.carTypeText.setText( "\u7ECF\u6D4E\u578B" ) ;
            fragment.typeInfoText.setText( "\u901f\u817e\t\u65b0\u6377\u8fbe\t\u6216\u540c\u7b495\u5ea7\u8f66\u578b" ) ;
            // Position 0 shows carPrice0 and economyDesc, both filled from economyList by
            // AppointmentPriceListener.
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice0 + "\u5143" ) ;
            fragment.infoText.setText( fragment.economyDesc ) ;
            break;

        case 1:
            fragment.carType = 1 ;
            fragment.ownerType = 1 ;
            fragment.carTypeText.setText( "\u8212\u9002\u578B" ) ;
            fragment.typeInfoText.setText( "\u51EF\u7F8E\u745E\t\u5E15\u8428\u7279\t\u6216\u540C\u7b495\u5ea7\u8f66\u578b" ) ;
            // The double is appended with Java's default formatting, so 35.5 shows as "35.5" and
            // 36 shows as "36.0".
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice1 + "\u5143" ) ;
            fragment.infoText.setText( fragment.comfortDesc ) ;
            break;

        case 2:
            fragment.carType = 2 ;
            fragment.ownerType = 1 ;
            fragment.carTypeText.setText( "\u5546\u52A1\u578B" ) ;
            fragment.typeInfoText.setText( "GL8\tVIANO\t\u6216\u540C\u7b497\u5ea7\u8f66\u578b" ) ;
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice2 + "\u5143" ) ;
            fragment.infoText.setText( fragment.businessDesc ) ;
            break;

        case 3:
            fragment.carType = 3 ;
            fragment.ownerType = 1 ;
            fragment.carTypeText.setText( "\u8C6A\u534E\u578B" ) ;
            fragment.typeInfoText.setText( "\u5B9D\u9A6C5\u7CFB\t\u5965\u8FEA\t\u6216\u540c\u7b495\u5ea7\u8f66\u578b" ) ;
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice3 + "\u5143" ) ;
            fragment.infoText.setText( fragment.richDesc ) ;
            break;

        case 4:
            fragment.carType = 4 ;
            fragment.ownerType = 1 ;
            fragment.carTypeText.setText( "\u5962\u534E\u578B" ) ;
            fragment.typeInfoText.setText( "\u5B9D\u9A6C7\u7CFB\t\u5954\u9A70S\u7CFB\t\u6216\u540c\u7b495\u5ea7\u8f66\u578b" ) ;
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice4 + "\u5143" ) ;
            fragment.infoText.setText( fragment.luxuryDesc ) ;
            break;

        case 5:
            // Position 5 has no slot of its own. It reuses carPrice2 and businessDesc, so it shows
            // the same estimate as position 2. Its carType, 6, differs from its position.
            fragment.carType = 6 ;
            // Of the six cases, only this one sets ownerType to 2.
            fragment.ownerType = 2 ;
            fragment.carTypeText.setText( "\u5546\u52A1\u578B\u51FA\u79DF" ) ;
            fragment.typeInfoText.setText( "GL8\tVIANO\t\u6216\u540C\u7b497\u5ea7\u8f66\u578B" ) ;
            fragment.futureText.setText( "\u9884\u4F30\u4EF7\uFF1A" + fragment.carPrice2 + "\u5143" ) ;
            fragment.infoText.setText( fragment.businessDesc ) ;
            break;
        }
        // This check runs after every slide, including unmatched positions, so the toast can
        // appear even when the switch changed nothing.
        if( fragment.destinationState != 1 ) {
            ToastUtils.show( fragment.getActivity(), "\u8BF7\u586B\u5199\u7EC8\u70B9", 0 ) ;
        } else {
            // Only these two views are toggled here, and nothing in this listener hides them
            // again, so once shown they stay visible on later slides.
            fragment.futureText.setVisibility( View.VISIBLE ) ;
            fragment.infoText.setVisibility( View.VISIBLE ) ;
        }
    }
}
