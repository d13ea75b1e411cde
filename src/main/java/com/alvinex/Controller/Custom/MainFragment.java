/*
 * Drives the main screen of a daily-quote app. onCreateView binds the views, shows today's date
 * and day of the year, picks and records the day's quote, and wires buttons for rating, history,
 * sharing, the alarm switch, the alarm time and a ringtone. The quote, alarm time, alarm on/off
 * state and ringtone are kept in the SPreferences singleton, and each day's quote is also saved as
 * a Shop row through DBHandler, keyed by a "dd:MM:yyyy" date string. gotoDay supplies the 1-based
 * day of the year that indexes Quotes.quotesList, and gotoDate sets the background and the date
 * text. onTimeSet and onActivityResult receive the results of the time picker and the ringtone
 * picker opened from the buttons.
 */
package com.alvinex.Controller.Custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevel.quotes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.alvinex.Controller.DataBase.DBHandler;
import com.alvinex.Controller.DataBase.Shop;
import com.alvinex.Controller.HistoryActivity.HistoryActivity;
import com.alvinex.Utils.SPreferences;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Last text handed to the share chooser, refreshed from tv_quotes on each share tap.
     */
    String quotes = "";
    String Duedate = "";
    TextView tv_quotes = null;
    /**
     * Text in the form "dd Mon yyyy", built by gotoDate and shown in tv_day.
     */
    String Todaydate = "";
    RelativeLayout rl_rate;
    TextView tv_date;
    TextView tv_day;
    TextView tv_time;
    /**
     * Ringtone chosen in the picker. It is assigned only in onActivityResult, so it stays null in
     * a new fragment until a pick returns.
     */
    Uri urie;
    /**
     * Host activity stored by onAttach, which the fragment lifecycle runs before onCreateView. The
     * rate button and the ad setup use it.
     */
    Activity mActivity;
    ImageView iv_alarm;
    /**
     * In-memory copy of the alarm state, "on" or "off". onCreateView loads it from SPreferences,
     * the alarm button keeps it in step with the preference, and the ringtone button reads it.
     */
    String alramstatus = "on";
    private AdView mAdView;
    ImageView iv_background;
    ImageView iv_history;
    ImageView iv_share;
    ImageView iv_datetime;
    ImageView iv_ringtone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_main, container, false);
        tv_quotes = (TextView) myView.findViewById(R.id.tv_quotes);
        rl_rate = (RelativeLayout) myView.findViewById(R.id.rl_rate);
        tv_date = (TextView) myView.findViewById(R.id.tv_date);
        tv_day = (TextView) myView.findViewById(R.id.tv_day);
        tv_time = (TextView) myView.findViewById(R.id.tv_time);

        iv_share = (ImageView) myView.findViewById(R.id.iv_share);
        iv_history = (ImageView) myView.findViewById(R.id.iv_history);
        iv_datetime = (ImageView) myView.findViewById(R.id.iv_datetime);
        iv_ringtone = (ImageView) myView.findViewById(R.id.iv_ringtone);

        iv_background = (ImageView) myView.findViewById(R.id.iv_background);
        iv_alarm = (ImageView) myView.findViewById(R.id.iv_alarm);

        // gotoDate writes to iv_background and tv_day, so it must follow the view lookups above.
        gotoDay();
        gotoDate();

        rl_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app for this package. If no app handles it,
                // the catch falls back to the store web page.
                Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No market app installed: open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                }
            }
        });
        // An empty stored hour means no time was ever picked, so the fixed default 08:00 AM is
        // shown instead.
        if (!SPreferences.getinstance().getHourOfDay(getActivity()).equalsIgnoreCase("")) {



            int Hour = Integer.parseInt(SPreferences.getinstance().getHourOfDay(getActivity()));
            // Hours 12–23 are shown as 12 and 1–11 PM. Every other hour shows the stored "HH:mm"
            // text followed by AM.
            if (Hour >= 12) {
                // For example, stored hour "21" with minute "05" becomes 9 and shows "9:05 PM",
                // and "12" stays 12. The hour is not zero-padded in this branch.
                Hour = Hour > 12 ? Hour - 12 : Hour;
                tv_time.setText(Hour + ":" + SPreferences.getinstance().getMinute(getActivity()) + " PM");
            } else {
                tv_time.setText(SPreferences.getinstance().getTime(getActivity()) + " AM");
            }
        } else {
            tv_time.setText("08:00 AM");
        }
