/*
 * Immutable receipt line of title, value, type text and bold flag, set once through the
 * constructor and read back through getters.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import java.io.Serializable;

public class TicketReceiptDto implements Serializable {

    private String value;
    private String title;
    private String typeValue;
    private boolean isBold;

    /**
     * Takes title before value, the reverse of the field order, so callers must pass arguments in
     * this order.
     */
    public TicketReceiptDto(String title, String value, String typeValue, boolean isBold) {
        this.value = value;
        this.title = title;
        this.typeValue = typeValue;
        this.isBold = isBold;
    }

    public boolean isBold() {
        return isBold;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
