/*
 * Parses and formats the app's date strings with Joda-Time. Most getters pass server text through
 * parse, which tries each server pattern in turn and then ISO 8601. When parsing fails they fall
 * back to the input text, or to "" where stated, instead of throwing. Day headings and the
 * current-time text are formatted in the locale of the app's chosen language.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import ru.zaldafen.puntopago.telcell.Strings

object DateTimeUtils {

    private const val DAY_MONTH_YEAR = "dd.MM.yyyy"
    private const val DATE_TIME = "dd.MM.yyyy HH:mm"
    private const val HOURS_MINUTES = "HH:mm"

    /**
     * Server times are "yyyy-MM-dd HH:mm:ss" (coupons add ".SSS"); values already turned into ISO
     * 8601 strings are read as well.
     */
    private val serverFormats = listOf("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")
            .map { DateTimeFormat.forPattern(it) }

    /**
     * Null or blank input returns null without trying any format, and a string that matches none
     * of the formats also returns null.
     */
    private fun parse(date: String?): DateTime? {
        if (date.isNullOrBlank()) return null
        // Each pattern must match the whole string, so "2025-03-01 14:05:09.250" fits only the
        // first pattern and "2025-03-01 14:05:09" only the second; a failed attempt moves on to
        // the next pattern.
        for (format in serverFormats) {
            try {
                return format.parseDateTime(date)
            } catch (e: IllegalArgumentException) {
            }
        }
        // This is the last attempt, for ISO 8601 text such as "2025-03-01T14:05:09".
        return try {
            DateTime.parse(date)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The locale is built from the value Strings reports as the current language, so month names
     * follow the in-app language setting.
     */
    private fun appLocale() = Locale(Strings.getInstance().currentLng())

    /**
     * The Date header of signed requests, e.g. "Tue, 16 Dec 2025 08:41:00 GMT".
     */
    @JvmStatic
    fun getCurrentRFC1123Time(): String =
            DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
                    .withZoneUTC()
                    .withLocale(Locale.ENGLISH)
                    .print(DateTime.now())

    @JvmStatic
    fun getCurrentDateTime(): String = DateTime.now().toString("yyyy-MM-dd HH:mm:ss")

    @JvmStatic
    fun getCurrentTimeWithLocale(): String = DateTime.now().toString("d MMMM yyyy, HH:mm", appLocale())

    @JvmStatic
    fun convertToDateTime(date: String?, pattern: String): DateTime? {
        // Unlike parse, only null is caught here; a blank string goes to the formatter, which
        // rejects it, and the result is null.
        if (date == null) return null
        return try {
            DateTimeFormat.forPattern(pattern).parseDateTime(date)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun getDate(timeMs: Long, pattern: String): String = DateTime(timeMs).toString(pattern)

    @JvmStatic
    fun getPaymentHistoryDatetime(date: String?): DateTime? = parse(date)

    @JvmStatic
    fun getPaymentDatetimeSlash(date: DateTime?): String = date?.toString("dd/MM/yyyy HH:mm") ?: ""

    @JvmStatic
    fun getMsTime(date: String?): Long? = parse(date)?.millis

    /**
     * Title of a history day header; the key is "yyyy-MM-dd".
     */
    @JvmStatic
    fun getDay(day: String): String = parse(day)?.toString("d MMMM yyyy", appLocale()) ?: day

    @JvmStatic
    fun getHoursMinutes(time: DateTime): String = time.toString(HOURS_MINUTES)

    /**
     * This throws IllegalArgumentException for text that is not in HH:mm form, and the date part
     * of the result is 1970-01-01.
     */
    @JvmStatic
    fun getHoursMinutes(time: String): DateTime = DateTimeFormat.forPattern(HOURS_MINUTES).parseDateTime(time)

    /**
     * Null stays null and unreadable text is returned unchanged; for example, "2025-03-01
     * 14:05:09" gives "01.03.2025".
     */
    @JvmStatic
    fun getDateFormToStat(date: String?): String? = date?.let { parse(it)?.toString(DAY_MONTH_YEAR) ?: it }

    @JvmStatic
    fun getDateFormToStat(timeMs: Long): String = DateTime(timeMs).toString(DAY_MONTH_YEAR)

    @JvmStatic
    fun getDayMonthYearFormat(date: String?): String = parse(date)?.toString(DAY_MONTH_YEAR) ?: date.orEmpty()

    @JvmStatic
    fun getPersonalDataDate(date: String?): String = parse(date)?.toString(DAY_MONTH_YEAR) ?: date.orEmpty()

    @JvmStatic
    fun getDateForCouponsHistory(date: String?): String = parse(date)?.toString(DAY_MONTH_YEAR) ?: date.orEmpty()

    /**
     * An unreadable date gives "", and the caller then shows the raw value.
     */
    @JvmStatic
    fun getDateForRoadPolice(date: String?): String = parse(date)?.toString(DAY_MONTH_YEAR) ?: ""

    /**
     * Uses the same fallback as the date-only getters but keeps the time, so "2025-03-01 14:05:09"
     * becomes "01.03.2025 14:05".
     */
    @JvmStatic
    fun getDateForCardTransaction(date: String?): String = parse(date)?.toString(DATE_TIME) ?: date.orEmpty()

    @JvmStatic
    fun getDateForParking(date: String?): String = parse(date)?.toString(DATE_TIME) ?: date.orEmpty()

    @JvmStatic
    fun getTimeForNotification(date: String?): String = parse(date)?.toString(DATE_TIME) ?: date.orEmpty()
}
