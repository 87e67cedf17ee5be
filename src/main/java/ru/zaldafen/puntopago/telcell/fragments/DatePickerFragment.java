/*
 * Dialog that opens a date picker set to a DateTime argument and passes the chosen date to a
 * DatePickerChooser as a string formatted with the pattern from the arguments. Callers build it
 * with newInstance, set the chooser, and then show it; the chooser is kept in a field, not in the
 * arguments bundle.
 */
package ru.zaldafen.puntopago.telcell.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.joda.time.DateTime;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String DATE = "date";
    private static final String FORMATE_EXTRA = "formate";
    private DatePickerChooser datePickerChooser;
    /**
     * Set in onCreateDialog and read in onDateSet, so a date can only be reported after the dialog
     * has been created.
     */
    private String dateFormate;

    public void setDatePickerChooser(DatePickerChooser datePickerChooser) {
        this.datePickerChooser = datePickerChooser;
    }

    public static DatePickerFragment newInstance(DateTime date, String format) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATE, date);
        bundle.putString(FORMATE_EXTRA,format);

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(bundle);
        return datePickerFragment;

    }

    /**
     * Stores no format, so onCreateDialog falls back to its default pattern.
     */
    public static DatePickerFragment newInstance(DateTime date) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATE, date);

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setArguments(bundle);
        return datePickerFragment;

    }

    public interface DatePickerChooser {
        void choose(String s);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DateTime date = (DateTime) getArguments().getSerializable(DATE);
        // With no format argument the pattern is "yyyy.MM.dd".
        dateFormate = getArguments().getString(FORMATE_EXTRA, "yyyy.MM.dd");//default if null
        // Joda months run from 1 to 12 and DatePickerDialog months from 0 to 11, so Joda's month 3
        // opens the picker at index 2.
        return new DatePickerDialog(getContext(), this, date.getYear(),
                date.getMonthOfYear() - 1, date.getDayOfMonth());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a chooser the picked date is dropped.
        if (null != datePickerChooser) {
            // The picker's 0-based month goes back to Joda's 1-based month (index 2 becomes 3), at
            // midnight in the default zone, before formatting.
            DateTime dateTime = new DateTime(year, month+1,
                    dayOfMonth, 0, 0);
            datePickerChooser.choose(dateTime.toString(dateFormate));
        }
    }
}
