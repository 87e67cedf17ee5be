/*
 * Day header row in a history list: its title is the formatted day, and it sorts against other
 * headers by parsed date, newest first.
 */
package ru.zaldafen.puntopago.telcell.models.history

import java.util.Locale

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class HeaderHistoryItem(var day: String) : HistoryListItem {
    var date: String? = null
        private set
    override fun getTitle(): String {
        return String.format(Locale.ENGLISH, "%s", DateTimeUtils.getDay(day))
    }

    override fun getObjectToCompare(): String? {
        return day
    }

    override fun getType(): Int {
        return HistoryListItem.TYPE_HEADER
    }

    /**
     * Parses both days and calls other.compareTo(this), which reverses the usual order so later
     * days come first; any parse failure or a non-header argument is caught and gives 0.
     */
    override fun compareTo(historyListItem: HistoryListItem?): Int {
        return try {
            val dtDate = DateTime.parse(day)
            DateTime.parse((historyListItem as HeaderHistoryItem).day).compareTo(dtDate)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
