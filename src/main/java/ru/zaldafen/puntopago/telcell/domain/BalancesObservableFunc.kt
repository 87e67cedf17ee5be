/*
 * Records buyer and refresh metadata from a loaded e-money account. It then emits a one-element
 * balance list as an Observable, ready for a flatMap step.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

import rx.Observable
import rx.functions.Func1

internal object BalancesObservableFunc : Func1<EmoneyAccount, Observable<out ArrayList<BalanceData>>> {
    override fun call(account: EmoneyAccount?): Observable<out ArrayList<BalanceData>> {
        // A missing or blank buyer id leaves the stored one unchanged.
        if (account?.buyerId != null && !account.buyerId!!.isBlank()) {
            Prefs.setBuyerId(account.buyerId)
        }

        Prefs.setBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
        val accountId: Long
        // Falls back to 0 when no account data is cached. A cached record with a null accountId
        // throws on !!.
        accountId = if (DbHelper.getInstance().accountData != null) {
            DbHelper.getInstance().accountData.accountId!!
        } else {
            0
        }
        val balances: ArrayList<BalanceData> = ArrayList()
        account!!.dataList
        // The amount is fixed at 0.0, and the account object itself travels inside BalanceData.
        balances.add(BalanceData(accountId, 0.0, account))
        return Observable.just(balances)
    }
}
