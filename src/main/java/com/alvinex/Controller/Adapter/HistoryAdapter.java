/*
 * Shows a list of Shop entries in a RecyclerView, each as a card with the entry's name, its date
 * written as day, short month and year, a share button, and a background colour picked by weekday.
 * onCreateViewHolder inflates row_history and the holder looks up its four views once, then
 * onBindViewHolder fills them for each position. The date text comes from gotoChangeDateFormat,
 * which writes into the adapter's edt_Day, edt_Month and edt_Year fields, so the bind reads those
 * fields right after the call. Each entry's time string must be in dd:MM:yyyy form for both the
 * date text and the colour.
 */
package com.alvinex.Controller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevel.quotes.R;
import com.alvinex.Controller.DataBase.Shop;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ContactViewHolder> {

    /**
     * Used to start the share activity and to read colour resources; historyList is the caller's
     * list itself, and getItemCount reads its size on each call.
     */
    Context context;
    ArrayList<Shop> historyList;

    public LayoutInflater inflater = null;
    /**
     * Scratch output of gotoChangeDateFormat, shared by all rows and overwritten on every bind, so
     * they hold the values of the last bound row.
     */
    String edt_Month = "";
    String edt_Day = "";
    String edt_Year = "";

    public HistoryAdapter(Context context, ArrayList<Shop> historyList) {

        this.context = context;
        this.historyList = historyList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {


        // Concatenating with "" turns a null name into the text "null" instead of failing in
        // setText.
        contactViewHolder.tv_quotes.setText("" + historyList.get(i).getName());

        // For day "07" and month "03" the fields become "07" and "Mar", so the text reads "07 Mar"
        // followed by the four-digit year.
        gotoChangeDateFormat(historyList.get(i).getTime());
        contactViewHolder.tv_date.setText(edt_Day+" "+edt_Month+" "+edt_Year);

        // The position i is fixed when the row is bound, while historyList is read only when the
        // button is clicked.
        contactViewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An ACTION_SEND intent of type text/plain carrying the entry's name, which the
                // system offers to apps that accept shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + historyList.get(i).getName());
                sendIntent.setType("text/plain");
                context.startActivity(sendIntent);
            }
        });

        String input_date = historyList.get(i).getTime();
        // The same time string is parsed a second time here to get a Date for the weekday lookup.
        SimpleDateFormat format1 = new SimpleDateFormat("dd:MM:yyyy");
        Date dt1 = null;
        try {
            dt1 = format1.parse(input_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Locale.ENGLISH keeps the weekday names in English whatever the device language, so they
        // can match the strings compared below.
        DateFormat format2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String finalDay = format2.format(dt1);

        // Card background colour depends on the weekday of the entry
        if (finalDay.equalsIgnoreCase("Sunday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Sunday));
        } else if (finalDay.equalsIgnoreCase("Monday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Monday));
        } else if (finalDay.equalsIgnoreCase("Tuesday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Tuesday));
        } else if (finalDay.equalsIgnoreCase("Wednesday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Wednesday));
        } else if (finalDay.equalsIgnoreCase("Thursday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Thursday));
        } else if (finalDay.equalsIgnoreCase("Friday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Friday));
        } else if (finalDay.equalsIgnoreCase("Saturday")) {
            contactViewHolder.cv_advance_background.setCardBackgroundColor(context.getResources().getColor(R.color.Saturday));
        }



    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are applied.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_history, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    /**
     * Caches the row's views so each bind reuses them instead of looking them up again.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView tv_quotes, tv_date;
        ImageView iv_share;
        CardView cv_advance_background;


        public ContactViewHolder(View v) {
            super(v);
            tv_quotes = (TextView) v.findViewById(R.id.tv_quotes);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            iv_share = (ImageView) v.findViewById(R.id.iv_share);
            cv_advance_background = (CardView) v.findViewById(R.id.cv_advance_background);
        }
    }

    // Splits a "dd:MM:yyyy" date into edt_Day, edt_Month (short name) and edt_Year; returns the day
    public String gotoChangeDateFormat(String getDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");

        SimpleDateFormat Day = new SimpleDateFormat("dd");
        SimpleDateFormat Month = new SimpleDateFormat("MM");
        SimpleDateFormat Year = new SimpleDateFormat("yyyy");

        Date d = null;
        try {
            d = sdf.parse(getDate);
        } catch (ParseException e) {
        }

        // Holds the same two-digit day as edt_Day; onBindViewHolder ignores this returned value
        // and reads the fields instead.
        String str_Day = Day.format(d);

        // Maps "01" through "12" to three-letter English names; if none matches, edt_Month keeps
        // the value from the previous call.
        if (Month.format(d).equals("01")) {
            edt_Month = "Jan";
        } else if (Month.format(d).equals("02")) {
            edt_Month = "Feb";
        } else if (Month.format(d).equals("03")) {
            edt_Month = "Mar";
        } else if (Month.format(d).equals("04")) {
            edt_Month = "Apr";
        } else if (Month.format(d).equals("05")) {
            edt_Month = "May";
        } else if (Month.format(d).equals("06")) {
            edt_Month = "Jun";
        } else if (Month.format(d).equals("07")) {
            edt_Month = "Jul";
        } else if (Month.format(d).equals("08")) {
            edt_Month = "Aug";
        } else if (Month.format(d).equals("09")) {
            edt_Month = "Sep";
        } else if (Month.format(d).equals("10")) {
            edt_Month = "Oct";
        } else if (Month.format(d).equals("11")) {
            edt_Month = "Nov";
        } else if (Month.format(d).equals("12")) {
            edt_Month = "Dec";
        }
        edt_Day = Day.format(d);
        edt_Year = Year.format(d);
        return str_Day;
    }

}
