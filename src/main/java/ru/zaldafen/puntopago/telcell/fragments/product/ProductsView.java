/*
 * Declares what a products screen can be told to do and how Moxy keeps each call for views that
 * attach later. Methods without their own annotation inherit the interface-level
 * AddToEndSingleStrategy, so only their latest call per method is replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.product;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.db.banner.Banner;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ProductsView extends MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setBannersData(List<Banner> banners);

    /**
     * Unannotated, so it takes the interface default and keeps only the latest call.
     */
    void showProducts(ButtonData buttonData);

    void showListProducts(ButtonData buttonData);

    /**
     * SkipStrategy: the call is lost if no view is attached when it is made.
     */
    @StateStrategyType(SkipStrategy.class)
    void showPermission();

    void showProgress(boolean visible);

    @StateStrategyType(value = SkipStrategy.class)
    void showToast(String message);

    void setData(ProductsData productsData);

    void hideSwipeRefresh();

    void loadProducts(boolean isSwipe);

    @StateStrategyType(value = SkipStrategy.class)
    void showNextFragment(Fragment fragment);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showProgressDialog(boolean visible);

    void showCategoryName(String categoryName);

    void setBookmakerRaffleState(boolean isValid, String link, int status);

    /**
     * Delivered once and then forgotten, so the popup does not reopen when the view is recreated.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showBookmakerRufflePopup(String url);
}
