/*
 * Declares the three UI calls that DebtPresenter's view state relays. Each is marked
 * AddToEndStrategy, so every call is queued in order and replayed to views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import java.util.List;
import java.util.Map;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface DebtView extends MvpView {


    @StateStrategyType(value = AddToEndStrategy.class)
    void setProgressForDebt(List<Integer> progressList);

    @StateStrategyType(value = AddToEndStrategy.class)
    void showDebtWarnings(Map<Integer, String> debtList);

    @StateStrategyType(value = AddToEndStrategy.class)
    void showNotEmptyDebt();

}
