/*
 * Loads the product catalogue once from a file on an io thread and keeps it, then answers each
 * query with matching buttons and favorites. A search runs only after the catalogue has loaded.
 * Each new query cancels the previous search, so only the latest result reaches the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Searches the stored catalogue (products whose search tags contain the query) and the saved
 * favorites (by description or by a found service).
 */
@InjectViewState
class SearchPresenter : BaseMvpPresenter<SearchView>() {

    /**
     * Null until the file load returns data; onQueryChanged treats null as having no results.
     */
    private var productsData: ProductsData? = null
    private var searchSubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        Single.fromCallable { ProductsManager.loadProductsDataFromFile() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                viewState.setProductsProgressVisibility(false)
                viewState.setFavoritesProgressVisibility(false)
                // A null load still hides both progress bars but keeps productsData null, so every
                // later query gives empty lists.
                if (data != null) {
                    productsData = data
                    viewState.setProducts(data)
                }
            }, {
                it.printStackTrace()
                viewState.setProductsProgressVisibility(false)
                viewState.setFavoritesProgressVisibility(false)
            })
    }

    fun onQueryChanged(query: String) {
        // Cancelled first so that a slower earlier search cannot overwrite the newer result.
        searchSubscription?.unsubscribe()
        val data = productsData
        // Example: "a" clears both lists at once, while "ab" starts a search.
        if (query.length < 2 || data == null) {
            viewState.updateButtons(ArrayList(), ArrayList())
            return
        }
        searchSubscription = Single.fromCallable {
            // The database match yields a set of service ids. Group buttons are left out. A
            // favorite matches by its description, ignoring case, or by one of these ids.
            val serviceIds = App.db.productDataDao().getProductBySearch(query).mapNotNull { it.serviceId }.toSet()
            val buttons = data.buttons.filter { !it.isGroup && it.serviceId in serviceIds }
            val favorites = DbHelper.getInstance().favoriteItems.filter {
                it.desc?.contains(query, true) == true || it.serviceId in serviceIds
            }
            Pair(ArrayList<ButtonData>(buttons), ArrayList<FavoritePayment>(favorites))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (buttons, favorites) -> viewState.updateButtons(buttons, favorites) }, { it.printStackTrace() })
    }
}
