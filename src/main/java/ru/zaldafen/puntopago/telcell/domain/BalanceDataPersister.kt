/*
 * Acts as an Rx mapping step for balance results: a non-null balance is saved to the database and
 * the balance update date is set to now, while a null one is replaced by the balance already
 * stored. Both paths then call initEmoneyData.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod

import rx.functions.Func1

object BalanceDataPersister : Func1<BalanceData, BalanceData?> {

    override fun call(balanceData: BalanceData?): BalanceData? {
        if (balanceData != null) {
            DbHelper.getInstance().putBalanceData(balanceData)
            Prefs.setBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
            DefaultPaymentMethod.getInstance().initEmoneyData()
            return balanceData;
        } else {
            val balanceData = DbHelper.getInstance().balanceData
            DefaultPaymentMethod.getInstance().initEmoneyData();
            return balanceData;
        }
    }

}
