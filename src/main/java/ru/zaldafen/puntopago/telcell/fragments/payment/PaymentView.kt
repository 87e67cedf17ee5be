/*
 * Declares what the payment presenter can ask of its confirmation screen. Setters without their
 * own annotation use the interface default, AddToEndSingle, so Moxy replays their latest values to
 * a view that attaches later. Navigation, result callbacks, dialogs and toasts use OneExecution
 * instead, so they run only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

/**
 * The payment confirmation screen: sums, favorite state, and the outcome of the confirmation.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentView : MvpView {

    /**
     * Moxy keeps only the latest call of each unannotated setter here and replays it when a view
     * attaches, for example after the fragment is recreated.
     */
    fun showHint(hint: String)

    fun showFavoriteProgress(isVisible: Boolean)

    fun showFavoriteVisibility(isFavoriteVisible: Boolean)

    fun showFavoriteState(isAdded: Boolean)

    fun setTransferData(transferData: TransactionData)

    /**
     * Both arguments may be null, and the view receives them as they are.
     */
    fun showConversion(rate: String?, amount: String?)

    fun showPaymentDetail(mainPaymentText: String)

    fun showAmount(amount: String, totalAmount: String)

    fun showCommission(commissionPercent: String, commission: String)

    fun showProgressDialog(isShow: Boolean)

    /**
     * From here on, each call waits in the queue while no view is attached. Once it has been
     * delivered it is dropped, so a recreated view neither navigates again nor repeats a result.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment, addToBackStack: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun nextFragment(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragmentWIthNoBackstack(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCardPaymentConfirmed(invoiceId: String, paymentId: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccess(paymentId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPending(paymentId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFailure(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBaseFavoriteFragment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessRequestDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun handleProgressCloseWithNoBackStack()

    /**
     * The favoriteId and the back-stack flag come from the caller and are passed through without
     * change.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDuplicateFavoriteDialog(favoriteId: String, isBackStack: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFavoriteAdded()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)
}
