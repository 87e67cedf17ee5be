/*
 * Declares the balance screen's view calls and how each is queued for views attached later.
 */
package ru.zaldafen.puntopago.telcell.activities.balance;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BalanceView extends MvpView {

    @StateStrategyType(AddToEndStrategy.class)
    void showBalance(String balance);

    @StateStrategyType(AddToEndStrategy.class)
    void setBalance(Double balance);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showSyncProgress(Boolean isVisible);

    /**
     * The empty default lets implementing views ignore this call; a view must override it to show
     * anything.
     */
    default void showBonInfo(String text) {
    }

    @StateStrategyType(AddToEndSingleStrategy.class)
    default void setBalanceAmountVisibility(Boolean isVisible) {
    }
}
