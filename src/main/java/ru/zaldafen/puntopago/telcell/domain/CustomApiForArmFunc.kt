/*
 * Pulls the data field out of an ArmReceiptResponse, returning null whenever that field holds
 * none.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmReceiptRes
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmReceiptResponse

import rx.functions.Func1

internal object CustomApiForArmFunc : Func1<ArmReceiptResponse, ArmReceiptRes?> {
    override fun call(t: ArmReceiptResponse): ArmReceiptRes? {
        return t.data
    }

}
