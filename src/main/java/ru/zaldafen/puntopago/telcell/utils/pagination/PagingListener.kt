package ru.zaldafen.puntopago.telcell.utils.pagination

import rx.Observable

interface PagingListener<T> {
    /**
     * currentPage is the number of items already in the list.
     */
    fun onNextPage(currentPage: Int): Observable<T>?
}
