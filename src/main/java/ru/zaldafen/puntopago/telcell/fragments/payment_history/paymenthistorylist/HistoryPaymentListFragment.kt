/*
 * Shows a paged, searchable and filterable payment history list, along with the actions available
 * on a single payment. The Moxy presenter drives the screen through view callbacks. The first
 * showPaymentList call builds the adapter and an RxJava pager, and later calls only append items.
 * Swipe-to-refresh, search and filter changes all go back to the presenter. When the presenter
 * calls showDialog, the chosen payment is stored in historyPayment, and the check, share and
 * favorite handlers then all read that shared field. onPause drops the adapter and the pager
 * subscription, so the next showPaymentList starts a fresh adapter and pager.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader
import java.util.Locale
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.PaginationPaymentAdapter
import ru.zaldafen.puntopago.telcell.dialogs.BottomHistoryDialogClick
import ru.zaldafen.puntopago.telcell.dialogs.FeedbackBottomDialog
import ru.zaldafen.puntopago.telcell.dialogs.PaymentHistoryCheckBottomDialog
import ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate.FavoriteDuplicateDialog
import ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate.FavoriteDuplicateView
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.check.HistoryPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.filter.HistoryFilter
import ru.zaldafen.puntopago.telcell.fragments.payment_history.filter.HistoryFilterFragmentDialog
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.Check
import ru.zaldafen.puntopago.telcell.models.FoundFavoriteResponse
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.ResultResponse
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.models.history.MonthlyInfo
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.AddFavoriteBody
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.FileUtil
import ru.zaldafen.puntopago.telcell.utils.PermissionsHelper
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.pagination.PaginationTool
import ru.zaldafen.puntopago.telcell.utils.pagination.PagingListener
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class HistoryPaymentListFragment : TabFragment(), HistoryPaymentListView, FavoriteDuplicateView, HistoryFilterFragmentDialog.AcceptHistoryFilter, BottomHistoryDialogClick {
    @InjectPresenter
    lateinit var presenter: HistoryPaymentListPresenter
    private var historyPayment: HistoryPayment? = null

    // Reads the history type from the arguments, falling back to 1
    private val historyType: Int by BundleExtractorDelegate<Fragment, Int> { thisRef ->
        val key = "historyType"
        val value = thisRef.arguments?.get(key) ?: 1
        // A non-Int value stored under the key fails here, when historyType is first read, instead
        // of surfacing somewhere later.
        if (value !is Int) {
            throw ClassCastException("Property $key has different class type")
        }
        value
    }

    private var paymentAdapter: PaginationPaymentAdapter? = null
    private var bottomDialog: PaymentHistoryCheckBottomDialog? = null
    private var search: String? = null

    @ProvidePresenter
    fun provideHistoryPaymentListPresenter(): HistoryPaymentListPresenter {
        // Reads the same "historyType" key that newInstance writes, so the presenter and the
        // historyType property see the same value.
        return HistoryPaymentListPresenter(arguments?.getInt(HISTORY_TYPE)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.supportsPredictiveItemAnimations()
        requireView().findViewById<RecyclerView>(R.id.payment_list).layoutManager = layoutManager
        // The header view is attached to the payment list so that it scrolls together with the
        // payment rows.
        requireView().findViewById<RecyclerViewHeader>(R.id.header).attachTo(requireView().findViewById(R.id.payment_list))
        // Only history type 1 shows the monthly totals block; every other type hides the whole
        // this_month layout.
        if (historyType == 1){
            (requireView().findViewById<AppCompatTextView>(R.id.overall_this_month)).text = strings.overallThisMonth()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.this_month).visibility = View.GONE
        }
        initSwipe()
    }

    override fun acceptFilter(filter: HistoryFilter) {
        // The current search text is passed along with the filter, so applying a filter keeps the
        // active query.
        presenter.addFilter(filter, search)
    }

    /**
     * Each time the screen resumes, the activity's filter indicator is refreshed from the
     * presenter's current filter state.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity?)?.isFilterFull(
            presenter.isFiltered()
        )
    }

    override fun showFeedbackDialog() {
        FeedbackBottomDialog.newInstance().show(requireFragmentManager(), "BOTTOM_DIALOG_TAG")
    }

    override fun onPause() {
        // Dropping the adapter makes the next showPaymentList build a new adapter and pager. The
        // search is reset through setSearch, which also notifies the presenter with a null query.
        if (paymentAdapter != null) {
            paymentAdapter = null
            setSearch("")
        }
        // Ends the page subscription so that no page results are delivered to the list after the
        // fragment pauses.
        pagingSub?.unsubscribe()
        super.onPause()
    }


    override fun showProgress() {
        requireView().findViewById<FrameLayout>(R.id.page_progressBar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<FrameLayout>(R.id.page_progressBar).visibility = View.GONE
    }

    private var loadAll = false

    interface PaymentClickListener {
        fun onPaymentClick(historyPayment: HistoryPayment)
    }

    private var pagingSub: Subscription? = null

    override fun showPaymentList(items: ArrayList<HistoryListItem>) {
        (activity as MainActivity?)?.isFilterFull(
            presenter.isFiltered()
        )

        // On the first call the adapter and pager are created; on later calls non-empty batches
        // are appended to the existing adapter.
        if (paymentAdapter == null) {
            paymentAdapter =
                    PaginationPaymentAdapter(items, paymentClickListener)
            requireView().findViewById<RecyclerView>(R.id.payment_list).adapter = paymentAdapter
            if (requireView().findViewById<RecyclerView>(R.id.payment_list).adapter!!.itemCount == 0) {
                initEmptyViewAndShow()
            }
            // The pager is only built while loadAll is false, and clearHistory resets it to false.
            if (!loadAll) {
                // Each page is requested from the presenter with the page number and the current
                // search, so a changed query applies to the pages that follow.
                val pagingTool =
                        PaginationTool.Builder<ArrayList<HistoryListItem>>(
                            requireView().findViewById<RecyclerView>(R.id.payment_list),
                                object : PagingListener<ArrayList<HistoryListItem>> {
                                    override fun onNextPage(currentPage: Int): Observable<ArrayList<HistoryListItem>>? {
                                        return presenter
                                                .pagingListener(currentPage, search)
                                    }
                                }
                        ).setLimit(10).setEmptyListCount(0).build()

                pagingSub = pagingTool.pagingObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action1{
                            // Each arriving page first ends the loading indicator, then its items
                            // are appended unless the adapter reports that everything is loaded.
                            // For example, a 10-item page is appended without calling
                            // startLoading, while a 25-item page is appended and startLoading is
                            // called because its size exceeds 20.
                            paymentAdapter!!.finishLoading()
                            if (!paymentAdapter!!.isAllItemsLoaded) {
                                paymentAdapter!!.addItems(it)
                                if (it.size > 20) {
                                    paymentAdapter!!.startLoading()
                                }
                            }
                        } ,
               Action1 {
                   // A failed page stops the loading indicator and shows a retry-later toast;
                   // after an error this subscription receives no further pages.
                   it.printStackTrace()
                   paymentAdapter?.finishLoading()
                   showToast(Strings.getInstance().errorRepeatLater())
               })
            }

        } else {
            if (!items.isEmpty()) paymentAdapter!!.addItems(items)
        }
        // The empty message is decided from the adapter's final item count, so it is hidden again
        // once items arrive.
        if (requireView().findViewById<RecyclerView>(R.id.payment_list).adapter == null
                || requireView().findViewById<RecyclerView>(R.id.payment_list).adapter!!.itemCount == 0) {
            initEmptyViewAndShow()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list_message).visibility = View.GONE
        }
    }

    private fun initEmptyViewAndShow() {
        requireView().findViewById<TextView>(R.id.empty_list_message).text = strings.emptyPaymentHistory()
        requireView().findViewById<TextView>(R.id.empty_list_message).visibility = View.VISIBLE
    }

    override fun showSwipe() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = true
    }

    override fun hideSwipe() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
    }

    /**
     * The adapter instance is kept, so the following showPaymentList appends into it instead of
     * creating a new adapter and pager.
     */
    override fun clearHistory() {
        loadAll = false
        paymentAdapter?.clear()
    }

    override fun forceAddFavorite() {
        addFavorite()
    }

    /**
     * Row taps are handed to the presenter rather than opening anything from the fragment
     * directly.
     */
    private val paymentClickListener = object : PaymentClickListener {
        override fun onPaymentClick(historyPayment: HistoryPayment) {
            presenter.onClickPayment(historyPayment)
        }
    }

    // Queries shorter than 3 characters after trimming are treated as no query
    fun setSearch(search: String?) {
        // Trimming strips every character up to and including a space. For example, "  ab " trims
        // to "ab" (2 characters) and becomes null, while " abc " becomes "abc". Every call,
        // including one with null, ends by notifying the presenter.
        if (search != null) {
            if (search.trim { it <= ' ' }.length >= 3) {
                this.search = search.trim { it <= ' ' }
            } else {
                this.search = null
            }
        } else {
            this.search = null
        }
        this.presenter.onSearchQueryChanged(this.search)
    }


    private fun initSwipe() {
        // A pull reloads the history with the current search and posts a sticky balance update
        // event.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener {
            presenter.loadHistory(true, search)
            EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.black))
    }

    override fun setupMonthlyPayment(data: MonthlyInfo.Data) {
        // Credit goes into the balance view and debit into the debit view, each written as the
        // number's toString, a space, then the current currency.
        requireView().findViewById<AppCompatTextView>(R.id.balance).text = String.format(Locale.ENGLISH, "%s %s", (data.credit).toString(),  PhoneMasks.getCurrentCurrency())
        requireView().findViewById<AppCompatTextView>(R.id.debit).text = String.format(Locale.ENGLISH, "%s %s", (data.debit).toString(),  PhoneMasks.getCurrentCurrency())
    }

    override fun showDialog(historyPayment: HistoryPayment) {
        // The later handlers for the check, share and favorite actions all act on this stored
        // payment.
        this.historyPayment = historyPayment
        bottomDialog = PaymentHistoryCheckBottomDialog.newInstance(historyPayment)
        // The dialog gets this fragment as its target, with request code BOTTOM_HISTORY_DIALOG.
        bottomDialog!!.setTargetFragment(this, BOTTOM_HISTORY_DIALOG)
        bottomDialog!!.show(requireFragmentManager(), "BOTTOM_DIALOG_TAG")

    }

    /**
     * Writes a PNG of the given view to a new file and offers it through a share intent. If no URI
     * can be obtained for the file, nothing is captured or sent.
     */
    private fun shareScreenShot(view: View) {
        val context = requireContext()

        val file = with(FileUtil) { context.newImageFile("telcell_bill_screenshot", Bitmap.CompressFormat.PNG) }

        val uri = with(FileUtil) { context.getUriForFile(file) }
        if (uri != null) {
            val bitmap: Bitmap = view.capture()
            with(FileUtil) { context.storeBitmap(bitmap, uri) }
            with(FileUtil) { context.sendFileIntent(
                "image/*", "Telcell screenshot", uri, "Share screenshot") }
        }
    }

    /**
     * Draws the view at its current laid-out width and height into an ARGB_8888 bitmap. The view
     * must have a non-zero size, because Bitmap.createBitmap rejects zero dimensions.
     */
    fun View.capture(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    override fun showCheckClicked() {
        // The product is first looked up by service id; only when that yields null is it looked up
        // again by the product id parsed as a Long.
        ProductsManager.getProductDataByServiceId(historyPayment?.getServiceId())
            .flatMap { pd -> pd?.let { Observable.just(it) } ?: ProductsManager.getProductDataByProductId(historyPayment?.getProductId()?.toLongOrNull()) }
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                // For default products, the payment's properties are replaced by those built from
                // its payment codes, and the requisites section is hidden.
                if (it?.isDefaultPrecheck == true || it?.isDefault == true){
                    historyPayment?.setPropertyValueList(getPropertiesByCode(it))
                    historyPayment?.isRequisiteVisible(false)
                }
                    // Branches are checked in order. Terminal items open the check screen using
                    // properties from their own map. ARM public services products, and products
                    // whose CustomReceipt extended parameter is "true", first fetch extra fields
                    // through setupCustomCheck. Every other payment opens the check screen
                    // directly.
                    if (historyPayment is TerminalHistoryItem) {
                        val terminalHistoryItem = (historyPayment as TerminalHistoryItem)
                        terminalHistoryItem.properties = getTerminalHistoryItemProperties(terminalHistoryItem, it)
                        switchFragment(HistoryPaymentFragment.newInstance(historyPayment as Check), true)
                        bottomDialog?.dismiss()
                    } else if (it?.isArmPublicServices == true) {
                        setupCustomCheck(it)
                    } else if (it?.productPaymentDetail?.product?.extendedParameters?.any { it.key == "CustomReceipt" && it.value == "true" } == true) {
                        setupCustomCheck(it)
                    }else {
                        switchFragment(HistoryPaymentFragment.newInstance(historyPayment as Check), true)
                        bottomDialog?.dismiss()
                    }
                }.subscribe({

                         },
                {
                    // A failed lookup ends in a retry-later toast and leaves the bottom dialog
                    // open.
                    it.printStackTrace()
                    showToast(Strings.getInstance().errorRepeatLater())

                })
    }

    /**
     * Fetches the payment's extra receipt fields and turns them into properties off the main
     * thread. It then merges them into historyPayment and opens the check screen. The progress
     * dialog is hidden on both success and failure.
     */
    private fun setupCustomCheck(productData: ProductData) {
        showProgressDialog()
        NetworkServices.getArmServicesCheckInfo(historyPayment?.getPaymentId())
                .subscribeOn(Schedulers.io())
            .map { paymentHistoryItem ->
                val properties: ArrayList<PropertyValue> = arrayListOf()
                if (productData.isArmPublicServices == true) {
                    // For ARM public services, only visible fields are kept, and each is titled
                    // through the product's resource text.
                    paymentHistoryItem.additionalFields?.filter { it.isVisible }?.forEach {
                        properties.add(PropertyValue(productData.productPaymentDetail.product.getResourceText(it.title), it.value))
                    }
                } else if (productData.productPaymentDetail?.product?.extendedParameters?.any { it.key == "CustomReceipt" && it.value == "true" } == true) {
                    // For CustomReceipt products, names and values are paired by index, and the
                    // title key is the name plus "Title". For example, a name "account" with value
                    // "123" gives the resource text for "accountTitle" paired with "123".
                    paymentHistoryItem.additionalFieldsStrings?.forEachIndexed { index, item ->
                        properties.add(
                            PropertyValue(
                                productData.productPaymentDetail.product.getResourceText("${item}Title"),
                                paymentHistoryItem.additionalFieldsValues[index] as String
                            )
                        )
                    }
                }
                properties
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Fetched properties are appended when the payment already has a non-empty mutable
                // list; otherwise they become the whole list.
                val properties = historyPayment?.getProperties() as? MutableList<PropertyValue>
                if (properties != null && properties.isNotEmpty()) {
                    properties.addAll(it)
                    historyPayment?.setPropertyValueList(properties)
                } else {
                    historyPayment?.setPropertyValueList(it)
                }
                switchFragment(HistoryPaymentFragment.newInstance(historyPayment as Check), true)
                hideProgressDialog()
                bottomDialog?.dismiss()
            }, {
                hideProgressDialog()
                showToast(Strings.getInstance().errorRepeatLater())
                it.printStackTrace()
            })
    }


    override fun shareClicked() {
        // Read and write storage permissions are checked together, and the screenshot is taken of
        // the bottom dialog's view.
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionsHelper.checkMultiplePermissions(activity!!, object : PermissionsHelper.PermissionsHelperListener {
            override fun onNeedForPermissions() {
                // The request code is matched again in onRequestPermissionsResult.
                requestPermissions(perms, READ_EXTERNAL_STORAGE_CODE)
            }

            override fun onPermissionsNotNeeded() {
                shareScreenShot(bottomDialog?.getView()!!)
            }
        }, perms)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_EXTERNAL_STORAGE_CODE) {
            // Permission is rechecked through checkSelfPermission for every requested permission
            // rather than read from grantResults. The screenshot is shared only when all of them
            // are granted.
            if (permissions.all {
                        ActivityCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
                    }
            ) {
                shareScreenShot(bottomDialog?.getView()!!)
            }
        }
    }

    override fun addFavoriteClicked() {
        checkFavorite()
    }

    override fun changeFavoriteGroup(favioriteId: String) {

    }

    /**
     * Maps payment codes 1 to 4 onto schema properties of groups 0 to 3 at index 0, then drops any
     * pair whose name or value is null or blank. For example, if code 2 is blank, or no schema
     * property has group 1, that entry is removed and three remain.
     */
    private fun getPropertiesByCode(productData: ProductData): List<PropertyValue> {

        val propertyValueList = mutableListOf(
                PropertyValue(getPropertyName(0, 0, productData), historyPayment?.getPaymentCodes()?.getCode1()),
                PropertyValue(getPropertyName(0, 1, productData), historyPayment?.getPaymentCodes()?.getCode2()),
                PropertyValue(getPropertyName(0, 2, productData), historyPayment?.getPaymentCodes()?.getCode3()),
                PropertyValue(getPropertyName(0, 3, productData), historyPayment?.getPaymentCodes()?.getCode4())
        ).filter { !it.propertyId.isNullOrBlank() && !it.value.isNullOrBlank() }


        return propertyValueList
    }

    private fun getPropertyName(index: Int, group: Int, productData: ProductData): String? {
        // Returns the prompt text of the first property whose server group and index both match,
        // or null when no property matches.
        return productData.productPaymentDetail.product.propertySchema.properties.firstOrNull { it.serverConvert.group == group &&   it.serverConvert.index == index}
            ?.let {
                productData.productPaymentDetail.product.getPromptText(it)
            }
    }

    private fun getTerminalHistoryItemProperties(
        terminalHistoryItem: TerminalHistoryItem,
        productData: ProductData?
    ): ArrayList<PropertyValue> {
        // Each entry of the terminal item's map becomes a property titled by the schema property
        // with the same id. A null productData gives an empty list, and a key with no matching
        // schema property passes a null title to getResourceText.
        return ArrayList<PropertyValue>().apply {
            productData?.let {
                terminalHistoryItem.propertiesMap.forEach { (key, value) ->
                    val product = it.productPaymentDetail.product
                    val title = product.propertySchema.properties.firstOrNull { it.propertyId == key }?.title
                    add(PropertyValue(product.getResourceText(title), value))
                }
            }
        }

    }

    fun checkFavorite() {
        showProgressDialog()
        // The duplicate check sends the product id, a check flag set to true, and codes 1 to 3 as
        // requisites 0 to 2.
        NetworkServices.checkFavorite(AddFavoriteBody().apply {
            productId = historyPayment?.getProductId()
            setCheck(true)
            setRequisite(historyPayment?.getPaymentCodes()?.getCode1(), 0)
            setRequisite(historyPayment?.getPaymentCodes()?.getCode2(), 1)
            setRequisite(historyPayment?.getPaymentCodes()?.getCode3(), 2)
        })
            .subscribe({ r: FoundFavoriteResponse ->
                if (r.found == true) {
                hideProgressDialog()
                val dialog = FavoriteDuplicateDialog.newInstance(false, null)
                dialog.setTargetFragment(this, 1)
                dialog.show(requireFragmentManager(), "dialog")
            }
            else{
                addFavorite()
            }


        },
                    { t: Throwable? ->
                        t?.printStackTrace()
                        hideProgressDialog()
                        showToast(Strings.getInstance().errorRepeatLater())
                    })

    }

    private fun addFavorite() {
        // The payment id must be non-null and numeric, because it is converted with toLong.
        NetworkServices.addFavoriteByPaymentId(historyPayment!!.getPaymentId()!!.toLong())
                .subscribe(
                        { r: ResultResponse ->
                            hideProgressDialog()
                            // A result of 0 counts as success: the bottom dialog's favorite icon
                            // and label switch to the added state, and the payment is marked as no
                            // longer addable. Any other result shows the retry-later toast.
                            if (r.result == 0) {
                                showToast(strings.favAdded()!!)
                                bottomDialog?.favorite?.setImageDrawable(
                                        ContextCompat.getDrawable(context!!, R.drawable.check))

                                bottomDialog?.favorite?.setColorFilter(
                                        ContextCompat.getColor(context!!, R.color.color_accent))
                                bottomDialog?.favorite_status?.setTextColor(
                                        ContextCompat.getColor(context!!, R.color.color_accent))
                                bottomDialog?.favorite_status?.text = strings.addedToFav()
                                historyPayment?.setCanAdd(false)
                            } else showToast(Strings.getInstance().errorRepeatLater())
                        },
                        { t: Throwable ->
                            t.printStackTrace()
                            showToast(Strings.getInstance().errorRepeatLater())
                            hideProgressDialog()
                        })
    }

    /**
     * With OneExecutionStateStrategy, Moxy runs this command once and does not replay it when the
     * view is re-attached.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun forceAddFavoriteWithNoBack() {
            super<FavoriteDuplicateView>.forceAddFavoriteWithNoBack()

    }

    fun showFilterDialog() {


        // The second argument is true for every history type other than 1, and the chosen filter
        // comes back through acceptFilter.
        val dialog = HistoryFilterFragmentDialog.newInstance(presenter.getFilter(), historyType != 1)
        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "dialog")
    }

    companion object {
        const val HISTORY_TYPE = "historyType"

        @JvmStatic
        fun newInstance(historyType: Int): HistoryPaymentListFragment {
            val fragment = HistoryPaymentListFragment()
            val args = Bundle()
            // Written under the same key as HISTORY_TYPE, which both the historyType delegate and
            // the presenter factory read.
            args.putInt("historyType", historyType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_list
    }

}

/**
 * Request code given to the bottom dialog when this fragment is set as its target in showDialog.
 */
private const val BOTTOM_HISTORY_DIALOG = 12
/**
 * Request code for the storage permission request made by shareClicked.
 */
private const val READ_EXTERNAL_STORAGE_CODE = 14
