/*
 * Supplies Moxy with a new DebtView$$State whenever DebtPresenter needs a view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class DebtPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DebtView$$State();
    }
}
