/*
 * Carries a balance snapshot to event handlers; it is set in the constructor and only read
 * afterward.
 */
package ru.zaldafen.puntopago.telcell.events;

import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;

public class UpdateBalanceEvent {
    private BalanceData balanceData;

    public UpdateBalanceEvent(BalanceData balanceData) {
        this.balanceData = balanceData;
    }

    public BalanceData getBalanceData() {
        return balanceData;
    }
}
