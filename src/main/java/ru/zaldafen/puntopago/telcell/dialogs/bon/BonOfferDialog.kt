package ru.zaldafen.puntopago.telcell.dialogs.bon

/**
 * Only the marker of screens that show the BON offer is used; the offer itself opens in
 * BonInfoDialog.
 */
class BonOfferDialog {

    interface ShowBONOfferView
}
