/*
 * Moxy view state for the details screen. Each view method is recorded as a command and then
 * forwarded to every attached view. All three commands use AddToEndStrategy, so every call stays
 * in the queue and is replayed to a view that attaches later, in call order.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `CovidQrDetailsView$$State` : MvpViewState<CovidQrDetailsView>(), CovidQrDetailsView {
    override fun showCovidQr(text: String) {
        val command = ShowCovidQrCommand(text)
        // The command is queued before the attachment check, so a call made while no view is
        // attached still reaches the next view that attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCovidQr(text)
        }
        // Reached only when views were attached and the call was forwarded to them.
        viewCommands.afterApply(command)
    }

    override fun showCovidText(covidData: CovidQr) {
        val command: ViewCommand<CovidQrDetailsView> = ShowCovidTextCommand(covidData)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCovidText(covidData)
        }
        viewCommands.afterApply(command)
    }

    override fun closeScreen() {
        val command: ViewCommand<CovidQrDetailsView> = CloseScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.closeScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps the text so the call can be replayed later; the string given to the base class is the
     * method name.
     */
    inner class ShowCovidQrCommand internal constructor(val text: String) : ViewCommand<CovidQrDetailsView>(
        "showCovidQr",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CovidQrDetailsView) {
            view.showCovidQr(text)
        }
    }

    inner class ShowCovidTextCommand internal constructor(val covidData: CovidQr) : ViewCommand<CovidQrDetailsView>(
        "showCovidText",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CovidQrDetailsView) {
            view.showCovidText(covidData)
        }
    }

    inner class CloseScreenCommand internal constructor() : ViewCommand<CovidQrDetailsView>(
        "closeScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CovidQrDetailsView) {
            view.closeScreen()
        }
    }
}
