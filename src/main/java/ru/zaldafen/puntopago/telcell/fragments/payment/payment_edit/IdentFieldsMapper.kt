/*
 * Maps stored identification data to a field map keyed by fName, lName, mName and soccard. A null
 * input or a missing value leaves that key out, so the result may be empty but is never null.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse

import rx.functions.Func1

/**
 * Extracts user's ident data from the passed one if possible.
 */
internal object IdentFieldsMapper : Func1<StepOneInfoResponse.DataStepOne?, Map<String, String>> {
    override fun call(identData: StepOneInfoResponse.DataStepOne?): Map<String, String> {
        val identFields = mutableMapOf<String, String>()
        identData?.appIdent?.fName?.apply {
            identFields["fName"] = this
        }
        identData?.appIdent?.lName?.apply {
            identFields["lName"] = this
        }
        identData?.appIdent?.mName?.apply {
            identFields["mName"] = this
        }
        // The social number is stored under the key soccard.
        identData?.appIdent?.socialNumber?.apply {
            identFields["soccard"] = this
        }
        return identFields
    }

}
