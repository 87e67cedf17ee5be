/*
 * Handles a fetched list of balances. It picks the entry whose accountId matches the account
 * stored in DbHelper, saves it, records the update time in Prefs, reinitialises
 * DefaultPaymentMethod's emoney data and passes the entry to the listener. Only the first match is
 * used. When no entry matches, the listener gets null. When the list itself is null, as
 * GetBalanceDataErrorFunc yields on error, the stored balance is sent instead.
 */
package ru.zaldafen.puntopago.telcell.domain

import android.util.Log

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod

import rx.functions.Action1

internal class BalanceDataCallback(private val onEventListener: OnEventListener<BalanceData?>) : Action1<ArrayList<BalanceData>?> {
    override fun call(balanceDataArray: ArrayList<BalanceData>?) {
        if (balanceDataArray != null) {
            var itemFound = false
            // A null stored account id throws here, outside the try, so the exception leaves call.
            var selectedAccountId = DbHelper.getInstance().accountData.accountId!!
            for (balanceData in balanceDataArray) {
                if (balanceData.accountId == selectedAccountId) {
                    itemFound = true
                    try {
                        balanceData.setBalance(balanceData.balance!!)
                        DbHelper.getInstance().putBalanceData(balanceData)
                        Prefs.setBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
                        DefaultPaymentMethod.getInstance().initEmoneyData()
                        onEventListener.onEvent(balanceData)
                    } catch (e: Exception) {
                        Log.d(NetworkServices.TAG, "getBalanceData: errorbalance")
                        e.printStackTrace()
                    }
                    break
                }
            }
            // A non-empty list that lacks the selected account is told apart from a null list,
            // which is handled below.
            if (!itemFound) {
                onEventListener.onEvent(null)
            }
        } else {
            // No fresh list: fall back to the stored balance
            var balanceData = DbHelper.getInstance().balanceData
            DefaultPaymentMethod.getInstance().initEmoneyData()
            onEventListener.onEvent(balanceData)
        }
    }
}
