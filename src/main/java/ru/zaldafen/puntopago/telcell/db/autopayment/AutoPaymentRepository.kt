/*
 * Each public method builds one RxJava Single: a NetworkServices request, a mapping of the reply
 * to AutoPaymentState rows, a write through the auto-payment dao, then the onMain thread switch.
 * The private store helper holds the request, map and insert steps shared by create and both
 * update forms, and create can chain a second request through it. Only loadAll replaces the whole
 * table. delete touches the stored row only after the server call succeeds.
 */
package ru.zaldafen.puntopago.telcell.db.autopayment

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPayment
import ru.zaldafen.puntopago.telcell.models.autopayment.AutoPaymentBody
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Auto-payments are kept by the server. Every state it returns is mirrored into
 * auto_payment_state, which loadAll reads when the server cannot be reached. Results arrive on
 * the main thread.
 */
class AutoPaymentRepository {

    private val dao = App.db.autoPaymentDao()

    /**
     * Deleted entries are dropped before saving, so the table holds only live ones. An error from
     * the request or from clearAndInsert is answered with the stored rows.
     */
    fun loadAll(): Single<List<AutoPaymentState>> =
        NetworkServices.getAutoPayments().toSingle()
            .map { response -> response.data.autoPayments.filterNot { it.isDeleted }.map { it.toState() } }
            .doOnSuccess { dao.clearAndInsert(it) }
            .onErrorResumeNext { Single.fromCallable { dao.getAll() } }
            .onMain()

    fun insertWithPaymentId(isEnabled: Boolean, amount: Double, paymentId: Long): Single<AutoPaymentState> =
        create(AutoPaymentBody.CreateWithPaymentId(true, amount, paymentId), isEnabled)

    fun insertWithInvoiceId(isEnabled: Boolean, amount: Double, invoiceId: Long): Single<AutoPaymentState> =
        create(AutoPaymentBody.CreateWithInvoiceId(true, amount, invoiceId), isEnabled)

    fun update(id: Long, isEnabled: Boolean): Single<AutoPaymentState> =
        store(AutoPaymentBody.Activate(id, isEnabled)).onMain()

    fun update(id: Long, amount: Double): Single<AutoPaymentState> =
        store(AutoPaymentBody.Update(id, amount)).onMain()

    /**
     * If the request fails the stored row stays, because map runs dao.delete only on success.
     */
    fun delete(id: Long): Single<Unit> =
        NetworkServices.autoPaymentRequest(AutoPaymentBody.Delete(id)).toSingle()
            .map { dao.delete(id) }
            .onMain()

    /**
     * A created auto-payment whose active flag differs from isEnabled is switched right after.
     */
    private fun create(body: AutoPaymentBody, isEnabled: Boolean): Single<AutoPaymentState> =
        store(body)
            .flatMap { if (it.isEnabled == isEnabled) Single.just(it) else store(AutoPaymentBody.Activate(it.id, isEnabled)) }
            .onMain()

    /**
     * No schedulers are set here. Callers add onMain once, so in create both requests run on the
     * io thread.
     */
    private fun store(body: AutoPaymentBody): Single<AutoPaymentState> =
        NetworkServices.autoPaymentRequest(body).toSingle()
            .map { it.data.autoPayment.toState() }
            .doOnSuccess { dao.insert(it) }

    private fun AutoPayment.toState() = AutoPaymentState(
        id = id,
        isEnabled = isEnabled,
        serviceId = serviceId,
        productKey = param,
        isSynced = true,
        amount = amount
    )

    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
