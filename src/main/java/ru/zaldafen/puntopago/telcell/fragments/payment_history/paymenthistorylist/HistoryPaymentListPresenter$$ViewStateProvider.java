/*
 * Supplies Moxy with a new HistoryPaymentListView$$State object whenever this presenter's view
 * state is requested.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class HistoryPaymentListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HistoryPaymentListView$$State();
    }
}
