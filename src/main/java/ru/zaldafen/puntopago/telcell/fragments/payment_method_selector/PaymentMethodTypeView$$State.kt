/*
 * Moxy view state for PaymentMethodTypeView. Each call is wrapped in a command, queued under
 * AddToEndStrategy and forwarded to every attached view, so views that attach later get the queued
 * calls replayed in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_method_selector

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

open class `PaymentMethodTypeView$$State` : MvpViewState<PaymentMethodTypeView>(), PaymentMethodTypeView {
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {


        val setMethodInfoCommand = SetMethodInfoCommand(title, subtitle, image)
        // beforeApply stores the command before the no-view check, so a call made while no view is
        // attached is still kept for replay.
        viewCommands.beforeApply(setMethodInfoCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setMethodInfo(title, subtitle, image)
        }

        // Runs only when the call reached attached views, so the strategy can act after delivery.
        viewCommands.afterApply(setMethodInfoCommand)
    }

    override fun setPaymentMethod(data: EmoneyData?) {
        val setPaymentMethodCommand = SetPaymentMethodCommand(data)
        viewCommands.beforeApply(setPaymentMethodCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPaymentMethod(data)
        }

        viewCommands.afterApply(setPaymentMethodCommand)
    }

    /**
     * Keeps the arguments of one setMethodInfo call so that apply can repeat it on a view attached
     * later.
     */
    inner class SetMethodInfoCommand(
        @JvmField val title: String,
        @JvmField val subtitle: String?,
        @JvmField val image: Int?
    ) : ViewCommand<PaymentMethodTypeView>("setMethodInfo", AddToEndStrategy::class.java) {
        override fun apply(view: PaymentMethodTypeView) {
            view.setMethodInfo(title, subtitle, image)
        }
    }

    inner class SetPaymentMethodCommand(
        @JvmField val emoneyData: EmoneyData?
    ) : ViewCommand<PaymentMethodTypeView>("setPaymentMethod", AddToEndStrategy::class.java) {
        override fun apply(view: PaymentMethodTypeView) {
            view.setPaymentMethod(emoneyData)
        }
    }
}
