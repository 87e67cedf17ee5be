/*
 * Declares the branch office screen's view calls. The interface-level AddToEndSingleStrategy makes
 * Moxy keep the latest call of each kind for replay. The exception is showToast, which uses
 * SkipStrategy and reaches only the views attached at that moment.
 */
package ru.zaldafen.puntopago.telcell.fragments.office;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.office.OfficeData;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface BranchOfficeView extends MvpView {
    void visibilityProgress(Boolean b);

    void showErrorLoad();

    void showBranchOfficeList(List<OfficeData> data);

    @StateStrategyType(SkipStrategy.class)
    void showToast(String message);
}
