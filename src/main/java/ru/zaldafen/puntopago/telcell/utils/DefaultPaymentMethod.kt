/*
 * Keeps one shared choice of e-money account and checks it against the accounts held in DbHelper's
 * balance data. getInstance builds it lazily under a lock, taking the saved object from DbHelper
 * or a new one, then calls initEmoneyData. That call swaps in the current entry with the same
 * accountId, or else falls back to the wallet account. It then writes the account and id to Prefs
 * and asks DbHelper to save it.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

open class DefaultPaymentMethod : Serializable {
    var emoneyData: EmoneyData? = null
    private val dbHelper = DbHelper.getInstance()

    fun initEmoneyData() {
        var isExistInBD = false
        if (emoneyData != null) {
            // Matches by accountId; if several entries match, the last one wins.
            for (data in dbHelper.balanceData?.emoneyAccount?.dataList ?: emptyList<EmoneyData>()) {
                if (data.accountId == emoneyData?.accountId) {
                    emoneyData = data
                    isExistInBD = true
                }
            }
        }
        if (emoneyData == null || !isExistInBD)
            setDefPaymentMethodAsWallet()
        Prefs.setPaymentId(emoneyData?.account)
        Prefs.setPaymentAccountId(emoneyData?.accountId?.toString())
        DbHelper.getInstance().updateDefaultPaymentMethod()
    }

    private fun setDefPaymentMethodAsWallet() {
        // Picks the last item of type ACCOUNT. If there is none, emoneyData keeps its old value.
        dbHelper.balanceData?.emoneyAccount?.dataList?.forEach { item ->
            if (item.type == EmoneyData.ACCOUNT) {
                emoneyData = item
                Prefs.setPaymentId(item.account)
                Prefs.setPaymentAccountId(emoneyData?.accountId?.toString())
            }
        }
        dbHelper.updateDefaultPaymentMethod()
    }

    companion object {
        /**
         * Volatile so the check outside the lock reads the latest value.
         */
        @Volatile
        private var instance: DefaultPaymentMethod? = null

        fun getInstance(): DefaultPaymentMethod {
            instance ?: run {
                synchronized(this) {
                    instance ?: run {
                        instance = if (DbHelper.getInstance().defaultPaymentMethod != null) DbHelper.getInstance().defaultPaymentMethod
                        else DefaultPaymentMethod()
                        instance?.initEmoneyData()
                    }
                }
            }
            return instance!!
        }
    }

}
