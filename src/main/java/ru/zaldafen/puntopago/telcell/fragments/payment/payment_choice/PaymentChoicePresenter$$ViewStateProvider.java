/*
 * Supplies the Moxy view state for the payment-choice presenter; every call builds and returns a
 * new PaymentChoiceView$$State object.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class PaymentChoicePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PaymentChoiceView$$State();
    }
}
