/*
 * Tests the repeating cycle of AlarmReceiver and AlarmService. The receiver starts the service and
 * arms itself again about 50 seconds later. The service notifies the daily quote at 08:02 and
 * opens Alarm at the saved alarm time. Tests move the clock by switching the default time zone,
 * which restoreZone puts back after each test, and they call onHandleIntent directly.
 */
package com.alvinex.Controller.MyService;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvinex.Controller.AlarmClock.Alarm;
import com.alvinex.Controller.Custom.MainActivity;
import com.alvinex.Controller.Custom.Quotes;
import com.alvinex.Controller.DataBase.DBHandler;
import com.alvinex.Controller.DataBase.Shop;
import com.alvinex.Controller.Splash.Splash;
import com.alvinex.Utils.SPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmCycleTest {

    /**
     * Captured when the class loads, before any test changes the default zone.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    Application app = RuntimeEnvironment.getApplication();
    SPreferences preferences = SPreferences.getinstance();

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Picks the time zone in which the clock reads the start of the minute hh:mm now. */
    static void clockAt(int hour, int minute) {
        long day = 24 * 3600000L;
        // This is the offset that puts local time at one second past hh:mm. For example, with UTC
        // at 10:00:00 and a target of 08:02, the value is 8h02m + 1s − 10h, plus a day and taken
        // modulo a day, which gives 22h02m01s.
        long offset = ((hour * 60 + minute) * 60000L + 1000 - new Date().getTime() % day + day) % day;
        // Offsets above twelve hours are taken as negative, so 22h02m01s becomes −1h57m59s. Local
        // time is then 10:00:00 − 1:57:59 = 08:02:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    /** Runs AlarmService as the intent that AlarmReceiver sends starts it. */
    AlarmService runService() {
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // onHandleIntent runs on the test thread, so all of its work is done before runService
        // returns.
        service.onHandleIntent(new Intent(app, AlarmService.class));
        return service;
    }

    @Test
    public void receiverRearmsItselfAndRestoresTheAlarmMinute() throws Exception {
        // Opening Splash arms the first broadcast, which the test then fires by hand.
        Robolectric.buildActivity(Splash.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm armed = alarms.getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(armed.operation).getSavedIntent().getComponent().getClassName());

        preferences.setAlramcondition(app, "Due");
        preferences.setHourOfDay(app, "07");
        preferences.setMinute(app, "07");
        long sent = System.currentTimeMillis();
        armed.operation.send();
        // Idling the main looper lets the receiver handle the broadcast that send delivered.
        ShadowLooper.idleMainLooper();

        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertEquals(armed.operation, again.operation);
        // The alarm is armed again 50 seconds after the broadcast, give or take the time the test
        // itself took to run.
        assertTrue(again.triggerAtTime >= sent + 50000 && again.triggerAtTime <= System.currentTimeMillis() + 50000);
        // With the condition Due, the receiver marks it NotDue at once. One minute later on the
        // main looper it moves the minute forward by one, so 07 becomes 08 and the time becomes
        // 07:08.
        assertEquals("NotDue", preferences.getAlramcondition(app));
        assertEquals("07", preferences.getMinute(app));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("08", preferences.getMinute(app));
        assertEquals("07:08", preferences.getTime(app));

        again.operation.send();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The condition is now NotDue, so a second broadcast leaves the minute as it is.
        assertEquals("08", preferences.getMinute(app));

        preferences.setAlramcondition(app, "Due");
        preferences.setHourOfDay(app, "23");
        preferences.setMinute(app, "59");
        again.operation.send();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Stepping forward from 23:59 wraps to 00:00.
        assertEquals("00:00", preferences.getTime(app));
    }

    @Test
    public void dailyQuoteIsNotifiedOnceAt0802() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        clockAt(8, 3);
        runService();
        // At 08:03 nothing is posted.
        assertEquals(0, notifications.size());

        clockAt(8, 2);
        runService();
        // The quote notification uses id 1 and opens MainActivity when tapped.
        Notification notification = notifications.getNotification(1);
        assertEquals("Daily Motivational Quote", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        String quote = Quotes.quotesList[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1];
        assertEquals(quote, preferences.getQuotes(app));
        List<Shop> shops = new DBHandler(app).getAllShops();
        assertEquals(1, shops.size());
        assertEquals(quote, shops.get(0).getName());
        assertEquals(new SimpleDateFormat("dd:MM:yyyy").format(new Date()), shops.get(0).getTime());

        // Even after the notification is cleared, a second run within the same minute posts
        // nothing and adds no second history row.
        manager.cancelAll();
        runService();
        assertEquals(0, notifications.size());
        assertEquals(1, new DBHandler(app).getAllShops().size());
    }

    @Test
    public void alarmOpensAtItsTime() {
        preferences.setAlramStatus(app, "on");
        // With no alarm time saved, 07:56 is the moment at which the service opens Alarm.
        clockAt(7, 56);
        Intent opened = shadowOf(runService()).getNextStartedActivity();
        assertEquals(Alarm.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a service, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void alarmStaysShutWhenOffOrAtAnotherTime() {
        clockAt(7, 56);
        preferences.setAlramStatus(app, "off");
        assertNull(shadowOf(runService()).getNextStartedActivity());

        preferences.setAlramStatus(app, "on");
        // A saved time of 21:30 replaces the 07:56 default, and Alarm opens only once the clock
        // reads 21:30.
        preferences.setTime(app, "21:30");
        assertNull(shadowOf(runService()).getNextStartedActivity());
        clockAt(21, 30);
        assertEquals(Alarm.class.getName(), shadowOf(runService()).getNextStartedActivity().getComponent().getClassName());
    }
}
