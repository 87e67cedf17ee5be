/*
 * Supplies CardDetailPresenter with its view state. Each call returns a new CardDetailView$$State,
 * which records the presenter's view commands and forwards them.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CardDetailPresenter$$ViewStateProvider extends ViewStateProvider {

    @SuppressWarnings("unchecked")
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CardDetailView$$State();
    }

}
