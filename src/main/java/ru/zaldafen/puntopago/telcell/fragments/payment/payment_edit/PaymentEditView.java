/*
 * Declares the operations a presenter can send to the payment edit screen. Each is marked with the
 * Moxy state strategy that decides whether PaymentEditView$$State replays it after the view
 * reattaches. Toasts, dialogs and fragment navigation use OneExecutionStateStrategy, while
 * visibility flags and lists mostly use AddToEndSingleStrategy. Six methods carry no annotation.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.ExpressPayment;
import ru.zaldafen.puntopago.telcell.models.KeyValue;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

public interface PaymentEditView extends MvpView {
    /**
     * OneExecutionStateStrategy: if no view is attached, the call waits for the next attach and
     * then runs once; it is not repeated on later reattaches.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showToast(String text);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showDialog(String text);

    /**
     * Overloaded with the one-argument showErrorDialog below; the view state records each with its
     * own command class.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showErrorDialog(String error, String guid);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showErrorDialog(String error);

    /**
     * No annotation here; the view state queues this and hideProgress with AddToEndStrategy,
     * keeping every call in order.
     */
    void showProgress();

    void hideProgress();


    /**
     * AddToEndSingleStrategy: only the most recent value is replayed to a reattaching view.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showOptionalPropertiesList(Boolean isVisible);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showPrecheckFragment(ArrayList<KeyValue> keyValue);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showRoadPoliceSelector(ArrayList<Map<String, String>> list);


    /**
     * Two one-shot nextFragment overloads, each recorded with its own command class.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void nextFragment(TransactionData data, ArrayList<PropertyValue> metaData);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void nextFragment(Fragment fragment, Boolean addToBackStack);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showFixSumFragment();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showProgressForCommission(boolean visible);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void switchFragment(Fragment fragment, Boolean addToBackStack, Boolean animation);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showPaymentData(String formatedSum, String percentFormatted, String commission);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showAmountContainer(Boolean isVisible);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showConversionData(String exchangedSumFormatted, String currency);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showOvirData(Map<String, String> data);

    /**
     * Unannotated, like setProductData, showRemindeBtnProgress and setBazarBlotRate below; the
     * view state queues all four with AddToEndStrategy.
     */
    void showRequisiteError();


    void setProductData(ProductData productData);


    void showRemindeBtnProgress(boolean visible);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showOffer(String text);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showConfirmSmsDialog(String text);


    void setBazarBlotRate(String rate, ArrayList<Multiplier> bazarBlotMultipliersList);


    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showCreditInfo(String text);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showExpressPaymentList(List<ExpressPayment> expressPaymentList);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showExpressPaymentProgress(boolean isVisible);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setDetailDataMap(DetailDataMap detailDataMap);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setQuickSumList(ArrayList<Integer> quickSumList);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setExpressPaymentVisibility(boolean isVisible);


    /**
     * Takes the same type as setDetailDataMap but is one-shot, so it is not replayed after it has
     * run, whereas the latest setDetailDataMap is replayed on every reattach.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void refreshAdapter(DetailDataMap detailDataMap);


    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setExpressPaymentValueVisibility(boolean expressPaymentVisible);
}
