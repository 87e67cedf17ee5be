/*
 * Sits between AttachedVehicleListPresenter and its views. Each view method wraps its arguments in
 * a command, gives it to the command queue, forwards the call to every attached view and then
 * reports it applied. The command classes below carry the arguments and replay them on a view that
 * attaches later. The strategy of each command decides whether it stays queued, so a new view
 * method needs both a forwarding override and a matching command.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData

/**
 * Records each call as a command so a view that attaches later gets it as its strategy says.
 */
class `MyCarsListView$$State` : MvpViewState<MyCarsListView>(), MyCarsListView {
    override fun showSsnNumber(ssn: String) {
        val command = ShowSsnNumberCommand(ssn)
        // beforeApply queues the command by its strategy before any check for views, so a call
        // made while no view is attached is not lost unless its strategy skips it.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            // With no view attached, afterApply is skipped, and the queued command is applied when
            // a view attaches.
            return
        }
        for (view in views) {
            view.showSsnNumber(ssn)
        }
        // afterApply lets the strategy adjust the queue once the call has been delivered.
        viewCommands.afterApply(command)
    }

    override fun showLicenseProgress(isVisible: Boolean) {
        val command = ShowLicenseProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLicenseProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showLicensePoints(points: String) {
        val command = ShowLicensePointsCommand(points)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLicensePoints(points)
        }
        viewCommands.afterApply(command)
    }

    override fun initList(cars: List<VehicleFullData>?, finesLoaded: Boolean) {
        // The command holds the same list reference that the presenter passed in.
        val command = InitListCommand(cars, finesLoaded)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.initList(cars, finesLoaded)
        }
        viewCommands.afterApply(command)
    }

    override fun showSwipe() {
        // SkipStrategy commands are never kept, so a view that attaches later does not get swipe
        // changes.
        val command = ShowSwipeCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSwipe()
        }
        viewCommands.afterApply(command)
    }

    override fun hideSwipe() {
        val command = HideSwipeCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideSwipe()
        }
        viewCommands.afterApply(command)
    }

    override fun onFineRequestFail() {
        // The command stays queued until it has reached a view once and is then removed, so the
        // failure is reported a single time even across reattaching.
        val command = OnFineRequestFailCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onFineRequestFail()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSsnNumberCommand(val ssn: String) :
        ViewCommand<MyCarsListView>("showSsnNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.showSsnNumber(ssn)
        }
    }

    inner class ShowLicenseProgressCommand(val isVisible: Boolean) :
        ViewCommand<MyCarsListView>("showLicenseProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.showLicenseProgress(isVisible)
        }
    }

    inner class ShowLicensePointsCommand(val points: String) :
        ViewCommand<MyCarsListView>("showLicensePoints", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.showLicensePoints(points)
        }
    }

    inner class InitListCommand(val cars: List<VehicleFullData>?, val finesLoaded: Boolean) :
        ViewCommand<MyCarsListView>("initList", AddToEndSingleStrategy::class.java) {
        /**
         * Replays the stored arguments. For example, a view that attaches after the fines loaded
         * gets initList with finesLoaded true, since only the latest call is kept.
         */
        override fun apply(view: MyCarsListView) {
            view.initList(cars, finesLoaded)
        }
    }

    inner class ShowSwipeCommand() :
        ViewCommand<MyCarsListView>("showSwipe", SkipStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.showSwipe()
        }
    }

    inner class HideSwipeCommand() :
        ViewCommand<MyCarsListView>("hideSwipe", SkipStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.hideSwipe()
        }
    }

    inner class OnFineRequestFailCommand() :
        ViewCommand<MyCarsListView>("onFineRequestFail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyCarsListView) {
            view.onFineRequestFail()
        }
    }
}
