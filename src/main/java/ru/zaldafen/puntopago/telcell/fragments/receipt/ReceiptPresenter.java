/*
 * Drives the receipt screen for one payment product. It turns the items of the selected
 * ArmSelectorItem into header, basic and extra ticket lists for the view, then checks an entered
 * sum and starts an e-money transfer. The selector item is either passed in or, when only a
 * favorite is given, fetched from the favorite-debt service on first attach and stored in the
 * field, so onPayClick and onMoreClick rely on that step having finished. Item titles are resolved
 * through the product's resource texts and amounts are rounded up for display. A successful
 * transfer opens PaymentConfirmFragment with transaction data filled in from the request and the
 * metadata.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moxy.MvpPresenter;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment;
import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.FavDebtResult;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmItem;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmSelectorItem;
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto;
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptPresenter extends MvpPresenter<ReceiptView> {

    /**
     * Shared string provider for the validation and error messages shown through the view.
     */
    private Strings strings = Strings.getInstance();
    private ProductData productData;
    private LogoImageData imageButton;
    private ArmSelectorItem selectorItem;
    /**
     * Cache of the extra (non-basic) tickets. It stays null until the first "more" request
     * completes, and later requests show it without rebuilding it.
     */
    private ArrayList<TicketReceiptDto> hideTickets;
    /**
     * Extra payment metadata that is passed through to the request and to the confirm screen. When
     * its first value is present, that value becomes the transaction's main payment detail.
     */
    private ArrayList<PropertyValue> metaData;

    /**
     * Favorite payment used when no selector item is given. Its id loads the debt, and its amount
     * is the fallback when a parsed item amount is zero or cannot be parsed.
     */
    private FavoritePayment favData;

    /**
     * Detail map of the last request built by onPayClick; each valid pay click replaces it.
     */
    DetailDataMap map;

    private boolean showMore;

    /**
     * Either selectorItem or data is expected to be non-null. If both are null, onFirstViewAttach
     * shows only the product image and builds no lists.
     */
    ReceiptPresenter(ProductData productData, LogoImageData imageButton, ArmSelectorItem selectorItem, FavoritePayment data, ArrayList<PropertyValue> metaData) {
        this.productData = productData;
        this.imageButton = imageButton;
        this.selectorItem = selectorItem;
        this.favData = data;
        this.metaData = metaData;
    }

    /**
     * Validates the sum first, then builds a request from the service id, the sum, a detail map
     * holding only the selector key at position 0/0, the credit flag from Prefs and the metadata.
     * isFavorite only relaxes the balance check in countIsValid; the credit flag actually sent is
     * always read from Prefs.
     */
    void onPayClick(String sum, boolean isFavorite, boolean isShowCredit) {
        if (countIsValid(sum, isFavorite)) {
            EmoneyRequestData requestData = new EmoneyRequestData(productData.getServiceId(), sum);
            map = new DetailDataMap();
            map.add(new DetailData(0, 0, selectorItem.getKey()));
            requestData.setDataMap(map);
            boolean isCredit = Prefs.getIsFavoriteAddPayment();
            requestData.setCredit(isCredit);
            requestData.setMetaData(metaData);
            startPaymentInit(requestData, sum, selectorItem.getMainPaymentString(), isShowCredit);
        }
    }

    public void startPaymentInit(EmoneyRequestData emoneyRequestData, String sum, String name, boolean showCredit) {
        // Posts the transfer on the io scheduler with a 120-second timeout and handles the result
        // on the main thread. The progress dialog is hidden on every outcome before anything else
        // is shown.
        getViewState().showProgressDialog(true);
        NetworkServices.INSTANCE.createEmoneyTransfer(emoneyRequestData).subscribeOn(Schedulers.io()).timeout(
                120L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(emoneyResponseData -> {
            getViewState().showProgressDialog(false);
            // A transfer counts as started only when the response, its transaction data, the
            // success flag and a transaction code are all present. Any other response shows the
            // server's error message.
            if (emoneyResponseData != null && emoneyResponseData.getTransactionData() != null
                    && emoneyResponseData.getTransactionData().isSuccess()
                    && emoneyResponseData.getTransactionData().getTransCode() != null) {

                TransactionData transactionData = emoneyResponseData.getTransactionData();
                // Copies the request's three codes onto the transaction so the confirm screen has
                // them next to the server data.
                transactionData.setCodeOne(emoneyRequestData.getCode1());
                transactionData.setCodeTwo(emoneyRequestData.getCode2());
                transactionData.setCodeThree(emoneyRequestData.getCode3());
                transactionData.setArmServices(true);
                // Prefers the first metadata value as the main payment detail. With no metadata,
                // or a null first value, it falls back to the selector's main payment string.
                if (metaData != null && !metaData.isEmpty() && metaData.get(0).getValue() != null) {
                    transactionData.setMainPaymentDetail(metaData.get(0).getValue());
                } else {
                    transactionData.setMainPaymentDetail(selectorItem.getMainPaymentString());
                }
                if (productData.isSubEnabled())
                    emoneyResponseData.getTransactionData().setSubEnabled();
                getViewState().showNextFragment(PaymentConfirmFragment.newInstance(transactionData,
                        productData,
                        null,
                        showCredit, metaData));
            } else {
                getViewState().showDialog(emoneyResponseData.getErrorMessage());
            }
        }, throwable -> {
            // Network failures and the 120-second timeout both end here and show a generic
            // retry-later dialog.
            throwable.printStackTrace();
            getViewState().showProgressDialog(false);
            getViewState().showDialog(Strings.getInstance().errorRepeatLater());
        });
    }

    /**
     * Maps each visible arm item to a pair of resolved title and value. No scheduler is set, so
     * the subscription runs synchronously and the list is complete when it is returned.
     */
    private List<PropertyValue> getPropertyValueList() {
        List<PropertyValue> list = new ArrayList<>();
        Observable.from(selectorItem.getArmItems())
                .filter(ArmItem::isVisible)
                .doOnNext(it -> {
                    list.add(new PropertyValue(findResourse(it.getTitle()), it.getValue()));
                }).subscribe();
        return list;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().showProductImageAndName(imageButton, "");
        if (selectorItem != null) {
            initTickets(selectorItem);
            initStaticInfo(selectorItem);
        } else if (favData != null) {
            getViewState().showProgressDialog(true);
            // No schedulers are applied to this call here, so both callbacks run on whatever
            // thread the returned Observable emits on.
            NetworkServices.INSTANCE
                    .getFavoriteDebt(favData.getId())
                    .subscribe(
                            (FavDebtResult res) -> {
                                // Stores the fetched item in the field so later pay and "more"
                                // clicks use it.
                                selectorItem = res.getData().getDetails().getArmSelectorItems().get(0);
                                initTickets(selectorItem);
                                initStaticInfo(selectorItem);
                                getViewState().showProgressDialog(false);
                            },
                            (e) -> {
                                getViewState().showProgressDialog(false);
                                e.printStackTrace();
                                // A failed load leaves selectorItem null, so a fatal dialog is
                                // shown rather than the ordinary error dialog.
                                getViewState().showFatalErrorDialog(Strings.getInstance().errorRepeatLater());
                            }
                    );
        }
    }

    void onMoreClick() {
        // Uses the current selectorItem, which may be the one loaded for a favorite.
        initMoreTicket(selectorItem);
    }

    @Override
    public void detachView(ReceiptView view) {
        super.detachView(view);
    }

    private void initStaticInfo(ArmSelectorItem selectorItem) {
        // Header list: visible header items sorted by ascending order, so orders 3, 1, 2 become 1,
        // 2, 3. Each item flagged as the payment parameter also pushes its rounded amount to the
        // view, so the last such item in sort order wins.
        Observable.from(selectorItem.getArmItems())
                .filter(it -> it.isHeader() && it.isVisible())
                .toSortedList((p1, p2) -> Integer.valueOf(p1.getOrder()).compareTo(Integer.valueOf(p2.getOrder())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(list -> {
                            ArrayList<TicketReceiptDto> receiptTicket = new ArrayList<>();
                            for (ArmItem it : list) {
                                if (it.isPaymentParameter()) {
                                    getViewState().showAmount(getMthAmount(it.getValue()));
                                }
                                receiptTicket.add(new TicketReceiptDto(
                                        findResourse(it.getTitle()),
                                        it.getValue(),
                                        findResourse(it.getTypeTitle()),
                                        it.isBold()));
                            }
                            getViewState().showHeadertList(receiptTicket);
                        },
                        error -> error.printStackTrace());
    }

    private void initTickets(ArmSelectorItem selector) {
        // The month is pushed before the asynchronous list is built, so it reaches the view first.
        getViewState().setMonth(selector.getMonth());
        // Basic tickets are the visible items that are basic and not headers, sorted like the
        // header list. Together with the filters in initStaticInfo and initMoreTicket, this splits
        // the visible items into three separate groups.
        Observable.from(selector.getArmItems())
                .filter(it -> it.isBasic() && !it.isHeader() && it.isVisible())
                .toSortedList((p1, p2) -> Integer.valueOf(p1.getOrder()).compareTo(Integer.valueOf(p2.getOrder())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(list -> {
                            ArrayList<TicketReceiptDto> receiptTicket = new ArrayList<>();
                            for (ArmItem it : list) {
                                if (it.isPaymentParameter()) {
                                    getViewState().showAmount(getMthAmount(it.getValue()));
                                }
                                receiptTicket.add(new TicketReceiptDto(
                                        findResourse(it.getTitle()),
                                        it.getValue(),
                                        findResourse(it.getTypeTitle()),
                                        it.isBold()));
                            }
                            getViewState().showReceiptList(receiptTicket);
                        },
                        error -> error.printStackTrace());
    }

    /**
     * Turns a raw item amount into a whole-number display value. Commas become dots, the sign is
     * dropped and the value is rounded up, so "-1234,5" becomes 1234.5 and then "1235". A zero or
     * unparseable amount falls back to the favorite's amount when a favorite exists; otherwise
     * zero gives "0" and an unparseable value gives an empty string.
     */
    private String getMthAmount(String amount) {
        amount = amount.replaceAll(",", ".");
        try {
            Double a = Math.abs(Double.valueOf(amount));
            if (a == 0) {
                if (favData != null) {
                    return String.valueOf(favData.getAmount());
                }
            }
            return String.valueOf((int) Math.ceil(a));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (favData != null) {
                return String.valueOf(favData.getAmount());
            }
            return "";
        }
    }

    private void initMoreTicket(ArmSelectorItem selector) {
        // Builds the extra tickets once from the visible items that are neither basic nor headers,
        // sorted by order. It caches them in hideTickets and shows them; later calls show the
        // cached list immediately.
        if (hideTickets == null) {
            Observable.from(selector.getArmItems())
                    .filter(it -> !it.isBasic() && !it.isHeader() && it.isVisible())
                    .toSortedList((p1, p2) -> Integer.valueOf(p1.getOrder()).compareTo(Integer.valueOf(p2.getOrder())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toSingle()
                    .subscribe(list -> {
                                hideTickets = new ArrayList<>();
                                for (ArmItem it : list) {
                                    hideTickets.add(new TicketReceiptDto(findResourse(it.getTitle()), it.getValue(), findResourse(it.getTypeTitle()), it.isBold()));
                                }
                                getViewState().showMoreReceiptList(hideTickets);
                            },
                            error -> error.printStackTrace());
        } else {
            getViewState().showMoreReceiptList(hideTickets);
        }
    }

    /**
     * Checks the sum for format and zero, then against the product's min and max and, for
     * non-credit payments, the balance of the selected account. Each failure shows a toast and
     * returns false.
     */
    private boolean countIsValid(String sum, boolean isFromFavorites) {
        boolean details = false;
        // Credit payments are not checked against the account balance
        Boolean isCredit = isFromFavorites ? true : Prefs.getIsFavoriteAddPayment();
        // Accepts digits with an optional dot and up to five fractional digits: "100.50" passes,
        // while ".5" and "-3" fail.
        if (!sum.matches("\\d+\\.?\\d{0,5}")) {
            getViewState().showToast(strings.wrongSum());
            return false;
        }
        Double amount = null, balance = null;
        try {
            amount = Double.parseDouble(sum.replace(",", "."));
            // Sums such as "0" or "0.000" parse to zero and are rejected here.
            if (amount == 0) {
                getViewState().showToast(strings.notNullSum());
                return false;
            } else {
                // The balance comes from the cached balance data: the e-money entry whose account
                // id matches the selected account, otherwise the overall balance.
                BalanceData balanceData = DbHelper.getInstance().getBalanceData();
                long accountId = Prefs.getSelectedAccountId();
                if (balanceData.getEmoneyAccount() != null) {
                    for (EmoneyData data : balanceData.getEmoneyAccount().getDataList()) {
                        if (data.getAccountId() == accountId) {
                            balance = Double.valueOf(data.getBalance());
                            break;
                        }
                    }
                    if (balance == null) {
                        balance = balanceData.getBalance();
                    }
                } else {
                    balance = balanceData.getBalance();
                }
            }
        } catch (NumberFormatException e) {
            // A balance that fails to parse leaves balance null, which blocks only non-credit
            // payments in the check below.
            e.printStackTrace();
        }
        // A credit payment needs only a parsed amount; any other payment also needs a balance.
        if (amount == null || (!isCredit && balance == null)) {
            getViewState().showToast(Strings.getInstance().incorrectValue());
            return false;
        } else {
            Double minimum = productData.getMinAmount();
            Double maximum = productData.getMaxAmount();
            // Both bounds are inclusive and are skipped when the product leaves them null. For
            // example, with a minimum of 100, a sum of 50 shows the minimum message with the
            // product name and "100.0 AMD".
            if (minimum != null && amount < minimum) {
                getViewState().showToast(Strings.getInstance().minAmount() + " \"" + productData.getName() + "\" " + minimum + " AMD");
                return false;
            } else if (maximum != null && amount > maximum) {
                getViewState().showToast(Strings.getInstance().maxAmount() + " \"" + productData.getName() + "\" " + maximum + " AMD");
                return false;
            } else if (!isCredit && amount > balance) {
                getViewState().showToast(Strings.getInstance().insufficientBalance());
                return false;
            }
            return true;
        }
    }

    /**
     * Resolves a title key to display text through the product's payment detail resources.
     */
    private String findResourse(String key) {
        return productData.getProductPaymentDetail().product.getResourceText(key);
    }
}
