/*
 * Supplies Moxy with the view state for ActionWithCardPresenter, creating a fresh
 * ActionWithCardView$$State each time getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ActionWithCardPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        ActionWithCardView$$State vs = new ActionWithCardView$$State();
        return vs;
    }
}
