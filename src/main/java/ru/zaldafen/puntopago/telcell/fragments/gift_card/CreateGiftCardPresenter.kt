/*
 * Turns the form's fields into a GiftCardCreateRequest and opens the confirmation screen with it.
 * It also relays colour picks back to the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.GiftCardColor
import ru.zaldafen.puntopago.telcell.models.GiftCardCreateRequest

@InjectViewState
class CreateGiftCardPresenter : BaseMvpPresenter<CreateGiftCardView>() {

    fun onCreateCardClicked(
        requisite: String,
        amount: String,
        comment: String?,
        color: GiftCardColor?,
        isDefault: Boolean
    ) {
        // The recipient gets the +374 prefix, so 12345678 becomes +37412345678. With a null
        // colour, the style string is the text null,null.
        val model = GiftCardCreateRequest(
            recipient = "+374" + requisite,
            sum = amount,
            desc = comment,
            style = "${color?.start},${color?.end}",
            lang = Langs.getLang(Prefs.getAppLang())
        )

        // Added to the back stack so that Back returns to the filled-in form.
        viewState.switchFragment(
            ConfirmGiftCardCreationFragment.newInstance(
                request = model,
                isDefault = isDefault
            ),
            addToBackStack = true
        )
    }

    fun colorPicked(color: GiftCardColor) {
        viewState.setCardColor(color)
    }
}
