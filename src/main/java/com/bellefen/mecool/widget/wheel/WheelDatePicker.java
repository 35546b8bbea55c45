/*
 * Lays out three WheelPicker wheels with two "/" TextViews between them and keeps them consistent
 * as one date. The year wheel holds 1900 through the current year and the month wheel the twelve
 * short US month names. The day wheel is rebuilt by updateDays whenever the month or year changes
 * its length. Positions map straight to the date: year = 1900 + position, month = position
 * (Calendar's 0-based month), day = position + 1. The styling setters pass their value on to each
 * of the three wheels.
 */
package com.bellefen.mecool.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date picker made of three wheels in US order (month, day, year) with a "/" separator between
 * them. Every change of a wheel reports the whole date through OnDateSelectedListener. The day
 * wheel follows the length of the chosen month.
 */
public class WheelDatePicker extends LinearLayout {

    /** Keys for goneView: the separator after the month wheel and the one after the day wheel. */
    public static final int SEPARATOR_MONTH_DAY = 15;
    public static final int SEPARATOR_DAY_YEAR = 16;
    /**
     * The year at position 0 of the year wheel; every year position is an offset from it.
     */
    private static final int FIRST_YEAR = 1900;

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelPicker mMonth;
    private final WheelPicker mDay;
    private final WheelPicker mYear;
    private final TextView mSepMonthDay;
    private final TextView mSepDayYear;
    private OnDateSelectedListener mListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mMonth = new WheelPicker(context);
        mDay = new WheelPicker(context);
        mYear = new WheelPicker(context);
        mSepMonthDay = separator(context);
        mSepDayYear = separator(context);
        addView(mMonth, wheelParams());
        addView(mSepMonthDay);
        addView(mDay, wheelParams());
        addView(mSepDayYear);
        addView(mYear, wheelParams());

        // subList keeps the first twelve entries, one per month from January to December, so a
        // position equals the Calendar.MONTH value.
        mMonth.setData(Arrays.asList(new DateFormatSymbols(Locale.US).getShortMonths()).subList(0, 12));
        List<Integer> years = new ArrayList<>();
        // The last year is read once, when the picker is built.
        for (int y = FIRST_YEAR; y <= Calendar.getInstance().get(Calendar.YEAR); y++) years.add(y);
        mYear.setData(years);
        // Runs before the listeners are attached, so setting today's date reports nothing.
        setDefaultDate(new Date());

        // One listener serves all three wheels: a month or year change may resize the day wheel
        // before the whole date is read and reported.
        WheelPicker.OnItemSelectedListener changed = (picker, data, position) -> {
            updateDays();
            if (mListener != null) mListener.onDateSelected(this, getDate());
        };
        mMonth.setOnItemSelectedListener(changed);
        mDay.setOnItemSelectedListener(changed);
        mYear.setOnItemSelectedListener(changed);
    }

    private static LayoutParams wheelParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private static TextView separator(Context context) {
        TextView tv = new TextView(context);
        tv.setText("/");
        return tv;
    }

    public void setDefaultDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The year is set before the month, and both before updateDays, so the day list matches
        // that month in that year; a year outside the wheel's range is clamped by the wheel to its
        // first or last year.
        mYear.setSelectedItemPosition(c.get(Calendar.YEAR) - FIRST_YEAR, false);
        mMonth.setSelectedItemPosition(c.get(Calendar.MONTH), false);
        updateDays();
        // The day comes last, once the day wheel has the right length; the wheel clamps it, and
        // this call does not notify the listener.
        mDay.setSelectedItemPosition(c.get(Calendar.DAY_OF_MONTH) - 1, false);
    }

    /** The date the wheels show, at midnight. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of the chosen day in the
        // default time zone.
        c.clear();
        c.set(FIRST_YEAR + mYear.getCurrentItemPosition(), mMonth.getCurrentItemPosition(),
                mDay.getCurrentItemPosition() + 1);
        return c.getTime();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + mYear.getCurrentItemPosition(), mMonth.getCurrentItemPosition(), 1);
        // Length of the chosen month, e.g. 29 for February in a leap year and 28 otherwise.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The list is rebuilt only when the length changes; setData then clamps a day past the new
        // end, so day 31 becomes 30 when moving to a 30-day month.
        if (mDay.getData().size() == days) return;
        List<Integer> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) list.add(d);
        mDay.setData(list);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** Hides one of the separators, keyed by SEPARATOR_MONTH_DAY or SEPARATOR_DAY_YEAR. */
    public void goneView(int which) {
        // Any other key is ignored.
        if (which == SEPARATOR_MONTH_DAY) mSepMonthDay.setVisibility(View.GONE);
        else if (which == SEPARATOR_DAY_YEAR) mSepDayYear.setVisibility(View.GONE);
    }

    public void setItemTextSize(int size) {
        for (WheelPicker w : wheels()) w.setItemTextSize(size);
    }

    public void setItemTextColor(int color) {
        for (WheelPicker w : wheels()) w.setItemTextColor(color);
        // The separators take the item colour too, so they match the unselected text.
        mSepMonthDay.setTextColor(color);
        mSepDayYear.setTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        for (WheelPicker w : wheels()) w.setSelectedItemTextColor(color);
    }

    public void setIndicator(boolean indicator) {
        for (WheelPicker w : wheels()) w.setIndicator(indicator);
    }

    public void setVisibleItemCount(int count) {
        for (WheelPicker w : wheels()) w.setVisibleItemCount(count);
    }

    public void setItemSpace(int space) {
        for (WheelPicker w : wheels()) w.setItemSpace(space);
    }

    public void setTypeface(Typeface typeface) {
        for (WheelPicker w : wheels()) w.setTypeface(typeface);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelPicker w : wheels()) w.setCyclic(cyclic);
    }

    private WheelPicker[] wheels() {
        return new WheelPicker[]{mMonth, mDay, mYear};
    }
}
