/*
 * Carries a client name and a camp number as strings. The class has only getters, so both stay
 * null unless something outside it fills them.
 */
package ru.zaldafen.puntopago.telcell.models;

import java.io.Serializable;

public class CouponDetails implements Serializable {


    private String clientName;
    private String campNumber;

    public String getClientName() {
        return clientName;
    }

    public String getCampNumber() {
        return campNumber;
    }
}
