package ru.zaldafen.puntopago.telcell.models.bazar_blot

/**
 * The BlotClub client being paid for, shared between the scenario's pages.
 */
object DataObject {
    var userId: String = ""
    var clientName: String = ""
}
