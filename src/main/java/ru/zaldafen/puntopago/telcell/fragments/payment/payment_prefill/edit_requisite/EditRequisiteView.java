/*
 * Declares the screen operations a presenter calls for editing one requisite field; each method's
 * strategy decides how EditRequisiteView$$State stores the call for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public interface EditRequisiteView extends MvpView {

    /**
     * Only the latest visibility call is kept for a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(boolean visible);

    /**
     * These two have no annotation here; the state class stores them with AddToEndStrategy, so
     * every call is replayed in order.
     */
    void setPromptText(String promptText);

    void initEditText(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property);

    /**
     * Run once, then dropped from the replay queue.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showKeyboard();
}
