/*
 * Wraps a HistoryPayment as a history list row. Its title is the operator name. Its grouping key
 * and sort order both come from the payment's last try date reduced to a calendar day.
 */
package ru.zaldafen.puntopago.telcell.models.history;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment;

public class HistoryPaymentItem implements HistoryListItem{

    private HistoryPayment historyPayment;

    public HistoryPaymentItem(HistoryPayment historyPayment) {
        this.historyPayment = historyPayment;
    }

    public HistoryPayment getHistoryPayment()     {
        return historyPayment;
    }

    @Override public String getTitle() {
        return historyPayment.getOperatorName();
    }

    @Override public String getObjectToCompare() {
        // The date must be ISO text that Joda can parse, otherwise this throws. toString prints
        // ISO 8601, so splitting at "T" keeps only the "yyyy-MM-dd" day part.
        DateTime date = DateTime.parse(historyPayment.getLastTryDate());
        return date.toString().split("T")[0];
    }

    @Override public int compareTo(HistoryListItem another) {
        try {
            // Both keys are re-parsed as day-only dates, so payments made on the same day compare
            // equal.
            DateTime date = DateTime.parse(getObjectToCompare());
            DateTime anotherDate = DateTime.parse(another.getObjectToCompare());
            // Comparing the other date against this one reverses natural order, so sorting puts
            // newer days first.
            return anotherDate.compareTo(date);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including one thrown inside getObjectToCompare, makes the pair
            // count as equal instead of breaking the sort.
            return 0;
        }
    }

    @Override public int getType() {
        return HistoryListItem.TYPE_PAYMENT;
    }

}
