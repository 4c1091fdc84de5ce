/*
 * Gson TypeToken subclass whose getType() captures List<CarOrderInfo>, so Gson can parse a JSON
 * array of orders despite type erasure.
 */
package com.elberex.travel.activity;

import com.google.gson.reflect.TypeToken;
import com.elberex.travel.info.CarOrderInfo;

import java.util.List;

class CarOrderListTypeToken extends TypeToken<List<CarOrderInfo>> {
    final CurrentOrderResponseListener owner;

    CarOrderListTypeToken(CurrentOrderResponseListener listener) {
        owner = listener;
    }
}
