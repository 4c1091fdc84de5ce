package com.elberex.travel.fragment;

import com.google.gson.reflect.TypeToken;
import com.elberex.travel.info.CarOrderInfo;

import java.util.List;

/**
 * Gson type token for a list of car orders.
 */
class OrderListTypeToken extends TypeToken<List<CarOrderInfo>> {
        /**
         * Subclassing TypeToken keeps the List<CarOrderInfo> generic type available to Gson at
         * runtime.
         */
        final CurrentOrderResponseListener listener;

        OrderListTypeToken(CurrentOrderResponseListener currentorderresponselistener) {
            listener = currentorderresponselistener;
        }
    }
