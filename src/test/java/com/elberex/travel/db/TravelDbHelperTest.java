package com.elberex.travel.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elberex.travel.info.HistoryInfo;
import com.elberex.travel.info.PassengerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Passengers and address history are kept per account and read back into the caller's list. */
@RunWith(RobolectricTestRunner.class)
public class TravelDbHelperTest {

    @Test
    public void passengersAreKeptPerAccountAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        TravelDbHelper helper = new TravelDbHelper(context);
        helper.insertPassenger(context, "张三", "13900000001", "2026-12-15", "13800000001");
        helper.insertPassenger(context, "李四", "13900000002", "2026-12-15", "13800000002");
        List<PassengerInfo> passengers = new ArrayList<>();
        helper.queryPassengers(context, passengers, "13800000001");
        helper.queryPassengers(context, passengers, "13800000001");
        assertEquals(1, passengers.size());
        assertEquals("张三", passengers.get(0).getName());
        assertEquals("13900000001", passengers.get(0).getPhone());
        helper.deletePassenger(passengers.get(0).getId());
        assertEquals(0, helper.queryPassengers(context, passengers, "13800000001").size());
    }

    @Test
    public void addressHistoryIsReadBackForItsAccount() {
        Context context = RuntimeEnvironment.getApplication();
        TravelDbHelper helper = new TravelDbHelper(context);
        helper.insertHistoryCity(context, "石家庄站", 38.01, 114.48, "13800000003", "0311", "石家庄市");
        List<HistoryInfo> history = helper.queryHistoryCity(context, new ArrayList<HistoryInfo>(), "13800000003");
        assertEquals(1, history.size());
        assertEquals(0, helper.queryHistoryCity(context, new ArrayList<HistoryInfo>(), "13800000004").size());
    }
}
