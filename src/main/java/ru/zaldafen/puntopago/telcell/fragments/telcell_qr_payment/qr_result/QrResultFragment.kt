/*
 * Fills the result screen once from its arguments: the label depends on the payment type, the sums
 * come from the TransactionData, and a fail layout or a success/in-process layout is chosen by the
 * result type. Two presenters are attached. QrResultPresenter supplies screen banners to
 * setScreenBannersData, whose chosen images go to updateBannerImagesOrderInDb, and
 * loadNewOrderImages shows the images it is given. NotificationClickHandlePresenter handles taps
 * on a banner. The close button and back both run close, which picks the way out. The main toolbar
 * is hidden from onStart until onStop.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.BannerAdapter
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandleView
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

/**
 * The result of a payment: "success_type", "process_type" or "fail_type" with the sums of the
 * transaction. paymentType 538 is an operator payment, 345 a bill and 475 a QR money request.
 * A screen opened from a list (backable) goes back to it; a payment made while adding a favorite
 * goes back to the favorites; a bill that another app passed in returns the result type to it.
 */
class QrResultFragment : BaseFragment(), QrResultView, NotificationClickHandleView,
    MainActivity.HandleBannerClick, OnBackPressedListener {

    @InjectPresenter
    lateinit var qrResultPresenter: QrResultPresenter

    @InjectPresenter
    lateinit var notificationPresenter: NotificationClickHandlePresenter

    /**
     * Built with the shared NetworkServices and App.db, and reached through
     * QrResultFragment$$PresentersBinder.
     */
    @ProvidePresenter
    fun provideQrResultPresenter(): QrResultPresenter = QrResultPresenter(NetworkServices, App.db)

    /**
     * transactionData is null when the arguments or the extra are missing, and every sum below
     * falls back past it. resultType with no stored string counts as FAIL, so a screen opened
     * without one shows the failure layout.
     */
    private val transactionData: TransactionData?
        get() = arguments?.getSerializable(TRANSACTION_DATA) as TransactionData?
    private val resultType: String
        get() = requireArguments().getString(RESULT_TYPE) ?: FAIL

    override fun getLayoutId(): Int = R.layout.fragment_payment_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = transactionData
        // Any payment type other than 475 or 345, 538 included, gets the generic amount label.
        view.findViewById<TextView>(R.id.sum_field_hint).text = when (requireArguments().getInt(PAYMENT_TYPE)) {
            475 -> strings.transferSum()
            345 -> strings.paymentSum()
            else -> strings.amountFull()
        }
        view.findViewById<TextView>(R.id.commission_label).text = strings.commission()
        view.findViewById<TextView>(R.id.total_sum_hint).text = strings.chargedAmount()
        view.findViewById<TextView>(R.id.date_field_hint).text = strings.paymentDate()
        view.findViewById<TextView>(R.id.date_field).text = DateTimeUtils.getCurrentTimeWithLocale()
        // The sum prefers noComSum, then totalSum, then "0". Example: noComSum null and totalSum
        // "1500" show "1500 AMD".
        view.findViewById<TextView>(R.id.sum_field).text = "${data?.noComSum ?: data?.totalSum ?: "0"} AMD"

        // Any result other than FAIL, including an unrecognized string, takes the success or
        // in-process branch.
        if (resultType == FAIL) {
            view.findViewById<LinearLayout>(R.id.no_banner_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.banner_layout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.result_image_1).setImageResource(R.drawable.ic_round_cancel_24px)
            // The title prefers an explicit message, then the transaction's error, then a generic
            // error text.
            view.findViewById<TextView>(R.id.payment_result_title_txt_1).text =
                requireArguments().getString(MESSAGE) ?: data?.error ?: strings.errorOccurred()
            // A failed result shows zero commission and zero charge, whatever the transaction
            // holds.
            view.findViewById<TextView>(R.id.commission_txt).text = "0 AMD"
            view.findViewById<TextView>(R.id.total_sum_txt).text = "0 AMD"
        } else {
            (activity as? MainActivity)?.checkAndShowAccountStatus()
            view.findViewById<TextView>(R.id.payment_result_title_txt_1).text = requireArguments().getString(TITLE) ?: ""
            view.findViewById<TextView>(R.id.payment_result_title_txt_2).text =
                if (resultType == SUCCESS) strings.paymentDone() else strings.paymentInProcess()
            // Any type other than SUCCESS, such as "process_type", swaps the result image for the
            // clock.
            if (resultType != SUCCESS) {
                view.findViewById<ImageView>(R.id.result_image_1).setImageResource(R.drawable.clock)
            }
            view.findViewById<TextView>(R.id.commission_txt).text = "${data?.commission ?: "0"} AMD"
            // The charge prefers sumWithTip, which a confirmed tip sets, then totalSum, then "0".
            view.findViewById<TextView>(R.id.total_sum_txt).text = "${data?.sumWithTip ?: data?.totalSum ?: "0"} AMD"
        }

        view.findViewById<ImageView>(R.id.close_image_btn).setOnClickListener { close() }
    }

    private fun close() {
        val mainActivity = activity as? MainActivity
        val arguments = requireArguments()
        // The order of checks matters. A bill passed in from another app takes precedence over the
        // backable and favorite flags, and the home screen is the fallback.
        if (mainActivity?.isIntentBill == true) {
            // Example: "fail_type" returns RESULT_CANCELED and "process_type" returns RESULT_OK,
            // each with the type under the "result" extra.
            mainActivity.setResult(if (resultType == FAIL) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                Intent().putExtra("result", resultType))
            mainActivity.finish()
        } else if (arguments.getBoolean(IS_BACKABLE)) {
            requireActivity().supportFragmentManager.popBackStack()
        } else if (arguments.getBoolean(IS_FAVORITE_ADD)) {
            backToFragmentWithTag("BaseFavoriteFragment")
        } else {
            replaceFragment(HomeFragment())
        }
    }

    override fun onBackPressed() {
        close()
    }

    /**
     * Banners are shown after a payment that did not fail: the "invoices" banners for a bill,
     * else the "default" ones; their images turn by one place for the next result.
     */
    override fun setScreenBannersData(banners: List<ScreenBanner>) {
        // A failed result gets no banners; its banner layout was already hidden in onViewCreated.
        if (resultType == FAIL) return
        // Example: payment type 345 with an "invoices" entry uses that entry; 345 without one, or
        // any other type, uses "default". If no banner has the chosen type, nothing is reordered
        // or shown.
        val type = if (requireArguments().getInt(PAYMENT_TYPE) == 345 && banners.any { it.type == "invoices" }) "invoices" else "default"
        banners.firstOrNull { it.type == type }?.let { qrResultPresenter.updateBannerImagesOrderInDb(it.images, type) }
    }

    override fun loadNewOrderImages(newImages: List<Image>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.banner_recycler)
        // The layout manager and adapter are set on each call, so a second list replaces the
        // first.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = BannerAdapter(newImages) { image ->
            handleBannerClick(Banner(id = image.id, type = image.type, value = image.value))
        }
        // An empty list switches to the no-banner layout, the same one a failed result shows.
        if (newImages.isEmpty()) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.boring_green))
            requireView().findViewById<LinearLayout>(R.id.no_banner_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.banner_layout).visibility = View.GONE
        }
    }

    override fun handleBannerClick(banner: Banner?) {
        notificationPresenter.onNotificationClicked(banner)
    }

    /**
     * Product requests that come out of banner handling do nothing on this screen.
     */
    override fun showProductById(productId: String?) = Unit

    override fun postponedInvoiceError() {
        (activity as? MainActivity)?.postponedInvoiceError()
    }

    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onStop() {
        super.onStop()
        (activity as? MainActivity)?.showToolbar()
    }

    companion object {
        private const val TRANSACTION_DATA = "transaction_data"
        private const val PAYMENT_TYPE = "payment_type"
        private const val RESULT_TYPE = "result_type"
        private const val IS_BACKABLE = "is_backable"
        private const val IS_FAVORITE_ADD = "is_favorite_add"
        private const val MESSAGE = "message"
        private const val TITLE = "title"
        private const val SUCCESS = "success_type"
        private const val FAIL = "fail_type"

        /**
         * The short form for Java and Kotlin callers: paymentId is null and isFavoriteAdd is
         * false.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            transactionData: TransactionData?, paymentType: Int, resultType: String, isBackable: Boolean = false,
            productData: ProductData? = null, message: String? = null
        ): Fragment = newInstance(transactionData, paymentType, resultType, null, false, isBackable, productData, message)

        /**
         * paymentId is not stored. productData is used only to supply a title when the transaction
         * has no operator name.
         */
        @JvmStatic
        fun newInstance(
            transactionData: TransactionData?, paymentType: Int, resultType: String, paymentId: String?,
            isFavoriteAdd: Boolean, isBackable: Boolean, productData: ProductData?, message: String?
        ): Fragment = QrResultFragment().apply {
            // TITLE is the operator name, else productNameFromRes, else null. Example: a null
            // transaction and null productData give an empty title.
            arguments = bundleOf(
                TRANSACTION_DATA to transactionData, PAYMENT_TYPE to paymentType, RESULT_TYPE to resultType,
                TITLE to (transactionData?.operatorName ?: productData?.productNameFromRes),
                IS_BACKABLE to isBackable, IS_FAVORITE_ADD to isFavoriteAdd, MESSAGE to message
            )
        }
    }
}
