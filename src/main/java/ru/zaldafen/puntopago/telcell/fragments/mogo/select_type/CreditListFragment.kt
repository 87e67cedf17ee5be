/*
 * Shows the payment options for one credit in a list and, when one is tapped, builds the request
 * fields and opens the precheck screen. newInstance packs the inputs into the fragment's
 * arguments. In onViewCreated, initArgs unpacks them into the fields before setupUi binds the
 * list, the product name and the logo. A tap builds a DetailDataMap whose order depends on the
 * payment type code and resolves a service id from the product's customApi codes. It then loads
 * the product catalogue off the main thread and either refuses a favourite or switches to
 * PrecheckFragment. The progress dialog is shown at the start of a tap and hidden on both the
 * success and the error path.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.MogoUserContractAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Bundle key for the credit number; newInstance and initArgs must use the same constant, or
 * initArgs reads null.
 */
private const val CREDIT_NUMBER_EXTRA = "credit_num_extra"
/**
 * Bundle key for the favourite flag, written with putBoolean and read back with getBoolean.
 */
private const val ADD_FAVORITE_FLAG = "add_favorite_payment_flag"

/**
 * The fragment is its own adapter click listener: setupUi passes this to MogoUserContractAdapter,
 * which calls back onPaymentTypeClicked.
 */
class CreditListFragment : BaseFragment(), CreditListView, MogoUserContractAdapter.OnPaymentTypeClickListener {

    /**
     * Set by the presenter binder to a new CreditListPresenter; the presenter has no logic, so the
     * fragment does all the work itself.
     */
    @InjectPresenter
    lateinit var presenter: CreditListPresenter

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * Holds the paymentAvailabilities list that setupUi hands to the adapter; if it is null, the
     * list gets null.
     */
    var results: MogoUserCreditsResponse.Data.Results? = null
    var creditNumber: String? = ""
    /**
     * When true, a tap first checks that the chosen product allows favourites and shows a denial
     * dialog if not.
     */
    private var isFavoritePayment: Boolean? = false

    override fun getLayoutId(): Int = R.layout.fragment_mogo_payment_availabilities

    companion object {

        /**
         * The product data, logo and results are stored under literal keys that initArgs repeats
         * by hand, so a change to a key must be made in both places.
         */
        fun newInstance(
            productData: ProductData?,
            imageData: LogoImageData?,
            results: MogoUserCreditsResponse.Data.Results?,
            creditNumber: String?,
            isFavoritePayment: Boolean = false
        ): CreditListFragment {
            val fragment = CreditListFragment()
            val bundle = Bundle()
            bundle.putSerializable("product_data_extra", productData)
            bundle.putSerializable("logo_image_data_extra", imageData)
            bundle.putSerializable("results_extra", results)
            bundle.putSerializable(CREDIT_NUMBER_EXTRA, creditNumber)
            bundle.putBoolean(ADD_FAVORITE_FLAG, isFavoritePayment)
            fragment.arguments = bundle
            return fragment
        }
    }

