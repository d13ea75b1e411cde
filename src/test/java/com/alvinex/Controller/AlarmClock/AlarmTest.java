/*
 * Robolectric tests of the Alarm activity: what it shows and plays when opened, how opening it
 * moves the stored alarm minute back by one, and what the Dismiss button does. Each test first
 * writes SPreferences values and registers one playable sound with ShadowMediaPlayer. It then
 * builds the activity through its full lifecycle and checks the views, the ringtone and the
 * preferences.
 */
package com.alvinex.Controller.AlarmClock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.alvinex.Controller.Splash.Splash;
import com.alvinex.Utils.SPreferences;
import com.galvevel.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    Application app = RuntimeEnvironment.getApplication();
    SPreferences preferences = SPreferences.getinstance();

    /** The device holds only this sound, so no other can be played, and its ringer is up. */
    void soundOnDevice(Uri sound) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // MediaInfo(60000, 0) describes a 60-second clip with no preparation delay, so the
        // ringtone can start playing as soon as the activity asks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void alarmRingsUntilDismissed() {
        preferences.setHourOfDay(app, "07");
        preferences.setMinute(app, "30");
        preferences.setTime(app, "07:30");
        soundOnDevice(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        Alarm alarm = Robolectric.buildActivity(Alarm.class).setup().get();

        assertEquals("07:30", ((TextView) alarm.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(alarm.ringtone.isPlaying());
        // Opening the alarm steps the stored minute back by one, so 30 becomes 29 and the time
        // string 07:30 becomes 07:29. The screen still shows the time as it was before, 07:30.
        assertEquals("29", preferences.getMinute(app));
        assertEquals("07:29", preferences.getTime(app));
        assertNull(shadowOf(alarm).getNextStartedActivity());

        // Dismiss is expected to exit the process with status 0. This security manager turns that
        // exit into a SecurityException the test can catch, and it allows every other permission
        // check so the rest of the run is unaffected.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            alarm.findViewById(R.id.bt_Dismiss).performClick();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The earlier security manager is put back even if the click throws something else, so
            // later tests run under the normal exit rules.
            System.setSecurityManager(system);
        }
        assertFalse(alarm.ringtone.isPlaying());
        assertEquals("Due", preferences.getAlramcondition(app));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void alarmOpenedWhileDueOpensSplashAndPlaysThePickedRingtone() {
        // With the condition Due and the alarm at 00:00, opening Alarm must also start Splash in a
        // new task. Stepping the minute back wraps to the day before, so 00:00 becomes 23:59.
        preferences.setAlramcondition(app, "Due");
        preferences.setHourOfDay(app, "00");
        preferences.setMinute(app, "00");
        preferences.setUri(app, "content://media/internal/audio/media/7");
        soundOnDevice(Uri.parse("content://media/internal/audio/media/7"));
        Alarm alarm = Robolectric.buildActivity(Alarm.class).setup().get();

        Intent splash = shadowOf(alarm).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(alarm.ringtone.isPlaying());
        assertEquals("23:59", preferences.getTime(app));
    }

    @Test
    public void aPickedRingtoneThatIsGoneGivesTheDefaultAlarmSound() {
        // Only the default alarm sound is registered, so the saved media/8 URI cannot be played
        // and the activity has to fall back to the default sound.
        preferences.setUri(app, "content://media/internal/audio/media/8");
        soundOnDevice(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        Alarm alarm = Robolectric.buildActivity(Alarm.class).setup().get();
        assertTrue(alarm.ringtone.isPlaying());
    }
}
