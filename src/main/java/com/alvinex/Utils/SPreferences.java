/*
 * Wraps the app's default SharedPreferences as one string getter and setter pair per key. Each
 * getter fetches the store from the given Context, reads its key with "" as the default, and
 * copies the value into a field. Each setter sets the field and writes the key with commit. The
 * store, not the fields, holds the state shared by AlarmReceiver and AlarmService.
 */
package com.alvinex.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPreferences {
    private static SPreferences sp = null;

    /**
     * sp is never assigned, so every call returns a new instance, and nothing carries over between
     * instances except through SharedPreferences.
     */
    public static SPreferences getinstance() {
        if (sp != null)
            return sp;

        return new SPreferences();
    }

    /**
     * Refetched on every call; the fields below only mirror the last value this instance read or
     * wrote, and no method reads them back.
     */
    SharedPreferences sharedPreferences;
    String state;
    String id;
    String quotes;
    String time;
    String minute;
    String alramcondition;
    String uri;
    String hourOfDay;
    String alramStatus;

    public String getState(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Callers test for the "" default: AlarmService then uses 07:56 as the alarm time, and
        // AlarmReceiver skips the time shift on an empty condition.
        state = sharedPreferences.getString("state", "");
        return state;
    }

    public void setState(Context mContext, String state) {
        this.state = state;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("state", state);
        // commit blocks until the write is stored, so a get right after a set sees the new value,
        // even through another instance.
        editor.commit();
    }

    public String getUserid(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        id = sharedPreferences.getString("id", "");
        return id;
    }

    public void setUserid(Context mContext, String id) {
        this.id = id;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id", id);
        editor.commit();
    }
    public String getQuotes(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        quotes = sharedPreferences.getString("quotes", "");
        return quotes;
    }

    public void setQuotes(Context mContext, String quotes) {
        this.quotes = quotes;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("quotes", quotes);
        editor.commit();
    }
    /**
     * Holds the combined "HH:mm" string that AlarmService compares with the clock; AlarmReceiver
     * rebuilds it from hourOfDay and minute.
     */
    public String getTime(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        time = sharedPreferences.getString("time", "");
        return time;
    }

    public void setTime(Context mContext, String time) {
        this.time = time;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("time", time);
        editor.commit();
    }
    /**
     * A zero-padded two-digit string such as "07"; AlarmReceiver parses it as an int, so an empty
     * value makes that parse throw.
     */
    public String getMinute(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        minute = sharedPreferences.getString("minute", "");
        return minute;
    }

    public void setMinute(Context mContext, String minute) {
        this.minute = minute;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("minute", minute);
        editor.commit();
    }
    public String getUri(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        uri = sharedPreferences.getString("uri", "");
        return uri;
    }

    public void setUri(Context mContext, String uri) {
        this.uri = uri;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("uri", uri);
        editor.commit();
    }
    /**
     * AlarmReceiver writes this as two digits, "00" to "23".
     */
    public String getHourOfDay(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        hourOfDay = sharedPreferences.getString("hourOfDay", "");
        return hourOfDay;
    }

    public void setHourOfDay(Context mContext, String hourOfDay) {
        this.hourOfDay = hourOfDay;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("hourOfDay", hourOfDay);
        editor.commit();
    }
    public String getAlramStatus(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        alramStatus = sharedPreferences.getString("alramStatus", "");
        return alramStatus;
    }

    public void setAlramStatus(Context mContext, String alramStatus) {
        this.alramStatus = alramStatus;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("alramStatus", alramStatus);
        editor.commit();
    }
    /**
     * Stored under the key "alramtime", so direct SharedPreferences access must use that key.
     * AlarmReceiver acts only on "Due" and replaces it with "NotDue".
     */
    public String getAlramcondition(Context mContext) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        alramcondition = sharedPreferences.getString("alramtime", "");
        return alramcondition;
    }

    public void setAlramcondition(Context mContext, String alramcondition) {
        this.alramcondition = alramcondition;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("alramtime", alramcondition);
        editor.commit();
    }
}
