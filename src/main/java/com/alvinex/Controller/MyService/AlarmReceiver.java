/*
 * Runs on each alarm broadcast: it starts AlarmService to check the clock and re-arms itself with
 * an exact wakeup alarm. When the stored condition is "Due", it also schedules a one-minute
 * advance of the stored alarm time. Its only link to AlarmService is through SPreferences keys:
 * the condition, the hour and minute pieces, and the combined "HH:mm" time that the service
 * compares with the clock.
 */
package com.alvinex.Controller.MyService;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alvinex.Utils.SPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "ATPL";
    Intent intent;
    PendingIntent pendingIntent;
    NotificationManager notificationManager;
    String quotes = "";
    String currentday="";
    String time = "16:50";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.currentday= new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Log.i(TAG, "BroadcastReceiver has received alarm intent.");
        Intent service1 = new Intent(context, AlarmService.class);
        // The service starts first, so its minute check uses the time stored before this
        // broadcast; the one-minute advance below takes effect only 60 seconds later.
        context.startService(service1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Schedule this receiver again in 50 seconds
          AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent i = new Intent(context, AlarmReceiver.class);
            // The same explicit intent and request code 0 yield an equal PendingIntent each time,
            // so setExact replaces the pending alarm instead of stacking another.
            PendingIntent pis = PendingIntent.getBroadcast(context, 0, i, 0);
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000, pis);
        }
        if(!SPreferences.getinstance().getAlramcondition(context).equals(""))
        {
            if (SPreferences.getinstance().getAlramcondition(context).equals("Due")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Move the stored alarm time one minute forward
                        String minute = SPreferences.getinstance().getMinute(context);
                        // parseInt throws on an empty or non-numeric value, so the minute key must
                        // be set before the condition becomes "Due".
                        int i = Integer.parseInt(minute);
                        String setTime;
                        i = i + 1;
                        // Minute 60 carries into the next hour, for example "23:59" becomes "00:00".
                        if (i == 60) {
                            i = 0;
                            // Example: hour "09", minute "59" gives minute 0 and hour 10, stored
                            // as "10"; hour 23 wraps to 0 and is stored as "00".
                            int hour = (Integer.parseInt(SPreferences.getinstance().getHourOfDay(context)) + 1) % 24;
                            SPreferences.getinstance().setHourOfDay(context, hour < 10 ? "0" + hour : "" + hour);
                        }
                        if (i < 10) {
                            setTime = "0" + String.valueOf(i);
                        } else {
                            setTime = String.valueOf(i);
                        }
                        SPreferences.getinstance().setMinute(context, setTime);

                        String time = SPreferences.getinstance().getHourOfDay(context) + ":" + SPreferences.getinstance().getMinute(context);
                        SPreferences.getinstance().setTime(context, time);

                    }
                }, 60000);
                // The condition is cleared at once, before the delayed runnable runs, so a
                // broadcast within that minute does not queue a second shift.
                SPreferences.getinstance().setAlramcondition(context, "NotDue");
            }
        }
    }
}
