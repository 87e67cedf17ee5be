/*
 * Shows the contracts for a chosen product in a list and, when one is tapped, builds the payment
 * details and opens PaymentEditFragment. newInstance packs the contracts, product, logo, user name
 * and favourite flag into the arguments bundle. onViewCreated reads them back through initArgs and
 * only then runs setupUi, which binds the list. The fragment is the adapter's click listener.
 * onContractClicked turns the picked contract and the product's resource titles into a
 * DetailDataMap and an ordered list of title/value pairs for the next screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_2

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ArpinetUserContractsRecyclerAdapter
import ru.zaldafen.puntopago.telcell.adapters.ArpinetUserContractsRecyclerAdapter.OnContractClickListener
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

private const val USER_NAME_EXTRA = "user_name_extra"
private const val LIST_EXTRA = "list_extra"
private const val ADD_FAVORITE_FLAG = "add_favorite_payment_flag"

class ArpiNetPage2Fragment : BaseFragment(), OnContractClickListener {

    /**
     * Nullable because initArgs assigns it through arguments?, and navigation tests it with ==
     * true, so null counts as false.
     */
    private var isFavoritePayment: Boolean? = false
    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    var contractList: ArrayList<Contract>? = null
    var userName: String? = null

    companion object {
        /**
         * Every value goes into the arguments bundle under the same keys that initArgs reads, so
         * the framework restores them if the fragment is recreated.
         */
        fun newInstance(contracts: ArrayList<Contract>?, productData: ProductData?, logoImageData: LogoImageData?, userName: String?, isFavoritePayment: Boolean = false) =
            ArpiNetPage2Fragment().apply {
                arguments = Bundle().apply {
                    putSerializable("product_data_extra", productData)
                    putSerializable("logo_image_data_extra", logoImageData)
                    putSerializable(LIST_EXTRA, contracts)
                    // String is Serializable, so initArgs can read this entry back with getString.
                    putSerializable(USER_NAME_EXTRA, userName)
                    putBoolean(ADD_FAVORITE_FLAG, isFavoritePayment)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_arpi_net_page_2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupUi, since the adapter is built from contractList and its !! throws
        // while the list is still null.
        initArgs()
        setupUi()
    }

    private fun setupUi() {
        view!!.findViewById<AppCompatTextView>(R.id.desc).text = getStrings().chooseContract()
        ImageUtils.showLogoImage(context, logoImageData, view!!.findViewById<AppCompatImageView>(R.id.product_logo), null, null)
        view!!.findViewById<RecyclerView>(R.id.types_list).layoutManager = LinearLayoutManager(context!!)
        // Passing this as the listener routes every row tap to onContractClicked.
        view!!.findViewById<RecyclerView>(R.id.types_list).adapter = ArpinetUserContractsRecyclerAdapter(contractList!!, this)
    }

    private fun initArgs() {
        // These non-null casts throw if the product or contract list was passed to newInstance
        // as null.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        // The nullable cast lets a missing logo reach ImageUtils as null instead of throwing.
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
        contractList = arguments?.getSerializable(LIST_EXTRA) as ArrayList<Contract>
        userName = arguments?.getString(USER_NAME_EXTRA)
        // getBoolean gives false when the key is absent; the field is null only when arguments
        // itself is null.
        isFavoritePayment = arguments?.getBoolean(ADD_FAVORITE_FLAG)
    }

    override fun onContractClicked(contract: Contract) {
        showProgressDialog(true)
        val detailData = DetailDataMap()
        val formData = arrayListOf<Pair<String, String>>()

        // The first detail row holds the contract number, else its id, else an empty string; for
        // example, a null number and an id of "42" give "42".
        detailData.add(DetailData(0, 0, contract.number ?: contract.id ?: ""))

        // A null anywhere in the product chain makes the title null, and the matching row is then
        // left out of formData.
        val balanceTitle = productData?.productPaymentDetail?.product?.getResourceText(
            "BalanceTitle")
        val debtTitle = productData?.productPaymentDetail?.product?.getResourceText(
            "NameTitle")
        val fullNameTitle = productData?.productPaymentDetail?.product?.getResourceText(
            "ClientNameTitle")

        // Titles equal to their resource key are skipped
        if (!userName.isNullOrBlank()
            && !fullNameTitle.isNullOrBlank()
            && fullNameTitle != "ClientNameTitle") {
            // Rows are added in the order client name, balance, name, and the next screen receives
            // them in that order.
            formData.add(Pair(fullNameTitle, userName!!))
        }
        if (!balanceTitle.isNullOrBlank() && balanceTitle != "BalanceTitle") {
            // A missing balance still adds the row, with an empty value rather than dropping it.
            formData.add(Pair(balanceTitle, contract.balance ?: ""))
        }
        if (!debtTitle.isNullOrBlank() && debtTitle != "NameTitle") {
            formData.add(Pair(debtTitle, contract.name ?: ""))
        }
        // The product must be non-null here; a missing one throws before navigation.
        switchFragment(PaymentEditFragment.newInstance(productData!!, logoImageData, null, isFavoritePayment == true,
            detailData, formData), true)
        // Runs after switchFragment returns, so the dialog covers the whole build-and-switch.
        showProgressDialog(false)
    }
}
