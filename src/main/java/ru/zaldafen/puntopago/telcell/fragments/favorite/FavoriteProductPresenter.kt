/*
 * Shows the user's favorite payments and their groups, first from the local database and then
 * after a network sync. The product catalog is read from a file off the main thread and stored in
 * productsData. The sync matches each server favorite against that catalog before saving it, so
 * the catalog must load first. Favorites and groups are fetched in parallel, each deleting and
 * rewriting its own table before the view redraws from the database. Moving a favorite to another
 * group edits it on the server, then locally, and posts UPDATE_FAVORITE, which makes this
 * presenter reload and resync.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import moxy.InjectViewState
import moxy.MvpPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.interfaces.FavItem
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

@InjectViewState
class FavoriteProductPresenter : MvpPresenter<FavoriteView>() {
    private val comSub = CompositeSubscription()

    /**
     * Snapshot of the stored favorites taken by getFavoriteAndShow; whether it was empty decides
     * if a failed favorites sync still redraws the view.
     */
    private var favoriteList = ArrayList<FavoritePayment>()
    private var groupList = ArrayList<FavoriteGroup>()
    /**
     * Stays null until a catalog loads; while null, the sync keeps no favorites, because matching
     * needs the catalog's buttons.
     */
    private var productsData: ProductsData? = null
    // Replacing the sync subscription cancels the previous one
    private var syncSub: Subscription? = null
        set(value) {
            field?.unsubscribe()
            field = value
        }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The progress indicator stays until favorites are shown or a sync request finishes or
        // fails.
        viewState.showProgress(true)
        checkProductDataOnDb()
    }

    /**
     * Replaces the catalog and starts both the local display and a network sync.
     */
    fun setProductData(productData: ProductsData?) {
        this.productsData = productData
        getFavoriteAndShow(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running sync so it cannot reach the view after the presenter is destroyed.
        syncSub?.unsubscribe()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun detachView(view: FavoriteView) {
        super.detachView(view)
        if (comSub.isUnsubscribed) comSub.unsubscribe()
        comSub.clear()
    }

    /**
     * Falls back to the view's loadProducts both when the file yields null and when reading it
     * throws.
     */
    private fun checkProductDataOnDb() {
        Observable.fromCallable { ProductsManager.loadProductsDataFromFile() }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    productsData = it
                    if (productsData != null) {
                        getFavoriteAndShow(true)
                    } else {
                        viewState.loadProducts()
                    }
                }, { viewState.loadProducts() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // UPDATE_FAVORITE is also posted after a favorite changes group, so moves reload the data
        // and resync.
        if (event.`object` == UpdateEvent.UPDATE_FAVORITE) {

            checkProductDataOnDb()

        }
    }

    /**
     * Only a non-empty local list is drawn at once, so an empty list keeps the progress showing
     * until the network answers.
     */
    private fun getFavoriteAndShow(isUpdateFavorite: Boolean) {
        favoriteList = DbHelper.getInstance().favoriteItems
        groupList = DbHelper.getInstance().favoriteGroupItems

        if (!favoriteList.isEmpty()) {
            viewState.showFavorites(productsData, favoriteList, groupList)
            viewState.showProgress(false)
        }

        if (isUpdateFavorite) {

            // mergeDelayError lets both requests finish even if one fails, and reports the error
            // only afterwards; assigning syncSub cancels any earlier sync.
            syncSub = Observable
                    .mergeDelayError(getFavoriteSub(favoriteList), getFavoriteGroupSub())
                    .doOnSubscribe { viewState.showSyncProgress(true) }
                    .doAfterTerminate { viewState.showSyncProgress(false) }
                    .doOnUnsubscribe { viewState.showSyncProgress(false) }
                    .subscribe(
                            {}, // ignore
                            { it.printStackTrace() }
                    )
        }
    }

    /**
     * A null response clears the stored hash and fails; a 304 fails with message "304" and leaves
     * the table untouched; otherwise the ETag is saved and the body passed on.
     */
    private fun getFavoriteSub(dbFavoritePayments: ArrayList<FavoritePayment>): Observable<ArrayList<FavoritePayment>> =
            NetworkServices.getFavoriteProductObservable()
                    .subscribeOn(Schedulers.newThread())
                    .map {
                        when {
                            it == null -> {
                                Prefs.setFavoritesHash("")
                                throw RuntimeException()
                            }
                            it.code() == 304 -> throw RuntimeException("304")

                            else -> {
                                val eTag = it.headers().get("ETag")
                                if (eTag != null) {
                                    Prefs.setFavoritesHash(eTag)
                                }
                                it.body()
                            }
                        }
                    }
                    .map {
                            // Every stored favorite is deleted first, so after the rebuild only
                            // favorites matched to the catalog remain.
                            DbHelper.getInstance().deleteFavoriteProducts()
                            val favoritePaymentList = ArrayList<FavoritePayment>()
                            if (it?.data != null) {
                                for (favoritePayment in it.data) {
                                    // Stays -1 when no parameter has id 0 or its value is not a
                                    // number.
                                    var serviceId: Long = -1
                                    for (par in favoritePayment.params) {
                                        if (par.id == 0) {
                                            try {
                                                serviceId = par.value.toLong()
                                            } catch (e2: Exception) {
                                                e2.printStackTrace()
                                            }
                                            break
                                        }
                                    }

                                    productsData?.let {
                                        for (product in it.buttons) {

                                            // A button matches when its productId equals the
                                            // parameter value, its serviceId equals the favorite's
                                            // non-zero serviceId, or its serviceId equals the
                                            // parameter value; for example, parameter "42" and
                                            // button serviceId 42 match and set the favorite's
                                            // serviceId to 42.
                                            if (product.productId == serviceId ||
                                                    ((product.serviceId == favoritePayment.serviceId
                                                            && !(favoritePayment.serviceId == null || favoritePayment.serviceId == 0L)) ||
                                                            product.serviceId == serviceId)) {

                                                // Only favorites of type 0 or 1 are kept, and the
                                                // break keeps each favorite at most once, using the
                                                // first matching button.
                                                if (favoritePayment.type == 0 ||
                                                        favoritePayment.type == 1) {
                                                    if (product.serviceId == serviceId) {
                                                        favoritePayment.serviceId = serviceId
                                                    }
                                                    favoritePaymentList.add(favoritePayment)
                                                    DbHelper.getInstance().putFavoriteItem(favoritePayment)
                                                    break

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The subscriber ignores emitted items, so this list only triggers
                            // doOnCompleted, which redraws from the database.
                            favoritePaymentList
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted {
                        viewState.showFavorites(productsData, DbHelper.getInstance().favoriteItems, DbHelper.getInstance().favoriteGroupItems)
                    }
                    .doOnError {
                        // When the local list was not empty it is already on screen, so it is
                        // redrawn here only if it was empty.
                        it.printStackTrace()
                        viewState.showProgress(false)
                        if (dbFavoritePayments.isEmpty()) {
                            viewState.showFavorites(productsData, DbHelper.getInstance().favoriteItems, DbHelper.getInstance().favoriteGroupItems)
                        }
                    }

    /**
     * Each emitted list replaces the whole stored group table; a null list leaves it empty.
     */
    private fun getFavoriteGroupSub(): Observable<List<FavoriteGroup>> =
            NetworkServices.getFavoriteGroupList()
                    .subscribeOn(Schedulers.newThread())
                    .doOnNext {
                        DbHelper.getInstance().deleteFavoriteGroupList()
                        it?.let {
                            for (item in it) DbHelper.getInstance().putFavoriteGroupItem(item)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                        viewState.showProgress(false)
                        // An error with the message "304 Not Modified" skips this redraw, because
                        // the stored groups were not changed.
                        if (it.message != "304 Not Modified") {
                            viewState.showFavorites(productsData, DbHelper.getInstance().favoriteItems, DbHelper.getInstance().favoriteGroupItems)
                        }
                    }
                    .doOnCompleted {
                        viewState.showFavorites(productsData, DbHelper.getInstance().favoriteItems, DbHelper.getInstance().favoriteGroupItems)
                        viewState.showProgress(false)
                    }


    fun itemGroupChanged(favoriteItem: FavItem, groupItem: FavItem) {
        // These casts throw ClassCastException if the view passes any other FavItem type.
        val favoritePayment = favoriteItem as FavoritePayment
        val favoriteGroup = groupItem as FavoriteGroup

        val editFavoriteBody = EditFavoriteBody(true, favoritePayment.favoriteId, favoritePayment.amount.toDouble(), null, favoriteGroup.groupId)

        // toSingle makes the call fail unless exactly one response is emitted; result 0 counts as
        // success.
        NetworkServices.editFavoriteProduct(editFavoriteBody)
                .map { body -> body.result == 0 }
                .toSingle()
                .subscribe({
                    if (it) {
                        // The stored row is deleted and stored again with the new groupId, not
                        // updated in place.
                        val editedFavoritePayment = DbHelper.getInstance().getFavoriteItem(favoritePayment.favoriteId)

                        DbHelper.getInstance().deleteFavoriteProduct(favoritePayment.favoriteId)
                        editedFavoritePayment.groupId = favoriteGroup.groupId
                        DbHelper.getInstance().putFavoriteItem(editedFavoritePayment)
                        // This presenter receives the event too, so it reloads the catalog and
                        // resyncs.
                        EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                        viewState.showToast(Strings.getInstance().paymentMoved())
                    }
                }, {
                    it.printStackTrace()
                })
    }
}
