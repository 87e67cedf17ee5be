/*
 * Sits between a presenter and its FavoriteView screens. Each view method wraps its arguments in a
 * command object, registers it with the inherited viewCommands queue, then forwards the call to
 * every view in the inherited views collection. The strategy class given to each command decides
 * whether the queue keeps it for replay to a view that attaches later: progress and sync-progress
 * keep only their latest call, favorites and adapter refreshes accumulate, and navigation,
 * dialogs, toasts, errors and product loading are not retained. Every method follows the same
 * order: build the command, beforeApply, return early if no view is attached, forward, afterApply.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;

/**
 * Implements FavoriteView so a presenter can call it as if it were a view; the views collection
 * and the viewCommands queue are the only state its methods share.
 */
public class FavoriteView$$State extends MvpViewState<FavoriteView> implements FavoriteView {

    @Override
    public void showFavorites(ProductsData productsData, List<FavoritePayment> favorites, List<FavoriteGroup> favoriteGroupList) {
        // The command stores the references passed in, so a later replay hands over these same
        // list objects, including any changes made to them after this call.
        ShowFavoritesCommand command = new ShowFavoritesCommand(productsData, favorites, favoriteGroupList);
        // beforeApply runs before the view check so that, under AddToEndStrategy, the call is
        // queued even when no view is attached and can reach one that attaches later.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply; the command queued above stays in the queue for replay.
        if (hasNotView())
            return;
        // Each attached view receives identical arguments, in the iteration order of the views
        // collection.
        for (FavoriteView v : views) {
            v.showFavorites(productsData, favorites, favoriteGroupList);
        }
        // afterApply lets the command's strategy adjust the queue only after every attached view
        // has received the call.
        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentConfirm(PaymentConfirmFragment fragment) {
        ShowPaymentConfirmCommand command = new ShowPaymentConfirmCommand(fragment);
        // Under SkipStrategy nothing is kept by beforeApply, so with no attached view this
        // confirmation screen is dropped rather than deferred.
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showPaymentConfirm(fragment);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDialog(String msg) {
        ShowDialogCommand command = new ShowDialogCommand(msg);
        // A dialog requested while no view is attached is lost; it is not shown when a view
        // attaches later.
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showDialog(msg);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand command = new ShowProgressCommand(show);
        // AddToEndSingleStrategy drops an earlier queued progress command of the same kind before
        // adding this one, so after showProgress(true) then showProgress(false) a newly attached
        // view replays only false.
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showProgress(show);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void loadProducts() {
        // This load request is not retained, so a view that attaches after the call never receives
        // it.
        LoadProductsCommand command = new LoadProductsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.loadProducts();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(Throwable throwable) {
        // The Throwable reaches only views attached at this moment; an error raised while detached
        // is not replayed.
        ShowErrorCommand command = new ShowErrorCommand(throwable);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showError(throwable);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String text) {
        // Like showDialog, the toast text is delivered only to views attached right now.
        ShowToastCommand command = new ShowToastCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showToast(text);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNextFragment(Fragment fr) {
        ShowNextFragmentCommand command = new ShowNextFragmentCommand(fr);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            // All attached views are handed the same Fragment instance, not one copy per view.
            v.showNextFragment(fr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProductFragment(ButtonData buttonData) {
        // ButtonData goes straight through to the views; nothing here reads or checks it.
        ShowProductFragmentCommand command = new ShowProductFragmentCommand(buttonData);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showProductFragment(buttonData);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentEditFragment(ProductData productData, LogoImageData imageData) {
        // productData and imageData are forwarded together and in this order, matching the
        // interface signature.
        ShowPaymentEditFragmentCommand command = new ShowPaymentEditFragmentCommand(productData, imageData);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showPaymentEditFragment(productData, imageData);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showComingSoonDialog() {
        // Carries no arguments, so the command only records which view method to call.
        ShowComingSoonDialogCommand command = new ShowComingSoonDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showComingSoonDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEditRequisiteFragment(ProductData productData, LogoImageData imageData) {
        // Same argument pair as showPaymentEditFragment, but routed to a different view method and
        // tag.
        ShowEditRequisiteFragmentCommand command = new ShowEditRequisiteFragmentCommand(productData, imageData);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showEditRequisiteFragment(productData, imageData);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentChoiceFragment(ProductData productData, LogoImageData imageData, DetailDataMap detailMap) {
        // detailMap travels alongside the product and logo data without being inspected here.
        ShowPaymentChoiceFragmentCommand command = new ShowPaymentChoiceFragmentCommand(productData, imageData, detailMap);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showPaymentChoiceFragment(productData, imageData, detailMap);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void refreshAdapter() {
        // Queued with AddToEndStrategy, so every call made while no view is attached remains
        // queued; three such calls replay as three refreshAdapter calls.
        RefreshAdapterCommand command = new RefreshAdapterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.refreshAdapter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSyncProgress(Boolean show) {
        ShowSyncProgressCommand command = new ShowSyncProgressCommand(show);
        viewCommands.beforeApply(command);
        if (hasNotView())
            return;
        for (FavoriteView v : views) {
            v.showSyncProgress(show);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replay record for showSyncProgress; the tag string plus strategy class passed to super are
     * what the queue uses to decide which entries to keep.
     */
    public class ShowSyncProgressCommand extends ViewCommand<FavoriteView> {
        public final java.lang.Boolean isVisible;

        ShowSyncProgressCommand(java.lang.Boolean isVisible) {
            super("showSyncProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showSyncProgress(isVisible);
        }
    }

    /**
     * Holds no data; each refreshAdapter call adds one such entry to the queue.
     */
    public class RefreshAdapterCommand extends ViewCommand<FavoriteView> {

        RefreshAdapterCommand() {
            super("refreshAdapter", AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView v) {
            v.refreshAdapter();
        }
    }

    /**
     * With SkipStrategy this command is not retained in the queue, so its fields only matter while
     * the call itself is being handled.
     */
    public class ShowPaymentChoiceFragmentCommand extends ViewCommand<FavoriteView> {
        public final ProductData productData;
        public final LogoImageData imageData;
        public final DetailDataMap detailMap;

        ShowPaymentChoiceFragmentCommand(ProductData productData, LogoImageData imageData, DetailDataMap detailMap) {
            super("showPaymentChoiceFragment", SkipStrategy.class);
            this.productData = productData;
            this.imageData = imageData;
            this.detailMap = detailMap;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showPaymentChoiceFragment(productData, imageData, detailMap);
        }
    }

    public class ShowEditRequisiteFragmentCommand extends ViewCommand<FavoriteView> {
        public final ProductData productData;
        public final LogoImageData imageData;

        ShowEditRequisiteFragmentCommand(ProductData productData, LogoImageData imageData) {
            super("showEditRequisiteFragment", SkipStrategy.class);
            this.productData = productData;
            this.imageData = imageData;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showEditRequisiteFragment(productData, imageData);
        }
    }

    public class ShowComingSoonDialogCommand extends ViewCommand<FavoriteView> {

        ShowComingSoonDialogCommand() {
            super("showComingSoonDialog", SkipStrategy.class);
        }

        @Override
        public void apply(FavoriteView v) {
            v.showComingSoonDialog();
        }
    }

    public class ShowPaymentEditFragmentCommand extends ViewCommand<FavoriteView> {
        public final ProductData productData;
        public final LogoImageData imageData;

        ShowPaymentEditFragmentCommand(ProductData productData, LogoImageData imageData) {
            super("showPaymentEditFragment", SkipStrategy.class);
            this.productData = productData;
            this.imageData = imageData;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showPaymentEditFragment(productData, imageData);
        }
    }

    /**
     * Holds the single ButtonData argument for the showProductFragment tag.
     */
    public class ShowProductFragmentCommand extends ViewCommand<FavoriteView> {
        public final ButtonData buttonData;

        ShowProductFragmentCommand(ButtonData buttonData) {
            super("showProductFragment", SkipStrategy.class);
            this.buttonData = buttonData;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showProductFragment(buttonData);
        }
    }

    /**
     * Keeps a reference to the Fragment passed to showNextFragment.
     */
    public class ShowNextFragmentCommand extends ViewCommand<FavoriteView> {
        public final Fragment fragment;

        ShowNextFragmentCommand(Fragment fragment) {
            super("showNextFragment", SkipStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showNextFragment(fragment);
        }
    }

    public class ShowToastCommand extends ViewCommand<FavoriteView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", SkipStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showToast(text);
        }
    }

    /**
     * Wraps the Throwable for the showError tag; SkipStrategy means it is never replayed.
     */
    public class ShowErrorCommand extends ViewCommand<FavoriteView> {
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showError(throwable);
        }
    }

    public class LoadProductsCommand extends ViewCommand<FavoriteView> {

        LoadProductsCommand() {
            super("loadProducts", SkipStrategy.class);
        }

        @Override
        public void apply(FavoriteView v) {
            v.loadProducts();
        }
    }

    public class ShowProgressCommand extends ViewCommand<FavoriteView> {
        /**
         * Primitive boolean, unlike the boxed Boolean in ShowSyncProgressCommand, so this value
         * can never be null.
         */
        public final boolean isVisible;

        ShowProgressCommand(boolean isVisible) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showProgress(isVisible);
        }
    }

    public class ShowDialogCommand extends ViewCommand<FavoriteView> {
        public final String message;

        ShowDialogCommand(String message) {
            super("showDialog", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showDialog(message);
        }
    }

    public class ShowPaymentConfirmCommand extends ViewCommand<FavoriteView> {
        public final PaymentConfirmFragment fragment;

        ShowPaymentConfirmCommand(PaymentConfirmFragment fragment) {
            super("showPaymentConfirm", SkipStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showPaymentConfirm(fragment);
        }
    }

    /**
     * Keeps references to both lists and the products data for replay to late-attaching views.
     */
    public class ShowFavoritesCommand extends ViewCommand<FavoriteView> {
        public final ProductsData productsData;
        public final List<FavoritePayment> favorites;
        public final List<FavoriteGroup> favoriteGroupList;

        ShowFavoritesCommand(ProductsData productsData, List<FavoritePayment> favorites, List<FavoriteGroup> favoriteGroupList) {
            // AddToEndStrategy appends every call without removing earlier ones, so repeated
            // showFavorites calls made while detached are all replayed in order, oldest first.
            super("showFavorites", AddToEndStrategy.class);
            this.productsData = productsData;
            this.favorites = favorites;
            this.favoriteGroupList = favoriteGroupList;
        }

        @Override
        public void apply(FavoriteView v) {
            v.showFavorites(productsData, favorites, favoriteGroupList);
        }
    }
}