    var adapter: MogoUserContractAdapter? = null
    var infoArr: ArrayList<KeyValue>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initArgs must run before setupUi, which reads productData, logoImageData and results.
        initArgs()
        setupUi()
    }

    private fun setupUi() {
        adapter = MogoUserContractAdapter(this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.payment_availabilities_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.payment_availabilities_rv).adapter = adapter
        adapter?.paymentAvailabilities = results?.paymentAvailabilities
        requireView().findViewById<AppCompatTextView>(R.id.product_name).text = productData?.getProductNameFromRes()
        ImageUtils.showLogoImage(
            context,
            logoImageData,
            requireView().findViewById<AppCompatImageView>(R.id.product_logo),
            null,
            null
        )
    }

    private fun initArgs() {
        // The nullable casts give null, not an exception, when the arguments or a key are missing.
        productData = arguments?.getSerializable("product_data_extra") as ProductData?
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
        results = arguments?.getSerializable("results_extra") as MogoUserCreditsResponse.Data.Results?
        creditNumber = arguments?.getString(CREDIT_NUMBER_EXTRA)
        // getBoolean gives false for a missing key, so the flag is null only when the fragment has
        // no arguments.
        isFavoritePayment = arguments?.getBoolean(ADD_FAVORITE_FLAG)
    }

    override fun onPaymentTypeClicked(paymentAvailability: MogoUserCreditsResponse.Data.Results.PaymentAvailability?) {
        // The matching showProgressDialog(false) calls are inside both subscribe callbacks below.
        showProgressDialog(true)
        val creditNumber = this.creditNumber
        val paymentTypeCode = paymentAvailability?.paymentyTypeCode
        val fields = DetailDataMap()

        // The position of the payment type code and the phone number depends on the payment type
        if (paymentTypeCode?.contains("extension") == true) {
            // A code that contains "extension" sends the credit number at 0, the code at 1 and the
            // phone at 2; this test runs first, so a code that also contains "invoic" still lands
            // here.
            fields.add(DetailData(0, 0, creditNumber))
            fields.add(DetailData(1, 0, paymentTypeCode))
            fields.add(
                DetailData(
                    2,
                    0,
                    DbHelper.getInstance().getAccountData().getPhoneNumber()
                )
            )
        } else if (paymentTypeCode == null || paymentTypeCode.contains("invoic")) {
            // A null code, or one containing "invoic", sends only two entries: the credit number
            // at 0 and the account phone at 1.
            fields.add(DetailData(0, 0, creditNumber))
            fields.add(
                DetailData(
                    1,
                    0,
                    DbHelper.getInstance().getAccountData().getPhoneNumber()
                )
            )
        } else {
            // Any other code swaps the extension order: the phone goes to 1 and the code to 2.
            fields.add(DetailData(0, 0, creditNumber))
            fields.add(DetailData(2, 0, paymentTypeCode))
            fields.add(
                DetailData(
                    1,
                    0,
                    DbHelper.getInstance().getAccountData().getPhoneNumber()
                )
            )
        }

        // Only info pairs whose key and value are both non-empty are copied; for example, a pair
        // with an empty value is dropped.
        var msisdnData = arrayListOf<KeyValue>()
        // Stays -1 if no payment type code matches below; the product search then finds only a
        // product whose service id is -1.
        var mnpId: Long? = -1L
        paymentAvailability!!.infoArr?.forEach {
            if (it.key.isNotEmpty() && it.value.isNotEmpty())
                msisdnData.add(KeyValue(it.key, it.value, null))
        }

        // Only the first customApi entry is searched, and when several keys equal the code, the
        // last match wins.
        productData?.productPaymentDetail?.product?.customApi?.get(0)?.paymentTypeCodes?.forEach {
            if (it?.key == paymentTypeCode)
                mnpId = it?.value?.toLong()
        }

        // Reading the product file runs on a new thread, and the result is delivered on the main
        // thread because the callbacks touch dialogs and fragments.
        Observable.fromCallable {
            return@fromCallable ProductsManager.loadProductsDataFromFile()
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ products ->
                val product = products.productDatas.lastOrNull { it.getServiceId() == mnpId }
                // The `!= false` test denies the favourite both when the product is missing and
                // when its favourites are disabled.
                if (isFavoritePayment == true && product?.getFavoritesDisabled() != false) {
                    val msg = strings.productAddFavDenied()
                    showDialog(msg)
                } else {
                    // favoritesDisabled == false passes true only when a product was found with
                    // favourites enabled.
                    switchFragment(
                        PrecheckFragment.newInstance(
                            fields,
                            null,
                            product?.getMainRequisiteName(),
                            product!!,
                            product?.getFavoritesDisabled() == false,
                            msisdnData
                        ),
                        true
                    )
                }
                showProgressDialog(false)
            }, {
                // Runs when loadProductsDataFromFile fails; the dialog is hidden before the retry
                // toast is shown.
                it.printStackTrace()
                showProgressDialog(false)
                val errorMessageText =
                    strings.errorRepeatLater()
                showToast(errorMessageText)
            })


    }
}
