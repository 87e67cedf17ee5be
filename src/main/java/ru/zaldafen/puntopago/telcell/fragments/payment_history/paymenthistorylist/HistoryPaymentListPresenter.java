/*
 * Loads wallet or terminal payment history for a list screen, fills each entry from the local
 * product database, and groups the entries under per-day headers for the view. The initial load,
 * swipe refresh and paging all build a request from the current filter and fetch it. Each load
 * then sorts the page and merges it into a shared map keyed by date, so every emission holds the
 * whole accumulated list rather than one page. Search text goes through a debounced subject, and
 * its results reach the view through the same subscriber as ordinary loads. The grouped map is
 * replaced whenever the query or filter changes, and that swap is guarded by the presenter's
 * monitor.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moxy.MvpPresenter;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.App;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.fragments.payment_history.filter.HistoryFilter;
import ru.zaldafen.puntopago.telcell.models.history.HeaderHistoryItem;
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem;
import ru.zaldafen.puntopago.telcell.models.history.HistoryPaymentItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryRequestData;
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryItemKt;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HistoryPaymentListPresenter extends MvpPresenter<HistoryPaymentListView> {

    /**
     * Page size passed as the limit of every request, for the first page and for each later page
     * alike.
     */
    private final int MAX_PAYMENT = 20;
    /**
     * Zero-based page index: loadHistory and each search reset it to 0, and pagingListener
     * increments it before use.
     */
    private int page;
    /**
     * A value of 1 selects wallet history plus the monthly-payment block, and 2 selects terminal
     * history.
     */
    private final int historyType;

    /**
     * Last result of loadHistory, re-sent to any view that attaches later.
     */
    private ArrayList<HistoryListItem> list = new ArrayList<>();

    private Subscription historySub;
    /**
     * Receives raw search text, which is consumed by the debounced pipeline built in
     * initSearchSubject.
     */
    private final PublishSubject<String> searchSubject = PublishSubject.create();
    /**
     * Maps a yyyy-MM-dd day key to that day's payments and keeps them across pages. Being a
     * LinkedHashMap, it emits headers in the order days were first seen. It is replaced, not
     * cleared, under the presenter lock when the query or filter changes.
     */
    private HashMap<String, ArrayList<HistoryPayment>> paymentListHashMap = new LinkedHashMap<>();
    /**
     * Stays null until addFilter is called, and null means no filtering.
     */
    private HistoryFilter filter = null;

    public HistoryPaymentListPresenter(int historyType) {
        this.historyType = historyType;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The first load has no query and uses the full progress view, not the swipe indicator.
        loadHistory(false, null);
        initSearchSubject();
        if (historyType == 1) {
            setupMonthlyPayment();
        }
    }

    boolean isFiltered() {
        // True only when a filter exists and it does not select everything.
        return filter != null && !filter.isAllSelected();
    }

    public HistoryFilter getFilter() {
        return filter;
    }

    @Override
    public void attachView(HistoryPaymentListView view) {
        super.attachView(view);

        // Once something has loaded, the cached list is pushed to each attaching view; nothing is
        // pushed before the first result.
        if (list != null && !list.isEmpty()) {
            getViewState().showPaymentList(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the latest loadHistory subscription is cancelled here.
        if (historySub != null) {
            historySub.unsubscribe();
        }
    }

    /**
     * Открываем диалоговое окно перевода
     * @param paymentData данные о транзакции
     */
    void onClickPayment(HistoryPayment paymentData) {
        getViewState().showDialog(paymentData);
    }

    public void onSearchQueryChanged(String query) {
        // Locks the same monitor as the synchronized groupPayment, so the map cannot be swapped in
        // the middle of a grouping pass.
        synchronized (this) {
            paymentListHashMap = new LinkedHashMap<>();
        }
        searchSubject.onNext(query);
    }

    void loadHistory(final boolean fromSwipe, final String query) {
        // A full reload restarts paging at page 0. The grouped map is not cleared here, so
        // refreshed rows merge into the days already held and equal payments are dropped.
        page = 0;
        showProgress(fromSwipe);
        // doOnTerminate hides the indicator on both completion and error. doOnNext caches a copy
        // of the list before the subscriber clears and redraws the view.
        historySub = loadOnNetwork(MAX_PAYMENT, page, query)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> hideProgress(fromSwipe))
                .doOnNext(list -> saveHistoryList(new ArrayList<>(list)))
                .subscribe(new HistorySubscription());
    }

    /**
     * Returns the next page's stream without subscribing, so the caller subscribes. The page is
     * incremented first, so after the initial page-0 load the first call asks for page 1. Because
     * groupPayment merges into the shared map, the result holds every page loaded so far.
     */
    Observable<ArrayList<HistoryListItem>> pagingListener(int totalItemsCount, String query) {
        return loadOnNetwork(MAX_PAYMENT, ++page, query);
    }

    void saveHistoryList(ArrayList<HistoryListItem> list) {
        this.list = list;
    }

    private Observable<ArrayList<HistoryListItem>> loadOnNetwork(int limit, int page, String query) {

        Observable<ArrayList<HistoryListItem>> observable = null;
        // Type 1 reads wallet history and type 2 reads terminal history.
        if (historyType == 1) {
            observable = getWalletHistoryObservable(limit, page, query);
        } else if (historyType == 2) {
            observable = getTerminalHistoryObservable(limit, page, query);
        }

        return observable;
    }

    private Observable<ArrayList<HistoryListItem>> getWalletHistoryObservable(int limit, int page, String query) {
        PaymentHistoryRequestData paymentHistoryRequestData = new PaymentHistoryRequestData(limit, page, query);
        if (filter != null && !filter.isAllSelected()) {
            // A direction is sent only when exactly one of incoming and outcoming is set: incoming
            // alone gives type 2, outcoming alone gives type 1, and with neither set no type is
            // sent.
            if (!(filter.getIncoming() && filter.getOutcoming())) {
                if (filter.getIncoming()) {
                    paymentHistoryRequestData.setType(2);
                }
                if (filter.getOutcoming()) {
                    paymentHistoryRequestData.setType(1);
                }
            }
            // A status list is sent only when not all three states are selected. For example,
            // success plus failed gives [SUCCESS, ERROR], and an empty list leaves status unset.
            if (!(filter.getFailed() && filter.getSuccess() && filter.getPorcessing())) {
                List<Integer> status = new ArrayList<>();
                if (filter.getPorcessing()) {
                    status.add(PaymentHistoryItem.PROCESSING);
                }
                if (filter.getSuccess()) {
                    status.add(PaymentHistoryItem.SUCCESS);
                }
                if (filter.getFailed()) {
                    status.add(PaymentHistoryItem.ERROR);
                }
                if (!status.isEmpty()) {
                    paymentHistoryRequestData.setStatus(status);
                }
            }
        }
        return NetworkServices.INSTANCE.getPaymentHistoryObservable(paymentHistoryRequestData)
                .subscribeOn(Schedulers.io())
                .concatMap(paymentHistoryResponse -> Observable.from(paymentHistoryResponse.getData()))
                .doOnNext(new Action1<PaymentHistoryItem>() {
                    @Override
                    public void call(PaymentHistoryItem paymentHistoryItem) {
                        // Items tied to a service take their scenario, favorites flag, product id
                        // and trade mark from the locally stored product with that id.
                        if (paymentHistoryItem.getServiceId() != null && paymentHistoryItem.getServiceId() != 0) {
                            ProductData productData = App.db.productDataDao().getProductById(paymentHistoryItem.getServiceId());
                            if (productData != null) {
                                paymentHistoryItem.setFavoriteDisabled(productData.getFavoritesDisabled());
                                paymentHistoryItem.setOperatorScenario(productData.productPaymentDetail.product.uiScenario);
                                // An exception while reading the nested product id is printed, and
                                // the item keeps the productId it already had.
                                try {
                                    paymentHistoryItem.productId = String.valueOf(productData.productPaymentDetail.product.id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Operator type is 1 for a partner payout, 2 for a wallet product
                                // and 0 otherwise.
                                if (productData.isPartnerPayout()) {
                                    paymentHistoryItem.setOperatorType(1);
                                } else if (productData.isTelcellWallet()) {
                                    paymentHistoryItem.setOperatorType(2);
                                } else {
                                    paymentHistoryItem.setOperatorType(0);
                                }
                                paymentHistoryItem.setPublicTradeMark(productData.getProductPaymentDetail().product.getResourceText(productData.getProductPaymentDetail().product.name));
                            } else {
                                paymentHistoryItem.setOperatorType(0);
                            }
                        } else if (paymentHistoryItem.getDirection()) {
                            paymentHistoryItem.setOperatorType(1);
                        } else {
                            paymentHistoryItem.setOperatorType(0);
                        }
                    }
                })
                .toSortedList()
                .map(operatorHistoryItems -> groupPayment((ArrayList<? extends HistoryPayment>) operatorHistoryItems));
    }

    private Observable<ArrayList<HistoryListItem>> getTerminalHistoryObservable(int limit, int page, String query) {
        // Terminal requests apply only the status filter; the incoming and outcoming choices are
        // ignored here.
        PaymentHistoryRequestData requestData = new PaymentHistoryRequestData(limit, page, query, true);
        if (filter != null && !filter.isAllSelected()) {
            if (!(filter.getFailed() && filter.getSuccess() && filter.getPorcessing())) {
                List<Integer> status = new ArrayList<>();
                if (filter.getPorcessing()) {
                    status.add(TerminalHistoryItemKt.PROCESSING);
                }
                if (filter.getSuccess()) {
                    status.add(TerminalHistoryItemKt.SUCCESS);
                }
                if (filter.getFailed()) {
                    status.add(TerminalHistoryItemKt.ERROR);
                }
                if (!status.isEmpty()) {
                    requestData.setStatus(status);
                }
            }
        }
        return NetworkServices.INSTANCE.getTerminalPaymentsHistory(requestData)
                .subscribeOn(Schedulers.io())
                .flatMap(terminalHistoryResponseData -> Observable.from(terminalHistoryResponseData.getData()))
                .doOnNext(new Action1<TerminalHistoryItem>() {
                    @Override
                    public void call(TerminalHistoryItem paymentHistoryItem) {
                        if (paymentHistoryItem.getProductId() != null && !paymentHistoryItem.getProductId().isEmpty()) {
                            // The terminal item's productId is used as an operator id for the
                            // lookup and then replaced by the local product's id. A non-numeric
                            // value makes Long.valueOf throw, which ends the stream with an error.
                            ProductData productData = App.db.productDataDao().getProductByOperatorId(Long.valueOf(paymentHistoryItem.getProductId()));
                            if (productData != null) {
                                paymentHistoryItem.setFavoriteDisabled(productData.getFavoritesDisabled());
                                paymentHistoryItem.setOperatorScenario(productData.productPaymentDetail.product.uiScenario);
                                try {
                                    paymentHistoryItem.setProductId(String.valueOf(productData.productPaymentDetail.product.id));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (productData.isPartnerPayout()) {
                                    paymentHistoryItem.setOperatorType(1);
                                } else if (productData.isTelcellWallet()) {
                                    paymentHistoryItem.setOperatorType(2);
                                } else {
                                    paymentHistoryItem.setOperatorType(0);
                                }
                                paymentHistoryItem.setPublicTradeMark(productData.getProductPaymentDetail().product.getResourceText(productData.getProductPaymentDetail().product.name));
                            } else {
                                paymentHistoryItem.setOperatorType(0);
                            }
                        } else if (paymentHistoryItem.getDirection()) {
                            paymentHistoryItem.setOperatorType(1);
                        } else {
                            paymentHistoryItem.setOperatorType(0);
                        }
                    }
                })
                .toSortedList()
                .map(operatorHistoryItems -> groupPayment((ArrayList<? extends HistoryPayment>) operatorHistoryItems));
    }

    /**
     * Stores the filter and drops the grouped days so that results under the old filter are not
     * mixed in, then reloads from page 0 with the current query.
     */
    public void addFilter(HistoryFilter filter, String query) {
        this.filter = filter;
        synchronized (this) {
            paymentListHashMap = new LinkedHashMap<>();
        }
        loadHistory(false, query);
    }

    /**
     * Группирует платежи по дням
     * @param paymentHistoryList платежи
     */
    private synchronized ArrayList<HistoryListItem> groupPayment(ArrayList<? extends HistoryPayment> paymentHistoryList) {
        ArrayList<HistoryListItem> result = new ArrayList<>();
        for (HistoryPayment paymentHistoryItem : paymentHistoryList) {
            // DateTime.toString gives ISO-8601 text, so splitting at 'T' keeps the yyyy-MM-dd
            // part, and all payments of one day share that key.
            DateTime dateTime = DateTime.parse(paymentHistoryItem.getCreatedDate());
            if (dateTime != null) {
                writeOnHashMap(paymentListHashMap, dateTime.toString().split("T")[0], paymentHistoryItem);

            }
        }

        // Walks every day held in the map, including days from earlier pages, and writes one
        // header per day followed by that day's payments.
        for (String key: paymentListHashMap.keySet()) {
            HeaderHistoryItem headerHistoryItem = new HeaderHistoryItem(key);
            boolean isContains = false;
            for (HistoryListItem item : result) {
                // Headers are matched by title, ignoring case, so a day never gets a second
                // header.
                if (item.getTitle().equalsIgnoreCase(headerHistoryItem.getTitle())) {
                    isContains = true;
                }
            }
            if (!isContains) {
                result.add(headerHistoryItem);
            }
            ArrayList<HistoryPayment> list = paymentListHashMap.get(key);
            if (list != null) {
                for (HistoryPayment pay : list) {
                    HistoryPaymentItem paymentHistoryItem = new HistoryPaymentItem(pay);
                    // Skips a row equal to one already in the result.
                    if (!result.contains(paymentHistoryItem)) {
                        result.add(paymentHistoryItem);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Добавляет платёж в список по ключу-дате, без дубликатов
     * @param paymentData платежи по дням
     * @param key дата
     * @param history платёж
     */
    private void writeOnHashMap(HashMap<String, ArrayList<HistoryPayment>> paymentData, String key, HistoryPayment history) {
        if (paymentData.containsKey(key)) {
            ArrayList<HistoryPayment> paymentList = paymentData.get(key);
            if (paymentList != null) {
                // Payments already listed under the day, judged by equals, are not added again.
                if (!paymentList.contains(history)) {
                    paymentList.add(history);
                }
            }
        } else {
            ArrayList<HistoryPayment> paymentList = new ArrayList<>();
            paymentList.add(history);
            paymentData.put(key, paymentList);
        }
    }

    private void initSearchSubject() {
        // Acts only after 300 ms without new input, so typing three letters quickly triggers one
        // load rather than three.
        searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(query -> query != null && query.length() >= 3 ? query : null)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(item -> showProgress(false))
                .observeOn(Schedulers.newThread())
                .switchMap(query -> {
                    page = 0;
                    return loadOnNetwork(MAX_PAYMENT, 0, query)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(e -> {
                                e.printStackTrace();
                                getViewState().showToast(Strings.getInstance().someDataIsWrong());
                            })
                            .onErrorResumeNext(Observable.just(new ArrayList<HistoryListItem>()));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> hideProgress(false))
                .subscribe(new HistorySubscription());
    }

    private void setupMonthlyPayment() {

        // Only the data of a non-null result reaches the view, and errors are only printed.
        NetworkServices.INSTANCE.getMonthlyInfo()
                .subscribe(monthlyInfoObject -> {
                    if (monthlyInfoObject != null) {
                        getViewState().setupMonthlyPayment(monthlyInfoObject.getData());
                    }
                }, Throwable::printStackTrace);

    }

    private void showProgress(boolean isSwipe) {
        // Swipe-to-refresh loads use the swipe indicator, and all other loads use the full
        // progress view.
        if (isSwipe) {
            getViewState().showSwipe();
        } else {
            getViewState().showProgress();
        }
    }

    private void hideProgress(boolean isSwipe) {
        if (isSwipe) {
            getViewState().hideSwipe();
        } else {
            getViewState().hideProgress();
        }
    }

    /**
     * Shared result handler for ordinary loads and searches. A new instance is created for each
     * subscribe, since a Subscriber carries its own subscription state.
     */
    private class HistorySubscription extends Subscriber<ArrayList<HistoryListItem>> {
        public HistorySubscription() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // On failure the list is emptied rather than left stale, and a generic error toast is
            // shown.
            getViewState().showPaymentList(new ArrayList<HistoryListItem>());
            e.printStackTrace();
            getViewState().showToast(Strings.getInstance().someDataIsWrong());
        }

        @Override
        public void onNext(ArrayList<HistoryListItem> items) {
            // Each emission is the full accumulated list, so the view is cleared and redrawn
            // rather than appended to.
            getViewState().clearHistory();
            getViewState().showPaymentList(items);
        }
    }
}
