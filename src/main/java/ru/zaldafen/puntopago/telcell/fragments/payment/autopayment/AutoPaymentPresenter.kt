/*
 * Presenter for one service and product key that loads the stored auto-payment state, lets the
 * view toggle it and enter an amount, and saves it. On first attach it pushes a null state to the
 * view, then loads from AutoPaymentRepository and keeps the matching record, or a new disabled
 * one, in storedState. Every reassignment of storedState goes through its observer, which forwards
 * the state to the view and may show the one-time dialog. Typed amounts pass through a debounced
 * subject and validator before being written into the current state, and save persists that state
 * by payment or invoice id.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.autopayment

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentRepository
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.validation.Validators
import ru.zaldafen.puntopago.telcell.validation.isValid
import rx.Subscription

@InjectViewState
class AutoPaymentPresenter(
    productData: ProductData?,
    private val productKey: String
) : BaseMvpPresenter<AutoPaymentView>() {

    /**
     * Becomes true once the state has been seen enabled, so the dialog at 36 is shown at most once
     * while it stays true.
     */
    internal var isLearnAutoPayment: Boolean = false

    private val repo = AutoPaymentRepository()

    private val amountSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Runs after each reassignment, not after in-place edits. Example: load gives a disabled state
     * (old null, no dialog); toggleStatus makes old disabled and new enabled with the flag false,
     * so the dialog shows and the flag is set; toggling back sees old enabled and only sets the
     * flag. The view receives newValue every time, null included.
     */
    private var storedState: AutoPaymentState? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue == null || newValue == null) {
            // Nothing to compare until both states are known
        } else if (!oldValue.isEnabled && newValue.isEnabled && !isLearnAutoPayment) {
            viewState.showAutoPaymentStateDialog(true)
            isLearnAutoPayment = true
        } else if (oldValue.isEnabled) {
            isLearnAutoPayment = true
        }

        viewState.setAutoPaymentStateChange(newValue)
    }

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var loadSubscription: Subscription? = null

    private val amountValidator: Validators.SimpleAmountValidator

    private val serviceId: Long

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setAutoPaymentStateChange(null)
        // No matching record yields emptyState(): id 0, disabled, amount 0.0.
        load({ state ->
            storedState = state ?: emptyState()
        }) { throwable ->
            storedState = null
            // Clearing storedState makes toggleStatus, save and amount edits no-ops.
            viewState.onAutoPaymentLoadFailed(throwable)
        }
        setupAmountSubject()
    }

    private fun setupAmountSubject() {
        // Each text is trimmed and non-numeric input becomes 0.0, so "12a" is validated as 0.0.
        // Debounce keeps only the last value after a 300 ms pause, and validation and view calls
        // run on the main thread.
        val subscribe = amountSubject.subscribeOn(Schedulers.newThread())
            .map { it.trim() }
            .map { it.toDoubleOrNull() ?: 0.0 }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { amount ->
                val validatorResult = isValid(amountValidator, amount)
                if (validatorResult.hasError()) {
                    viewState.setErrorTextMessage(validatorResult.errors().first().errorMessage)
                } else {
                    // Changes the amount in place, so the observer does not fire. The amount is
                    // dropped while storedState is null.
                    storedState?.apply {
                        this.amount = amount
                    }
                    viewState.setErrorTextMessage(null)
                }
            }
        addToDisposable(subscribe)
    }

    private fun emptyState(): AutoPaymentState {
        return newState(0, false, serviceId)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the Rx 2 disposables and the Rx 1 load subscription.
        compositeDisposable.dispose()
        loadSubscription?.unsubscribe()

    }

    /**
     * Picks the first record with the same serviceId whose productKey contains this productKey,
     * ignoring case. onSuccess gets null when nothing matches. No scheduler is set here.
     */
    private fun load(onSuccess: (AutoPaymentState?) -> Unit, onError: ((Throwable) -> Unit)?) {
        loadSubscription = repo.loadAll()
            .subscribe({ t: List<AutoPaymentState> ->
                onSuccess(
                    t.firstOrNull {
                        it.serviceId == serviceId &&
                                it.productKey.contains(productKey, true)
                    }
                )
            }, onError)
    }

    /**
     * Builds a new object with the flag flipped instead of mutating, so the observer runs. Id and
     * amount are kept.
     */
    fun toggleStatus() {
        storedState?.run { updateState(this, !isEnabled) }
    }

    /**
     * Null while loading or after a failed load.
     */
    fun isEnabled(): Boolean? {
        return storedState?.isEnabled
    }

    /**
     * Persists the current flag and amount, with id used as a payment id or an invoice id by
     * method. The result is only logged.
     */
    fun save(id: Long, method: PaymentMethod) {
        storedState?.run {
            when (method) {
                PaymentMethod.STANDARD -> repo.insertWithPaymentId(isEnabled, amount, id)
                PaymentMethod.CARD -> repo.insertWithInvoiceId(isEnabled, amount, id)
            }.subscribe({
                Log.d(TAG, it.toString())
            }, {
                Log.e(TAG, "Error saving auto payment state", it)
            })
        }
    }

    /**
     * The serviceId and productKey are reset to this presenter's values, and isSynced to false.
     */
    private fun updateState(oldState: AutoPaymentState, newStatus: Boolean) {
        storedState = newState(oldState.id, newStatus, amount = oldState.amount)
    }

    private fun newState(
        id: Long = 0,
        isEnabled: Boolean = false,
        serviceId: Long = this.serviceId,
        productKey: String = this.productKey,
        isSynced: Boolean = false,
        amount: Double = 0.0
    ) = AutoPaymentState(id = id,
            isEnabled = isEnabled,
            serviceId = serviceId,
            productKey = productKey,
            isSynced = isSynced,
            amount = amount)

    /**
     * Runs in the constructor, before onFirstViewAttach, so emptyState and load can read
     * serviceId. serviceId falls back to -10 when productData is null.
     */
    init {
        amountValidator = productData?.run {
            with(Validators) { validatorAmountAMD() }
        } ?: Validators.defAmountAMD()
        serviceId = productData?.serviceId ?: -10
    }

    /**
     * Raw text is forwarded unparsed; all parsing happens in the subject chain.
     */
    fun autoPaymentValueChanged(amount: String) {
        amountSubject.onNext(amount)
    }

    /**
     * Selects which repository insert save uses.
     */
    enum class PaymentMethod {
        STANDARD,
        CARD
    }

    companion object {
        const val TAG = "AutoPaymentPresenter"
    }
}
