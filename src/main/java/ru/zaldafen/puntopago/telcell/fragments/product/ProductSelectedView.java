/*
 * Declares the screen operations a presenter drives for a selected product, and for each one how
 * Moxy keeps the call for views that attach later: progress keeps only its latest value, while
 * every other call is delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.product;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public interface ProductSelectedView extends MvpView {

    /**
     * Replace-by-tag, so only the most recent visibility is restored on reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(boolean visible);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNotIdentDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showStatusPendingDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showDialog(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment, boolean addToBackStack, String tag);

    /**
     * The default body is empty, so an implementing view may ignore this call while the view state
     * still queues and forwards it.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    default void showCreditConditionsDialog(String message, ProductData productData, ButtonData buttonData){}

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showEmailRequiredDialog();
}
