/*
 * Dialog that opens a 24-hour time picker at the hour and minute of a DateTime argument and passes
 * the chosen time, formatted by DateTimeUtils.getHoursMinutes, to a TimePickerChooser. Callers
 * create it with newInstance and set the chooser before it can report anything.
 */
package ru.zaldafen.puntopago.telcell.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String TIME = "time";
    private TimePickerChooser timePickerChooser;

    public void setTimePickerChooser(TimePickerChooser timePickerChooser) {
        this.timePickerChooser = timePickerChooser;
    }

    public static TimePickerFragment newInstance(DateTime time) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TIME, time);

        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DateTime time = (DateTime) getArguments().getSerializable(TIME);
        // The final true selects 24-hour mode, so hours arrive as 0 to 23.
        return new TimePickerDialog(getContext(),
                this,
                time.getHourOfDay(),
                time.getMinuteOfHour(),
                true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Without a chooser the picked time is dropped.
        if(timePickerChooser != null) {
            // The fixed date is only a carrier; only the hour and minute are used for formatting.
            DateTime mTime = new DateTime(
                    1970,
                    1,
                    1,
                    hourOfDay,
                    minute);
            timePickerChooser.choose(DateTimeUtils.getHoursMinutes(mTime));
        }
    }

    public interface TimePickerChooser{
        void choose(String s);
    }
}
