/*
 * Shows payment products filtered by a type string, as a list or as a three-column grid.
 * newInstance stores that type in the arguments, and onViewCreated reads it into productFilterTag
 * and picks the title. loadProducts shows any cached productsData at once, then asks
 * getProductData for data. onGetProductData keeps the products flagged for the tag and the buttons
 * whose service id matches a kept product, then builds the ProductsAdapter. Item clicks go to
 * ProductSelectedPresenter, and the ProductSelectedView overrides below let a presenter open
 * fragments, dialogs and the progress indicator.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.ProductsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.EmailRequiredDialog
import ru.zaldafen.puntopago.telcell.dialogs.online_credit.OnlineCreditConditionsDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal.FilteredProductPresenter
import ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal.FilteredProductView
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.interfaces.ShowGridListActionHandled
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.utils.Utils

import rx.Observable

class FilteredProductFragment : BaseFragment(), FilteredProductView, ProductsAdapter.ProductClickListener, ProductSelectedView, EmailRequiredDialog.EmailRequiredDialogInterface, ShowGridListActionHandled, NeedIdentificationDialog.ShowIdentFragmentView {

    @InjectPresenter
    lateinit var filteredProductPresenter: FilteredProductPresenter

    @InjectPresenter
    lateinit var productSelectedPresenter: ProductSelectedPresenter

    /**
     * Set in onViewCreated and read by onGetProductData, so products must not be bound before the
     * view is created, or this lateinit property throws.
     */
    private lateinit var productFilterTag: String
    /**
     * Holds the last data shown or handed in through setData, so loadProducts can render it before
     * the data request completes.
     */
    private var productsData: ProductsData? = null
    private val REQUEST_PERMISSION_CONTACTS = 666

    override fun getLayoutId() = R.layout.filtered_product_fragment

    /**
     * Only caches the data; nothing is rendered until loadProducts or the data callback calls
     * onGetProductData.
     */
    override fun setData(productsData: ProductsData) {
        this.productsData = productsData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.empty_products).text = Strings.getInstance().emptyProducts()

        // A missing argument falls through to the services title below, the same title as
        // "AllProducts".
        productFilterTag = arguments?.getString(TYPE_EXTRA) ?: ""

        val titleTv = view.findViewById<TextView>(R.id.title_txt)
        if (titleTv != null) {
            titleTv.text = when(productFilterTag) {
                "MoneyTransferWithdrawalProduct" -> strings.moneyTransferType()
                "EWalletWithdrawalProduct" -> strings.ewalletTransfer()
                "CardWithdrawalProduct" -> strings.bankCardTransfer()
                "AccountWithdrawalProduct" -> strings.bankAccountTransfer()
                "BookmakerWithdrawalProduct" -> strings.bookmaker()
                "AllProducts" -> strings.services()
                else -> strings.services()
            }
        }
    }

    override fun loadProducts() {
        // The progress dialog is hidden again either right away when cached data exists or when
        // the callback fires.
        showProgressDialog(true)

        if (productsData != null) {
            showProgressDialog(false)
            onGetProductData(productsData)
        }

        getProductData(productsData, object : OnEventListener<ProductsData> {
            override fun onEvent(data: ProductsData) {
                showProgressDialog(false)
                try {
                    // The data is broadcast on the default EventBus, and any exception is only
                    // printed so the list below is still rebuilt.
                    EventBus.getDefault().post(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This is an identity check, so the list is rebuilt only when the callback
                // delivers a different object from the one already shown; it also avoids binding
                // the same cached data twice.
                if (productsData !== data) {
                    onGetProductData(data)
                }
            }
        })
    }

    private fun onGetProductData(productsData: ProductsData?) {
        if (productsData != null) {

            // The data is cached so collectButtonDatas and later reloads see the latest product
            // set.
            this.productsData = productsData

            val mainButtons = ArrayList<ButtonData>()
            val filteredProducts = ArrayList<ProductData>()

            // Observable.from with no scheduler emits synchronously on subscribe, so
            // filteredProducts is complete before the button pass below reads it.
            Observable.from(productsData.productDatas)
                    .filter {
                        if (productFilterTag == "AllProducts") {
                           return@filter true
                        }
                        // A product passes when any extended parameter has the tag as its key and
                        // exactly the string "True" as its value. For example, with the tag
                        // "CardWithdrawalProduct", the pair CardWithdrawalProduct=True keeps the
                        // product, while the value "true" does not.
                        it.productPaymentDetail.product.extendedParameters.forEach { tuple ->
                            if (tuple.key == productFilterTag && tuple.value == "True") {
                                return@filter true
                            }
                        }
                        return@filter false
                    }
                    .doOnNext {
                        filteredProducts.add(it)
                    }
                    .subscribe({}, { it.printStackTrace() })

            Observable.from(productsData.buttons)
                    .doOnError { e -> e.printStackTrace() }
                    .onErrorReturn { null }
                    .doOnNext { buttonData ->
                        filteredProducts.forEach {
                            // A button is added once for each filtered product whose serviceId
                            // equals the button's service id, and products without a serviceId
                            // never match.
                            if (it.serviceId != null && it.serviceId!!.equals(buttonData.getServiceId())) {
                                mainButtons.add(buttonData)
                            }
                        }
                    }.toList()
                    .subscribe({
                        // The layout manager is set before the adapter so the current list or grid
                        // preference from Prefs applies to the new items.
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = getLayoutManager()
                        val adapter = ProductsAdapter(activity, productsData, mainButtons, this@FilteredProductFragment, getLayoutForAdapter())

                        // For the card and account withdrawal types, the adapter is told to hide
                        // the product name text.
                        if (productFilterTag == "CardWithdrawalProduct" || productFilterTag == "AccountWithdrawalProduct") {
                            adapter.hideNameText()
                        }

                        // The empty-products text is visible only when no button matched a
                        // filtered product.
                        if (mainButtons.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.empty_products).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.empty_products).visibility = View.GONE
                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    }, {
                        it.printStackTrace()
                    })
        }
    }

    // Expands a group button into the buttons its children refer to, ordered by child order
    private fun collectButtonDatas(arrayList: ArrayList<ButtonData>, buttonData: ButtonData): ArrayList<ButtonData> {
        val children = buttonData.childs
        children.sortWith(Comparator { first, second ->
            if (first.order < second.order) -1 else if (first.order == second.order) 0 else 1
        })
        if (buttonData.isGroup) {
            for (child in children) {
                for (data in productsData!!.buttons) {
                    if (child.buttorRefId == data.id) {
                        arrayList.add(data)
                        break
                    }
                }
            }
        } else {
            arrayList.add(buttonData)
        }
        return arrayList
    }

    /**
     * The presenter decides what a click leads to and answers through this fragment's view
     * methods, such as showNextFragment or the dialog methods.
     */
    override fun onItemClick(productData: ProductData, buttonData: ButtonData) {
        productSelectedPresenter.onItemClick(productData, buttonData)
    }

    override fun showNextFragment(fragment: Fragment, addToBackStack: Boolean, tag: String?) {
        switchFragment(fragment, addToBackStack, false, tag)
    }

    override fun showProgress(isVisible: Boolean) {
        showProgressDialog(isVisible)
    }

    //Email block
    override fun showEmailRequiredDialog() {
        val dialog = EmailRequiredDialog()
        // Making this fragment the dialog's target lets the dialog reach it, and this fragment
        // implements EmailRequiredDialogInterface, including addEmailFlow.
        dialog.setTargetFragment(this@FilteredProductFragment, 1)
        dialog.show(fragmentManager!!, "")
    }

    override fun addEmailFlow() {
        switchFragment(AddOrChangeEmailFragment.newInstance(), true, false, "MAILINITFRAG")
    }

    //Dialog block
    override fun showStatusPendingDialog() {
        val dialog = StatusConfirmPendingDialog.newInstance()
        dialog.show(fragmentManager!!, "")
    }

    override fun showNotIdentDialog() {
        val dialog = NeedIdentificationDialog()
        // The dialog's target is this fragment, which implements ShowIdentFragmentView and opens
        // StepOneFragment in showIdentFragment.
        dialog.setTargetFragment(this@FilteredProductFragment, 1)
        dialog.show(fragmentManager!!, "")
    }

    //Identification
    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance())
    }

    //Toolbar block
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Outside Telcell the menu is replaced by the question menu; in Telcell the existing menu
        // is left untouched.
        if (!Utils.isTelcell()) {
            menu.clear()
            activity!!.menuInflater.inflate(R.menu.menu_question, menu)
        }
    }

    override fun showCreditConditionsDialog(message: String, productData: ProductData, buttonData: ButtonData) {
        OnlineCreditConditionsDialog.newInstance(message, productData, buttonData).show(requireFragmentManager(), "")
    }

    //Changing recyclerview products state to grid/list on user interaction
    override fun onShowGridListAction() {
        updateAdapter()
    }

    private fun updateAdapter() {
        // The layout manager always switches, even when no adapter exists yet.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = getLayoutManager()
        try { // The adapter may not be initialized yet.
            val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductsAdapter
            adapter.setLayout(getLayoutForAdapter())
            // Reassigning the adapter makes the RecyclerView drop its current item views and bind
            // new ones with the layout just set.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        // Prefs.isListServices picks the one-column list; otherwise the products show in a grid of
        // three columns.
        return if (Prefs.isListServices()) LinearLayoutManager(context) else GridLayoutManager(context, 3)
    }

    private fun getLayoutForAdapter(): Int {
        // The item layout must match getLayoutManager: the list layout goes with the linear
        // manager, and product_item goes with the grid.
        return if (Prefs.isListServices()) R.layout.product_item_list else R.layout.product_item
    }

    companion object {

        private const val TYPE_EXTRA = "type_extra"

        @JvmStatic
        fun newInstance(filterType: String): Fragment {
            val bundle = Bundle()
            val fragment = FilteredProductFragment()
            // onViewCreated reads the filter back under TYPE_EXTRA, so both places must use this
            // same key.
            bundle.putString(TYPE_EXTRA, filterType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
