/*
 * Sits between a presenter and any number of attached ProductsView instances, turning each call
 * into a command that is forwarded to the views and kept, dropped or replaced in the viewCommands
 * queue according to its strategy. Every override builds the command, calls beforeApply, returns
 * if no view is attached, calls each view, then calls afterApply. A view that attaches later has
 * the queued commands replayed through each command's apply. Data and progress calls keep only
 * their latest value per method tag, toasts, permission requests and navigation are dropped when
 * no view is listening, and the raffle popup is delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.product;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.db.banner.Banner;
import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductsData;

/**
 * Relies on the views set and the viewCommands queue from MvpViewState; every method below reads
 * and updates both.
 */
public class ProductsView$$State extends MvpViewState<ProductsView> implements ProductsView {

    @Override
    public void setBannersData(List<Banner> banners) {

        SetBannersDataCommand setBannersDataCommand = new SetBannersDataCommand(banners);
        // With AddToEndSingleStrategy the previous setBannersData command is removed before this
        // one is appended, so only the latest banner list is replayed.
        viewCommands.beforeApply(setBannersDataCommand);

        // For replace-by-tag commands nothing is lost by returning here, because beforeApply has
        // already queued the command for the next view that attaches.
        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.setBannersData(banners);
        }

        viewCommands.afterApply(setBannersDataCommand);

    }

    @Override
    public void showProducts(ButtonData buttonData) {
        // showProducts and showListProducts use separate tags, so calling both keeps one command
        // of each, and a late view receives both in the order they were last issued.
        ShowProductsCommand showProductsCommand = new ShowProductsCommand(buttonData);
        viewCommands.beforeApply(showProductsCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showProducts(buttonData);
        }

        viewCommands.afterApply(showProductsCommand);
    }

    @Override
    public void showListProducts(ButtonData buttonData) {
        ShowListProductsCommand showListProductsCommand = new ShowListProductsCommand(buttonData);
        viewCommands.beforeApply(showListProductsCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showListProducts(buttonData);
        }

        viewCommands.afterApply(showListProductsCommand);
    }

    @Override
    public void showProgress(boolean visible) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(visible);
        // Uses its own tag, separate from showProgressDialog, so the inline progress and the
        // progress dialog are restored independently.
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showProgress(visible);
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showPermission() {
        ShowPermissionCommand showPermissionCommand = new ShowPermissionCommand();
        // SkipStrategy never stores this command, so a permission request made while no view is
        // attached is lost rather than replayed.
        viewCommands.beforeApply(showPermissionCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showPermission();
        }

        viewCommands.afterApply(showPermissionCommand);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        // Unlike the toast on the selected product screen, this one uses SkipStrategy, so a toast
        // issued while detached is never shown.
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void setData(ProductsData productsData) {
        // Replace-by-tag: if setData is called twice while detached, only the second ProductsData
        // is applied on attach.
        SetDataCommand setDataCommand = new SetDataCommand(productsData);
        viewCommands.beforeApply(setDataCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.setData(productsData);
        }

        viewCommands.afterApply(setDataCommand);
    }

    @Override
    public void hideSwipeRefresh() {
        HideSwipeRefreshCommand hideSwipeRefreshCommand = new HideSwipeRefreshCommand();
        // Takes no arguments but is still replace-by-tag, so repeated calls leave a single queued
        // command.
        viewCommands.beforeApply(hideSwipeRefreshCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.hideSwipeRefresh();
        }

        viewCommands.afterApply(hideSwipeRefreshCommand);
    }

    @Override
    public void loadProducts(boolean isSwipe) {
        // Queued under one tag whatever isSwipe is: loadProducts(true) followed by
        // loadProducts(false) while detached replays only loadProducts(false).
        LoadProductsCommand loadProductsCommand = new LoadProductsCommand(isSwipe);
        viewCommands.beforeApply(loadProductsCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.loadProducts(isSwipe);
        }

        viewCommands.afterApply(loadProductsCommand);

    }

    @Override
    public void showNextFragment(Fragment fragment) {
        // Skipped when detached, so a navigation request made with no view attached is dropped and
        // no Fragment reference stays in the queue.
        ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(fragment);
        viewCommands.beforeApply(showNextFragmentCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showNextFragment(fragment);
        }

        viewCommands.afterApply(showNextFragmentCommand);
    }

    @Override
    public void showProgressDialog(boolean visible) {
        // Replace-by-tag, so a late view gets only the most recent visibility of the progress
        // dialog.
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(visible);
        viewCommands.beforeApply(showProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showProgressDialog(visible);
        }

        viewCommands.afterApply(showProgressDialogCommand);
    }

    @Override
    public void showCategoryName(String categoryName) {
        // The latest category name replaces any earlier one, so a recreated view shows the current
        // title.
        ShowCategoryNameCommand showCategoryNameCommand = new ShowCategoryNameCommand(categoryName);
        viewCommands.beforeApply(showCategoryNameCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showCategoryName(categoryName);
        }

        viewCommands.afterApply(showCategoryNameCommand);
    }

    @Override
    public void setBookmakerRaffleState(boolean isValid, String link, int status) {
        // The three arguments are replayed together, so a later call replaces all of them, not
        // just the one that changed.
        SetBookmakerRaffleStateCommand setBookmakerRaffleStateCommand = new SetBookmakerRaffleStateCommand(
                isValid, link, status);
        viewCommands.beforeApply(setBookmakerRaffleStateCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.setBookmakerRaffleState(isValid, link, status);
        }

        viewCommands.afterApply(setBookmakerRaffleStateCommand);
    }

    @Override
    public void showBookmakerRufflePopup(String url) {
        // OneExecutionStateStrategy keeps the popup queued while no view is attached and removes
        // it after delivery, so the url is opened once even if the view is recreated.
        ShowBookmakerRufflePopupCommand showBookmakerRufflePopupCommand = new ShowBookmakerRufflePopupCommand(url);
        viewCommands.beforeApply(showBookmakerRufflePopupCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductsView view : views) {
            view.showBookmakerRufflePopup(url);
        }

        viewCommands.afterApply(showBookmakerRufflePopupCommand);
    }


    /**
     * Holds the list reference passed to setBannersData; the same list object is replayed, so
     * changes made to it later show up on replay.
     */
    public class SetBannersDataCommand extends ViewCommand<ProductsView> {
        public final List<Banner> banners;

        SetBannersDataCommand(List<Banner> banners) {
            // The strategy and tag here must match the declaration on ProductsView.setBannersData
            // for replay to behave as declared.
            super("setBannersData", AddToEndSingleStrategy.class);
            this.banners = banners;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setBannersData(banners);
        }
    }

    public class ShowProductsCommand extends ViewCommand<ProductsView> {
        public final ButtonData buttonData;

        ShowProductsCommand(ButtonData buttonData) {
            super("showProducts", AddToEndSingleStrategy.class);
            this.buttonData = buttonData;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showProducts(buttonData);
        }
    }

    public class ShowListProductsCommand extends ViewCommand<ProductsView> {
        public final ButtonData buttonData;

        ShowListProductsCommand(ButtonData buttonData) {
            super("showListProducts", AddToEndSingleStrategy.class);
            this.buttonData = buttonData;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showListProducts(buttonData);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ProductsView> {
        public final boolean isVisible;

        ShowProgressCommand(boolean isVisible) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showProgress(isVisible);
        }
    }

    public class ShowPermissionCommand extends ViewCommand<ProductsView> {
        ShowPermissionCommand() {
            // SkipStrategy never queues this command, so its apply is reached only if something
            // else puts it in the queue.
            super("showPermission", SkipStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showPermission();
        }
    }

    public class ShowToastCommand extends ViewCommand<ProductsView> {
        public final String message;

        ShowToastCommand(String message) {
            // Must stay SkipStrategy to match the interface annotation on showToast.
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showToast(message);
        }
    }

    public class SetDataCommand extends ViewCommand<ProductsView> {
        public final ProductsData data;

        SetDataCommand(ProductsData data) {
            super("setData", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setData(data);
        }
    }

    public class HideSwipeRefreshCommand extends ViewCommand<ProductsView> {
        HideSwipeRefreshCommand() {
            super("hideSwipeRefresh", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.hideSwipeRefresh();
        }
    }

    public class LoadProductsCommand extends ViewCommand<ProductsView> {
        public final boolean isSwipe;

        LoadProductsCommand(boolean isSwipe) {
            // Stores isSwipe, so a replay repeats the last requested load mode.
            super("loadProducts", AddToEndSingleStrategy.class);
            this.isSwipe = isSwipe;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.loadProducts(isSwipe);
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<ProductsView> {
        public final Fragment fragment;

        ShowNextFragmentCommand(Fragment fragment) {
            // SkipStrategy, so the Fragment held here is never kept across detach.
            super("showNextFragment", SkipStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showNextFragment(fragment);
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<ProductsView> {
        public final boolean isVisible;

        ShowProgressDialogCommand(boolean isVisible) {
            super("showProgressDialog", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showProgressDialog(isVisible);
        }
    }

    public class ShowCategoryNameCommand extends ViewCommand<ProductsView> {
        public final String categoryName;

        ShowCategoryNameCommand(String categoryName) {
            super("showCategoryName", AddToEndSingleStrategy.class);
            this.categoryName = categoryName;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showCategoryName(categoryName);
        }
    }


    public class SetBookmakerRaffleStateCommand extends ViewCommand<ProductsView> {
        public final boolean isValid;
        public final String link;
        public final int status;

        SetBookmakerRaffleStateCommand(boolean isValid, String link, int status) {
            // All three fields share the one tag, so any new raffle state fully replaces the
            // queued one.
            super("setBookmakerRaffleState", AddToEndSingleStrategy.class);
            this.isValid = isValid;
            this.link = link;
            this.status = status;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.setBookmakerRaffleState(isValid, link, status);
        }
    }

    public class ShowBookmakerRufflePopupCommand extends ViewCommand<ProductsView> {
        public final String url;

        ShowBookmakerRufflePopupCommand(String url) {
            // The one-shot strategy is declared explicitly on the interface method, overriding the
            // interface-wide default.
            super("showBookmakerRufflePopup", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ProductsView mvpView) {
            mvpView.showBookmakerRufflePopup(url);
        }
    }

}
