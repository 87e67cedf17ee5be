/*
 * Runs a coupons screen with tabs for discount and cashback coupons, gift coupons and bon coupons.
 * On first attach it reads product data from a file, then syncs coupons over the network while
 * counters for each tab load in parallel. Regular coupons are kept in DbHelper's couponData and
 * gift coupons in App.db's giftCouponDao, and these caches feed loadMore and the error fallbacks.
 * The state field selects the tab, and loadMore filters or reloads data according to it. Each
 * coupon that passes through a stream is reported to the server as viewed through readCoupon.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_home.BonHomeFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.Utils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CouponsContainerPresenter : BaseMvpPresenter<CouponsContainerView>() {
    /**
     * Shared cache; a null couponData is what the sync and count methods test to decide whether
     * cached coupons exist.
     */
    val dbHelper: DbHelper = DbHelper.getInstance()

    /**
     * Current tab, compared against COUPONS, GIFT_COUPONS and BONS. Assigning it only informs the
     * view; refreshing the list for the new tab is done by loadMore.
     */
    var state: Int = COUPONS
        set(state) {
            field = state
            // Sent on every assignment, even when the value has not changed.
            viewState.setCurrentState(field)
        }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // loadData starts the coupon sync itself once the file has loaded, while the three count
        // requests start at once and do not wait for it.
        loadData()
        getCouponsCount()
        getBonCouponsCount()
        getGiftCouponsCount()
    }

    private fun loadData() {
        viewState.showProgress()
        Observable
            .fromCallable {
                ProductsManager.loadProductsDataFromFile()
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({data ->
                viewState.hideProgress()
                // State is re-sent here so the tab is shown after the progress indicator hides.
                viewState.setCurrentState(state)
                viewState.startPagination(data?.buttons, data?.productDatas)
                // Network sync starts only after the file loads successfully; the error branch
                // below never calls updateCoupons.
                updateCoupons()
            },
                {error ->
                    error.printStackTrace()
                    viewState.hideProgress()
                    viewState.startPagination(ArrayList(), ArrayList())
                }
            )
    }

    private fun updateCoupons() {
        // Skips the sync only when the device is offline and a cache exists. Offline with no cache
        // still tries the network, so the error handler can show the empty list and message.
        if (!Utils.isNetworkOn(App.get()) && dbHelper.couponData != null) return

        viewState.showSyncProgress(true)

        // No schedulers are set on this chain, so the callbacks run on whatever thread getCoupons
        // emits on.
        NetworkServices.getCoupons(0, 1)
            .flatMapIterable { coupons -> coupons }
            .doOnNext { coupon: Coupon -> readCoupon(coupon.couponid) }
            .toList()
            .subscribe(
                    { couponsList ->
                        viewState.showCoupons(couponsList)
                        // Both requests share one sync indicator, so whichever finishes first
                        // hides it while the other may still be running.
                        viewState.showSyncProgress(false)
                        // The full unfiltered list is cached and shown first; loadMore then
                        // narrows it to the current tab.
                        dbHelper.setCouponData(couponsList)
                        loadMore()
                    },
                    { error ->
                        error.printStackTrace()
                        viewState.showSyncProgress(false)
                        val couponData = dbHelper.getCouponData()
                        // The empty list and retry message appear only when the cache exists and
                        // is empty; with a null cache the error leaves the view unchanged.
                        if (couponData != null && couponData.isEmpty()) {
                            viewState.showCoupons(ArrayList())
                            val message = Strings.getInstance().errorRepeatLater()
                            viewState.showMessage(message)
                        }
                    }
            )

        NetworkServices.getGiftCoupons(0, 3)
                .flatMapIterable { coupons -> coupons }
                .doOnNext { coupon: GiftCoupon -> readCoupon(coupon.couponid) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { couponsList ->
                            viewState.showGiftCoupons(couponsList)
                            viewState.showSyncProgress(false)
                            // Null usetime and id values are replaced before storing; for example,
                            // a coupon with usetime null and id null is stored with usetime "" and
                            // id 0.
                            couponsList.forEach {
                                if (it.usetime == null) it.usetime = ""
                                if (it.id == null) it.id = 0
                            }
                            Observable.fromCallable {
                                // clearAndInsert replaces the stored gift set. loadMore runs only
                                // after the write finishes, so it reads the new rows.
                                App.db.giftCouponDao().clearAndInsert(couponsList)
                            }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        loadMore();
                                    }
                        },
                        { error ->
                            error.printStackTrace()
                            viewState.showSyncProgress(false)
                            // Fall back to the locally stored gift coupons
                            Observable.fromCallable {
                                App.db.giftCouponDao().getAll()
                            }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        // The empty list and retry message appear only when
                                        // nothing is stored locally; otherwise the screen keeps
                                        // what it has.
                                        if (it.isEmpty()) {
                                            viewState.showGiftCoupons(ArrayList())
                                            val message = Strings.getInstance().errorRepeatLater()
                                            viewState.showMessage(message)
                                        }
                                    }
                        }
                )
        // Bon coupons start loading right away, without waiting for the two requests above.
        getBonCoupons()
    }

    /**
     * Refreshes the visible list from the caches. When couponData is non-null, regular coupons are
     * filtered and shown whatever the tab.
     */
    fun loadMore() {
        if (dbHelper.couponData != null) {
            Observable.just(dbHelper.couponData)
                .flatMapIterable { couponDataList -> couponDataList }
                .filter { coupon: Coupon ->
                    // State 0 shows discount coupons, the others show coupons without discount
                    if (state == COUPONS) {
                        // For example, discount 15 is kept only on the COUPONS tab and discount 0
                        // only on the other tabs; a negative discount is kept on none.
                        return@filter coupon.discount > 0
                    }
                    else return@filter coupon.discount == 0
                }
                .doOnNext { coupon: Coupon -> readCoupon(coupon.couponid) }
                .toList()
                .subscribe(
                        { couponsList ->
                            viewState.showCoupons(couponsList)
                        },
                        { error ->
                            error.printStackTrace()
                            viewState.showCoupons(ArrayList())
                            val message = Strings.getInstance().errorRepeatLater()
                            viewState.showMessage(message)
                        }
                )
        }
        // Gift coupons are read from the database on an IO thread, then each one is reported as
        // viewed before display.
        if (state == GIFT_COUPONS) {
            Observable.fromCallable {
                App.db.giftCouponDao().getAll()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { giftCoupons ->
                        if (giftCoupons != null) {
                            Observable.just(giftCoupons)
                                    .flatMapIterable { couponDataList -> couponDataList }
                                    .doOnNext { coupon: GiftCoupon -> readCoupon(coupon.couponid) }
                                    .toList()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { giftCouponsList ->
                                                viewState.showGiftCoupons(giftCouponsList)
                                            },
                                            { error ->
                                                error.printStackTrace()
                                                viewState.showGiftCoupons(ArrayList())
                                                val message = Strings.getInstance().errorRepeatLater()
                                                viewState.showMessage(message)
                                            }
                                    )
                        }
                    }
        }
        if (state == BONS) {
            // Bon coupons have no local cache, so every visit to this tab fetches them from the
            // network again.
            getBonCoupons()
        }
    }

    private fun readCoupon(couponId: Int?) {
        // Fire and forget: the response is ignored and errors are only printed. Coupons can be
        // reported more than once because sync, loadMore and the counts all call this.
        NetworkServices.setCouponViewed(couponId)
                .subscribeOn(Schedulers.newThread())
                .subscribe({ response: ResultResponse -> }
                ) { error: Throwable -> error.printStackTrace() }
    }

    /**
     * Sets the tab counters from the cache first, then overwrites them with network results when
     * allowed. The network list is not cached here.
     */
    fun getCouponsCount() {
        if (dbHelper.couponData != null) {
            Observable.just(dbHelper.couponData)
                .flatMapIterable { couponDataList -> couponDataList }
                .doOnNext { coupon: Coupon -> readCoupon(coupon.couponid) }
                .toList()
                .subscribe(
                        { couponsList ->
                            var discount = 0
                            var cashBack = 0
                            couponsList.forEach {
                                // A zero discount counts as cashback; for example, discounts 10, 0
                                // and 5 give setCounts(2, 1).
                                if (it.discount == 0) cashBack++
                                else discount++
                            }
                            viewState.setCounts(discount, cashBack)
                        },
                        { error ->
                            error.printStackTrace()
                            viewState.setCounts(0, 0)
                        }
                )
        }
        // Same skip rule as updateCoupons: with a cache and no network, the cached counts stand.
        if (!Utils.isNetworkOn(App.get()) && dbHelper.couponData != null) return

        NetworkServices.getCoupons(0, 1)
                .flatMapIterable { coupons -> coupons }
                .doOnNext { coupon: Coupon -> readCoupon(coupon.couponid) }
                .toList()
                .subscribe(
                        { couponsList ->
                            var discount = 0
                            var cashBack = 0
                            couponsList.forEach {
                                if (it.discount == 0) cashBack++
                                else discount++
                            }
                            viewState.setCounts(discount, cashBack)
                        },
                        { error ->
                            error.printStackTrace()
                            viewState.setCounts(0, 0)
                        }
                )
    }

    private fun getBonCoupons() {
        viewState.showSyncProgress(true)
        // Only history items with a promoItemId are shown as bon coupons.
        NetworkServices.getBonGoodsHistory(true, 0)
                .flatMap { Observable.from(it) }.filter { it.promoItemId != null }.toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { items ->
                            viewState.showSyncProgress(false)
                            // Guards against a null list so the view always gets a list.
                            if (items == null) viewState.showBonCoupons(emptyList())
                            else viewState.showBonCoupons(items)
                        }, {
                    viewState.showSyncProgress(false)
                    viewState.showBonCoupons(emptyList())
                })
    }

    private fun getBonCouponsCount() {
        NetworkServices.getActiveBonCoupons()
                .subscribe({ count ->
                    viewState.setBonCouponsCount(count.activeBonCoupons)
                }, {
                    // On failure the counter falls back to zero; no schedulers are set, so this
                    // runs on the emitting thread.
                    viewState.setBonCouponsCount(0)
                })

    }

    private fun getGiftCouponsCount() {
        NetworkServices.getNewCouponsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ count ->
                    viewState.setGiftCouponsCount(count.gifts)
                }, {
                    // On failure the gift counter shows zero.
                    viewState.setGiftCouponsCount(0)
                })
    }

    /**
     * Re-reads the product file and opens the products screen for the button whose id is 171. The
     * lookup in map runs on the main thread because it comes after observeOn.
     */
    fun showAvailableCoupons() {
        Observable
                .fromCallable { ProductsManager.loadProductsDataFromFile() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map { buttonParent ->
                    return@map buttonParent.buttons?.firstOrNull { button -> button.id == 171L } ?: throw RuntimeException("no coupons button")
                }
                .subscribe(
                        { couponsButton ->
                            viewState.switchFragment(ProductsFragment.newInstance(couponsButton))
                        }
                ) { error ->
                    viewState.showToast(Strings.getInstance().error())
                    // A missing button or an unreadable file both end here and show a generic
                    // error toast.
                    error.printStackTrace()
                }
    }

    fun showAvailableBonCoupons() {
        // Opens the bon home screen directly, with no loading step.
        viewState.switchFragment(BonHomeFragment.newInstance())
    }
}
