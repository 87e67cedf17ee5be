/*
 * Supplies the card replenish presenter's view state, building a new ReplenishCardView$$State on
 * each call.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ReplenishCardPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new ReplenishCardView$$State();
    }
}