//      ***************History Activity***************
        iv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HistoryActivity.class));
            }
        });

        iv_datetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Set Time Alarm ", Toast.LENGTH_SHORT).show();
                // The Handler is created on the UI thread during the click, so the picker appears
                // on that thread one second after the toast.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left within that second gets no picker, as dismissOnPause
                        // would close it anyway.
                        if (!isResumed()) {
                            return;
                        }
                        Calendar now = Calendar.getInstance();
                        // The picker starts at the current clock time, and false requests a
                        // 12-hour display. The chosen time comes back through onTimeSet on this
                        // fragment.
                        TimePickerDialog tpd = TimePickerDialog.newInstance(
                                MainFragment.this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                false
                        );
                        tpd.setThemeDark(true);
                        tpd.vibrate(false);
                        tpd.is24HourMode();
                        tpd.dismissOnPause(true);
                        tpd.setAccentColor(Color.parseColor("#66bb6a"));
                        tpd.enableSeconds(false);
                        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                Log.d("TimePicker", "Dialog was cancelled");
                            }
                        });
                        // getActivity() is non-null here because the isResumed check above passed.
                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

                    }
                }, 1000);
            }
        });

        // Shows the day of the year, e.g. day 32 shows "32 Day".
        tv_date.setText(gotoDay() + " Day");
        // Uses the same "dd:MM:yyyy" pattern as currentday below. Shop rows are matched on this
        // exact string, so the two patterns must stay identical.
        String date = new SimpleDateFormat("dd:MM:yyyy").format(new Date());
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/breeze.ttf");
        tv_quotes.setTypeface(font);
        // With an empty stored quote, as on first run, the quotesList entry for today is shown,
        // recorded in the database and stored. The index is the day of the year minus one, so day
        // 1 reads index 0 and quotesList needs 366 entries to reach a leap year's last day.
        if (!SPreferences.getinstance().getQuotes(getActivity()).equalsIgnoreCase("")) {

            tv_quotes.setText("" + SPreferences.getinstance().getQuotes(getActivity()));

        } else {
            tv_quotes.setText("" + Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
            DBHandler db = new DBHandler(getActivity());
            db.addShop(new Shop("" + Quotes.quotesList[Integer.parseInt(gotoDay()) - 1], date));
            SPreferences.getinstance().setQuotes(getActivity(), Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
        }
        DBHandler db = new DBHandler(getActivity());
        boolean status = true;
        // Scans every saved row for one dated today, and status stays true only when none matches.
        // Each pass also stores today's list quote, so with at least one row the stored quote
        // becomes today's entry whatever the match result.
        List<Shop> shops = db.getAllShops();
        String currentday = new SimpleDateFormat("dd:MM:yyyy").format(new Date());
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).getTime().equalsIgnoreCase(currentday)) {
                status = false;
            }
            SPreferences.getinstance().setQuotes(getActivity(), Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
        }
        // No row is dated today yet, as on the first launch of a new day. Both branches add
        // today's row and store today's list quote, so a later onCreateView on the same day finds
        // the row and skips this block.
        if (status) {

            if (!SPreferences.getinstance().getQuotes(getActivity()).equalsIgnoreCase("")) {

                // Shows the stored quote, which the loop has just set to today's entry if the
                // table held any row. With an empty table it is the quote stored earlier.
                tv_quotes.setText("" + SPreferences.getinstance().getQuotes(getActivity()));
                DBHandler db1 = new DBHandler(getActivity());
                db1.addShop(new Shop("" + Quotes.quotesList[Integer.parseInt(gotoDay()) - 1], date));
                SPreferences.getinstance().setQuotes(getActivity(), Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
            } else {
                tv_quotes.setText("" + Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
                DBHandler db1 = new DBHandler(getActivity());
                db1.addShop(new Shop("" + Quotes.quotesList[Integer.parseInt(gotoDay()) - 1], date));
                SPreferences.getinstance().setQuotes(getActivity(), Quotes.quotesList[Integer.parseInt(gotoDay()) - 1]);
            }
        }

        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares whatever tv_quotes displays at tap time.
                quotes = tv_quotes.getText().toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + quotes);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.send_to)));
            }
        });

        // A missing alarm state defaults to "on" and is saved, so later reads find a value.
        if (SPreferences.getinstance().getAlramStatus(getActivity()).equalsIgnoreCase("")) {
            alramstatus = "on";
            SPreferences.getinstance().setAlramStatus(getActivity(), "on");
        } else if (!SPreferences.getinstance().getAlramStatus(getActivity()).equalsIgnoreCase("")) {
            alramstatus = SPreferences.getinstance().getAlramStatus(getActivity());
        }
        // A stored value other than "on" or "off" leaves the icon from the layout, and the click
        // handler below then does nothing.
        if (alramstatus.equalsIgnoreCase("on")) {
            iv_alarm.setImageDrawable(getResources().getDrawable(R.drawable.alarm_on));
        } else if (alramstatus.equalsIgnoreCase("off")) {
            iv_alarm.setImageDrawable(getResources().getDrawable(R.drawable.alarm_off));
        }
        iv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the preference and the field together, so the ringtone button and the
                // next launch see the same state.
                if (alramstatus.equalsIgnoreCase("on")) {
                    Toast.makeText(getActivity(), "Alarm Clock Off", Toast.LENGTH_SHORT).show();
                    SPreferences.getinstance().setAlramStatus(getActivity(), "off");
                    alramstatus = "off";
                    iv_alarm.setImageDrawable(getResources().getDrawable(R.drawable.alarm_off));
                } else if (alramstatus.equalsIgnoreCase("off")) {
                    Toast.makeText(getActivity(), "Alarm Clock On", Toast.LENGTH_SHORT).show();
                    SPreferences.getinstance().setAlramStatus(getActivity(), "on");
                    alramstatus = "on";
                    iv_alarm.setImageDrawable(getResources().getDrawable(R.drawable.alarm_on));
                }

            }
        });
        iv_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while the alarm is on, and its result returns to
                // onActivityResult with request code 1. Before any pick in this fragment, urie is
                // null, so both extras carry null.
                if (alramstatus.equalsIgnoreCase("on")) {
                    final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie);
                    startActivityForResult(intent, 1);
                } else if (alramstatus.equalsIgnoreCase("off")) {
                    Toast.makeText(getActivity(), "First of All Alarm Clock On", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/DroidSerif_Regular.ttf");
        tv_day.setTypeface(font1);
//      ************************************************Advertisement*****************************************************************
        MobileAds.initialize(mActivity, "YOUR_ADMOB_APP_ID");
        // MobileAds is initialised before the request is built and loaded into the layout's
        // banner.
        mAdView = (AdView) myView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        return myView;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Zero-pads both parts, e.g. 7 and 5 become "07" and "05", so the stored time is always
        // "HH:mm". The second argument is ignored because seconds are disabled in the picker.
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String time = hourString + ":" + minuteString;
        SPreferences.getinstance().setMinute(getActivity(), minuteString);
        SPreferences.getinstance().setHourOfDay(getActivity(), hourString);
        SPreferences.getinstance().setTime(getActivity(), time);
        // The hour is read back from SPreferences and formatted as in onCreateView: 21:05 shows
        // "9:05 PM" and 07:30 shows "07:30 AM".
        int Hour = Integer.parseInt(SPreferences.getinstance().getHourOfDay(getActivity()));
        if (Hour >= 12) {
            Hour = Hour > 12 ? Hour - 12 : Hour;
            tv_time.setText(Hour + ":" + SPreferences.getinstance().getMinute(getActivity()) + " PM");
        } else {
            tv_time.setText(SPreferences.getinstance().getTime(getActivity()) + " AM");
        }
    }

    // Returns the 1-based day of the current year
    public String gotoDay() {
        String year = new SimpleDateFormat("yyyy").format(new Date());
        // The current time is formatted and re-parsed with the same pattern, so it drops
        // milliseconds and is read in the same default zone as date1.
        String currentday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        SimpleDateFormat df = null;

        Date date1 = null;
        Date date2 = null;
        // The start point is one second past midnight on 1 Jan. At exactly midnight, Math.abs
        // turns the one-second gap into 0 whole days, which still gives day 1.
        String Duedate = year + "-01-01 00:00:01";

        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date1 = df.parse(Duedate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = df.parse(currentday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days since 1 Jan 00:00:01 of this year, plus one. For example, 1 Feb at 12:00 is
        // 31 days and about 12 hours later, which truncates to 31, giving day 32. Both times are
        // taken as local clock time, so a daylight-saving change moves no day.
        TimeZone zone = TimeZone.getDefault();
        long diffDays = (Math.abs(date1.getTime() + zone.getOffset(date1.getTime()) - date2.getTime() - zone.getOffset(date2.getTime()))) / (24 * 60 * 60 * 1000) + 1;
        // Returned as text, so callers run Integer.parseInt on it before indexing quotesList.
        return String.valueOf(diffDays);
    }

    public void gotoDate() {

        // Day and month are two-digit strings and the year has four digits.
        String day = new SimpleDateFormat("dd").format(new Date());
        String year = new SimpleDateFormat("yyyy").format(new Date());
        String Month = new SimpleDateFormat("MM").format(new Date());

        // Background drawable is picked by day of month (b01..b31)
        String bg = "b" + day;
        // The name is looked up at runtime, so drawables b01 to b31 must exist in this package.
        // getIdentifier returns 0 when a name is not found.
        int id = getActivity().getResources().getIdentifier(bg, "drawable", getActivity().getPackageName());
        iv_background.setImageResource(id);
        String Monthtext = "";
        // Maps the two-digit month string to a three-letter name. Monthtext stays empty if no case
        // matches.
        if (Month.equals("01")) {
            Monthtext = "Jan";
        } else if (Month.equals("02")) {
            Monthtext = "Feb";
        } else if (Month.equals("03")) {
            Monthtext = "Mar";
        } else if (Month.equals("04")) {
            Monthtext = "Apr";
        } else if (Month.equals("05")) {
            Monthtext = "May";
        } else if (Month.equals("06")) {
            Monthtext = "Jun";
        } else if (Month.equals("07")) {
            Monthtext = "Jul";
        } else if (Month.equals("08")) {
            Monthtext = "Aug";
        } else if (Month.equals("09")) {
            Monthtext = "Sep";
        } else if (Month.equals("10")) {
            Monthtext = "Oct";
        } else if (Month.equals("11")) {
            Monthtext = "Nov";
        } else if (Month.equals("12")) {
            Monthtext = "Dec";
        }
        // For example, day "05" and month "03" give "05 Mar" followed by the year.
        Todaydate = day + " " + Monthtext + " " + year;
        tv_day.setText("" + Todaydate);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled, so a cancel leaves urie and the stored URI unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    urie = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // Stored as text through "" + urie, so a null picked URI is saved as the
                    // string "null".
                    SPreferences.getinstance().setUri(getActivity(), "" + urie);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an Activity. mActivity is set here before
        // super.onAttach.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

}
