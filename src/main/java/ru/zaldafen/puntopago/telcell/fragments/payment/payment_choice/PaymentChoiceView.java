/*
 * Declares the calls a payment choice presenter can make on its screen: list and title display,
 * error and progress reporting, toasts, and moves to requisite, edit, confirm, choice or arbitrary
 * next fragments. Methods marked with SkipStrategy reach only views attached at call time, while
 * the rest are queued as AddToEnd commands by PaymentChoiceView$$State and replayed on reattach.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

public interface PaymentChoiceView extends MvpView {
    /**
     * Carries no strategy annotation; PaymentChoiceView$$State records it with AddToEndStrategy,
     * as it does showTitle, showError and both progress calls.
     */
    void showListScenario(ArrayList<ButtonSelector> screenSelectorList, ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resourceListData);

    void showTitle(String title);

    void showError(Throwable throwable);

    void showProgress();

    void hideProgress();

    @StateStrategyType(SkipStrategy.class)
    void showToast(String message);

    //REQUISITES
    @StateStrategyType(SkipStrategy.class)
    void showRequisiteFragment(ProductData productData, LogoImageData logoImageData, ButtonSelector buttonSelector);
    /**
     * Takes an already built Fragment, so the view decides only how to show it, not what it
     * contains.
     */
    @StateStrategyType(SkipStrategy.class)
    void showNextFragment(Fragment fragment);

    /**
     * Overloaded with the DetailDataMap version below; both share the method name, which
     * PaymentChoiceView$$State uses as the command tag.
     */
    @StateStrategyType(SkipStrategy.class)
    void showPaymentEditFragment(ProductData productData, LogoImageData logoImageData, List<ButtonSelector> screenSelectorList, int currentPropertyIndex);
    @StateStrategyType(SkipStrategy.class)
    void showPaymentEditFragment(ProductData productData, DetailDataMap detailDataMap);
    @StateStrategyType(SkipStrategy.class)
    void showPaymentConfirmFragment(DetailDataMap detailDataMap, String sumText, String mainPaymentDetail, LogoImageData logoImageData, ProductData productData, TransactionData transactionData);

    @StateStrategyType(SkipStrategy.class)
    void showPaymentChoiceFragment(ProductData productData, LogoImageData logoImageData, List<ButtonSelector> screenSelectorList, int currentPropertyIndex);
}
