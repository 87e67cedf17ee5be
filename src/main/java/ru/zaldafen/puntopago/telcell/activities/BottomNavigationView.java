/*
 * Declares tab indices 0 to 4 and the commands a bottom-navigation screen accepts. The strategy on
 * the interface makes each command keep only its latest call for replay to a reattached view.
 */
package ru.zaldafen.puntopago.telcell.activities;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface BottomNavigationView extends MvpView {

    int HOME_TAB = 0;
    int CARD_TAB = 1;
    int QR_PAYMENT_TAB = 2;
    int BON_TAB = 3;
    int PROFILE_TAB = 4;

    void navigateByLink();

    void highlightTab(int position);

    void showActualTab(int position);

    void refreshBottomNavigation();
}
