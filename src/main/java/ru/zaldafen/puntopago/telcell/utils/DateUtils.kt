/*
 * Builds and compares timestamps as text in the server pattern "yyyy-MM-dd HH:mm:ss", based on the
 * device clock and default time zone. All formatting and parsing go through the private helpers.
 * These create a new SimpleDateFormat with Locale.ENGLISH on each call.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object {
        /**
         * Zero-based, as Calendar.MONTH is, so January is 0.
         */
        val currentMonth: Int
            get() = Calendar.getInstance().get(Calendar.MONTH)

        /**
         * Gives midnight on day 1 of the month, counted from the current year. isNextYear wins if
         * both flags are set. Day is set to 1 before the month, so a 31st does not roll into the
         * next month.
         */
        fun getMonthFirstDayStart(month: Int, isPreviousYear: Boolean, isNextYear: Boolean = false): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, month)
            if (isNextYear) {
                calendar.add(Calendar.YEAR, 1)
            } else if (isPreviousYear) {
                calendar.add(Calendar.YEAR, -1)
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            return getFormattedDate(calendar.time)
        }

        fun getCurrentDateTime() = getFormattedDate(Calendar.getInstance().time)

        fun isNowBetween(start: String, end: String) = isDateBetween(Date(), start, end)

        /**
         * Both bounds are exclusive, so a date equal to start or end gives false. A string that
         * does not match the pattern makes parse throw.
         */
        fun isDateBetween(date: Date, start: String, end: String): Boolean {
            return date > getParsedDate(start) && date < getParsedDate(end)
        }

        fun isDateBetween(date: Date, start: Date, end: Date): Boolean {
            return date > start && date < end
        }

        private fun getFormattedDate(date: Date?) =
                SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.ENGLISH).format(date)

        private fun getParsedDate(date: String): Date {
            return SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.ENGLISH).parse(date)
        }

        private const val SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
