/*
 * Maps a step-one response to its data and gives null when the response or its data is null.
 * OvirIdentCheck applies it to the identification reply.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse

import rx.functions.Func1

/**
 * Extracts the [StepOneInfoResponse.DataStepOne] from the [StepOneInfoResponse].
 */
internal object StepOneDataExtractor : Func1<StepOneInfoResponse, StepOneInfoResponse.DataStepOne> {
    override fun call(stepOneInfoResponse: StepOneInfoResponse?) = stepOneInfoResponse?.data
}
