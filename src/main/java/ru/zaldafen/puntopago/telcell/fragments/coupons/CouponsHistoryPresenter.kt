/*
 * Drives coupon-history paging for CouponsHistoryView. On first attach it reads product data from
 * a file off the main thread and starts pagination with its buttons. After that, the fragment's
 * Paginate callbacks call loadMoreCoupons and poll isLoading and isAllLoaded, which only this
 * class sets.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CouponsHistoryPresenter : BaseMvpPresenter<CouponsHistoryView>() {

    /**
     * Index of the next page to request; it advances only after a successful response.
     */
    private var pageNumber: Int = 0
    var isAllLoaded: Boolean = false
        private set
    var isLoading: Boolean = false
        private set

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showProgress()
        Observable
                .fromCallable { ProductsManager.loadProductsDataFromFile() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            viewState.hideProgress()
                            viewState.startPagination(data.buttons)
                        },
                        { e ->
                            e.printStackTrace()
                            viewState.hideProgress()
                            // Pagination still starts, without button data, when the file cannot
                            // be read, so coupons load either way.
                            viewState.startPagination(null)
                        })
    }

    fun loadMoreCoupons() {
        isLoading = true
        NetworkServices.getCoupons(pageNumber, 2).subscribe(
                { coupons ->
                    isLoading = false
                    // A full page of 10 means more may follow, while a page of 7, or of 0, marks
                    // the history complete and stops further loads.
                    isAllLoaded = coupons.size != 10
                    viewState.showCoupons(coupons)
                    pageNumber++
                },
                { e ->
                    e.printStackTrace()
                    isLoading = false
                    // Any failure ends paging for good, and the empty list still lets the fragment
                    // update its empty-state view.
                    isAllLoaded = true
                    viewState.showCoupons(ArrayList())
                }
        )
    }
}
