/*
 * Models a branch's weekly opening hours together with a timestamp and timezone id taken from the
 * JSON. isOpened() turns the stored time into a weekday in that zone and picks that day's
 * ScheduleDetail. It then checks the "HH:mm" form of the same instant against the open and close
 * strings. The check compares strings, inclusive at both ends, so a window that crosses midnight
 * such as 22:00–02:00 never matches.
 */
package ru.zaldafen.puntopago.telcell.models.office;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OfficeSchedule implements Serializable {

    /**
     * Same numbering as Calendar.DAY_OF_WEEK (Calendar.SUNDAY is 1, SATURDAY is 7), so
     * getScheduleByWeekDay can take Calendar values directly.
     */
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;

    @SerializedName("time")
    private long currentTime;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("mon")
    private ScheduleDetail mondayHours;

    @SerializedName("tue")
    private ScheduleDetail tuesdayHours;

    @SerializedName("wed")
    private ScheduleDetail wednesdayHours;

    @SerializedName("thu")
    private ScheduleDetail thursdayHours;

    @SerializedName("fri")
    private ScheduleDetail fridayHours;

    @SerializedName("sat")
    private ScheduleDetail saturdayHours;

    @SerializedName("sun")
    private ScheduleDetail sundayHours;

    public static class ScheduleDetail implements Serializable{

        @SerializedName("open")
        private String openTime;

        @SerializedName("close")
        private String closeTime;

        public String getOpenTime() {
            return openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        /**
         * Formats the instant in the given zone as "HH:mm" and compares it as text. With open
         * "09:00" and close "18:00", "18:00" counts as open and "18:01" does not. openTime and
         * closeTime must be non-null and zero-padded, since "10:00" sorts before "9:00".
         */
        public boolean isOpened(long currentTime, String timeZone) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String currentTimeString = sdf.format(currentTime);

            return (currentTimeString.compareTo(openTime) >= 0 && currentTimeString.compareTo(closeTime) <= 0);
        }

        /**
         * Same inclusive text comparison on a caller-supplied time, which must already be in
         * zero-padded "HH:mm" form.
         */
        public boolean isOpened(String currentTime) {
            return (currentTime.compareTo(openTime) >= 0 && currentTime.compareTo(closeTime) <= 0);
        }

        @Override
        public String toString() {
            return "{" +
                    "\"open\":" + "\"" + openTime + "\"" +
                    ",\"close\":" + "\"" + closeTime + "\"" +
                    "}";
        }
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Both the weekday and the hour are taken in the server timezone.
     */
    public boolean isOpened() {
        // Built in the schedule's own zone so that DAY_OF_WEEK reflects that zone's date for the
        // stored instant.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        GregorianCalendar gc = (GregorianCalendar) c;
        gc.setTimeInMillis(currentTime);
        @DayOfWeek int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

        // Requires that day's hours to be present, since getScheduleByWeekDay returns null for a
        // day missing from the JSON.
        return getScheduleByWeekDay(dayOfWeek).isOpened(currentTime, timezone);
    }

    /**
     * Takes the weekday from the device's default zone and current moment, ignoring the stored
     * time and timezone; only the hour text comes from the caller.
     */
    public boolean isOpened(String currentTime) {
        Calendar c = Calendar.getInstance();
        GregorianCalendar gc = (GregorianCalendar) c;
        @DayOfWeek int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

        return getScheduleByWeekDay(dayOfWeek).isOpened(currentTime);
    }

    /**
     * Maps a Calendar weekday number to its field; any value outside 1–7 leaves the result null.
     */
    private ScheduleDetail getScheduleByWeekDay(@DayOfWeek int weekDay) {
        ScheduleDetail scheduleDetail = null;
        switch (weekDay) {
            case SUNDAY: scheduleDetail = sundayHours;
                break;
            case MONDAY: scheduleDetail = mondayHours;
                break;
            case TUESDAY: scheduleDetail = tuesdayHours;
                break;
            case WEDNESDAY: scheduleDetail = wednesdayHours;
                break;
            case THURSDAY: scheduleDetail = thursdayHours;
                break;
            case FRIDAY: scheduleDetail = fridayHours;
                break;
            case SATURDAY: scheduleDetail = saturdayHours;
                break;
        }
        return scheduleDetail;
    }

    @Override
    public String toString() {
        // Calls toString on every day, so all seven ScheduleDetail fields must be set; each nested
        // JSON-like object is wrapped in extra quotes.
        return "{" +
                "\"mon\":" + "\"" + mondayHours.toString() + "\"" +
                ",\"tue\":" + "\"" + tuesdayHours.toString() + "\"" +
                ",\"wed\":" + "\"" + wednesdayHours.toString() + "\"" +
                ",\"thu\":" + "\"" + thursdayHours.toString() + "\"" +
                ",\"fri\":" + "\"" + fridayHours.toString() + "\"" +
                ",\"sat\":" + "\"" + saturdayHours.toString() + "\"" +
                ",\"sun\":" + "\"" + sundayHours.toString() + "\"" +
                "}";
    }

    /**
     * Kept only in source, so it has no runtime effect; it marks ints that hold the weekday codes
     * above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DayOfWeek {

    }
}
