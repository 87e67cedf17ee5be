/*
 * Drives the screen where the user picks one option of a product's selector property, then decides
 * where the payment flow goes next. When a view attaches, it picks the property to show and pushes
 * a title and option list to the view. The chosen property is kept in a field that onClick later
 * reads, so display must happen before a click is handled. A click copies any amount limits from
 * the option onto the product. It then either opens another choice, edit or requisite screen with
 * the growing selector list, or builds a DetailDataMap and goes to precheck or starts an e-money
 * transfer whose result opens the confirmation screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment;
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment;
import ru.zaldafen.puntopago.telcell.langs.Langs;
import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.confirm_Info.ConfirmInfo;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentChoicePresenter extends BaseChoicePresenter {
    private final ProductData product;
    private final LogoImageData imageData;
    private final DetailDataMap detailMap;
    private final List<ButtonSelector> screenSelectorList;
    private final ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resources;
    private final ConfirmInfo confInfo;
    /**
     * -1 marks the first entry into the choice flow; any other value is a position in the full,
     * unsorted property list of the schema.
     */
    private int currentPropertyIndex;
    /**
     * Set while the options are displayed and read by onClick for its serverConvert group/index
     * and its title.
     */
    private ProductData.ProductPaymentDetail.Product.PropertySchema.Property property;
    private Strings strings = Strings.getInstance();

    PaymentChoicePresenter(ProductData product, LogoImageData imageData, DetailDataMap detailMap, ConfirmInfo confInfo, List<ButtonSelector> screenSelectorList, int currentPropertyIndex) {
        this.product = product;
        this.imageData = imageData;
        this.detailMap = detailMap;
        this.confInfo = confInfo;
        // Resource texts are captured once here and used both for title lookup and for the list
        // shown to the view.
        this.resources = product.getProductPaymentDetail().product.resources;
        this.screenSelectorList = screenSelectorList;
        this.currentPropertyIndex = currentPropertyIndex;
    }

    @Override
    public void attachView(PaymentChoiceView view) {
        // Every attach rebuilds the title and option list, so a re-attached view gets them again.
        super.attachView(view);
        initAdapter(product);
    }

    /**
     * Builds a new map: the chosen value at the property's serverConvert group/index first, then
     * every entry of the incoming detailMap, then earlier screen selectors are moved in front of
     * all of them.
     */
    private DetailDataMap addSelectorForDetailMap(ButtonSelector selector, ProductData.ProductPaymentDetail.Product.PropertySchema.Property property, List<ButtonSelector> screenSelectorList) {
        DetailDataMap dataMap = new DetailDataMap();
        dataMap.add(new DetailData(property.serverConvert.group, property.serverConvert.index, selector.getValue()));
        if (detailMap != null) {
            // Observable.from over a collection without a scheduler emits synchronously, so
            // dataMap is complete before the next check.
            Observable.from(detailMap.values()).subscribe(dataMap::add);
        }
        if (screenSelectorList != null && !screenSelectorList.isEmpty())
            return addSelectorsToDetailData(screenSelectorList, dataMap);
        else return dataMap;
    }

    /**
     * Changes dataMap in place and returns the same instance, with the selector entries ahead of
     * the existing ones.
     */
    private DetailDataMap addSelectorsToDetailData(List<ButtonSelector> screenSelectorList, DetailDataMap dataMap) {
        ArrayList<DetailData> buffer = new ArrayList<>();
        //Save previous data
        for (int i = 0; i < dataMap.size(); i++) {
            buffer.add(dataMap.get(i));
        }
        dataMap.clear();
        for (int i = 0; i < screenSelectorList.size(); i++) {
            // Each earlier selector gets group and index both equal to its position, e.g. values A
            // and B become (0,0,A) and (1,1,B).
            dataMap.add(new DetailData(i, i, screenSelectorList.get(i).getValue()));
        }
        //Restore previous data after the selectors
        for (DetailData detailData : buffer) {
            dataMap.add(detailData);
        }
        return dataMap;
    }

    private void initAdapter(ProductData product) {
        if (currentPropertyIndex == -1)
            showSelector(product);
        else
            showSelectorByIndex(product);
    }

    /**
     * currentPropertyIndex counts every property, but the lookup list holds only selectors, so
     * non-selector properties before it are subtracted. E.g. properties [S0, T1, S2] with index 2:
     * one non-selector precedes it, so selectorProperties.get(1) is taken, which is S2 once
     * sorted.
     */
    private void showSelectorByIndex(ProductData product) {
        ArrayList selectorOptions = new ArrayList<>();
        ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties = product.getProductPaymentDetail().product.propertySchema.properties;
        if (product.isUiScenarioGridOption()) {
            ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> selectorProperties = new ArrayList<>();
            for (ProductData.ProductPaymentDetail.Product.PropertySchema.Property property : properties) {
                if (property.isSelector()) selectorProperties.add(property);
            }
            // Sorting makes the position lookup follow the serverConvert order rather than the
            // order of the schema list.
            Collections.sort(selectorProperties, new SelectorPropertiesOrderComparator());

            // A single property flows through: it is stored and titled, then its inputs are
            // flattened and their grid buttons collected.
            Observable.just(selectorProperties.get(currentPropertyIndex - getPreviousNonSelectorPropertiesCount()))
                    .doOnNext(prop -> {
                        //Check the existing for a title
                        this.property = prop;
                        // If the resource lookup errors, the raw property title is shown instead.
                        findResourseObs(prop)
                                .subscribe(value -> getViewState().showTitle(value.value),
                                        e -> getViewState().showTitle(prop.getTitle()));
                    })
                    .flatMap(prop -> Observable.from(prop.inputs))
                    .subscribe(input -> selectorOptions.addAll(input.getButtonGridsSelector()), Throwable::printStackTrace);
        } else {
            ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> selectorProperties = new ArrayList<>();
            for (ProductData.ProductPaymentDetail.Product.PropertySchema.Property property : properties) {
                if (property.isSelector()) selectorProperties.add(property);
            }
            Collections.sort(selectorProperties, new SelectorPropertiesOrderComparator());

            // Non-grid products use the same offset lookup but collect screen selectors from every
            // input.
            ProductData.ProductPaymentDetail.Product.PropertySchema.Property property = selectorProperties.get(currentPropertyIndex - getPreviousNonSelectorPropertiesCount());
            this.property = property;
            for (ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input input : property.inputs) {
                selectorOptions.addAll(input.getScreenSelector());
            }
            // A non-empty title is used as a resource key; an empty one falls back to the generic
            // payment-option title.
            if(!property.getTitle().isEmpty()) {
                getViewState().showTitle(product.getProductPaymentDetail().product.getResourceText(property.getTitle()));
            }else{
                getViewState().showTitle(strings.paymetOptionTitle());
            }
        }
        // The raw list holds either grid buttons or screen selectors, depending on the branch
        // taken above.
        getViewState().showListScenario(selectorOptions, resources);
    }

    /**
     * First entry: scans the whole schema. If several properties match the filter, options from
     * all of them accumulate, and the field ends up holding the last match, which is also the one
     * titled.
     */
    private void showSelector(ProductData product) {
        ArrayList selectorOptions = new ArrayList<>();
        Observable<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties = Observable.from(product.getProductPaymentDetail().product.propertySchema.properties);
        if (product.isUiScenarioGridOption()) {
            properties.filter(ProductData.ProductPaymentDetail.Product.PropertySchema.Property::isButtonSelector)
                    .doOnNext(property -> {
                        //Check the existing for a title
                        this.property = property;
                        findResourseObs(property)
                                .subscribe(value -> getViewState().showTitle(value.value),
                                        e -> getViewState().showTitle(property.getTitle()));
                    })
                    .flatMap(property -> Observable.from(property.inputs))
                    .subscribe(input -> selectorOptions.addAll(input.getButtonGridsSelector()), Throwable::printStackTrace);
        } else {
            // The pipeline runs synchronously, so the field is already set when its title is
            // checked below.
            properties.filter(ProductData.ProductPaymentDetail.Product.PropertySchema.Property::isSelector)
                    .doOnNext(property -> this.property = property)
                    .flatMap(property -> Observable.from(property.inputs))
                    .subscribe(input -> selectorOptions.addAll(input.getScreenSelector()), Throwable::printStackTrace);
            //Check the existing for a title
            if(!property.getTitle().isEmpty()) {
                getViewState().showTitle(product.getProductPaymentDetail().product.getResourceText(property.getTitle()));
            }else{
                getViewState().showTitle(strings.paymetOptionTitle());
            }
        }
        getViewState().showListScenario(selectorOptions, resources);
    }

    /**
     * Looks for the resource whose key equals the property title and keeps its values for the app
     * language. toSingle errors when zero or more than one value matches, and callers then fall
     * back to the raw title.
     */
    private Single<ProductData.ProductPaymentDetail.Product.Resource.Value> findResourseObs(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property) {
        return Observable.from(resources)
                .filter(resource -> resource.key.equals(property.getTitle()))
                .flatMap(resource -> Observable.from(resource.values))
                .filter(value -> value.locale.contains(Langs.getLang(Prefs.getAppLang())))
                .toSingle();
    }

    @Override
    public void onClick(ButtonSelector selector) {
        //try init or create list for ButtonSelectors
        List<ButtonSelector> screenSelectorList = this.screenSelectorList == null ? new ArrayList<>() : this.screenSelectorList;

        //Is this a ScreenSelector? If in this ScreenSelector has field 'Amount' will be preferred over product.minAmount || product.maxAmount
        if (selector instanceof Property.Input.ScreenSelector) {
            Property.Input.ScreenSelector.Amount amount = ((Property.Input.ScreenSelector) selector).amount;
            if (amount != null) {
                // A fixed amount sets fixedAmount, a range sets min/max, and any other type leaves
                // the product untouched; later screens receive this same product.
                if (amount.type.equals("fixed")) {
                    product.fixedAmount = amount.value;
                } else if (amount.type.equals("range")) {
                    product.minAmountFixed = amount.minValue;
                    product.maxAmountFixed = amount.maxValue;
                }
            }
        }
        //we have property screen next
        if (shouldShowPropertyScreen()) {
            //grid and public services scenarios go to the requisite screen
            if (product.isUiScenarioGridOption() || product.isArmPublicServices()) {
                // Grid and public-services products hand only the current selector to the
                // requisite screen, not the accumulated list.
                getViewState().showRequisiteFragment(product, imageData, selector);
            } else {
                //If it is initial call of fragment
                if (currentPropertyIndex == -1) {
                    //we fill the field with correct property ref of ScreenSelector and adds it to screenSelectorList
                    if (product.isAnyBankAccount())
                        ((Property.Input.ScreenSelector) selector).setPropertyRef(property.title);
                    screenSelectorList.add(selector);
                    getViewState().showPaymentEditFragment(product, imageData, screenSelectorList, -1);
                }
                //otherwise move on to the next property
                else {
                    // Later screens advance through the schema one property at a time.
                    showNextFragmentByPropIndex(selector);
                }
            }
        }
        //we have no property screen
        else {
            // No screens remain, so the selections are merged into request data using the property
            // chosen on this screen.
            DetailDataMap dataMap = addSelectorForDetailMap(selector, property, screenSelectorList);
            // Default-precheck products go to the precheck screen with the collected data rather
            // than calling the transfer here.
            if (product.isDefaultPrecheck()) {
                new EmoneyRequestData(product.getServiceId()).setDataMap(dataMap);
                PrecheckFragment fragment;
                fragment = PrecheckFragment.newInstance(dataMap, "", confInfo.getPaymentDerail(), product);
                getViewState().showNextFragment(fragment);
            } else {
                // Other products start the transfer right away with the sum from the confirmation
                // info.
                EmoneyRequestData requestData = new EmoneyRequestData(product.getServiceId(), confInfo.getSum());
                requestData.setDataMap(dataMap);
                startPaymentInit(requestData, dataMap);
            }
        }
    }

    /**
     * Looks at the next property in the full schema list. A selector opens another choice screen,
     * anything else the edit screen, both with index + 1. onClick only calls this after
     * shouldShowPropertyScreen has found that next property.
     */
    private void showNextFragmentByPropIndex(ButtonSelector selector) {
        List<ButtonSelector> screenSelectorList = this.screenSelectorList == null ? new ArrayList<>() : this.screenSelectorList;

        screenSelectorList.add(selector);
        Property property = product.productPaymentDetail.product.propertySchema.properties.get(currentPropertyIndex + 1);
        if (property.isSelector()) {
            getViewState().showPaymentChoiceFragment(product, imageData, screenSelectorList, currentPropertyIndex + 1);
        } else {
            if (product.isAnyBankAccount())
                ((Property.Input.ScreenSelector) selector).setPropertyRef(this.property.title);
            getViewState().showPaymentEditFragment(product, imageData, screenSelectorList, currentPropertyIndex + 1);
        }
    }

    /**
     * On first entry, more screens follow only when no detail map was passed in. Otherwise the
     * next property must exist and not be hidden, and if any non-selector property precedes the
     * current index it must also be a selector. E.g. [S0, T1, S2, S3] at index 2: S3 is a visible
     * selector, so true; at index 3 there is no next property, so payment starts.
     */
    private boolean shouldShowPropertyScreen() {
        if (currentPropertyIndex == -1) {
            return detailMap == null;
        }
        ArrayList<Property> properties = product.productPaymentDetail.product.propertySchema.properties;
        Property currentProperty = null;
        if (currentPropertyIndex + 1 < properties.size()) {
            currentProperty = properties.get(currentPropertyIndex + 1);
        }
        if (currentProperty == null) return false;
        if (getPreviousNonSelectorPropertiesCount() > 0) {
            if (!currentProperty.isSelector()) return false;
        }
        return !isHidedProperty(currentProperty);
    }

    /**
     * Shows progress, runs the request on the IO scheduler with a 120-second timeout, and handles
     * the result on the main thread; progress is hidden on both the success and the error path.
     */
    private void startPaymentInit(EmoneyRequestData requestData, DetailDataMap dataMap) {
        getViewState().showProgress();
        NetworkServices.INSTANCE.createEmoneyTransfer(requestData)
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        emoneyResponseData -> {
                            getViewState().hideProgress();
                            if (emoneyResponseData != null && emoneyResponseData.getTransactionData() != null) {
                                TransactionData transactionData = emoneyResponseData.getTransactionData();
                                // Success needs both the success flag and a transaction code;
                                // otherwise a non-empty external error other than the text "null"
                                // is shown, else a generic retry message.
                                if (transactionData.isSuccess() && transactionData.getTransCode() != null) {
                                    createFragmentForResponse(transactionData, dataMap);
                                } else if (transactionData.getExternalError() != null && !transactionData.getExternalError().equals("") && !transactionData.getExternalError().equals("null"))
                                    getViewState().showToast(transactionData.getExternalError());
                                else getViewState().showToast(Strings.getInstance().errorRepeatLater());
                            } else {
                                // Without transaction data, the first server error text is shown
                                // if there is one.
                                if (emoneyResponseData != null && emoneyResponseData.getErrorData() != null && emoneyResponseData.getErrorData().size() > 0) {
                                    getViewState().showToast(emoneyResponseData.getErrorData().get(0).getText());
                                } else
                                    getViewState().showToast(Strings.getInstance().errorRepeatLater());
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            getViewState().hideProgress();
                            getViewState().showToast(Strings.getInstance().errorRepeatLater());
                        }
                );
    }

    private void createFragmentForResponse(TransactionData transactionData, DetailDataMap dataMap) {
        // The confirmation screen receives the transaction and the same product, including any
        // amount limits set in onClick.
        PaymentConfirmFragment paymentConfirmFragment = PaymentConfirmFragment.newInstance(transactionData, product);
        getViewState().showNextFragment(paymentConfirmFragment);
    }

    /**
     * Counts non-selector properties strictly before currentPropertyIndex; for -1 the loop does
     * not run and the result is 0.
     */
    private int getPreviousNonSelectorPropertiesCount() {
        int previousPropertiesCount = 0;
        ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties = product.productPaymentDetail.product.propertySchema.properties;
        for (int i = 0; i < currentPropertyIndex; i++) {
            if (!properties.get(i).isSelector()) {
                previousPropertiesCount++;
            }
        }
        return previousPropertiesCount;
    }

    /**
     * A property is hidden only when a "Hide" parameter equals exactly "True"; if the key repeats,
     * the last one decides, and null parameters mean not hidden.
     */
    private boolean isHidedProperty(Property currentProperty) {
        boolean isHide = false;
        if (currentProperty.extendedParameters != null) {
            for (ExtendedParameter extendParam : currentProperty.extendedParameters) {
                if (extendParam.key.equals("Hide")) isHide = extendParam.value.equals("True");
            }
        }
        return isHide;
    }

    private class SelectorPropertiesOrderComparator implements Comparator<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> {
        @Override
        public int compare(ProductData.ProductPaymentDetail.Product.PropertySchema.Property o1, ProductData.ProductPaymentDetail.Product.PropertySchema.Property o2) {
            // Orders by the sum of group and index, so (1,2) and (0,3) compare equal and the
            // stable sort keeps their list order.
            return o1.serverConvert.group + o1.serverConvert.index - o2.serverConvert.group - o2.serverConvert.index;
        }
    }
}
