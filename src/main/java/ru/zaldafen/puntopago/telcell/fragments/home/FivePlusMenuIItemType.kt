/*
 * Choices passed with setFivePlusMenuIcon to tell the view which menu item to show.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

enum class FivePlusMenuIItemType {
    CHARITY,
    BOOKMAKER_RAFFLE
}
