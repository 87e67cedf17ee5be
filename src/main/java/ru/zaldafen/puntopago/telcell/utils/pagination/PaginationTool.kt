/*
 * Turns scrolling of a RecyclerView with a LinearLayoutManager into page requests. Each scroll
 * near the end emits the item count minus emptyListCount as an offset. distinctUntilChanged drops
 * repeated offsets, and switchMap passes each new offset to the listener and drops the previous
 * page's subscription. Subscribing attaches the scroll listener, and unsubscribing removes it.
 */
package ru.zaldafen.puntopago.telcell.utils.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.Observable
import rx.subscriptions.Subscriptions

/**
 * Asks the listener for the next page when the list is scrolled to within half a page of its
 * end. Each item count is requested once.
 */
class PaginationTool<T> private constructor(
        private val recyclerView: RecyclerView,
        private val pagingListener: PagingListener<T>,
        private val limit: Int,
        private val emptyListCount: Int
) {

    val pagingObservable: Observable<T>
        get() = scrollObservable()
                .distinctUntilChanged()
                .switchMap { offset -> pagingListener.onNextPage(offset) ?: Observable.empty() }

    private fun scrollObservable(): Observable<Int> = Observable.unsafeCreate { subscriber ->
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (subscriber.isUnsubscribed) return
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With limit 50 and 120 items, a request fires once the last visible position
                // reaches 94, that is, within 25 items of the end.
                if (lastVisible >= itemCount - 1 - limit / 2) {
                    subscriber.onNext(itemCount - emptyListCount)
                }
            }
        }
        recyclerView.addOnScrollListener(listener)
        subscriber.add(Subscriptions.create { recyclerView.removeOnScrollListener(listener) })
        // A list that holds only its emptyListCount items requests offset 0 immediately, without
        // waiting for a scroll.
        if (recyclerView.adapter?.itemCount == emptyListCount) {
            subscriber.onNext(0)
        }
    }

    class Builder<T>(private val recyclerView: RecyclerView, private val pagingListener: PagingListener<T>) {
        private var limit = DEFAULT_LIMIT
        private var emptyListCount = 0

        fun setLimit(limit: Int) = apply { this.limit = limit }

        fun setEmptyListCount(emptyListCount: Int) = apply { this.emptyListCount = emptyListCount }

        fun build() = PaginationTool(recyclerView, pagingListener, limit, emptyListCount)
    }

    private companion object {
        const val DEFAULT_LIMIT = 50
    }
}
