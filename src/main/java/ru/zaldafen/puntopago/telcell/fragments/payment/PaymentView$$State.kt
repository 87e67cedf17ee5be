/*
 * Wraps every PaymentView call in a command so that the payment presenter can call the view
 * whether or not one is attached. Each method queues the command through viewCommands.beforeApply,
 * returns when no view is attached, and otherwise calls every attached view and then afterApply.
 * The strategy of each command decides what a view that attaches later sees: display values keep
 * only their latest call, while navigation, payment outcomes, dialogs and toasts run once and are
 * then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `PaymentView$$State` : MvpViewState<PaymentView>(), PaymentView {

    override fun showHint(hint: String) {
        val command = ShowHintCommand(hint)
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches; the same holds in every method below.
        if (hasNotView()) {
            return
        }
        // Loops over all attached views, since more than one may be attached at once.
        for (view in views) {
            view.showHint(hint)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Favorite progress, visibility and state are three separate commands, so each keeps its own
     * latest value.
     */
    override fun showFavoriteProgress(isVisible: Boolean) {
        val command = ShowFavoriteProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showFavoriteProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showFavoriteVisibility(isFavoriteVisible: Boolean) {
        val command = ShowFavoriteVisibilityCommand(isFavoriteVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showFavoriteVisibility(isFavoriteVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showFavoriteState(isAdded: Boolean) {
        val command = ShowFavoriteStateCommand(isAdded)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showFavoriteState(isAdded)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the newest TransactionData stays queued, and earlier ones are dropped.
     */
    override fun setTransferData(transferData: TransactionData) {
        val command = SetTransferDataCommand(transferData)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setTransferData(transferData)
        }
        viewCommands.afterApply(command)
    }

    /**
     * rate and amount may be null and reach the view unchanged, on replay too.
     */
    override fun showConversion(rate: String?, amount: String?) {
        val command = ShowConversionCommand(rate, amount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showConversion(rate, amount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A later call replaces the queued text, so a new view shows only the most recent detail.
     */
    override fun showPaymentDetail(mainPaymentText: String) {
        val command = ShowPaymentDetailCommand(mainPaymentText)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showPaymentDetail(mainPaymentText)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Example: ("100", "105") then ("200", "210") with no view leaves only the second call, so the
     * next view shows 200 and 210.
     */
    override fun showAmount(amount: String, totalAmount: String) {
        val command = ShowAmountCommand(amount, totalAmount)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showAmount(amount, totalAmount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Percent and value travel in one command, so a replay never mixes values from two calls.
     */
    override fun showCommission(commissionPercent: String, commission: String) {
        val command = ShowCommissionCommand(commissionPercent, commission)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCommission(commissionPercent, commission)
        }
        viewCommands.afterApply(command)
    }

    /**
     * true followed by false leaves only false queued, so a view attaching afterwards shows no
     * progress dialog.
     */
    override fun showProgressDialog(isShow: Boolean) {
        val command = ShowProgressDialogCommand(isShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgressDialog(isShow)
        }
        viewCommands.afterApply(command)
    }

    /**
     * addToBackStack is stored in the command, so a delayed run on a later view uses the value
     * from this call.
     */
    override fun showNextFragment(fragment: Fragment, addToBackStack: Boolean) {
        val command = ShowNextFragmentCommand(fragment, addToBackStack)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragment(fragment, addToBackStack)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued if no view is attached, then run once on the next view, like showNextFragment.
     */
    override fun nextFragment(fragment: Fragment) {
        val command = NextFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.nextFragment(fragment)
        }
        viewCommands.afterApply(command)
    }

    override fun showNextFragmentWIthNoBackstack(fragment: Fragment) {
        val command = ShowNextFragmentWIthNoBackstackCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragmentWIthNoBackstack(fragment)
        }
        viewCommands.afterApply(command)
    }

    /**
     * paymentId is nullable here, unlike in onSuccess and onPending.
     */
    override fun onCardPaymentConfirmed(invoiceId: String, paymentId: String?) {
        val command = OnCardPaymentConfirmedCommand(invoiceId, paymentId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onCardPaymentConfirmed(invoiceId, paymentId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Outcome calls are one-shot: once delivered, a view attaching later does not get the result
     * again.
     */
    override fun onSuccess(paymentId: String) {
        val command = OnSuccessCommand(paymentId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onSuccess(paymentId)
        }
        viewCommands.afterApply(command)
    }

    override fun onPending(paymentId: String) {
        val command = OnPendingCommand(paymentId)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onPending(paymentId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A failure delivered with no view attached waits in the queue and is shown once on the next
     * view.
     */
    override fun onFailure(message: String) {
        val command = OnFailureCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onFailure(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showBaseFavoriteFragment() {
        val command = ShowBaseFavoriteFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showBaseFavoriteFragment()
        }
        viewCommands.afterApply(command)
    }

    override fun showSuccessRequestDialog() {
        val command = ShowSuccessRequestDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSuccessRequestDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no arguments; only the fact of the call is queued.
     */
    override fun handleProgressCloseWithNoBackStack() {
        val command = HandleProgressCloseWithNoBackStackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.handleProgressCloseWithNoBackStack()
        }
        viewCommands.afterApply(command)
    }

    /**
     * favoriteId and isBackStack are stored together and reach the view as one pair.
     */
    override fun showDuplicateFavoriteDialog(favoriteId: String, isBackStack: Boolean) {
        val command = ShowDuplicateFavoriteDialogCommand(favoriteId, isBackStack)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showDuplicateFavoriteDialog(favoriteId, isBackStack)
        }
        viewCommands.afterApply(command)
    }

    override fun showFavoriteAdded() {
        val command = ShowFavoriteAddedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showFavoriteAdded()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Toasts and dialogs are one-shot, so a recreated screen does not show them twice.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showDialog(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The tag matches the method name; AddToEndSingleStrategy drops the earlier command of the
     * same class before adding this one. apply is what a replay calls, with the stored arguments.
     */
    inner class ShowHintCommand(val hint: String) :
        ViewCommand<PaymentView>("showHint", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showHint(hint)
        }
    }

    inner class ShowFavoriteProgressCommand(val isVisible: Boolean) :
        ViewCommand<PaymentView>("showFavoriteProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showFavoriteProgress(isVisible)
        }
    }

    inner class ShowFavoriteVisibilityCommand(val isFavoriteVisible: Boolean) :
        ViewCommand<PaymentView>("showFavoriteVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showFavoriteVisibility(isFavoriteVisible)
        }
    }

    inner class ShowFavoriteStateCommand(val isAdded: Boolean) :
        ViewCommand<PaymentView>("showFavoriteState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showFavoriteState(isAdded)
        }
    }

    /**
     * Holds a reference to the TransactionData until a newer command of this class replaces it.
     */
    inner class SetTransferDataCommand(val transferData: TransactionData) :
        ViewCommand<PaymentView>("setTransferData", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.setTransferData(transferData)
        }
    }

    /**
     * Stores the nullable pair exactly as given.
     */
    inner class ShowConversionCommand(val rate: String?, val amount: String?) :
        ViewCommand<PaymentView>("showConversion", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showConversion(rate, amount)
        }
    }

    inner class ShowPaymentDetailCommand(val mainPaymentText: String) :
        ViewCommand<PaymentView>("showPaymentDetail", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showPaymentDetail(mainPaymentText)
        }
    }

    inner class ShowAmountCommand(val amount: String, val totalAmount: String) :
        ViewCommand<PaymentView>("showAmount", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showAmount(amount, totalAmount)
        }
    }

    inner class ShowCommissionCommand(val commissionPercent: String, val commission: String) :
        ViewCommand<PaymentView>("showCommission", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showCommission(commissionPercent, commission)
        }
    }

    /**
     * Keeping the latest value lets a recreated view restore whether the progress dialog is up.
     */
    inner class ShowProgressDialogCommand(val isShow: Boolean) :
        ViewCommand<PaymentView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showProgressDialog(isShow)
        }
    }

    /**
     * OneExecutionStateStrategy keeps the command only until it has been applied to a view, and
     * afterApply then removes it.
     */
    inner class ShowNextFragmentCommand(val fragment: Fragment, val addToBackStack: Boolean) :
        ViewCommand<PaymentView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showNextFragment(fragment, addToBackStack)
        }
    }

    inner class NextFragmentCommand(val fragment: Fragment) :
        ViewCommand<PaymentView>("nextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.nextFragment(fragment)
        }
    }

    inner class ShowNextFragmentWIthNoBackstackCommand(val fragment: Fragment) :
        ViewCommand<PaymentView>("showNextFragmentWIthNoBackstack", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showNextFragmentWIthNoBackstack(fragment)
        }
    }

    /**
     * Stores the nullable paymentId exactly as given, for the one run.
     */
    inner class OnCardPaymentConfirmedCommand(val invoiceId: String, val paymentId: String?) :
        ViewCommand<PaymentView>("onCardPaymentConfirmed", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.onCardPaymentConfirmed(invoiceId, paymentId)
        }
    }

    /**
     * Each outcome command carries only the id the view needs for that one run.
     */
    inner class OnSuccessCommand(val paymentId: String) :
        ViewCommand<PaymentView>("onSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.onSuccess(paymentId)
        }
    }

    inner class OnPendingCommand(val paymentId: String) :
        ViewCommand<PaymentView>("onPending", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.onPending(paymentId)
        }
    }

    inner class OnFailureCommand(val message: String) :
        ViewCommand<PaymentView>("onFailure", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.onFailure(message)
        }
    }

    /**
     * Argument-free one-shot commands like this one differ only in which view method apply calls.
     */
    inner class ShowBaseFavoriteFragmentCommand() :
        ViewCommand<PaymentView>("showBaseFavoriteFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showBaseFavoriteFragment()
        }
    }

    inner class ShowSuccessRequestDialogCommand() :
        ViewCommand<PaymentView>("showSuccessRequestDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showSuccessRequestDialog()
        }
    }

    inner class HandleProgressCloseWithNoBackStackCommand() :
        ViewCommand<PaymentView>("handleProgressCloseWithNoBackStack", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.handleProgressCloseWithNoBackStack()
        }
    }

    /**
     * Both values are fixed when the command is built and used on its single run.
     */
    inner class ShowDuplicateFavoriteDialogCommand(val favoriteId: String, val isBackStack: Boolean) :
        ViewCommand<PaymentView>("showDuplicateFavoriteDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showDuplicateFavoriteDialog(favoriteId, isBackStack)
        }
    }

    inner class ShowFavoriteAddedCommand() :
        ViewCommand<PaymentView>("showFavoriteAdded", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showFavoriteAdded()
        }
    }

    /**
     * The message text is stored, so a delayed toast shows what was sent, not any later value.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<PaymentView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showToast(message)
        }
    }

    /**
     * Same one-shot handling as ShowToastCommand, applied to showDialog.
     */
    inner class ShowDialogCommand(val message: String) :
        ViewCommand<PaymentView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentView) {
            mvpView.showDialog(message)
        }
    }
}
