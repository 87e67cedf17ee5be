/*
 * Records each PaymentEditView call as a ViewCommand and forwards it to the attached views, so a
 * view that attaches later can be brought up to date. Every method builds its command and passes
 * it to the inherited viewCommands queue through beforeApply. It returns early when no view is
 * attached; otherwise it calls the same method on each attached view and then calls afterApply.
 * The strategy named in each nested command's constructor decides what stays queued:
 * OneExecutionStateStrategy drops a command once it has run, AddToEndSingleStrategy keeps only the
 * newest command of its class, and AddToEndStrategy keeps every call in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.ExpressPayment;
import ru.zaldafen.puntopago.telcell.models.KeyValue;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

/**
 * Extends Moxy's MvpViewState, which supplies the views collection of attached views and the
 * viewCommands queue that every method below updates. It implements PaymentEditView so a presenter
 * can call it as if it were the view itself.
 */
public class PaymentEditView$$State extends MvpViewState<PaymentEditView> implements PaymentEditView {

    @Override
    public void showToast(String text) {
        // The command is built before the attach check because the queued copy, not the direct
        // call, is what reaches a view that attaches later.
        ShowToastCommand command = new ShowToastCommand(text);
        // beforeApply hands the command to its strategy, and OneExecutionStateStrategy adds it to
        // the queue, so a toast requested while no view is attached is not lost.
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the toast stays queued. When a view attaches, the
        // queue is replayed through ShowToastCommand.apply, and the one-shot strategy then removes
        // it.
        if (this.hasNotView()) {
            return;
        }
        // Attached views get the direct call with the original argument rather than going through
        // the command's apply; both paths end in the same view method.
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showToast(text);
        }
        // For this one-shot command, afterApply removes it from the queue, so a view attaching
        // later does not show the toast a second time. It runs only after every attached view has
        // been called.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDialog(String text) {
        ShowDialogCommand command = new ShowDialogCommand(text);
        this.viewCommands.beforeApply(command);
        // Same detached case as showToast: a dialog requested with no view attached waits in the
        // queue and is shown once on the next attach.
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showDialog(text);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorDialog(String error, String guid) {
        // The two-argument overload is recorded as ShowErrorDialogCommand, which keeps both
        // strings so a delayed replay calls the same overload.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(error, guid);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showErrorDialog(error, guid);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorDialog(String error) {
        // The one-argument overload gets its own command class, ShowErrorDialog1Command, although
        // both error-dialog commands carry the tag showErrorDialog.
        ShowErrorDialog1Command command = new ShowErrorDialog1Command(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showErrorDialog(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // AddToEndStrategy keeps every progress call, and a reattaching view replays showProgress
        // and hideProgress commands in call order. After show, hide, show, for example, it ends
        // with progress shown.
        PaymentEditView$$State.ShowProgressCommand command = new PaymentEditView$$State.ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showProgress();
        }
        // Under AddToEndStrategy, afterApply leaves the command queued, so the queue grows by one
        // entry per call.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Queued in the same list as showProgress; after show then hide, both are replayed and the
        // view ends with progress hidden.
        PaymentEditView$$State.HideProgressCommand command = new PaymentEditView$$State.HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOptionalPropertiesList(Boolean isVisible) {
        // AddToEndSingleStrategy removes any earlier ShowOptionalPropertiesListCommand before
        // adding this one, so calling with true then false leaves only false to replay. A null
        // Boolean is stored and forwarded unchanged.
        PaymentEditView$$State.ShowOptionalPropertiesListCommand command = new PaymentEditView$$State.ShowOptionalPropertiesListCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showOptionalPropertiesList(isVisible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPrecheckFragment(ArrayList<KeyValue> keyValue) {
        // The command stores the same ArrayList reference it is given, so whatever that list holds
        // when a delayed replay runs is what the view receives.
        PaymentEditView$$State.ShowPrecheckFragmentCommand command = new PaymentEditView$$State.ShowPrecheckFragmentCommand(keyValue);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showPrecheckFragment(keyValue);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRoadPoliceSelector(ArrayList<Map<String, String>> list) {
        // One-shot: a selector requested while detached opens once on the next attach and is then
        // dropped from the queue.
        PaymentEditView$$State.ShowRoadPoliceSelectorCommand command = new PaymentEditView$$State.ShowRoadPoliceSelectorCommand(list);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showRoadPoliceSelector(list);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void nextFragment(TransactionData data, ArrayList<PropertyValue> metaData) {
        // Navigation with transaction data is one-shot, so it runs once on the current views or
        // once on the next attach, not on every reattach.
        PaymentEditView$$State.NextFragmentCommand command = new PaymentEditView$$State.NextFragmentCommand(data, metaData);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.nextFragment(data, metaData);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void nextFragment(Fragment fragment, Boolean addToBackStack) {
        // Recorded as NextFragment1Command, separate from the NextFragmentCommand used by the
        // transaction-data overload; both carry the tag nextFragment.
        PaymentEditView$$State.NextFragment1Command command = new PaymentEditView$$State.NextFragment1Command(fragment, addToBackStack);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.nextFragment(fragment, addToBackStack);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFixSumFragment() {
        // There are no arguments to keep; the command only records that the fixed-sum screen was
        // requested, and its one-shot strategy drops it after one run.
        PaymentEditView$$State.ShowFixSumFragmentCommand command = new PaymentEditView$$State.ShowFixSumFragmentCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showFixSumFragment();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgressForCommission(boolean visible) {
        // Only the latest commission-progress state survives in the queue, because
        // AddToEndSingleStrategy replaces any earlier command of this class.
        PaymentEditView$$State.ShowProgressForCommissionCommand command = new PaymentEditView$$State.ShowProgressForCommissionCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showProgressForCommission(visible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void switchFragment(Fragment fragment, Boolean addToBackStack, Boolean animation) {
        // The Fragment instance is held in the queued command until it runs, so with no view
        // attached it stays referenced until the next attach.
        PaymentEditView$$State.SwitchFragmentCommand command = new PaymentEditView$$State.SwitchFragmentCommand(fragment, addToBackStack, animation);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.switchFragment(fragment, addToBackStack, animation);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentData(String formatedSum, String percentFormatted, String commission) {
        // The three strings are kept together in one command. A second call replaces the first in
        // the queue, so a reattaching view sees only the latest sum, percent and commission.
        PaymentEditView$$State.ShowPaymentDataCommand command = new PaymentEditView$$State.ShowPaymentDataCommand(formatedSum, percentFormatted, commission);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showPaymentData(formatedSum, percentFormatted, commission);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAmountContainer(Boolean isVisible) {
        // As with the other visibility setters using AddToEndSingleStrategy, only the last value
        // passed is kept for replay.
        PaymentEditView$$State.ShowAmountContainerCommand command = new PaymentEditView$$State.ShowAmountContainerCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showAmountContainer(isVisible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showConversionData(String exchangedSumFormatted, String currency) {
        // ShowConversionDataCommand keeps the arguments in order: its conversionRate field gets
        // exchangedSumFormatted, conversionAmount gets currency, and apply passes them back in
        // that order.
        PaymentEditView$$State.ShowConversionDataCommand command = new PaymentEditView$$State.ShowConversionDataCommand(exchangedSumFormatted, currency);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showConversionData(exchangedSumFormatted, currency);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOvirData(Map<String, String> data) {
        // This map command is one-shot, unlike most data setters here, so it is not shown again
        // when a view reattaches after it has run.
        PaymentEditView$$State.ShowOvirDataCommand command = new PaymentEditView$$State.ShowOvirDataCommand(data);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showOvirData(data);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRequisiteError() {
        // Queued with AddToEndStrategy and no arguments: two calls made while detached become two
        // entries, and both are replayed on the next attach.
        PaymentEditView$$State.ShowRequisiteErrorCommand command = new PaymentEditView$$State.ShowRequisiteErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showRequisiteError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setProductData(ProductData productData) {
        // Every ProductData passed stays in the queue under AddToEndStrategy and is replayed in
        // call order on each reattach.
        PaymentEditView$$State.SetProductDataCommand command = new PaymentEditView$$State.SetProductDataCommand(productData);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setProductData(productData);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRemindeBtnProgress(boolean visible) {
        // Unlike showProgressForCommission and showExpressPaymentProgress, this toggle uses
        // AddToEndStrategy, so each true or false call is kept and replayed in order, ending on
        // the last value.
        PaymentEditView$$State.ShowRemindeBtnProgressCommand command = new PaymentEditView$$State.ShowRemindeBtnProgressCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showRemindeBtnProgress(visible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOffer(String text) {
        // One-shot: the offer text is shown once, either on the current views or on the next
        // attach.
        PaymentEditView$$State.ShowOfferCommand command = new PaymentEditView$$State.ShowOfferCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showOffer(text);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmSmsDialog(String text) {
        // The SMS confirmation dialog follows the same one-shot path; afterApply drops it once the
        // attached views have been called.
        PaymentEditView$$State.ShowConfirmSmsDialogCommand command = new PaymentEditView$$State.ShowConfirmSmsDialogCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showConfirmSmsDialog(text);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setBazarBlotRate(String rate, ArrayList<Multiplier> bazarBlotMultipliersList) {
        // AddToEndStrategy keeps every rate update. The command stores rate in a field named sum,
        // together with the multipliers list reference.
        PaymentEditView$$State.SetBazarBlotRateCommand command = new PaymentEditView$$State.SetBazarBlotRateCommand(rate, bazarBlotMultipliersList);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setBazarBlotRate(rate, bazarBlotMultipliersList);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCreditInfo(String text) {
        // One-shot like the other dialogs and texts; the command keeps the text in its
        // creditInfoContent field.
        PaymentEditView$$State.ShowCreditInfoCommand command = new PaymentEditView$$State.ShowCreditInfoCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showCreditInfo(text);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showExpressPaymentList(List<ExpressPayment> expressPaymentList) {
        // Only the newest list is kept for replay; the command stores it in a field named
        // emptyList, whatever its contents.
        PaymentEditView$$State.ShowExpressPaymentListCommand command = new PaymentEditView$$State.ShowExpressPaymentListCommand(expressPaymentList);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showExpressPaymentList(expressPaymentList);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showExpressPaymentProgress(boolean isVisible) {
        // Replaces any earlier express-payment progress command, so true then false, for example,
        // leaves only false queued.
        PaymentEditView$$State.ShowExpressPaymentProgressCommand command = new PaymentEditView$$State.ShowExpressPaymentProgressCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.showExpressPaymentProgress(isVisible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setDetailDataMap(DetailDataMap detailDataMap) {
        // Only the latest DetailDataMap is kept for replay. refreshAdapter takes the same type but
        // is one-shot, and the two are queued independently.
        PaymentEditView$$State.SetDetailDataMapCommand command = new PaymentEditView$$State.SetDetailDataMapCommand(detailDataMap);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setDetailDataMap(detailDataMap);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setQuickSumList(ArrayList<Integer> quickSumList) {
        // For example, setQuickSumList([100, 500]) followed by setQuickSumList([200]) leaves only
        // the [200] command, which is what a reattaching view receives.
        PaymentEditView$$State.SetQuickSumListCommand command = new PaymentEditView$$State.SetQuickSumListCommand(quickSumList);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setQuickSumList(quickSumList);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setExpressPaymentVisibility(boolean isVisible) {
        // setExpressPaymentVisibility and setExpressPaymentValueVisibility use different command
        // classes, so each keeps its own latest value side by side in the queue.
        PaymentEditView$$State.SetExpressPaymentVisibilityCommand command = new PaymentEditView$$State.SetExpressPaymentVisibilityCommand(isVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setExpressPaymentVisibility(isVisible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void refreshAdapter(DetailDataMap detailDataMap) {
        // A refresh runs once. With no view attached it waits and runs on the next attach, after
        // which it is removed from the queue.
        PaymentEditView$$State.RefreshAdapterCommand command = new PaymentEditView$$State.RefreshAdapterCommand(detailDataMap);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.refreshAdapter(detailDataMap);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setExpressPaymentValueVisibility(boolean expressPaymentVisible) {
        // The queued value is what a reattaching view is set to; earlier values of this command
        // are discarded by AddToEndSingleStrategy.
        PaymentEditView$$State.SetExpressPaymentValueVisibilityCommand command = new PaymentEditView$$State.SetExpressPaymentValueVisibilityCommand(expressPaymentVisible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator<PaymentEditView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            PaymentEditView view = iterator.next();
            view.setExpressPaymentValueVisibility(expressPaymentVisible);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Each command class is a non-static inner class, so every instance also holds a reference to
     * this state object. Its constructor is package-private, so only code in this package can
     * create one.
     */
    public class SetExpressPaymentValueVisibilityCommand extends ViewCommand<PaymentEditView> {
        public final boolean expressPaymentVisible;

        SetExpressPaymentValueVisibilityCommand(boolean expressPaymentVisible) {
            // The first argument is the command's tag. The second is the strategy class the queue
            // uses to decide whether this command stays after being applied or is replaced by a
            // newer one.
            super("setExpressPaymentValueVisibility", AddToEndSingleStrategy.class);
            this.expressPaymentVisible = expressPaymentVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setExpressPaymentValueVisibility(this.expressPaymentVisible);
        }
    }

    public class RefreshAdapterCommand extends ViewCommand<PaymentEditView> {
        public final DetailDataMap detailDataMap;

        RefreshAdapterCommand(DetailDataMap detailDataMap) {
            // OneExecutionStateStrategy: this refresh is dropped from the queue after it has been
            // applied once.
            super("refreshAdapter", OneExecutionStateStrategy.class);
            this.detailDataMap = detailDataMap;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.refreshAdapter(this.detailDataMap);
        }
    }

    public class SetExpressPaymentVisibilityCommand extends ViewCommand<PaymentEditView> {
        public final boolean isVisible;

        SetExpressPaymentVisibilityCommand(boolean isVisible) {
            // AddToEndSingleStrategy: when this command arrives, any queued command of the same
            // class is removed first.
            super("setExpressPaymentVisibility", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setExpressPaymentVisibility(this.isVisible);
        }
    }

    public class SetQuickSumListCommand extends ViewCommand<PaymentEditView> {
        public final ArrayList<Integer> quickSumList;

        SetQuickSumListCommand(ArrayList<Integer> quickSumList) {
            // On replay, the stored list reference is passed to the view as is.
            super("setQuickSumList", AddToEndSingleStrategy.class);
            this.quickSumList = quickSumList;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setQuickSumList(this.quickSumList);
        }
    }

    public class SetDetailDataMapCommand extends ViewCommand<PaymentEditView> {
        public final DetailDataMap detailDataMap;

        SetDetailDataMapCommand(DetailDataMap detailDataMap) {
            super("setDetailDataMap", AddToEndSingleStrategy.class);
            this.detailDataMap = detailDataMap;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setDetailDataMap(this.detailDataMap);
        }
    }

    public class ShowExpressPaymentProgressCommand extends ViewCommand<PaymentEditView> {
        public final boolean isVisible;

        ShowExpressPaymentProgressCommand(boolean isVisible) {
            super("showExpressPaymentProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showExpressPaymentProgress(this.isVisible);
        }
    }

    public class ShowExpressPaymentListCommand extends ViewCommand<PaymentEditView> {
        /**
         * Named emptyList, but holds whatever list showExpressPaymentList received, empty or not.
         */
        public final List<ExpressPayment> emptyList;

        ShowExpressPaymentListCommand(List<ExpressPayment> emptyList) {
            super("showExpressPaymentList", AddToEndSingleStrategy.class);
            this.emptyList = emptyList;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showExpressPaymentList(this.emptyList);
        }
    }

    public class ShowCreditInfoCommand extends ViewCommand<PaymentEditView> {
        public final String creditInfoContent;

        ShowCreditInfoCommand(String creditInfoContent) {
            super("showCreditInfo", OneExecutionStateStrategy.class);
            this.creditInfoContent = creditInfoContent;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showCreditInfo(this.creditInfoContent);
        }
    }

    public class SetBazarBlotRateCommand extends ViewCommand<PaymentEditView> {
        /**
         * Holds the rate argument of setBazarBlotRate.
         */
        public final String sum;
        public final ArrayList<Multiplier> bazarBlotMultipliersList;

        SetBazarBlotRateCommand(String sum, ArrayList<Multiplier> bazarBlotMultipliersList) {
            // AddToEndStrategy, so every rate command remains queued and is replayed in order.
            super("setBazarBlotRate", AddToEndStrategy.class);
            this.sum = sum;
            this.bazarBlotMultipliersList = bazarBlotMultipliersList;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setBazarBlotRate(this.sum, this.bazarBlotMultipliersList);
        }
    }

    public class ShowConfirmSmsDialogCommand extends ViewCommand<PaymentEditView> {
        public final String title;

        ShowConfirmSmsDialogCommand(String title) {
            super("showConfirmSmsDialog", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showConfirmSmsDialog(this.title);
        }
    }

    public class ShowOfferCommand extends ViewCommand<PaymentEditView> {
        public final String content;

        ShowOfferCommand(String content) {
            super("showOffer", OneExecutionStateStrategy.class);
            this.content = content;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showOffer(this.content);
        }
    }

    public class ShowRemindeBtnProgressCommand extends ViewCommand<PaymentEditView> {
        public final boolean isVisible;

        ShowRemindeBtnProgressCommand(boolean isVisible) {
            // AddToEndStrategy, unlike the single-value strategy used by the other boolean
            // progress commands in this class.
            super("showRemindeBtnProgress", AddToEndStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showRemindeBtnProgress(this.isVisible);
        }
    }

    public class SetProductDataCommand extends ViewCommand<PaymentEditView> {
        public final ProductData productData;

        SetProductDataCommand(ProductData productData) {
            // AddToEndStrategy: each ProductData command remains queued after it has been applied.
            super("setProductData", AddToEndStrategy.class);
            this.productData = productData;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.setProductData(this.productData);
        }
    }

    public class ShowRequisiteErrorCommand extends ViewCommand<PaymentEditView> {
        /**
         * No fields: replaying needs only the method call.
         */
        ShowRequisiteErrorCommand() {
            super("showRequisiteError", AddToEndStrategy.class);
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showRequisiteError();
        }
    }

    public class ShowOvirDataCommand extends ViewCommand<PaymentEditView> {
        public final Map<String, String> ovirData;

        ShowOvirDataCommand(Map<String, String> ovirData) {
            // One-shot, so the command leaves the queue after one run and the map is not passed
            // again.
            super("showOvirData", OneExecutionStateStrategy.class);
            this.ovirData = ovirData;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showOvirData(this.ovirData);
        }
    }

    public class ShowConversionDataCommand extends ViewCommand<PaymentEditView> {
        /**
         * Holds showConversionData's first argument, exchangedSumFormatted.
         */
        public final String conversionRate;
        /**
         * Holds showConversionData's second argument, currency.
         */
        public final String conversionAmount;

        ShowConversionDataCommand(String conversionRate, String conversionAmount) {
            super("showConversionData", AddToEndSingleStrategy.class);
            this.conversionRate = conversionRate;
            this.conversionAmount = conversionAmount;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showConversionData(this.conversionRate, this.conversionAmount);
        }
    }

    public class ShowAmountContainerCommand extends ViewCommand<PaymentEditView> {
        /**
         * A boxed Boolean, so a null passed to showAmountContainer is replayed as null.
         */
        public final Boolean isVisible;

        ShowAmountContainerCommand(Boolean isVisible) {
            super("showAmountContainer", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showAmountContainer(this.isVisible);
        }
    }

    public class ShowPaymentDataCommand extends ViewCommand<PaymentEditView> {
        /**
         * Holds showPaymentData's first argument, formatedSum.
         */
        public final String s;
        public final String commissionPercentFormatted;
        /**
         * Holds showPaymentData's third argument, commission.
         */
        public final String s1;

        ShowPaymentDataCommand(String s, String commissionPercentFormatted, String s1) {
            super("showPaymentData", AddToEndSingleStrategy.class);
            this.s = s;
            this.commissionPercentFormatted = commissionPercentFormatted;
            this.s1 = s1;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showPaymentData(this.s, this.commissionPercentFormatted, this.s1);
        }
    }

    public class SwitchFragmentCommand extends ViewCommand<PaymentEditView> {
        public final Fragment fragment;
        public final Boolean addToBackStack;
        public final Boolean animation;

        SwitchFragmentCommand(Fragment fragment, Boolean addToBackStack, Boolean animation) {
            // One-shot, so once applied, a fragment switch is not repeated by a later reattach.
            super("switchFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
            this.addToBackStack = addToBackStack;
            this.animation = animation;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.switchFragment(this.fragment, this.addToBackStack, this.animation);
        }
    }

    public class ShowProgressForCommissionCommand extends ViewCommand<PaymentEditView> {
        /**
         * Holds the visible argument of showProgressForCommission.
         */
        public final boolean b;

        ShowProgressForCommissionCommand(boolean b) {
            super("showProgressForCommission", AddToEndSingleStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showProgressForCommission(this.b);
        }
    }

    public class ShowFixSumFragmentCommand extends ViewCommand<PaymentEditView> {
        ShowFixSumFragmentCommand() {
            super("showFixSumFragment", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showFixSumFragment();
        }
    }

    public class NextFragment1Command extends ViewCommand<PaymentEditView> {
        public final Fragment fragment;
        public final Boolean addToBackStack;

        NextFragment1Command(Fragment fragment, Boolean addToBackStack) {
            // Shares the tag nextFragment with NextFragmentCommand; being a separate class, each
            // replays its own overload.
            super("nextFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
            this.addToBackStack = addToBackStack;

        }

        @Override
        public void apply(PaymentEditView view) {
            view.nextFragment(this.fragment, this.addToBackStack);
        }
    }

    public class NextFragmentCommand extends ViewCommand<PaymentEditView> {
        public final TransactionData data;
        public final ArrayList<PropertyValue> metaData;

        NextFragmentCommand(TransactionData data, ArrayList<PropertyValue> metaData) {
            // One-shot; data and metaData are held until the command runs.
            super("nextFragment", OneExecutionStateStrategy.class);
            this.data = data;
            this.metaData = metaData;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.nextFragment(this.data, this.metaData);
        }
    }

    public class ShowRoadPoliceSelectorCommand extends ViewCommand<PaymentEditView> {
        public final ArrayList<Map<String, String>> list;

        ShowRoadPoliceSelectorCommand(ArrayList<Map<String, String>> list) {
            super("showRoadPoliceSelector", OneExecutionStateStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showRoadPoliceSelector(this.list);
        }
    }

    public class ShowPrecheckFragmentCommand extends ViewCommand<PaymentEditView> {
        public final ArrayList<KeyValue> keyValue;

        ShowPrecheckFragmentCommand(ArrayList<KeyValue> keyValue) {
            super("showPrecheckFragment", OneExecutionStateStrategy.class);
            this.keyValue = keyValue;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showPrecheckFragment(this.keyValue);
        }
    }

    public class ShowOptionalPropertiesListCommand extends ViewCommand<PaymentEditView> {
        public final Boolean isVisible;

        ShowOptionalPropertiesListCommand(Boolean isVisible) {
            // Latest visibility only: an earlier command of this class is removed when this one is
            // queued.
            super("showOptionalPropertiesList", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showOptionalPropertiesList(this.isVisible);
        }
    }

    public class HideProgressCommand extends ViewCommand<PaymentEditView> {
        HideProgressCommand() {
            // hideProgress and showProgress are separate classes, but both use AddToEndStrategy,
            // so their relative order in the queue matches call order.
            super("hideProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(PaymentEditView view) {
            view.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<PaymentEditView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showProgress();
        }
    }

    public class ShowErrorDialog1Command extends ViewCommand<PaymentEditView> {
        /**
         * Holds the single error argument.
         */
        public final String title;

        ShowErrorDialog1Command(String title) {
            // Same tag as ShowErrorDialogCommand; the separate class keeps the one-argument
            // overload on replay.
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showErrorDialog(this.title);
        }
    }

    public class ShowErrorDialogCommand extends ViewCommand<PaymentEditView> {
        /**
         * Holds the error argument.
         */
        public final String title;
        /**
         * Holds the guid argument.
         */
        public final String subTitle;

        ShowErrorDialogCommand(String title, String subTitle) {
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.title = title;
            this.subTitle = subTitle;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showErrorDialog(this.title, this.subTitle);
        }
    }

    public class ShowDialogCommand extends ViewCommand<PaymentEditView> {
        public final String message;

        ShowDialogCommand(String message) {
            // One-shot, like every dialog command in this class.
            super("showDialog", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showDialog(this.message);
        }
    }

    public class ShowToastCommand extends ViewCommand<PaymentEditView> {
        public final String message;

        ShowToastCommand(String message) {
            // One-shot: through the queue, the toast is shown at most once.
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PaymentEditView view) {
            view.showToast(this.message);
        }
    }
}
