/*
 * Gives Moxy a new BranchOfficeView$$State to hold and replay the calls BranchOfficePresenter
 * makes on its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.office;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BranchOfficePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BranchOfficeView$$State();
    }
}
