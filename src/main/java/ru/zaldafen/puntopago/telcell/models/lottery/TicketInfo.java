/*
 * Read-only view shared by the lottery ticket response types, so lists can show different ticket
 * kinds the same way.
 */
package ru.zaldafen.puntopago.telcell.models.lottery;

import java.io.Serializable;

public interface TicketInfo extends Serializable {


    String getNumber();

    String getPhone();

    int getAmount();

    String getRaffleTime();

    String getPaymentTime();

    String getOName();
}
