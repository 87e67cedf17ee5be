/*
 * Describes a history payment as lists show it: its amounts, status, dates, operator, source and
 * favorite settings. It also holds the comparator that orders such payments newest first.
 */
package ru.zaldafen.puntopago.telcell.models.payment.history;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.models.Check;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;

public interface HistoryPayment extends Serializable, Check {

    String LIST_EXTRA = "history_payment_list_extra";

    /**
     * Source codes that getPaymentSource reports.
     */
    int PHONE = 1;
    int TERMINAL = 2;
    int WEB = 3;


    String getProductId();

    void setCanAdd(boolean canAdd);

    String getColor();

    boolean getDirection();

    Double getAmountTransferred();

    Double getAmoutCommission();

    boolean isFavoriteDisabled();

    String getLastTryDate();

    Double getAmountReceived();

    PaymentHistoryItem.PaymentCodes getPaymentCodes();

    String getPaymentStatus();

    String getPaymentDetailValue();

    List<PropertyValue> getMetaData();

    String getOperatorName();

    int getPaymentSource();

    String getPaymentId();

    boolean canAddToFavorites();

    String getCreatedDate();

    Double getCommission();

    Long getServiceId();

    class DateComparator implements Comparator<HistoryPayment> {
        /**
         * Parses both created dates and compares the right one against the left, so a later date
         * sorts before an earlier one. If either date fails to parse, the stack trace is printed
         * and the pair counts as equal.
         */
        public int compare(HistoryPayment one, HistoryPayment two) {
            try {
                DateTime dtLeft = DateTime.parse(one.getCreatedDate());
                DateTime dtRight = DateTime.parse(two.getCreatedDate());
                return dtRight.compareTo(dtLeft);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }
    }

}
