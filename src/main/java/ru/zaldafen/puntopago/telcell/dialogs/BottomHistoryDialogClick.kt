/*
 * Four no-argument callbacks a host implements for history dialog actions.
 */
package ru.zaldafen.puntopago.telcell.dialogs

interface BottomHistoryDialogClick {

    fun addFavoriteClicked()

    fun shareClicked()

    fun showCheckClicked()

    fun showFeedbackDialog()

}
