/*
 * Declares the filtered-product screen's view calls and how Moxy keeps each one for replay. The
 * interface-level AddToEndSingleStrategy covers setData and loadProducts, while showToast uses
 * SkipStrategy so a toast is never replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.products.ProductsData;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface FilteredProductView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgressDialog(boolean isShow);

    void setData(ProductsData productsData);

    @StateStrategyType(SkipStrategy.class)
    void showToast(String message);

    void loadProducts();
}
