package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddEmailView

/**
 * Adds no-argument success and error callbacks on top of the add-email view contract.
 */
interface ConfirmEmailView : AddEmailView {
    fun onSuccess()
    fun onError()
}
