/*
 * Drives the coupons list. On the first view attach it reads product data off the main thread and
 * tells the view to start pagination, passing null data if the read fails. Each later page request
 * fetches one page of coupons and marks each coupon as viewed. It then passes the page to the
 * view, while isLoading and isAllLoaded tell the pager when to ask again.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CouponsListPresenter : BaseMvpPresenter<CouponsListView>() {

    var isAllLoaded = false
    private set
    var isLoading = false
    private set

    /**
     * Page index sent to getCoupons. It only advances after a successful page, so a failed request
     * leaves it unchanged.
     */
    private var pageNumber: Int = 0

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showProgress()
        Observable.fromCallable {
            ProductsManager.loadProductsDataFromFile()
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { productsData ->
                    viewState.hideProgress()
                    viewState.startPagination(productsData.buttons, productsData.productDatas)
                },
                {
                    it.printStackTrace()
                    viewState.hideProgress()
                    viewState.startPagination(null, null)
                }
            )
    }

    fun loadMoreCoupons() {
        isLoading = true
        // doOnNext runs before toList, so each coupon in the page starts its own setCouponViewed
        // request before the collected list reaches the view.
        NetworkServices.getCoupons(pageNumber, 1)
            .flatMapIterable { it }
            .doOnNext { readCoupon(it.couponid) }.toList()
            .subscribe(
                {
                    isLoading = false
                    // any page that does not hold exactly 10 coupons is taken as the last one
                    isAllLoaded = it.size != 10
                    viewState.showCoupons(it)
                    pageNumber++
                },
                {
                    it.printStackTrace()
                    isLoading = false
                    // Marking everything as loaded stops Paginate from asking again. The empty
                    // list still goes to showCoupons so the empty view can appear.
                    isAllLoaded = true
                    viewState.showCoupons(ArrayList())
                    viewState.showMessage(Strings.getInstance().errorRepeatLater())
                }
            )
    }

    private fun readCoupon(couponId: Int?) {
        NetworkServices.setCouponViewed(couponId).subscribeOn(Schedulers.newThread())
            .subscribe(
                { },
                {
                    it.printStackTrace()
                }
            )
    }
}
