/*
 * Declares what the add-or-change e-mail presenter can ask its screen to do: leave on either of
 * two success results, toggle a progress dialog and show a message, with annotations choosing how
 * each call is kept for later views.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse

interface AddEmailView : MvpView {
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onSuccess(data: EmailResponse.Data?)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun onSuccess(response: ConfirmEmailResponse)


    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)
}
