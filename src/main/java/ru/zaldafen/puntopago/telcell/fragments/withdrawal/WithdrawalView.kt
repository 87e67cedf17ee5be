/*
 * View contract for showing withdrawal progress and the commission text.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpView

interface WithdrawalView : MvpView {
    fun showWithdrawalProgress(isVisible: Boolean)

    fun setWithdrawalCommission(commission: String)
}
