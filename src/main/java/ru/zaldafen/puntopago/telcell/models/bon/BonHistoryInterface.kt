/*
 * Declares the operator name and date fields of a serializable history entry. It also nests a
 * comparator that orders HistoryPayment objects newest first by parsing createdDate with Joda
 * DateTime.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import java.io.Serializable
import java.util.Comparator

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment

interface BonHistoryInterface : Serializable {
    val operatorName: String?
    val createdDate: String?
    val lastTryDate: String?

    class DateComparator : Comparator<HistoryPayment> {
        override fun compare(lhs: HistoryPayment, rhs: HistoryPayment): Int {
            try {
                val firstDate = DateTime.parse(lhs.createdDate)
                val secondDate = DateTime.parse(rhs.createdDate)

                // The operands are swapped so the later date sorts first; an unparsable date
                // prints a stack trace, and the pair counts as equal.
                return secondDate.compareTo(firstDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0
        }
    }
}
