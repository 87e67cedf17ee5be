/*
 * View contract for the confirm screen, driven through Moxy, which generates ConfirmView$$State
 * from these annotations. By default AddToEndSingleStrategy replays the latest progress state on
 * reattach, while the per-method annotations mark transient and one-shot actions.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ConfirmView extends MvpView {

    void showProgress();

    void hideProgress();

    /**
     * Skipped calls are not queued; a view that is not attached at the time never sees them.
     */
    @StateStrategyType(SkipStrategy.class)
    void hideKeyboard();

    @StateStrategyType(SkipStrategy.class)
    void showMessage(String text);

    /**
     * One-shot: delivered to a view once, and not replayed after a configuration change.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextActivity();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showFingerprintInitDialog(String finger);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void confirmPin();

}
