/*
 * Holds a sum and a payment detail string, both set only by the constructor and read back through
 * getters.
 */
package ru.zaldafen.puntopago.telcell.models.confirm_Info;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class ConfirmInfo extends BaseData {

    private String sum;
    private String paymentDerail;

    public ConfirmInfo(String sum, String paymentDerail) {
        this.sum = sum;
        this.paymentDerail = paymentDerail;
    }

    public String getSum() {
        return sum;
    }

    public String getPaymentDerail() {
        return paymentDerail;
    }
}
