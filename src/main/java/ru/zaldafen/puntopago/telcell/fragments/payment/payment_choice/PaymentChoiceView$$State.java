/*
 * Stands between a presenter and its PaymentChoiceView instances, turning each view call into a
 * command object that the MvpViewState base class can record and replay. Every overridden method
 * builds its command, hands it to viewCommands.beforeApply so the command's strategy can update
 * the stored queue, forwards the call to each attached view, then calls afterApply. Commands
 * created with AddToEndStrategy stay in that shared queue and are run again through apply when a
 * view attaches later, so a recreated fragment gets back its list, title, error and progress
 * state. Commands with SkipStrategy are not stored, so toasts and fragment navigation reach only
 * the views attached at call time.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

/**
 * Implements the view interface itself so a presenter can call it as if it were the view; the
 * views set and the viewCommands queue it works on come from MvpViewState.
 */
public class PaymentChoiceView$$State extends MvpViewState<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> implements ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView {
    /**
     * Recorded with AddToEndStrategy, so every call is appended to the queue and replayed in order
     * on reattach; two calls replay as two list builds, with the later one applied last.
     */
    @Override
    public void showListScenario(ArrayList<ButtonSelector> screenSelectorList, ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resourceListData) {
        PaymentChoiceView$$State.ShowListScenarioCommand showListScenarioCommand = new PaymentChoiceView$$State.ShowListScenarioCommand(screenSelectorList, resourceListData);
        // The command goes to the queue before the view check so that an AddToEnd command issued
        // while no view is attached is still stored and delivered when a view attaches.
        viewCommands.beforeApply(showListScenarioCommand);
        // With no view attached the method returns right after recording, so afterApply is not
        // reached for this call.
        if (hasNotView()) {
            return;
        }
        // Each attached view gets the same arguments directly; the command object itself is used
        // here only for the queue.
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showListScenario(screenSelectorList, resourceListData);
        }
        // Called only after every view has been updated, giving the strategy a hook once delivery
        // is done.
        viewCommands.afterApply(showListScenarioCommand);
    }

    /**
     * Appended like the list command; a recreated view runs showTitle again for each stored title
     * in order, ending on the latest one.
     */
    @Override
    public void showTitle(String title) {
        PaymentChoiceView$$State.ShowTitleCommand showTitleCommand = new PaymentChoiceView$$State.ShowTitleCommand(title);
        viewCommands.beforeApply(showTitleCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showTitle(title);
        }
        viewCommands.afterApply(showTitleCommand);
    }

    /**
     * The Throwable is kept in the queue and shown again on reattach, since this command is stored
     * with AddToEndStrategy.
     */
    @Override
    public void showError(Throwable throwable) {
        PaymentChoiceView$$State.ShowErrorCommand showErrorCommand = new PaymentChoiceView$$State.ShowErrorCommand(throwable);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showError(throwable);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Show and hide are separate AddToEnd commands, so their order in the queue decides the
     * replayed state: after showProgress then hideProgress, a view attaching later runs both and
     * ends with progress hidden.
     */
    @Override
    public void showProgress() {
        PaymentChoiceView$$State.ShowProgressCommand showProgressCommand = new PaymentChoiceView$$State.ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(showProgressCommand);
    }

    /**
     * Pairs with showProgress; without a hideProgress in the queue, a view reattached after a
     * finished load would replay only showProgress and keep showing progress.
     */
    @Override
    public void hideProgress() {
        PaymentChoiceView$$State.HideProgressCommand hideProgressCommand = new PaymentChoiceView$$State.HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(hideProgressCommand);
    }

    /**
     * SkipStrategy leaves the queue unchanged, so a toast sent while no view is attached is
     * dropped, and a reattached view does not show it again.
     */
    @Override
    public void showToast(String message) {
        PaymentChoiceView$$State.ShowToastCommand showToastCommand = new PaymentChoiceView$$State.ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(showToastCommand);
    }

    /**
     * Navigation call with SkipStrategy: delivered only to the current views, so recreating the
     * fragment does not open the requisite screen a second time.
     */
    @Override
    public void showRequisiteFragment(ProductData productData, LogoImageData logoImageData, ButtonSelector buttonSelector) {
        PaymentChoiceView$$State.ShowRequisiteFragmentCommand showRequisiteFragmentCommand = new PaymentChoiceView$$State.ShowRequisiteFragmentCommand(productData, logoImageData, buttonSelector);
        viewCommands.beforeApply(showRequisiteFragmentCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showRequisiteFragment(productData, logoImageData, buttonSelector);
        }
        viewCommands.afterApply(showRequisiteFragmentCommand);
    }

    /**
     * The Fragment instance is passed to the views as is and is not kept for later, because the
     * command is skipped rather than queued.
     */
    @Override
    public void showNextFragment(Fragment fragment) {
        PaymentChoiceView$$State.ShowNextFragmentCommand showNextFragmentCommand = new PaymentChoiceView$$State.ShowNextFragmentCommand(fragment);
        viewCommands.beforeApply(showNextFragmentCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showNextFragment(fragment);
        }
        viewCommands.afterApply(showNextFragmentCommand);
    }

    /**
     * One of two overloads of showPaymentEditFragment; this one carries the selector list and a
     * property index and maps to ShowPaymentEditFragmentCommand.
     */
    @Override
    public void showPaymentEditFragment(ProductData productData, LogoImageData logoImageData, List<ButtonSelector> screenSelectorList, int currentPropertyIndex) {
        PaymentChoiceView$$State.ShowPaymentEditFragmentCommand showPaymentEditFragmentCommand = new PaymentChoiceView$$State.ShowPaymentEditFragmentCommand(productData, logoImageData, screenSelectorList, currentPropertyIndex);
        viewCommands.beforeApply(showPaymentEditFragmentCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showPaymentEditFragment(productData, logoImageData, screenSelectorList, currentPropertyIndex);
        }
        viewCommands.afterApply(showPaymentEditFragmentCommand);
    }

    /**
     * Second overload; it takes a DetailDataMap instead and builds
     * ShowPaymentEditFragment1Command, whose separate class keeps the two argument sets apart.
     */
    @Override
    public void showPaymentEditFragment(ProductData productData, DetailDataMap detailDataMap) {
        PaymentChoiceView$$State.ShowPaymentEditFragment1Command showPaymentEditFragment1Command = new PaymentChoiceView$$State.ShowPaymentEditFragment1Command(productData, detailDataMap);
        viewCommands.beforeApply(showPaymentEditFragment1Command);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showPaymentEditFragment(productData, detailDataMap);
        }
        viewCommands.afterApply(showPaymentEditFragment1Command);
    }

    /**
     * Carries six values to the confirmation screen in one call; like the other navigation methods
     * it is not replayed on reattach.
     */
    @Override
    public void showPaymentConfirmFragment(DetailDataMap detailDataMap, String sumText, String mainPaymentDetail, LogoImageData logoImageData, ProductData productData, TransactionData transactionData) {
        PaymentChoiceView$$State.ShowPaymentConfirmFragmentCommand showPaymentConfirmFragmentCommand = new PaymentChoiceView$$State.ShowPaymentConfirmFragmentCommand(detailDataMap, sumText, mainPaymentDetail, logoImageData, productData, transactionData);
        viewCommands.beforeApply(showPaymentConfirmFragmentCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showPaymentConfirmFragment(detailDataMap, sumText, mainPaymentDetail, logoImageData, productData, transactionData);
        }
        viewCommands.afterApply(showPaymentConfirmFragmentCommand);
    }

    /**
     * Same argument shape as the first showPaymentEditFragment overload, but routed to
     * showPaymentChoiceFragment on each view.
     */
    @Override
    public void showPaymentChoiceFragment(ProductData productData, LogoImageData logoImageData, List<ButtonSelector> screenSelectorList, int currentPropertyIndex) {
        PaymentChoiceView$$State.ShowPaymentChoiceFragmentCommand showPaymentChoiceFragmentCommand = new PaymentChoiceView$$State.ShowPaymentChoiceFragmentCommand(productData, logoImageData, screenSelectorList, currentPropertyIndex);
        viewCommands.beforeApply(showPaymentChoiceFragmentCommand);
        if (hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView view : views) {
            view.showPaymentChoiceFragment(productData, logoImageData, screenSelectorList, currentPropertyIndex);
        }
        viewCommands.afterApply(showPaymentChoiceFragmentCommand);
    }

    /**
     * Holds the two lists so the call can be replayed later; the constructor keeps the caller's
     * list references, so changes the caller makes to them afterwards show up in a replay.
     */
    public class ShowListScenarioCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowListScenarioCommand(ArrayList<ButtonSelector> selectors, ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resources) {
            // The tag string names the view method, and the strategy class decides how the queue
            // treats this command.
            super("showListScenario", AddToEndStrategy.class);
            this.selectors = selectors;
            this.resources = resources;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            // apply is what the base class invokes during replay, repeating the original call with
            // the stored values.
            mvpView.showListScenario(selectors, resources);
        }

        public final ArrayList<ButtonSelector> selectors;
        public final ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resources;
    }

    /**
     * Stores the title text for replay under the showTitle tag.
     */
    public class ShowTitleCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowTitleCommand(String text) {
            super("showTitle", AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showTitle(text);
        }

        public final String text;
    }

    /**
     * Keeps the Throwable as given; a replay passes the same exception object to the newly
     * attached view.
     */
    public class ShowErrorCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowErrorCommand(Throwable error) {
            super("showError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showError(error);
        }

        public final Throwable error;
    }

    /**
     * Has no arguments to store; the command's presence and position in the queue are its whole
     * state.
     */
    public class ShowProgressCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Counterpart of ShowProgressCommand; both use AddToEndStrategy, so their relative order in
     * the queue is preserved.
     */
    public class HideProgressCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * The message is still stored in a field, but with SkipStrategy the command is not put in the
     * queue, so replay never reaches its apply.
     */
    public class ShowToastCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowToastCommand(String message) {
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showToast(message);
        }

        public final String message;
    }

    /**
     * Holds product, logo and selector for the requisite screen; with SkipStrategy it is built
     * only to pass through beforeApply and afterApply.
     */
    public class ShowRequisiteFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowRequisiteFragmentCommand(ProductData product, LogoImageData imageData, ButtonSelector selector) {
            super("showRequisiteFragment", SkipStrategy.class);
            this.product = product;
            this.imageData = imageData;
            this.selector = selector;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showRequisiteFragment(product, imageData, selector);
        }

        public final ProductData product;
        public final LogoImageData imageData;
        public final ButtonSelector selector;
    }

    /**
     * Wraps a ready-made Fragment that the view is asked to show next.
     */
    public class ShowNextFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowNextFragmentCommand(Fragment fragment) {
            super("showNextFragment", SkipStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showNextFragment(fragment);
        }

        public final Fragment fragment;
    }

    /**
     * Stores the selector list and currentPropertyIndex alongside product and logo; the index is
     * passed through unchanged, with no range check here.
     */
    public class ShowPaymentEditFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowPaymentEditFragmentCommand(ProductData product, LogoImageData imageData, List<ButtonSelector> selectorList, int currentPropertyIndex) {
            super("showPaymentEditFragment", SkipStrategy.class);
            this.product = product;
            this.imageData = imageData;
            this.selectorList = selectorList;
            this.currentPropertyIndex = currentPropertyIndex;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showPaymentEditFragment(product, imageData, selectorList, currentPropertyIndex);
        }

        public final ProductData product;
        public final LogoImageData imageData;
        public final List<ButtonSelector> selectorList;
        public final int currentPropertyIndex;
    }

    /**
     * The 1 in the class name separates it from ShowPaymentEditFragmentCommand, since both come
     * from methods named showPaymentEditFragment.
     */
    public class ShowPaymentEditFragment1Command extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowPaymentEditFragment1Command(ProductData product, DetailDataMap map) {
            // Uses the same tag as ShowPaymentEditFragmentCommand, so the tag alone does not tell
            // the two overloads apart; the command class does.
            super("showPaymentEditFragment", SkipStrategy.class);
            this.product = product;
            this.map = map;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showPaymentEditFragment(product, map);
        }

        public final ProductData product;
        public final DetailDataMap map;
    }

    /**
     * The last constructor parameter is stored as responseDataFull, while the view method receives
     * the same value as transactionData.
     */
    public class ShowPaymentConfirmFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowPaymentConfirmFragmentCommand(DetailDataMap detailDataMap, String sumText, String mainPaymentDetail, LogoImageData logoImageData, ProductData productData, TransactionData responseDataFull) {
            super("showPaymentConfirmFragment", SkipStrategy.class);
            this.detailDataMap = detailDataMap;
            this.sumText = sumText;
            this.mainPaymentDetail = mainPaymentDetail;
            this.logoImageData = logoImageData;
            this.productData = productData;
            this.responseDataFull = responseDataFull;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showPaymentConfirmFragment(detailDataMap, sumText, mainPaymentDetail, logoImageData, productData, responseDataFull);
        }

        public final DetailDataMap detailDataMap;
        public final String sumText;
        public final String mainPaymentDetail;
        public final LogoImageData logoImageData;
        public final ProductData productData;
        public final TransactionData responseDataFull;
    }

    /**
     * Field layout matches ShowPaymentEditFragmentCommand; only the tag and the view method called
     * in apply differ.
     */
    public class ShowPaymentChoiceFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView> {
        ShowPaymentChoiceFragmentCommand(ProductData productData, LogoImageData logoImageData, List<ButtonSelector> screenSelectorList, int currentPropertyIndex) {
            super("showPaymentChoiceFragment", SkipStrategy.class);
            this.productData = productData;
            this.logoImageData = logoImageData;
            this.screenSelectorList = screenSelectorList;
            this.currentPropertyIndex = currentPropertyIndex;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceView mvpView) {
            mvpView.showPaymentChoiceFragment(productData, logoImageData, screenSelectorList, currentPropertyIndex);
        }

        public final ProductData productData;
        public final LogoImageData logoImageData;
        public final List<ButtonSelector> screenSelectorList;
        public final int currentPropertyIndex;
    }
}
