/*
 * Declares the confirmation screen's view contract: it keeps every AddEmailView command and adds
 * argument-free success and error callbacks, each delivered only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddEmailView

interface ConfirmEmailView : AddEmailView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccess()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError()
}
