/*
 * Returns a new BottomNavigationView$$State each time a view state is requested, so view commands
 * are buffered and replayed through that class.
 */
package ru.zaldafen.puntopago.telcell.activities;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BottomNavigationPresenter$$ViewStateProvider extends ViewStateProvider {
    public BottomNavigationPresenter$$ViewStateProvider() {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BottomNavigationView$$State();
    }
}
