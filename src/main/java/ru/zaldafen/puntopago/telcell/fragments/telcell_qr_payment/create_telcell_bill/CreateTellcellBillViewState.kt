/*
 * Records each CreateTellcellBillView call as a Moxy command and forwards it to every attached
 * view. Each override wraps its arguments in a command and lets the command's strategy update the
 * stored queue through beforeApply. It returns early when no view is attached; otherwise it calls
 * the same method on each view and then calls afterApply. The inner command classes hold the
 * arguments and replay the call in apply, using the method name as the tag and the same strategy
 * the interface declares. Under SkipStrategy a call made with no view attached is dropped, while
 * the progress state is kept for later views.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `CreateTellcellBillView$$State` : MvpViewState<CreateTellcellBillView>(),CreateTellcellBillView {
    override fun showToast(message: String) {
        val viewCommand = ShowToastCommand(message)
        // The strategy sees the command first; with SkipStrategy nothing is stored, so a toast
        // raised while no view is attached is lost.
        viewCommands.beforeApply(viewCommand)

        // hasNotView is true when no view is attached; then nothing is delivered and afterApply is
        // skipped.
        if (hasNotView()) {
            return
        } else {
            // Every attached view gets the call, not only the most recent one.
            for (view in views) {
                view.showToast(message)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun showDialog(message: String) {
        val viewCommand = ShowDialogCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.showDialog(message)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val viewCommand = ShowProgressDialogCommand(isVisible)
        // This has to run before delivery: for the progress command it replaces any earlier
        // command with the same tag, so the queue holds only the latest one.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.showProgressDialog(isVisible)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun showNextFragment(payCode: String) {
        val viewCommand = ShowNextFragmentCommand(payCode)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.showNextFragment(payCode)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun nextFragment(responseData: TransactionData) {
        val viewCommand = NextFragmentCommand(responseData)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.nextFragment(responseData)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun showErrors(errorData: List<EmoneyResponseData.ErrorData>) {
        val viewCommand = ShowErrorsCommand(errorData)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.showErrors(errorData)
            }
            viewCommands.afterApply(viewCommand)
        }
    }

    override fun clearErrors() {
        val viewCommand = ClearErrorsCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        } else {
            for (view in views) {
                view.clearErrors()
            }
            viewCommands.afterApply(viewCommand)
        }
    }



    /**
     * Each command's first argument is its tag, matching the method name; AddToEndSingleStrategy
     * uses the tag to find the entry it replaces.
     */
    inner class ClearErrorsCommand :
        ViewCommand<CreateTellcellBillView>("clearErrors", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.clearErrors()
        }
    }

    inner class ShowErrorsCommand(@JvmField val errorData: List<EmoneyResponseData.ErrorData>) :
        ViewCommand<CreateTellcellBillView>("showErrors", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.showErrors(errorData)
        }
    }

    inner class NextFragmentCommand(@JvmField val responseData: TransactionData) :
        ViewCommand<CreateTellcellBillView>("nextFragment", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.nextFragment(responseData)
        }
    }

    inner class ShowNextFragmentCommand(@JvmField val payCode: String) :
        ViewCommand<CreateTellcellBillView>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.showNextFragment(payCode)
        }
    }

    /**
     * This is the only command here that uses AddToEndSingleStrategy, so it is the one a newly
     * attached view receives again through apply.
     */
    inner class ShowProgressDialogCommand(@JvmField val isVisible: Boolean) :
        ViewCommand<CreateTellcellBillView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowDialogCommand(@JvmField val message: String) :
        ViewCommand<CreateTellcellBillView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.showDialog(message)
        }
    }

    inner class ShowToastCommand(@JvmField val message: String) :
        ViewCommand<CreateTellcellBillView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: CreateTellcellBillView) {
            view.showToast(message)
        }
    }
}
