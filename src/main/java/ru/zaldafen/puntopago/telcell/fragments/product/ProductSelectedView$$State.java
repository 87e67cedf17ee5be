/*
 * Records each call on ProductSelectedView as a command object, forwards it to every attached
 * view, and keeps a queue so a view that attaches later gets the calls it still needs. Each public
 * method builds its command, lets viewCommands apply the command's strategy, returns early when no
 * view is attached, otherwise calls each view in views, and finally runs the strategy's
 * after-step. The nested command classes hold the call's arguments and a tag naming the method,
 * and their apply repeats the call on one view. Progress keeps only its latest value, while
 * toasts, dialogs and navigation are one-shot.
 */
package ru.zaldafen.puntopago.telcell.fragments.product;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

/**
 * Shares the views set and the viewCommands queue inherited from MvpViewState, and every override
 * below keeps the same order: beforeApply, then the attached check, then delivery, then
 * afterApply.
 */
public class ProductSelectedView$$State extends MvpViewState<ProductSelectedView> implements ProductSelectedView {

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        // Runs before the attached check so the strategy records the command even when no view is
        // listening; with OneExecutionStateStrategy a toast sent while detached waits in the queue
        // and is shown once a view attaches.
        viewCommands.beforeApply(showToastCommand);

        // Returning here skips afterApply, and that is what leaves a one-shot command waiting in
        // the queue instead of being cleared.
        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showToast(message);
        }

        // For OneExecutionStateStrategy this removes the command again, so a toast already shown
        // is not replayed when the view is recreated and reattached.
        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showProgress(boolean visible) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(visible);
        // AddToEndSingleStrategy drops any earlier showProgress command and appends this one, so
        // after showProgress(true) then showProgress(false) a newly attached view receives only
        // false.
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showProgress(visible);
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showNotIdentDialog() {
        ShowNotIdentDialogCommand showNotIdentDialogCommand = new ShowNotIdentDialogCommand();
        // No arguments travel with this command, so a queued copy and a direct call behave the
        // same.
        viewCommands.beforeApply(showNotIdentDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showNotIdentDialog();
        }

        viewCommands.afterApply(showNotIdentDialogCommand);
    }

    @Override
    public void showStatusPendingDialog() {
        ShowStatusPendingDialogCommand showStatusPendingDialogCommand = new ShowStatusPendingDialogCommand();
        viewCommands.beforeApply(showStatusPendingDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showStatusPendingDialog();
        }

        viewCommands.afterApply(showStatusPendingDialogCommand);
    }

    @Override
    public void showDialog(String message) {
        ShowDialogCommand showDialogCommand = new ShowDialogCommand(message);
        viewCommands.beforeApply(showDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showDialog(message);
        }

        viewCommands.afterApply(showDialogCommand);
    }

    @Override
    public void showNextFragment(Fragment fragment, boolean addToBackStack, String tag) {
        // The Fragment is held by reference in the command; if no view is attached, that same
        // instance is handed to the first view that attaches.
        ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(
                fragment, addToBackStack, tag);
        viewCommands.beforeApply(showNextFragmentCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showNextFragment(fragment, addToBackStack, tag);
        }

        viewCommands.afterApply(showNextFragmentCommand);
    }

    @Override
    public void showCreditConditionsDialog(String message, ProductData productData, ButtonData buttonData) {
        // The three arguments are stored by reference, so changes made to productData or
        // buttonData before replay are what the view sees.
        ShowCreditConditionsDialogCommand showCreditConditionsDialogCommand = new ShowCreditConditionsDialogCommand(
                message, productData, buttonData);
        viewCommands.beforeApply(showCreditConditionsDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showCreditConditionsDialog(message, productData, buttonData);
        }

        viewCommands.afterApply(showCreditConditionsDialogCommand);
    }

    @Override
    public void showEmailRequiredDialog() {
        ShowEmailRequiredDialogCommand showEmailRequiredDialogCommand = new ShowEmailRequiredDialogCommand();
        viewCommands.beforeApply(showEmailRequiredDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProductSelectedView view : views) {
            view.showEmailRequiredDialog();
        }

        viewCommands.afterApply(showEmailRequiredDialogCommand);
    }

    /**
     * The tag passed to super is the method name, and strategies that replace by tag match on it,
     * so it has to stay equal to the interface method it replays.
     */
    public class ShowToastCommand extends ViewCommand<ProductSelectedView> {
        public final String message;

        ShowToastCommand(String message) {
            // This strategy has to match the @StateStrategyType declared on
            // ProductSelectedView.showToast, or queued behaviour will differ from what the
            // interface declares.
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showToast(message);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ProductSelectedView> {
        public final boolean isVisible;

        ShowProgressCommand(boolean isVisible) {
            // Replace-by-tag, so at most one ShowProgressCommand sits in the queue at any time.
            super("showProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showProgress(isVisible);
        }
    }

    public class ShowNotIdentDialogCommand extends ViewCommand<ProductSelectedView> {
        /**
         * Carries no state; apply just repeats the call.
         */
        ShowNotIdentDialogCommand() {
            super("showNotIdentDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showNotIdentDialog();
        }
    }

    public class ShowStatusPendingDialogCommand extends ViewCommand<ProductSelectedView> {
        ShowStatusPendingDialogCommand() {
            super("showStatusPendingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showStatusPendingDialog();
        }
    }

    public class ShowDialogCommand extends ViewCommand<ProductSelectedView> {
        public final String message;

        ShowDialogCommand(String message) {
            super("showDialog", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showDialog(message);
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<ProductSelectedView> {
        public final Fragment fragment;
        public final boolean addToBackStack;
        public final String tag;

        ShowNextFragmentCommand(Fragment fragment, boolean addToBackStack, String tag) {
            // One-shot, so a navigation request made while detached is replayed once on attach and
            // then removed, which avoids pushing the same fragment twice.
            super("showNextFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
            this.addToBackStack = addToBackStack;
            this.tag = tag;
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showNextFragment(fragment, addToBackStack, tag);
        }
    }

    public class ShowCreditConditionsDialogCommand extends ViewCommand<ProductSelectedView> {
        public final String message;
        public final ProductData productData;
        public final ButtonData buttonData;

        ShowCreditConditionsDialogCommand(String message, ProductData productData, ButtonData buttonData) {
            // Keeps message, productData and buttonData together, so a replay shows the dialog
            // with exactly the values of the original call.
            super("showCreditConditionsDialog", OneExecutionStateStrategy.class);
            this.message = message;
            this.productData = productData;
            this.buttonData = buttonData;

        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showCreditConditionsDialog(message, productData, buttonData);
        }
    }

    public class ShowEmailRequiredDialogCommand extends ViewCommand<ProductSelectedView> {
        ShowEmailRequiredDialogCommand() {
            // One-shot like the other dialogs, so the email prompt appears once even if it was
            // requested while no view was attached.
            super("showEmailRequiredDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProductSelectedView mvpView) {
            mvpView.showEmailRequiredDialog();
        }
    }
}
