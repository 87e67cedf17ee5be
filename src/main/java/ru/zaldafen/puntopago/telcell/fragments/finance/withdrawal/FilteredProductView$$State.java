/*
 * Records and forwards FilteredProductView calls for Moxy. Each method wraps its arguments in a
 * ViewCommand and lets the command queue record it under that command's strategy. It then forwards
 * the call to every attached view and reports the command as applied. With no view attached, the
 * call is only recorded, and recorded commands are replayed through apply once a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.models.products.ProductsData;

public class FilteredProductView$$State extends MvpViewState<FilteredProductView> implements FilteredProductView {

    @Override
    public void showProgressDialog(boolean isShow) {
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(isShow);
        // Recording comes before the no-view check, so a call made while detached is still kept
        // for replay. Under AddToEndSingleStrategy it replaces any earlier showProgressDialog
        // command, so only the latest true or false value is replayed.
        this.viewCommands.beforeApply(showProgressDialogCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        // Several views may be attached at once, and each one receives the same argument.
        while(iterator.hasNext()) {
            FilteredProductView view = (FilteredProductView)iterator.next();
            view.showProgressDialog(isShow);
        }

        // This is reached only when at least one view is attached, because a detached call returns
        // above.
        this.viewCommands.afterApply(showProgressDialogCommand);
    }

    @Override
    public void setData(ProductsData productsData) {
        SetDataCommand setDataCommand = new SetDataCommand(productsData);
        this.viewCommands.beforeApply(setDataCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            FilteredProductView view = (FilteredProductView)iterator.next();
            view.setData(productsData);
        }

        this.viewCommands.afterApply(setDataCommand);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        this.viewCommands.beforeApply(showToastCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            FilteredProductView view = (FilteredProductView)iterator.next();
            view.showToast(message);
        }

        this.viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void loadProducts() {
        LoadProductsCommand loadProductsCommand = new LoadProductsCommand();
        this.viewCommands.beforeApply(loadProductsCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            FilteredProductView view = (FilteredProductView)iterator.next();
            view.loadProducts();
        }

        this.viewCommands.afterApply(loadProductsCommand);
    }

    /**
     * Stored form of showProgressDialog. isVisible keeps the isShow argument, and apply replays it
     * onto a view that attaches later.
     */
    public class ShowProgressDialogCommand extends ViewCommand<FilteredProductView> {
        public final boolean isVisible;

        ShowProgressDialogCommand(boolean isShow) {
            super("showProgressDialog", AddToEndSingleStrategy.class);
            this.isVisible = isShow;
        }

        @Override
        public void apply(FilteredProductView mvpView) {
            mvpView.showProgressDialog(this.isVisible);
        }
    }

    /**
     * Holds the same ProductsData reference that was passed in. A newer setData replaces it in the
     * queue, so a re-attached view gets only the last data.
     */
    public class SetDataCommand extends ViewCommand<FilteredProductView> {
        public final ProductsData productsData;

        SetDataCommand(ProductsData productsData) {
            super("setData", AddToEndSingleStrategy.class);
            this.productsData = productsData;
        }

        @Override
        public void apply(FilteredProductView mvpView) {
            mvpView.setData(this.productsData);
        }
    }

    public class ShowToastCommand extends ViewCommand<FilteredProductView> {
        public final String message;

        ShowToastCommand(String message) {
            // SkipStrategy keeps this command out of the queue, so a toast reaches only the views
            // attached at the moment of the call and is never replayed.
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FilteredProductView mvpView) {
            mvpView.showToast(this.message);
        }
    }

    /**
     * Carries no arguments. Under its single-entry strategy at most one loadProducts stays queued,
     * and it is replayed to each newly attached view.
     */
    public class LoadProductsCommand extends ViewCommand<FilteredProductView> {
        LoadProductsCommand() {
            super("loadProducts", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FilteredProductView mvpView) {
            mvpView.loadProducts();
        }
    }
}
