/*
 * Implements CarFinesListView by turning each call into a command object. The command goes to
 * viewCommands, whose strategy may store or replace it, and then to every attached view. When no
 * view is attached, the call returns right after beforeApply. Only what the strategy stored is
 * replayed later through each command's apply method, so the tag and strategy class given to each
 * ViewCommand decide what a newly attached view receives.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `CarFinesListView$$State` : MvpViewState<CarFinesListView>(), CarFinesListView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply runs first so that the strategy records the command even when no view is
        // attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        // afterApply runs only after views received the call. It lets the strategy drop commands
        // that must run once, such as LoadListCommand.
        viewCommands.afterApply(command)
    }

    override fun loadList(list: ArrayList<CarFines.ViolationRequisiteData>) {
        val command = LoadListCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.loadList(list)
        }

        viewCommands.afterApply(command)
    }

    override fun updateItem(data: CarFines.ViolationRequisiteData) {
        val command = UpdateItemCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateItem(data)
        }

        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragment(fragment)
        }

        viewCommands.afterApply(command)
    }

    override fun showNextFragment(
        data: CarFines.ViolationRequisiteData,
        productData: ProductData?
    ) {
        // ShowNextFragment1Command is the overload with product data. Both overloads share the
        // "showNextFragment" tag and SkipStrategy.
        val command = ShowNextFragment1Command(data, productData)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragment(data, productData)
        }

        viewCommands.afterApply(command)
    }

    /**
     * apply calls the matching overload with the values captured when the presenter sent the
     * command.
     */
    inner class ShowNextFragment1Command(
        val violation: CarFines.ViolationRequisiteData,
        val productData: ProductData?
    ) : ViewCommand<CarFinesListView>("showNextFragment", SkipStrategy::class.java) {

        override fun apply(view: CarFinesListView) {
            view.showNextFragment(violation, productData)
        }
    }

    inner class ShowNextFragmentCommand(
        val fragment: Fragment
    ) : ViewCommand<CarFinesListView>("showNextFragment", SkipStrategy::class.java) {

        override fun apply(view: CarFinesListView) {
            view.showNextFragment(fragment)
        }
    }

    inner class UpdateItemCommand(
        val data: CarFines.ViolationRequisiteData
    ) : ViewCommand<CarFinesListView>("updateItem", SkipStrategy::class.java) {

        override fun apply(view: CarFinesListView) {
            view.updateItem(data)
        }
    }

    /**
     * Keeps a reference to the list it was given. Because the presenter passes its shared
     * violationList, a replay shows the list as it is then, including rows added later.
     */
    inner class LoadListCommand(
        val list: ArrayList<CarFines.ViolationRequisiteData>
    ) : ViewCommand<CarFinesListView>("loadList", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CarFinesListView) {
            view.loadList(list)
        }
    }

    /**
     * The "showProgressDialog" tag with AddToEndSingleStrategy lets each new show or hide command
     * replace the stored one, so at most one is replayed.
     */
    inner class ShowProgressDialogCommand(
        val isVisible: Boolean
    ) : ViewCommand<CarFinesListView>(
                "showProgressDialog", AddToEndSingleStrategy::class.java
            ) {

        override fun apply(view: CarFinesListView) {
            view.showProgressDialog(isVisible)
        }
    }
}
