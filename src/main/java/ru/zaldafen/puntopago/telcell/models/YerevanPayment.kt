/*
 * Gathers payment form values step by step, each step in its own map, next to transfer and balance
 * data.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

/**
 * The list starts with one empty map, so a merged read works before any step is added.
 */
data class YerevanPayment(
    private val paymentPropertyMapSteps: MutableList<HashMap<String, String>> = arrayListOf(HashMap()),
    var transactionData: TransactionData? = null,
    var emoneyData: EmoneyData? = null
) : Serializable {

    /**
     * Later steps win on duplicate keys: {a=1} then {a=2, b=3} merge to {a=2, b=3}. The result is
     * a new map, so editing it leaves the steps unchanged.
     */
    fun getPaymentPropertyMap(): HashMap<String, String> {
        val mp = HashMap<String, String>()
        paymentPropertyMapSteps.forEach { mp.putAll(it) }
        return mp
    }

    // Callers read the merged map as a property.
    val paymentPropertyMap: HashMap<String, String> @JvmName("paymentPropertyMapProperty") get() = getPaymentPropertyMap()

    /**
     * The map itself is stored, so later edits to stepValues show up in merged reads.
     */
    fun addStep(stepValues: HashMap<String, String>) {
        paymentPropertyMapSteps.add(stepValues)
    }

    /**
     * Undoes the latest step's values; on an empty list removeLastOrNull does nothing and does not
     * throw.
     */
    fun stepBack() {
        paymentPropertyMapSteps.removeLastOrNull()
    }

}
