/*
 * Loads stored auto-payment records and adds product button and name data to each one. It then
 * pushes the list, and the results of status, amount and delete changes, to the view state. Each
 * action method subscribes to one AutoPaymentRepository call and reports success as true and any
 * error as false, leaving the view to react.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentRepository
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState
import ru.zaldafen.puntopago.telcell.models.payment.ProductAutoPayment
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class BillAutoPaymentPresenter : BaseMvpPresenter<BillAutoPaymentView>() {

    private val repo = AutoPaymentRepository()

    /**
     * Runs once for the presenter's life. It merges one lookup per stored record, collects the
     * surviving items with toList and delivers them on the main thread. An error from loadAll is
     * only printed, and no list is shown.
     */
    override fun onFirstViewAttach() {
        repo.loadAll().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMapObservable { listOf -> merge(listOf) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listOfProductAutoPayments ->
                    viewState.displayListView(listOfProductAutoPayments)
                }, { it.printStackTrace() })
        super.onFirstViewAttach()
    }

    fun updateAutoPaymentStatus(id: Long, isEnabled: Boolean) {
        repo.update(id, isEnabled).subscribe(
                { viewState.onUpdateAutoPaymentStatus(isEnabled, true) },
                { viewState.onUpdateAutoPaymentStatus(isEnabled, false) }
        )
    }

    fun updateAutoPaymentAmount(id: Long, amount: Double) {
        repo.update(id, amount).subscribe(
                { viewState.onUpdateAutoPaymentAmount(id, amount, true)},
                { viewState.onUpdateAutoPaymentAmount(id, amount, false) }
        )
    }

    fun deleteAutoPayment(id: Long) {
        repo.delete(id).subscribe(
                { viewState.onDeleteAutoPayment(id, true) },
                { viewState.onDeleteAutoPayment(id, false) }
        )
    }

    private fun merge(state: List<AutoPaymentState>): Observable<ProductAutoPayment> {
        // Merge emits items as their lookups finish, so the displayed order may differ from the
        // stored order.
        return Observable.merge(state.map { zip(it) })
    }

    private fun zip(state: AutoPaymentState): Observable<ProductAutoPayment> {
        return Observable.zip(
                    ProductsManager.getButtonByServiceId(state.serviceId),
                    ProductsManager.getProductDataByServiceId(state.serviceId)
                ) { button, data ->
                    ProductAutoPayment(
                            state.id,
                            state.isEnabled,
                            button,
                            data.name,
                            state.productKey,
                            state.amount
                    )
                }.onErrorResumeNext {
                    // A failed lookup drops only this record: for example, three records with one
                    // failing yield a two-item list.
                    it.printStackTrace()
                    Observable.empty()
                }
    }
}
