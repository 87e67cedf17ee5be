// Stand-in for SingleDateAndTimePickerDialog (com.github.florent37:singledateandtimepicker), which
// no registry serves. It shows Android's date picker and then its time picker.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private boolean displayAmPm = true;
        private int minutesStep = 1;
        private Date minDate;
        private Date defaultDate;
        private String title;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The look options below are the library's own; the platform pickers keep their own look. */
        public Builder bottomSheet() {
            return this;
        }

        public Builder curved() {
            return this;
        }

        public Builder mainColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder displayAmPm(boolean displayAmPm) {
            this.displayAmPm = displayAmPm;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The chosen minute is rounded down to the step; a moment before minDateRange gives
         * minDateRange.
         */
        public void display() {
            final Calendar chosen = Calendar.getInstance();
            if (defaultDate != null) chosen.setTime(defaultDate);
            DatePickerDialog datePicker = new DatePickerDialog(context, (view, year, month, day) -> {
                chosen.set(year, month, day);
                TimePickerDialog timePicker = new TimePickerDialog(context, (timeView, hour, minute) -> {
                    chosen.set(Calendar.HOUR_OF_DAY, hour);
                    // The platform time picker offers every minute, and the choice is rounded down
                    // only afterwards. For example, 47 with a step of 15 gives 47 - 2 = 45. The
                    // library's own picker lists only the stepped minutes.
                    chosen.set(Calendar.MINUTE, minute - minute % minutesStep);
                    chosen.set(Calendar.SECOND, 0);
                    chosen.set(Calendar.MILLISECOND, 0);
                    Date date = chosen.getTime();
                    if (minDate != null && date.before(minDate)) date = minDate;
                    if (listener != null) listener.onDateSelected(date);
                }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), !displayAmPm);
                timePicker.setTitle(title);
                timePicker.show();
            }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            // setMinDate limits only the day, so an earlier time on that day can still be picked
            // and is clamped in the listener instead.
            if (minDate != null) datePicker.getDatePicker().setMinDate(minDate.getTime());
            datePicker.setTitle(title);
            datePicker.show();
        }
    }
}
