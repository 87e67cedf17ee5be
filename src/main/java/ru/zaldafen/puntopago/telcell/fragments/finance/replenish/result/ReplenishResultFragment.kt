/*
 * Shows the result screen of a replenish operation from three arguments set by newInstance: a
 * success flag, a serialized Data response and an optional message. onCreate reads the response,
 * and onViewCreated fills in labels, amounts and the date, then on success asks the activity to
 * refresh the account status. Banners arrive through setScreenBannersData, which chooses the
 * "invoices" images or the "default" ones and asks qrResultPresenter to reorder them in the
 * database. The presenter answers through loadNewOrderImages, which builds the horizontal banner
 * list, and taps on that list go to notificationPresenter. Back and close both replace the screen
 * with HomeFragment, and the toolbar stays hidden from onStart until onStop.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.result

import android.os.Bundle
import android.util.Log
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
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.account.AccountView
import ru.zaldafen.puntopago.telcell.adapters.BannerAdapter
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandleView
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultPresenter
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultView
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.cards.response.Data
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

private const val TAG_ = "CardResultFragment"

class ReplenishResultFragment : BaseFragment(), QrResultView, NotificationClickHandleView,
    MainActivity.HandleBannerClick, OnBackPressedListener {

    /**
     * Becomes true once any "invoices" banner is seen, and nothing shown sets it back to false.
     */
    var hasPaymentType: Boolean = false

    /**
     * Only a successful result uses banners, so on failure the no-banner layout set in
     * onViewCreated stays. Each "invoices" entry triggers its own update. For example, types
     * ["default","invoices"] with non-empty invoice images give one "invoices" update, while empty
     * invoice images fall through to the "default" images.
     */
    override fun setScreenBannersData(banners: List<ScreenBanner>) {
        if (requireArguments().getBoolean(STATUS_RESULT_KEY)) {
            for (banner in banners) {
                if (banner.type == "invoices") {
                    hasPaymentType = true
                    val images = banner.images
                    updateOrderAndSet(images, banners, "invoices")
                }
            }
            // With no "invoices" banner, an empty list forces updateOrderAndSet to fall back to
            // the "default" banners.
            if (!hasPaymentType) {
                updateOrderAndSet(listOf(), banners, "default")
            }
        }
    }

    // Falls back to the "default" banner images when the given list is empty
    private fun updateOrderAndSet(
        images: List<Image>,
        banners: List<ScreenBanner>,
        type: String
    ) {
        if (images.isNotEmpty()) {
            qrResultPresenter.updateBannerImagesOrderInDb(images, type)
            Log.d(TAG_, "Success banner: $type ")
        } else {
            // Every banner typed "default" is sent. If there is none, no update is requested, so
            // this path does not build the banner list.
            for (banner in banners) {
                if (banner.type == "default") {
                    qrResultPresenter.updateBannerImagesOrderInDb(
                        banner.images,
                        "default"
                    )
                    Log.d(TAG_, "Success banner: $type images empty, set Default")
                }
            }
        }
    }

    /**
     * qrResultPresenter calls this after reordering, and the banner list is built only from here.
     */
    override fun loadNewOrderImages(newImages: List<Image>) {
        createBannerImagesAdapter(newImages)
    }

    @InjectPresenter
    lateinit var notificationPresenter: NotificationClickHandlePresenter

    /**
     * With Moxy's OneExecutionStateStrategy the command runs once and is not replayed when the
     * view reattaches. These three overrides only add that annotation around the base behaviour.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun setupIntentBill(isPaid: Boolean) {
        super.setupIntentBill(isPaid)
    }

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun showBillPaidDialog() {
        super.showBillPaidDialog()
    }

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun showBillRejectedDialog() {
        super.showBillRejectedDialog()
    }

    @InjectPresenter
    lateinit var qrResultPresenter: QrResultPresenter

    /**
     * Moxy reaches this through the generated binder, so the presenter gets the network services
     * and the app database.
     */
    @ProvidePresenter
    fun provideQrResultPresenter(): QrResultPresenter {
        return QrResultPresenter(NetworkServices ,App.db)
    }

    /**
     * Set in onCreate, so any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var response: Data

    companion object {

        private const val STATUS_RESULT_KEY = "result"
        private const val RESPONSE = "RESPONSE"
        private const val MESSAGE = "MESSAGE"

        /**
         * onCreate reads RESPONSE back with getSerializable, so the response must be stored as a
         * Serializable value.
         */
        fun newInstance(isSuccess: Boolean, response: Data, message: String?): Fragment {
            return ReplenishResultFragment().apply {
                arguments = bundleOf(
                    STATUS_RESULT_KEY to isSuccess,
                    RESPONSE to response,
                    MESSAGE to message
                )
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments lack RESPONSE, for example when the fragment was built without
        // newInstance.
        response = requireArguments().getSerializable(RESPONSE) as Data
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.sum_field_hint).text = strings.replenishSum()
        requireView().findViewById<TextView>(R.id.commission_label).text = strings.commission()
        requireView().findViewById<TextView>(R.id.total_sum_hint).text = strings.chargedAmount()
        requireView().findViewById<TextView>(R.id.date_field_hint).text = strings.paymentDate()

        val isSuccess = requireArguments().getBoolean(STATUS_RESULT_KEY)


        // The host activity must implement AccountView, or this cast throws ClassCastException.
        if (isSuccess) {
            (activity as AccountView).checkAndShowAccountStatus()

            requireView().findViewById<TextView>(R.id.payment_result_title_txt_2).text =
                strings.paymentDone()

            // A null field prints as zero, so a null sum shows "0 AMD".
            requireView().findViewById<TextView>(R.id.sum_field).text =
                "${response.sum ?: "0"} AMD"

            requireView().findViewById<TextView>(R.id.commission_txt).text =
                "${response.comC ?: "0"} AMD"

            requireView().findViewById<TextView>(R.id.total_sum_txt).text =
                "${response.sumC ?: "0"} AMD"

        } else {
            // On failure the banner area is hidden in favour of the no-banner layout, and the list
            // background turns coral.
            requireView().findViewById<LinearLayout>(R.id.no_banner_layout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.banner_layout).visibility =
                View.GONE

            // The caller's message takes priority, and the generic error text is used only when
            // the message is null.
            requireView().findViewById<TextView>(R.id.payment_result_title_txt_1).text =
                arguments?.getString(MESSAGE) ?: strings.errorOccurred()
            requireView().findViewById<RecyclerView>(R.id.banner_recycler).setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.coral)
            )

            requireView().findViewById<ImageView>(R.id.result_image_1)
                .setImageResource(R.drawable.ic_round_cancel_24px)

            // The requested sum is still shown, but commission and total are forced to "0 AMD"
            // whatever the response holds.
            requireView().findViewById<TextView>(R.id.sum_field).text =
                "${response.sum ?: "0"} AMD"


            requireView().findViewById<TextView>(R.id.commission_txt).text =
                "0 AMD"


            requireView().findViewById<TextView>(R.id.total_sum_txt).text =
                "0 AMD"

        }

        requireView().findViewById<ImageView>(R.id.close_image_btn).setOnClickListener {
            replaceFragment(HomeFragment())
        }

        // Uses the current device time at view creation, not a time from the response.
        requireView().findViewById<TextView>(R.id.date_field).text =
            DateTimeUtils.getCurrentTimeWithLocale()
    }

    /**
     * Each call replaces both the layout manager and the adapter. A tap turns the Image into a
     * Banner with its id, type and value and routes it through handleBannerClick.
     */
    private fun createBannerImagesAdapter(images: List<Image>) {
        requireView().findViewById<RecyclerView>(R.id.banner_recycler).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.banner_recycler).adapter =
            BannerAdapter(images) { bannerImage ->
                handleBannerClick(
                    Banner(
                        id = bannerImage.id,
                        type = bannerImage.type,
                        value = bannerImage.value
                    )
                )
            }
        // An empty list switches to the green no-banner layout. A non-empty list leaves visibility
        // as onViewCreated set it.
        if (images.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.banner_recycler)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.boring_green
                    )
                )
            requireView().findViewById<LinearLayout>(R.id.no_banner_layout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.banner_layout).visibility =
                View.GONE
        }
    }

    override fun handleBannerClick(banner: Banner?) {
        notificationPresenter.onNotificationClicked(banner)
    }


    override fun getLayoutId(): Int = R.layout.fragment_payment_result

    /**
     * Both hooks cast to MainActivity, so the toolbar is hidden only while this screen is started
     * and comes back on stop.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).hideToolbar()
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).showToolbar()
    }

    /**
     * Back does not pop the stack: it replaces the screen with HomeFragment, the same as the close
     * button.
     */
    override fun onBackPressed() {
        replaceFragment(HomeFragment())
    }

    /**
     * Both callbacks are deliberate no-ops on this screen.
     */
    override fun postponedInvoiceError() = Unit

    override fun showProductById(productId: String?) = Unit
}
