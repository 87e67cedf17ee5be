/*
 * Makes sure the identification data has a social number. Data that already has one passes through
 * unchanged. Otherwise, identification is submitted with a new default StepOneData.Data, and
 * StepOneDataExtractor takes the step-one data from the reply.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse

import rx.Observable
import rx.functions.Func1

internal object OvirIdentCheck : Func1<StepOneInfoResponse.DataStepOne?, Observable<out StepOneInfoResponse.DataStepOne>> {

    override fun call(dataStepOne: StepOneInfoResponse.DataStepOne?): Observable<out StepOneInfoResponse.DataStepOne>? = when {
        dataStepOne?.appIdent?.socialNumber == null -> {
            NetworkServices.passUserIdent(StepOneData.Data()).map(StepOneDataExtractor).toObservable()
        }
        else -> Observable.just(dataStepOne)
    }
}
