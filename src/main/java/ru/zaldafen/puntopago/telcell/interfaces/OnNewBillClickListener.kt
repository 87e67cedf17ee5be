/*
 * Bill list callbacks: add and open pass a full ClientBill, while delete passes only a String.
 */
package ru.zaldafen.puntopago.telcell.interfaces

import ru.zaldafen.puntopago.telcell.models.ClientBill

interface OnNewBillClickListener {
    fun onBillAddClicked(bill: ClientBill)
    fun onBillClicked(bill: ClientBill)
    fun onBillDeleteClicked(bill: String)
}
