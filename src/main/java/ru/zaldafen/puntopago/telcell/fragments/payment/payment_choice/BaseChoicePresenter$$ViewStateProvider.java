/*
 * Supplies Moxy with a new PaymentChoiceView$$State on each getViewState call, giving
 * BaseChoicePresenter a view state of that type.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BaseChoicePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new PaymentChoiceView$$State();
  }
}
