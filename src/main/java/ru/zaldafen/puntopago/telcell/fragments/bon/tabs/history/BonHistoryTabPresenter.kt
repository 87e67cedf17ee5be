/*
 * Loads the bon goods history from the network each time a view attaches and turns it into a flat
 * list. In that list each day header is followed by that day's payments, and the days run newest
 * first. groupPayment fills paymentListHashMap through writeOnHashMap and then reads it back in
 * sorted key order. The grouping runs before observeOn, so it runs on the thread the network
 * Observable emits on. Only the result is handed to the view on the main thread. On any failure
 * the view gets an empty list, and the loader is hidden either way.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import org.joda.time.DateTime

import moxy.InjectViewState

import rx.android.schedulers.AndroidSchedulers

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bon.BonHistoryInterface
import ru.zaldafen.puntopago.telcell.models.bon.BonHistoryPaymentItem
import ru.zaldafen.puntopago.telcell.models.history.HeaderHistoryItem
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

@InjectViewState
class BonHistoryTabPresenter : BaseMvpPresenter<BonHistoryTabView>() {

    /**
     * Keyed by the day part of a timestamp. Each list holds that day's payments with no
     * duplicates. It is cleared at the start of each load, so it holds only the latest result.
     */
    private val paymentListHashMap = hashMapOf<String, ArrayList<BonHistoryInterface>>()

    /**
     * Every attach starts a new request, so reattaching a view reloads the history.
     */
    override fun attachView(view: BonHistoryTabView) {
        super.attachView(view)
        viewState.showProgress(true)

        NetworkServices.getBonGoodsHistory()
                .map {
                    // Grouping happens before observeOn, so it does not run on the main thread
                    // unless the source emits there.
                    groupPayment(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgress(false)
                    viewState.showHistory(it)
                }, {
                    // On failure an empty list is sent, so the fragment shows its empty-state
                    // message instead of staying on the loader.
                    viewState.showHistory(arrayListOf())
                    viewState.showProgress(false)
                    it.printStackTrace()
                })
    }

    private fun groupPayment(payments: List<BonHistoryInterface>): ArrayList<HistoryListItem> {
        val paymentList = arrayListOf<HistoryListItem>()
        paymentListHashMap.clear()

        // Group payments by the date part of the ISO timestamp
        for (bhi in payments) {
            // A malformed createdDate throws here. Inside map, that ends the whole load in the
            // error branch with an empty list.
            val date = DateTime.parse(bhi.createdDate)
            date?.apply {
                val dateString = toString()
                // toString gives the ISO form yyyy-MM-ddTHH:mm:ss.SSSZZ, so element 0 after
                // splitting on "T" is the yyyy-MM-dd day part, in the offset that was parsed.
                val time = dateString.split("T".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                writeOnHashMap(paymentListHashMap, time[0], bhi)
            }
        }
        // Headers follow the days newest first; yyyy-MM-dd keys sort that way.
        for (key in paymentListHashMap.keys.sortedDescending()) {
            val headerItem = HeaderHistoryItem(key)
            // Before adding a header, the code checks the whole list for one with the same title,
            // ignoring case.
            if (!paymentList.any { it.title.equals(headerItem.title, ignoreCase = true) })
                paymentList.add(headerItem)

            // The empty fallback only covers a key without a list, and then no rows are added for
            // that day.
            for (bhi in paymentListHashMap[key] ?: emptyList<BonHistoryInterface>()) {
                val paymentHistoryItem = BonHistoryPaymentItem(bhi)
                // Each wrapped payment is checked against the whole output list, not just this
                // day, before it is added.
                if (!paymentList.contains(paymentHistoryItem))
                    paymentList.add(paymentHistoryItem)
            }
        }
        return paymentList
    }

    /**
     * Appends a payment to the list for its day and creates that list on the first payment of the
     * day. For example, three payments on two days give two keys, with two entries and one entry.
     * A payment already present in its day's list by equals is not added again.
     */
    private fun writeOnHashMap(hashMap: HashMap<String, ArrayList<BonHistoryInterface>>, day: String, payment: BonHistoryInterface) {
        if (hashMap.containsKey(day)) {
            hashMap[day]?.apply {
                if (!this.contains(payment))
                    this.add(payment)
            }
        } else {
            hashMap[day] = arrayListOf(payment)
        }

    }

}
