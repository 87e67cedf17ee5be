/*
 * Checks an entered PIN against the stored hash and sends the view either an invalid-password
 * message or successAuth with the PIN.
 */
package ru.zaldafen.puntopago.telcell.fragments

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices

@InjectViewState
class SingleAccessPresenter : MvpPresenter<SingleAccessView>() {

    fun onConfirm(pin: String) {
        // Input of any length other than four is ignored, and the view gets no feedback.
        if (pin.length == 4) {
            // The entered PIN is compared by its hash with the stored one
            val hashPin: String? = Prefs.getHashPin()
            val md5Hash = NetworkServices.getMd5Hash(pin)
            // A missing stored hash counts as a mismatch, so with no saved PIN every attempt
            // fails.
            if (hashPin == null || hashPin != md5Hash) {
                val message = Strings.getInstance().invalidPassword()
                viewState.showMessage(message)
            } else {
                viewState.successAuth(pin)
            }
        }
    }
}
