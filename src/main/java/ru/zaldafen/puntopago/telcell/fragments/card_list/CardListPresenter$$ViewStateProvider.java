/*
 * Gives Moxy a new CardListView$$State on each getViewState call, which buffers the presenter's
 * view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CardListPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CardListView$$State();
  }
}
