/*
 * Full-screen activity shown when an alarm goes off: it wakes and unlocks the screen, shows the
 * stored time and plays a ringtone until Dismiss is pressed. It reads and writes shared settings
 * through SPreferences: the alarm condition, the ringtone uri and the hour, minute and time
 * strings. Dismiss stops the sound, stores the condition "Due" and exits the process, and
 * onDestroy also kills the process.
 */
package com.alvinex.Controller.AlarmClock;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevel.quotes.R;
import com.alvinex.Controller.Splash.Splash;
import com.alvinex.Utils.SPreferences;

public class Alarm extends AppCompatActivity {

    /**
     * Used as the Context for every SPreferences call and to finish the activity from inside the
     * click listener.
     */
    Activity mActivity = this;
    LinearLayout bg;
    TextView tv_time;
    Button bt_Dismiss;
    /**
     * Kept as a field so the Dismiss listener stops the same ringtone that onCreate started.
     */
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear over the lock screen, turn the screen on, dismiss the keyguard
        // and keep the screen on while the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_alarm);

        // Dismiss stores "Due", so after an earlier dismissal each later alarm also starts Splash
        // in a new task.
        if (SPreferences.getinstance().getAlramcondition(mActivity).equalsIgnoreCase("Due")) {
            Intent splashIntent = new Intent();
            splashIntent.setClass(mActivity, Splash.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        }
        bg = (LinearLayout) findViewById(R.id.bg);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // The time is shown before the minute shift below, so the screen shows the old value while
        // the shifted one is saved.
        tv_time.setText(SPreferences.getinstance().getTime(mActivity));

        // Play the chosen ringtone, or the default alarm sound if none is set
        if (!SPreferences.getinstance().getUri(mActivity).equals("")) {
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(SPreferences.getinstance().getUri(mActivity)));
            // A picked sound that is gone gives the default alarm sound.
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            ringtone.setStreamType(AudioManager.STREAM_RING);
            ringtone.play();
        } else {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
        }

        // Moves the stored minute back by one and rebuilds the time as hour:minute. Hour "07" with
        // minute "30" gives "07:29", and minute "00" goes back into the hour before: "00:00" gives
        // "23:59".
        if (!SPreferences.getinstance().getMinute(mActivity).equals("")) {
            String minutes = SPreferences.getinstance().getMinute(mActivity);
            int minute = Integer.parseInt(minutes);
            minute = minute - 1;
            if (minute < 0) {
                minute = 59;
                // Adding 23 and taking the remainder of 24 moves the hour back by one without
                // going negative: 0 gives 23 and 8 gives 7.
                int hour = (Integer.parseInt(SPreferences.getinstance().getHourOfDay(mActivity)) + 23) % 24;
                SPreferences.getinstance().setHourOfDay(mActivity, hour < 10 ? "0" + hour : "" + hour);
            }

            // String.valueOf writes the minute without a leading zero, so minute 9 is stored as
            // "9", while the hour above is padded to two digits.
            SPreferences.getinstance().setMinute(mActivity, String.valueOf(minute));

            String minuteChange = SPreferences.getinstance().getHourOfDay(mActivity) + ":" + SPreferences.getinstance().getMinute(mActivity);
            SPreferences.getinstance().setTime(mActivity, minuteChange);

        }

        bt_Dismiss = (Button) findViewById(R.id.bt_Dismiss);

        bt_Dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the sound before the activity ends, because the process is ended right
                // after.
                ringtone.stop();
                SPreferences.getinstance().setAlramcondition(mActivity, "Due");
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
}
