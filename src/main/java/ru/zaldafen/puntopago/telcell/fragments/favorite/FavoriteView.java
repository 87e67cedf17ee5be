/*
 * Declares what the favorites screen must do: list saved payments with their groups, show
 * progress, messages and errors, and open payment, edit and product screens. The strategy
 * annotations choose how FavoriteView$$State queues each call for a view that attaches later; the
 * two unannotated methods are queued there with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;

public interface FavoriteView extends MvpView {

    /**
     * No annotation; the view state appends each call, so a reattached view can receive several
     * favorites updates in a row.
     */
    void showFavorites(ProductsData productsData, List<FavoritePayment> favorites, List<FavoriteGroup> favoriteGroupList);

    /**
     * SkipStrategy: navigation and one-shot messages reach only views attached at call time and
     * are never replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void showPaymentConfirm(PaymentConfirmFragment fragment);

    @StateStrategyType(SkipStrategy.class)
    void showDialog(String msg);

    /**
     * AddToEndSingleStrategy keeps only the most recent progress state for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(boolean show);

    @StateStrategyType(SkipStrategy.class)
    void loadProducts();

    @StateStrategyType(SkipStrategy.class)
    void showError(Throwable throwable);

    @StateStrategyType(SkipStrategy.class)
    void showToast(String text);

    @StateStrategyType(SkipStrategy.class)
    void showNextFragment(Fragment fr);

    @StateStrategyType(SkipStrategy.class)
    void showProductFragment(ButtonData buttonData);

    @StateStrategyType(SkipStrategy.class)
    void showPaymentEditFragment(ProductData productData, LogoImageData imageData);

    @StateStrategyType(SkipStrategy.class)
    void showComingSoonDialog();

    @StateStrategyType(SkipStrategy.class)
    void showEditRequisiteFragment(ProductData productData, LogoImageData imageData);

    @StateStrategyType(SkipStrategy.class)
    void showPaymentChoiceFragment(ProductData productData, LogoImageData imageData, DetailDataMap detailMap);

    /**
     * Queued in the view state with AddToEndStrategy, one entry per call.
     */
    void refreshAdapter();

    /**
     * Boxed Boolean, unlike showProgress, so callers may pass null.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showSyncProgress(Boolean show);

}
