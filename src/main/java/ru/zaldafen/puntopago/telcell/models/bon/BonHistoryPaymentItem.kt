/*
 * Wraps a BonHistoryInterface as a payment-type HistoryListItem titled by its operator name. Items
 * are keyed by the day of their last try and sorted newest first.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

class BonHistoryPaymentItem(val historyPayment: BonHistoryInterface) : HistoryListItem {
    override fun getType() = HistoryListItem.TYPE_PAYMENT

    override fun getTitle(): String? = historyPayment.operatorName

    /**
     * Parses lastTryDate, prints it back in ISO form and keeps only the date part before the T, so
     * times within one day give the same key.
     */
    override fun getObjectToCompare(): String = DateTime.parse(historyPayment.lastTryDate).toString().split("T".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()[0]

    /**
     * Both keys are parsed again; any parse error prints a stack trace and returns 0, treating the
     * items as equal.
     */
    override fun compareTo(historyListItem: HistoryListItem): Int {
        try {
            val firstDate = DateTime.parse(objectToCompare)
            val secondDate = DateTime.parse(historyListItem.objectToCompare)

            return secondDate.compareTo(firstDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }
}
