/*
 * Serializable base for a preset sum, holding a nullable id and the sum as text.
 */
package ru.zaldafen.puntopago.telcell.models.fastpayments;

import java.io.Serializable;

public abstract class FixSumm implements Serializable {

    /**
     * Boxed Long, so null can mark a sum that has no id yet.
     */
    protected Long _id;
    protected String paymentSumm;

    public Long getId() {
        return _id;
    }

    public void setId(Long _id) {
        this._id = _id;
    }

    public String getPaymentSumm() {
        return paymentSumm;
    }

    public void setPaymentSumm(String paymentSumm) {
        this.paymentSumm = paymentSumm;
    }

}
