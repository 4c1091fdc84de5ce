/*
 * Receives JPush broadcasts and turns custom messages into screen changes for a ride. onReceive
 * passes message intents to handleMessage, which cuts the inner JSON out of the extras string and
 * hands it to dispatchMessage. dispatchMessage reads msgType and, depending on it, opens the
 * settlement, waiting, trip or driver-assignment screen, shows a search toast, or shows or hides
 * the floating recharge window. Parsed values are kept in instance fields (msgType, jumpType,
 * carFlag, rechargeAmount and the name and digit arrays), so they live only as long as this
 * receiver object and are overwritten by each message.
 */
package com.elberex.travel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.elberex.travel.activity.AssignDriverActivity;
import com.elberex.travel.activity.OverServiceActivity;
import com.elberex.travel.activity.TrackActivity;
import com.elberex.travel.activity.WaitActivity;
import com.elberex.travel.info.CarServiceInfo;
import com.elberex.travel.info.DriverInfo;
import com.elberex.travel.info.OrderStartInfo;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.utils.NetworkUtils;
import com.elberex.travel.utils.FloatingRechargeWindow;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Eight slots of fee labels and fee values copied from a type 1 message. Only indexes 0 to 6
     * are forwarded, and slots that a shorter array does not reach keep their earlier content or
     * null.
     */
    private String[] nameList = new String[8];
    private String[] digitList = new String[8];
    private String msgType;
    private PopupWindow popupWindow;
    /**
     * Time of the last type 4 assignment jump, also saved through SpUtils under the key time.
     */
    private long lastTimeMillis;
    private int carFlag;
    private int jumpType;
    /**
     * Updated only when data carries a recharge key. A type 7 message without that key shows
     * whatever value the field already holds, which is 0.0 on a new receiver.
     */
    private double rechargeAmount;

    /**
     * Reads the extras bundle once and branches on the intent action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Only custom messages are parsed and dispatched; this path needs the extras bundle to
            // be present.
            handleMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 点击通知不做处理

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // RICH PUSH 回调不做处理

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }


    }

    // 将所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Produces one line per extra for logging. The notification id is read as an int, the
        // connection flag as a boolean and other keys as strings. The extras JSON is expanded into
        // one line per inner key, so {"a":"1"} gives a line ending in value: [a - 1]. An empty
        // extras string adds nothing, and extras that fail to parse add no lines.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 解析推送的自定义消息并分发
    private void handleMessage(Context context, Bundle bundle) {
        // The payload is taken from the extras string, not from the message text.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (!NetworkUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                if (null != json && json.length() > 0) {
                }

            } catch (JSONException e) {

            }

        }


        // extras shorter than 11 characters hold no message. The first nine and last two characters
        // are dropped, so a 40-character string keeps characters 9 to 37.
        if (extras == null || extras.length() < 11) {
            return;
        }
        // The fixed offsets assume the extras wrapper always has the same shape around the inner
        // JSON. dispatchMessage needs what remains to parse as a JSON object.
        String innerJson = extras.substring(9, extras.length() - 2);
        // Removing every backslash turns escaped quotes such as \" back into plain quotes, so a
        // JSON object that arrived as an escaped string can be parsed.
        String messageJson = innerJson.replace("\\", "");

        dispatchMessage(context, messageJson);

    }

    /**
     * Reads the message and routes it by msgType. Any JSONException, such as one from a missing
     * data object, ends the method with nothing shown.
     */
    private void dispatchMessage(Context context, String messageJson) {
        Gson gson = new Gson();

        try {
            JSONObject json = new JSONObject(messageJson);
            Log.e("log", json.toString());

            JSONObject dataJson = json.getJSONObject("data");
            String data = dataJson.toString();
            // optString gives an empty string and optInt gives 0 for missing keys. A message
            // without msgType therefore matches no branch, and a missing jump or isCar counts as
            // 0.
            msgType = json.optString("msgType");
            jumpType = json.optInt("jump");
            carFlag = dataJson.optInt("isCar");
            if (dataJson.has("recharge")) {
                rechargeAmount = dataJson.optDouble("recharge");
                Log.e("log", "欠费"+rechargeAmount);
            }
            if (msgType.equals("1")) {

                // This branch needs both a nameList and a digitList array in data; at most eight
                // entries of each are copied.
                JSONArray nameArr = dataJson.optJSONArray("nameList");
                for (int i = 0; i < Math.min(nameArr.length(), nameList.length); i++) {
                    try {
                        nameList[i] = (String) nameArr.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray digitArr = dataJson.optJSONArray("digitList");
                for (int i = 0; i < Math.min(digitArr.length(), digitList.length); i++) {
                    try {
                        digitList[i] = (String) digitArr.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Here data must carry totalMile, duration, totalMoney and driverNo. Fee amounts
                // and their labels are taken by position: digitList ["10","4"] puts 10 in startFee
                // and 4 in kmFee, and index 6 is sent as extra.
                CarServiceInfo carEntity = gson.fromJson(data, CarServiceInfo.class);
                Intent settleIntent = new Intent(context, OverServiceActivity.class);
                settleIntent.putExtra("totalMile", carEntity.getTotalMile());
                settleIntent.putExtra("duration", carEntity.getDuration());
                settleIntent.putExtra("totalMoney", carEntity.getTotalMoney());
                settleIntent.putExtra("startFee", digitList[0]);
                settleIntent.putExtra("kmFee", digitList[1]);
                settleIntent.putExtra("timeFee", digitList[2]);
                settleIntent.putExtra("remoteFee", digitList[3]);
                settleIntent.putExtra("serviceFee", digitList[4]);
                settleIntent.putExtra("otherFee", digitList[5]);
                settleIntent.putExtra("extra", digitList[6]);


                settleIntent.putExtra("tvstartFee", nameList[0]);
                settleIntent.putExtra("tvkmFee", nameList[1]);
                settleIntent.putExtra("tvtimeFee", nameList[2]);
                settleIntent.putExtra("tvremoteFee", nameList[3]);
                settleIntent.putExtra("tvserviceFee", nameList[4]);
                settleIntent.putExtra("tvotherFee", nameList[5]);
                settleIntent.putExtra("tvextra", nameList[6]);
                settleIntent.putExtra("driverNo", carEntity.getDriverNo());
                // A receiver's Context is not an Activity, and Android requires a new task when an
                // activity is started from such a context.
                settleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settleIntent);


                Log.e("跳", "跳结算");
                // The floating recharge window is closed once the settlement screen has been
                // started.
                FloatingRechargeWindow.hide();
            } else if (msgType.equals("2")) {
                Log.e("跳", "跳等待");

                // Driver and car details and the pickup coordinates go to the waiting screen,
                // together with the order number.
                DriverInfo driverInfo = gson.fromJson(data, DriverInfo.class);
                Intent waitIntent = new Intent(context, WaitActivity.class);
                waitIntent.putExtra("driverName", driverInfo.getDriverName());
                waitIntent.putExtra("driverPhone", driverInfo.getDriverPhone());
                waitIntent.putExtra("driverImg", driverInfo.getDriverImg());
                waitIntent.putExtra("driverLatitude", driverInfo.getDriverLatitude());
                waitIntent.putExtra("driverLongitude", driverInfo.getDriverLongitude());
                waitIntent.putExtra("brandName", driverInfo.getBrandName());
                waitIntent.putExtra("outSideColor", driverInfo.getOutSideColor());
                waitIntent.putExtra("plateNo", driverInfo.getPlateNo());
                waitIntent.putExtra("orderNo", driverInfo.getOrderNo());
                waitIntent.putExtra("sLat", driverInfo.getsLat());
                waitIntent.putExtra("sLng", driverInfo.getsLng());
                waitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(waitIntent);
            } else if (msgType.equals("3")) {
                // The trip screen gets both coordinate pairs plus driver and car details, but no
                // order number.
                DriverInfo driverInfo = gson.fromJson(data, DriverInfo.class);
                Log.e("跳", "跳行程");

                Intent trackIntent = new Intent(context, TrackActivity.class);
                trackIntent.putExtra("sLat", driverInfo.getsLat());
                trackIntent.putExtra("sLng", driverInfo.getsLng());
                trackIntent.putExtra("eLat", driverInfo.geteLat());
                trackIntent.putExtra("eLng", driverInfo.geteLng());
                trackIntent.putExtra("driverName", driverInfo.getDriverName());
                trackIntent.putExtra("driverPhone", driverInfo.getDriverPhone());
                trackIntent.putExtra("driverImg", driverInfo.getDriverImg());
                trackIntent.putExtra("brandName", driverInfo.getBrandName());
                trackIntent.putExtra("outSideColor", driverInfo.getOutSideColor());
                trackIntent.putExtra("plateNo", driverInfo.getPlateNo());

                trackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(trackIntent);
            } else if (msgType.equals("4")) {
                // Only jump 1 stores the current time and opens the assignment screen; the toast
                // below is shown for every type 4 message.
                if (jumpType == 1) {
                    OrderStartInfo entity = gson.fromJson(data, OrderStartInfo.class);
                    Date now = new Date();
                    lastTimeMillis = now.getTime();

                    SpUtils.put(context, "time",lastTimeMillis);
                    Intent assignIntent = new Intent(context, AssignDriverActivity.class);
                    assignIntent.putExtra("sLat", entity.getsLat());
                    assignIntent.putExtra("sLng", entity.getsLng());
                    assignIntent.putExtra("orderNo", entity.getOrderNo());
                    assignIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(assignIntent);
                }

                // isCar 0 or absent shows a notice that no car is nearby and the search is
                // retrying. Any other value tells the user that nearby cars were found and to wait
                // for a driver to accept.
                if (carFlag == 0) {
                    ToastUtils.show(context, "您附近暂时没有车辆重新搜索中。。", Toast.LENGTH_LONG);
                } else {
                    ToastUtils.show(context, "为您搜到附近车辆请等待司机接单", Toast.LENGTH_LONG);
                }


            }else if (msgType.equals("7")) {
                // Shows the floating recharge prompt with the amount read from data.recharge,
                // whether it came in this message or an earlier one.
                FloatingRechargeWindow.show(context,rechargeAmount);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
