/*
 * Loads the products data from a file once, when the first view attaches. It shows the progress
 * dialog, reads the file on a new thread and handles the result on the Android main thread. On
 * success, non-null data goes to setData before loadProducts is called. On failure the progress is
 * hidden and a retry-later toast is shown.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal;

import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter;
import ru.zaldafen.puntopago.telcell.utils.ProductsManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilteredProductPresenter extends BaseMvpPresenter<FilteredProductView> {
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().showProgressDialog(true);
        Observable.fromCallable(ProductsManager::loadProductsDataFromFile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productsData -> {
                    if (productsData != null) {
                        getViewState().setData(productsData);
                    }
                    // This runs even when the file read returned null, so the view still loads
                    // products without preset data.
                    getViewState().loadProducts();
                }, error -> {
                    error.printStackTrace();
                    getViewState().showProgressDialog(false);
                    getViewState().showToast(Strings.getInstance().errorRepeatLater());
                });
    }
}
