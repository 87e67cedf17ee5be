/*
 * Reads the saved product data on a new thread and passes it to the view on the main thread, then
 * asks the view to fetch products with the flag false. onRefresh asks for the same fetch with the
 * flag true.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Reads the catalogue saved on file, hands it to the view and asks the view to load the products.
 */
@InjectViewState
class ProductsPresenter : BaseMvpPresenter<ProductsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgressDialog(true)
        Observable.fromCallable { ProductsManager.loadProductsDataFromFile() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productsData ->
                if (productsData != null) {
                    viewState.setData(productsData)
                }
                // This runs even when the file gave nothing, so the view still loads products.
                viewState.loadProducts(false)
            }, {
                it.printStackTrace()
                // On failure the progress dialog opened above is closed here, and an error toast
                // is shown.
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    fun onRefresh() {
        viewState.loadProducts(true)
    }
}
