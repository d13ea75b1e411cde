/*
 * Launches the app. It schedules an exact wake-up broadcast to AlarmReceiver for the current
 * moment, starts MainActivity and then finishes, so Splash does not stay on the back stack.
 */
package com.alvinex.Controller.Splash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvinex.Controller.Custom.MainActivity;
import com.alvinex.Controller.MyService.AlarmReceiver;

/**
 * The launcher: arms AlarmReceiver, which re-arms itself from then on, and opens the main screen.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // With request code 0 and an equal intent, a later getBroadcast returns a matching
        // PendingIntent, so arming again replaces this alarm instead of adding a second one.
        PendingIntent pis = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pis);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
