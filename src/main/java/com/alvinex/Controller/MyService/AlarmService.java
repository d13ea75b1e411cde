/*
 * Polls the wall clock each time it is started and acts on two fixed conditions. At 08:02 it posts
 * a daily quote notification, guarded by database rows whose time field holds the date. When the
 * stored alarm status is "on" and the stored "HH:mm" time equals the current minute, it opens the
 * Alarm activity. The quote is picked by day of year from Quotes.quotesList and saved to
 * SPreferences before the row is written.
 */
package com.alvinex.Controller.MyService;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvevel.quotes.R;
import com.alvinex.Controller.AlarmClock.Alarm;
import com.alvinex.Controller.Custom.MainActivity;
import com.alvinex.Controller.Custom.Quotes;
import com.alvinex.Controller.DataBase.DBHandler;
import com.alvinex.Controller.DataBase.Shop;
import com.alvinex.Utils.SPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmService extends IntentService {
    private static final String TAG = "ATPL";
    private static final int NOTIFICATION_ID = 1;
    static final int req1 = 1;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    Service mActivity = this;
    String currentday="";
    String currentmonth="";
    String quotes = "";
    String time = "16:50";
    Calendar calendar;

    public AlarmService() {
        super("AlarmService");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.currentday= new SimpleDateFormat("dd").format(new Date());
        this.currentmonth= new SimpleDateFormat("MM").format(new Date());
        // Checks compare at minute precision, so any start during 08:02 calls noti(). With the
        // 50-second re-arm in AlarmReceiver, a minute can be sampled twice, and the database guard
        // in noti() then blocks a second notification.
        final String currentTime=new SimpleDateFormat("HH:mm").format(new Date());
        if(currentTime.equalsIgnoreCase("08:02"))
        {
            noti();
        }else {
            Log.e("Notifications", " Notifications Service has started.");
        }

        if (SPreferences.getinstance().getTime(this).equalsIgnoreCase(""))
        {
            time="07:56";
        }else {
            time = SPreferences.getinstance().getTime(this);
        }
        // Case-insensitive, so "on" and "ON" both enable the alarm; an empty or any other value
        // skips it.
        if(SPreferences.getinstance().getAlramStatus(this).equalsIgnoreCase("on"))
        {
            if (time.equalsIgnoreCase(currentTime)) {
               gotoAlram();

            } else {
                Log.e("MyService", "messge Not ");
            }
        }else {
            Log.e("MyService", "messge Not ");
        }

    }
    public void noti()
    {
        DBHandler db=new DBHandler(this);
        List<Shop> shops=db.getAllShops();
        boolean status=true;
        // The date is reformatted as "dd:MM:yyyy" into the field. That one value is compared with
        // each row's time in the loop and also stored in the new row, so both must share this
        // format.
        this.currentday= new SimpleDateFormat("dd:MM:yyyy").format(new Date());
        for(int i=0;i<shops.size();i++)
        {
           if(shops.get(i).getTime().equalsIgnoreCase(this.currentday))
            {
                status=false;
            }
            // The same quote is stored on every pass, because gotoDay depends only on the current
            // date.
            SPreferences.getinstance().setQuotes(this, Quotes.quotesList[Integer.parseInt(gotoDay())-1]);

        }
        // Only notify once per day
        if(status)
        {
            Log.i(TAG, "Alarm Service has started.");
            Context context = getApplicationContext();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent mIntent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("test", "test");
            mIntent.putExtras(bundle);
            pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Index is day of year minus one: on 1 February gotoDay returns "32" and selects
            // quotesList[31], so the list needs an entry for every day index reached.
            SPreferences.getinstance().setQuotes(context, Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
            // This row carries today's date, which the loop finds on any later call that day,
            // turning status false.
            db.addShop(new Shop(""+SPreferences.getinstance().getQuotes(context),currentday));
            Resources res = this.getResources();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setTicker(" ")
                    .setAutoCancel(true)
                    .setContentTitle("Daily Motivational Quote")
                    .setContentText(" ");

            notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            Log.i(TAG, "Notifications sent.");

        }
    }
    public void gotoAlram() {
        Intent dialogIntent = new Intent(this, Alarm.class);
        // NEW_TASK is required because the activity is started from a service context.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
    }
    // Returns the 1-based day of the current year
    public String gotoDay()
    {
        String currentday= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String year= new SimpleDateFormat("yyyy").format(new Date());
        currentday= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Date Duedate = null;
        Date todayDate = null;
        String Duedate1=year+"-01-01 00:00:01";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Duedate =  df.parse(Duedate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            todayDate = df.parse(currentday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff=Math.abs(Duedate.getTime()
                - todayDate.getTime());
        // Example: 1 March 10:00 in a non-leap year is 59 days and about 10 hours after the start
        // point, so integer division gives 59 and the result is "60".
        long diffDays = diff / (24 * 60 * 60 * 1000);

        return String.valueOf(diffDays+1);
    }
}
