/*
 * Gson TypeToken subclass that captures List<CarOrderInfo>, so its getType() gives
 * OldJourneyResponseListener the generic list type for parsing orders.
 */
package com.elberex.travel.fragment;

import com.google.gson.reflect.TypeToken;
import com.elberex.travel.info.CarOrderInfo;

import java.util.List;

class CarOrderListToken extends TypeToken<List<CarOrderInfo>> {
    final OldJourneyResponseListener listener;

    CarOrderListToken( OldJourneyResponseListener oldjourneyresponselistener ) {
        this.listener = oldjourneyresponselistener;
    }
}
