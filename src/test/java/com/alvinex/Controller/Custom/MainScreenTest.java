/*
 * Robolectric tests of the main screen as the app opens it from Splash. They cover the daily
 * quote, date and alarm fields, one history row per day, sharing, the history list, the alarm time
 * picker, the alarm on/off button, the ringtone picker and the rate link. Helpers open the app the
 * way the launcher does, read text and image resource ids from views, and work out today's quote
 * from Quotes.quotesList by day of year. Tests rely on the state kept in SPreferences and in the
 * history database, so each one writes what it needs before it opens the screen.
 */
package com.alvinex.Controller.Custom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvinex.Controller.DataBase.DBHandler;
import com.alvinex.Controller.DataBase.Shop;
import com.alvinex.Controller.HistoryActivity.HistoryActivity;
import com.alvinex.Controller.Splash.Splash;
import com.alvinex.Utils.SPreferences;
import com.galvevel.quotes.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    SPreferences preferences = SPreferences.getinstance();

    /** Starts the app from its launcher and returns the main screen it opens. */
    MainActivity open() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent that Splash started is passed on, so the main screen receives the same intent
        // it would get in a real launch.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageOf(Activity activity, int id) {
        // Returns the resource id the ImageView's current drawable was created from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String todaysQuote() {
        // DAY_OF_YEAR starts at 1, so the first day of the year picks index 0 and the last day of
        // a leap year picks index 365.
        return Quotes.quotesList[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1];
    }

    @Test
    public void mainScreenShowsTodayAndRecordsItOnce() {
        MainActivity main = open();

        assertEquals(todaysQuote(), text(main, R.id.tv_quotes));
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(main, R.id.tv_day));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + " Day", text(main, R.id.tv_date));
        // With no alarm time saved, the screen shows 08:00 AM.
        assertEquals("08:00 AM", text(main, R.id.tv_time));
        assertEquals(R.drawable.alarm_on, imageOf(main, R.id.iv_alarm));
        // The background drawable is named "b" followed by the two-digit day of the month, so on
        // the 7th it is b07.
        assertEquals(main.getResources().getIdentifier("b" + new SimpleDateFormat("dd").format(new Date()),
                "drawable", main.getPackageName()), imageOf(main, R.id.iv_background));
        // The banner reads Ad only after loadAd has been called on it.
        assertEquals("Ad", text(main, R.id.adView));

        // Opening the app a second time on the same day must not add another history row.
        open();
        List<Shop> shops = new DBHandler(main).getAllShops();
        assertEquals(1, shops.size());
        assertEquals(todaysQuote(), shops.get(0).getName());
        assertEquals(new SimpleDateFormat("dd:MM:yyyy").format(new Date()), shops.get(0).getTime());
    }

    @Test
    public void newDayReplacesYesterdaysQuote() {
        // The activity is built without setup only to get a context for preferences and the
        // database, so its onCreate never runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // A saved quote that differs from today's, together with its own history row, stands for a
        // day already gone.
        preferences.setQuotes(main, "Yesterday's quote");
        new DBHandler(main).addShop(new Shop("Yesterday's quote", "01:01:2000"));

        main = open();

        assertEquals(todaysQuote(), text(main, R.id.tv_quotes));
        List<Shop> shops = new DBHandler(main).getAllShops();
        // Today's quote is added after the older row, so it sits at index 1.
        assertEquals(2, shops.size());
        assertEquals(todaysQuote(), shops.get(1).getName());
    }

    @Test
    public void shareSendsTheQuoteOnScreen() {
        MainActivity main = open();
        main.findViewById(R.id.iv_share).performClick();

        // Share wraps an ACTION_SEND intent in a chooser titled with the send_to string, and the
        // inner intent carries the quote on screen as plain text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text(main, R.id.tv_quotes), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void historyListsEveryQuoteInItsWeekdayColour() {
        DBHandler db = new DBHandler(Robolectric.buildActivity(MainActivity.class).get());
        // The two stored dates fall on a Sunday and a Monday, so each card should take that
        // weekday's colour.
        db.addShop(new Shop("Sunday quote", "05:01:2025"));
        db.addShop(new Shop("Monday quote", "06:01:2025"));
        MainActivity main = open();
        main.findViewById(R.id.iv_history).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        // There are three items: the two stored rows plus today's quote, which was recorded when
        // the main screen opened.
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] rows = {{"Sunday quote", "05 Jan 2025"}, {"Monday quote", "06 Jan 2025"}};
        int[] colours = {R.color.Sunday, R.color.Monday};
        for (int i = 0; i < 2; i++) {
            ViewGroup card = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) card.findViewById(R.id.tv_quotes)).getText().toString());
            // The adapter shows the stored dd:MM:yyyy date as dd MMM yyyy.
            assertEquals(rows[i][1], ((TextView) card.findViewById(R.id.tv_date)).getText().toString());
            assertEquals(history.getResources().getColor(colours[i]),
                    ((CardView) card).getCardBackgroundColor().getDefaultColor());
        }
        // Sharing from a card sends that card's quote with a plain ACTION_SEND intent and no
        // chooser.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Monday quote", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps the time button, waits for the picker and chooses the time in it. */
    static void pickTime(Activity main, int hour, int minute) {
        main.findViewById(R.id.iv_datetime).performClick();
        // The tap only shows a toast and schedules the picker. The picker is absent until the main
        // looper has been advanced by one second.
        assertEquals("Set Time Alarm ", ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag("Timepickerdialog"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TimePickerDialog picker = (TimePickerDialog) main.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(hour, minute));
        // Pressing OK hands the chosen time to the main screen's listener.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
    }

    @Test
    public void pickedAlarmTimeIsSavedAndShown() {
        MainActivity main = open();
        pickTime(main, 21, 30);
        // The screen uses 12-hour form without a leading zero for afternoon hours, so 21:30 shows
        // as 9:30 PM. The preferences keep the 24-hour strings 21 and 30.
        assertEquals("9:30 PM", text(main, R.id.tv_time));
        assertEquals("21", preferences.getHourOfDay(main));
        assertEquals("30", preferences.getMinute(main));
        assertEquals("21:30", preferences.getTime(main));
        // Reopening the app shows the same time, which proves it was saved and not just set on the
        // view.
        assertEquals("9:30 PM", text(open(), R.id.tv_time));

        pickTime(main, 9, 5);
        // A morning hour keeps its leading zero, so 9:05 shows as 09:05 AM.
        assertEquals("09:05 AM", text(main, R.id.tv_time));
        assertEquals("09:05", preferences.getTime(main));
        assertEquals("09:05 AM", text(open(), R.id.tv_time));

        // Hour 12 stays 12 and counts as PM.
        pickTime(main, 12, 15);
        assertEquals("12:15 PM", text(main, R.id.tv_time));
        assertEquals("12:15 PM", text(open(), R.id.tv_time));
    }

    @Test
    public void leavingBeforeThePickerOpensKeepsTheAppRunning() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv_datetime).performClick();
        // Stopping the activity and saving its state before the delayed picker fires must not
        // crash, and the picker is then never added.
        main.pause().stop().saveInstanceState(new Bundle());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(main.get().getFragmentManager().findFragmentByTag("Timepickerdialog"));
    }

    @Test
    public void alarmButtonFlipsTheAlarm() {
        MainActivity main = open();
        main.findViewById(R.id.iv_alarm).performClick();
        // Each tap flips the status between off and on, with a matching toast and icon.
        assertEquals("Alarm Clock Off", ShadowToast.getTextOfLatestToast());
        assertEquals("off", preferences.getAlramStatus(main));
        assertEquals(R.drawable.alarm_off, imageOf(main, R.id.iv_alarm));

        main.findViewById(R.id.iv_alarm).performClick();
        assertEquals("Alarm Clock On", ShadowToast.getTextOfLatestToast());
        assertEquals("on", preferences.getAlramStatus(main));
        assertEquals(R.drawable.alarm_on, imageOf(main, R.id.iv_alarm));
    }

    @Test
    public void ringtonePickerSavesThePickedRingtone() {
        MainActivity main = open();
        main.findViewById(R.id.iv_ringtone).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.intent.getAction());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits. The ringtone request code itself is 1.
        assertEquals(1, request.requestCode & 0xffff);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the saved URI empty.
        assertEquals("", preferences.getUri(main));

        main.findViewById(R.id.iv_ringtone).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        // An OK result stores the picked URI in its string form.
        assertEquals(picked.toString(), preferences.getUri(main));

        shadowOf(main).clearNextStartedActivities();
        // Once the alarm has been turned off, the ringtone button shows a toast and opens no
        // picker.
        main.findViewById(R.id.iv_alarm).performClick();
        main.findViewById(R.id.iv_ringtone).performClick();
        assertEquals("First of All Alarm Clock On", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStoreOrItsWebPage() {
        MainActivity main = open();
        main.findViewById(R.id.rl_rate).performClick();
        // On the first tap, with no resolution checks, the market URI is started directly.
        assertEquals(Uri.parse("market://details?id=com.galvevel.quotes"), shadowOf(main).getNextStartedActivity().getData());

        // From here on, Robolectric starts only activities that some installed app can handle.
        // With no store app present, the market intent cannot be started, and only the https
        // browser registered below can take the store's web page.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        main.findViewById(R.id.rl_rate).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.galvevel.quotes"),
                shadowOf(main).getNextStartedActivity().getData());
    }
}
