/*
 * Implements YerevanSelectorView as Moxy's command queue. Each call is wrapped in a command,
 * recorded by its strategy, sent to every attached view, then finalized. showItems and setTitle
 * use AddToEndSingleStrategy, which keeps only the latest of each for replay. stepDone uses
 * OneExecutionStateStrategy, so it is delivered a single time.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `YerevanSelectorView$$State` : MvpViewState<YerevanSelectorView>(), YerevanSelectorView {

    override fun showItems(screenSelector: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector>, resources: List<ProductData.ProductPaymentDetail.Product.Resource>) {
        val command = ShowItemsCommand(screenSelector, resources)
        // Recording before the view check lets the command outlive a detached period; this
        // strategy also drops any earlier showItems command.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued and is applied when a view
        // next attaches.
        if (hasNotView()) {
            return
        }

        for (v in this.views) {
            v.showItems(screenSelector, resources)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps the call's arguments so the same call can be replayed to a view that attaches later.
     */
    inner class ShowItemsCommand(
            val screenSelector: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector>,
            val resources: List<ProductData.ProductPaymentDetail.Product.Resource>
    ) : ViewCommand<YerevanSelectorView>("showItems", AddToEndSingleStrategy::class.java) {

        override fun apply(v: YerevanSelectorView) {
            v.showItems(screenSelector, resources)
        }
    }

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in this.views) {
            v.setTitle(title)
        }
        viewCommands.afterApply(command)
    }

    inner class SetTitleCommand(
            val title: String
    ) : ViewCommand<YerevanSelectorView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(v: YerevanSelectorView) {
            v.setTitle(title)
        }
    }

    override fun stepDone(yerevanPayment: YerevanPayment) {
        val command = StepDoneCommand(yerevanPayment)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (v in this.views) {
            v.stepDone(yerevanPayment)
        }
        // For a one-execution command, afterApply removes it once delivered, so step completion is
        // not replayed on reattach.
        viewCommands.afterApply(command)
    }

    inner class StepDoneCommand(
            val yerevanPayment: YerevanPayment
    ) : ViewCommand<YerevanSelectorView>("stepDone", OneExecutionStateStrategy::class.java) {
        override fun apply(v: YerevanSelectorView) {
            v.stepDone(yerevanPayment)
        }
    }

}
