/*
 * Moxy view state for PersonalGeneralDataView. Each method wraps its arguments in a command, hands
 * it to viewCommands under that command's strategy, and then forwards the call to every attached
 * view. Commands kept in the queue are replayed through apply when a view attaches, so calls made
 * while no view is attached are not lost.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse.DataStepOne

class `PersonalGeneralDataView$$State` : MvpViewState<PersonalGeneralDataView>(), PersonalGeneralDataView {

    /**
     * A command's name and strategy class must match the view method it replays, because the
     * strategy decides how it is kept alongside earlier commands.
     */
    inner class ShowProgressDialogCommand(val isVisible : Boolean) : ViewCommand<PersonalGeneralDataView?>("showProgressDialog",
                                                                                                          AddToEndSingleStrategy::class.java) {
        override fun apply(view: PersonalGeneralDataView?) {
            // apply needs a non-null view; with null, the !! throws NullPointerException.
            view!!.showProgressDialog(isVisible)
        }
    }

    inner class OnDataLoadedCommand(val docs : DataStepOne?) : ViewCommand<PersonalGeneralDataView?>("onDataLoaded",
                                                                               SingleStateStrategy::class.java) {
        override fun apply(view: PersonalGeneralDataView?) {
            view!!.onDataLoaded(docs)
        }
    }

    /**
     * AddToEndStrategy appends every call, so both the local and the remote onUserDataReady are
     * replayed, in the order they were made.
     */
    inner class OnUserDataReadyCommand(val data : AdditionalData) : ViewCommand<PersonalGeneralDataView?>("onUserDataReady",
                                                                                                       AddToEndStrategy::class.java) {
        override fun apply(view: PersonalGeneralDataView?) {
            view!!.onUserDataReady(data)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply runs first, so the command is queued even when no view is attached and the
        // method returns early.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        // Runs only after every attached view has the call; when none is attached it is skipped.
        viewCommands.afterApply(command)
    }

    override fun onDataLoaded(docs: DataStepOne?) {
        val command = OnDataLoadedCommand(docs)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onDataLoaded(docs)
        }
        viewCommands.afterApply(command)
    }

    override fun onUserDataReady(data: AdditionalData) {
        val command = OnUserDataReadyCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onUserDataReady(data)
        }
        viewCommands.afterApply(command)
    }
}
