/*
 * Moxy view state for the edit screen: each method wraps the call in a command, lets the command
 * queue apply its strategy, forwards the call to every attached view, and then lets the queue
 * finish. While no view is attached it returns after queueing, so the command is replayed on
 * attach. AddToEndSingle commands keep only the latest call of that kind; OneExecution commands
 * are dropped once applied to a view.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `YerevanPaymentEditView$$State` : MvpViewState<YerevanPaymentEditView>(), YerevanPaymentEditView {

    override fun stepDone(yerevanPayment: YerevanPayment) {
        val commandObject = StepDoneCommand(yerevanPayment)
        // beforeApply must come before the view check so the call is queued even when no view is
        // attached yet.
        viewCommands.beforeApply(commandObject)
        if (hasNotView()) {
            return
        }
        for (v in views) {
            v.stepDone(yerevanPayment)
        }
        // For this OneExecution command afterApply removes it from the queue, so stepDone is not
        // delivered again when a view reattaches.
        viewCommands.afterApply(commandObject)
    }

    override fun showProperties(propertyList: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>) {
        val commandObject = ShowPropertiesCommand(propertyList)
        viewCommands.beforeApply(commandObject)
        if (hasNotView()) {
            return
        }
        for (v in views) {
            v.showProperties(propertyList)
        }
        viewCommands.afterApply(commandObject)
    }

    override fun setNextActionVisibility(isVisible: Boolean) {
        val commandObject = SetNextActionVisibilityCommand(isVisible)
        viewCommands.beforeApply(commandObject)
        if (hasNotView()) {
            return
        }
        for (v in views) {
            v.setNextActionVisibility(isVisible)
        }
        viewCommands.afterApply(commandObject)
    }

    override fun setDetailData(detailDataMap: DetailDataMap) {
        val commandObject = SetDetailDataCommand(detailDataMap)
        viewCommands.beforeApply(commandObject)
        if (hasNotView()) {
            return
        }
        for (v in views) {
            v.setDetailData(detailDataMap)
        }
        viewCommands.afterApply(commandObject)
    }

    /**
     * Replayed to each newly attached view; a newer showProperties call replaces this one in the
     * queue.
     */
    inner class ShowPropertiesCommand(val propertyList: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>) :
            ViewCommand<YerevanPaymentEditView>("showProperties", AddToEndSingleStrategy::class.java) {
        override fun apply(v: YerevanPaymentEditView) {
            v.showProperties(propertyList)
        }
    }

    inner class SetNextActionVisibilityCommand(val isVisible: Boolean) :
            ViewCommand<YerevanPaymentEditView>("setNextActionVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(v: YerevanPaymentEditView) {
            v.setNextActionVisibility(isVisible)
        }
    }

    /**
     * Removed after one delivery, so a view attaching later does not receive the prefilled data
     * again from the queue.
     */
    inner class SetDetailDataCommand(val detailDataMap: DetailDataMap) :
            ViewCommand<YerevanPaymentEditView>("setDetailData", OneExecutionStateStrategy::class.java) {
        override fun apply(v: YerevanPaymentEditView) {
            v.setDetailData(detailDataMap)
        }
    }

    inner class StepDoneCommand(val yerevanPayment: YerevanPayment) :
            ViewCommand<YerevanPaymentEditView>("stepDone", OneExecutionStateStrategy::class.java) {
        override fun apply(v: YerevanPaymentEditView) {
            v.stepDone(yerevanPayment)
        }
    }
}
