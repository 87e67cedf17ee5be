/*
 * Supplies Moxy with the view state for ReceiptPresenter: each call returns a new
 * ReceiptView$$State, which queues view commands and forwards them.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ReceiptPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new ReceiptView$$State();
	}
}
