/*
 * Makes the same preference updates as BalancesObservableFunc but returns one BalanceData directly
 * for a map step, with no list or Observable. A null account is not dereferenced here and goes
 * into BalanceData as it is.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

import rx.functions.Func1

internal object BalancesObservableShortFunc : Func1<EmoneyAccount, BalanceData> {
    override fun call(account: EmoneyAccount?): BalanceData {
        if (account?.buyerId != null && !account.buyerId!!.isBlank()) {
            Prefs.setBuyerId(account.buyerId)
        }

        Prefs.setBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
        val accountId: Long
        // The id is 0 when no account data is cached.
        accountId = if (DbHelper.getInstance().accountData != null) {
            DbHelper.getInstance().accountData.accountId!!
        } else {
            0
        }
        return BalanceData(accountId, 0.0, account)
    }
}
