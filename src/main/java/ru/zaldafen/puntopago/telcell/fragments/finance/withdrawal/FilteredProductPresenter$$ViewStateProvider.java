/*
 * Supplies Moxy with a new FilteredProductView$$State, which queues and replays the calls
 * FilteredProductPresenter makes on its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class FilteredProductPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FilteredProductView$$State();
    }
}
