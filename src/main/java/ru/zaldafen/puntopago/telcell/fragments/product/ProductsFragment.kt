/*
 * Shows the catalogue buttons as a list or as a three-column grid, chosen by a stored preference.
 * It also carries out the dialogs and navigation that two presenters request. Data reaches the
 * screen through setData and loadProducts and is drawn by showButtons, which picks this screen's
 * buttons and builds a new adapter each time. The group button and a favourite flag arrive as
 * arguments from newInstance. The flag is copied into Prefs in onCreate, so screens opened later
 * can read it.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ProductsAdapter
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.dialogs.EmailRequiredDialog
import ru.zaldafen.puntopago.telcell.dialogs.online_credit.OnlineCreditConditionsDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.interfaces.ShowGridListActionHandled
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData

/**
 * The catalogue: the top buttons (those no group lists as a child), or the children of one group
 * button in their order. A click goes to the product-selected presenter, which opens a nested
 * list for a group and the payment flow for a product. The search bar filters by search tags.
 */
class ProductsFragment : BaseFragment(), ProductsView, ProductSelectedView, ProductsAdapter.ProductClickListener,
    EmailRequiredDialog.EmailRequiredDialogInterface, ShowGridListActionHandled, NeedIdentificationDialog.ShowIdentFragmentView {

    @InjectPresenter
    lateinit var productsPresenter: ProductsPresenter

    @InjectPresenter
    lateinit var productSelectedPresenter: ProductSelectedPresenter

    private var productsData: ProductsData? = null
    private var adapter: ProductsAdapter? = null

    /**
     * Read from the arguments on each access. Null, from a missing or null extra, means the top
     * level of the catalogue.
     */
    private val groupButton: ButtonData?
        get() = arguments?.getSerializable(BUTTON_DATA_EXTRA) as ButtonData?

    override fun getLayoutId() = R.layout.fragment_products

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read back by the product-selected presenter and the payment screens it opens.
        Prefs.setIsFavoriteAddPayment(arguments?.getBoolean(FAVORITE_ADD_EXTRA) ?: false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.empty_products).text = strings.emptyProducts()
        // For a group, the title is getResourceText applied to the value of its first ButtonName
        // parameter, or to null if it has none. Without a group, the title is the generic services
        // string.
        showCategoryName(groupButton?.let { it.getResourceText(it.extendedParameters.firstOrNull { p -> p.key == "ButtonName" }?.value) }
            ?: strings.services())
        // The refresh spinner is cleared by hideSwipeRefresh once the data callback in
        // loadProducts fires.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { productsPresenter.onRefresh() }
    }

    /**
     * Only caches the catalogue. Nothing is drawn until loadProducts or onShowGridListAction runs.
     */
    override fun setData(productsData: ProductsData) {
        this.productsData = productsData
    }

    /**
     * Draws the cached catalogue at once, then the one the server sends (saved on file by
     * getProductData) when it is another object.
     */
    override fun loadProducts(isSwipe: Boolean) {
        // A swipe refresh already shows its own spinner, so the progress dialog is shown only for
        // a non-swipe load.
        if (!isSwipe) showProgressDialog(true)
        productsData?.let {
            showProgressDialog(false)
            showButtons(it)
        }
        getProductData(productsData, object : OnEventListener<ProductsData> {
            override fun onEvent(data: ProductsData?) {
                showProgressDialog(false)
                hideSwipeRefresh()
                // The identity check skips redrawing when the callback returns the very cache
                // object already shown. A null result keeps the cached screen. If there was no
                // cache, any non-null result is drawn.
                if (data != null && data !== productsData) {
                    productsData = data
                    showButtons(data)
                }
            }
        })
    }

    /**
     * Example: given buttons A, B and C where A lists C as a child, the top level shows A and B.
     * For group A with children C (order 2) and B (order 1), the screen shows B, then C. A child
     * whose buttorRefId matches no button is skipped.
     */
    private fun showButtons(productsData: ProductsData) {
        val group = groupButton
        val buttons = if (group == null) {
            val childIds = productsData.buttons.flatMap { button -> button.childs.map { it.buttorRefId } }.toSet()
            productsData.buttons.filter { it.id !in childIds }
        } else {
            (productsData.buttons.firstOrNull { it.id == group.id } ?: group).childs.sortedBy { it.order }
                .mapNotNull { child -> productsData.buttons.firstOrNull { it.id == child.buttorRefId } }
        }
        // A new adapter replaces the old one on every draw, so later setSearch calls filter the
        // new adapter.
        adapter = ProductsAdapter(activity, productsData, ArrayList(buttons), this, getLayoutForAdapter())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = adapter
        // The empty message depends on the buttons picked here, not on later search filtering.
        requireView().findViewById<TextView>(R.id.empty_products).visibility = if (buttons.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing before the first showButtons call, while adapter is still null.
     */
    fun setSearch(query: String) {
        adapter?.filter?.filter(query)
    }

    override fun onItemClick(productData: ProductData?, buttonData: ButtonData?) {
        productSelectedPresenter.onItemClick(productData, buttonData)
    }

    override fun showCategoryName(categoryName: String) {
        requireView().findViewById<TextView>(R.id.title_txt).text = categoryName
    }

    override fun hideSwipeRefresh() {
        // Null-safe on the view, because the data callback may arrive after the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    override fun showProgress(visible: Boolean) {
        showProgressDialog(visible)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showNextFragment(fragment: Fragment, addToBackStack: Boolean, tag: String?) {
        switchFragment(fragment, addToBackStack, false, tag)
    }

    override fun showEmailRequiredDialog() {
        val dialog = EmailRequiredDialog()
        // This fragment is set as the dialog's target with request code 1, the same setup as the
        // identification dialog below.
        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "")
    }

    override fun addEmailFlow() {
        switchFragment(AddOrChangeEmailFragment.newInstance(), true, false, "MAILINITFRAG")
    }

    override fun showStatusPendingDialog() {
        StatusConfirmPendingDialog.newInstance().show(requireFragmentManager(), "")
    }

    override fun showNotIdentDialog() {
        val dialog = NeedIdentificationDialog()
        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "")
    }

    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance())
    }

    override fun showCreditConditionsDialog(message: String, productData: ProductData, buttonData: ButtonData) {
        OnlineCreditConditionsDialog.newInstance(message, productData, buttonData).show(requireFragmentManager(), "")
    }

    /**
     * Redraws from the cached data, re-reading the list or grid preference in getLayoutManager and
     * getLayoutForAdapter. Does nothing before data arrive.
     */
    override fun onShowGridListAction() {
        productsData?.let { showButtons(it) }
    }

    /**
     * A stored list preference gives one item per row; otherwise the grid has three columns.
     */
    private fun getLayoutManager(): RecyclerView.LayoutManager =
        if (Prefs.isListServices()) LinearLayoutManager(context) else GridLayoutManager(context, 3)

    private fun getLayoutForAdapter(): Int =
        if (Prefs.isListServices()) R.layout.product_item_list else R.layout.product_item

    /**
     * Not used on this screen; left empty on purpose.
     */
    override fun setBannersData(banners: List<Banner>) = Unit

    override fun showProducts(buttonData: ButtonData) = Unit

    override fun showListProducts(buttonData: ButtonData) = Unit

    override fun showPermission() = Unit

    override fun setBookmakerRaffleState(isValid: Boolean, link: String, status: Int) = Unit

    override fun showBookmakerRufflePopup(url: String) = Unit

    companion object {
        private const val BUTTON_DATA_EXTRA = "button_data_extra"
        private const val FAVORITE_ADD_EXTRA = "favorite_add_extra"

        /**
         * JvmOverloads gives Java callers versions taking zero, one or two arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(buttonData: ButtonData? = null, isFavoriteAddPayment: Boolean = false): Fragment =
            ProductsFragment().apply {
                // A null buttonData is stored as a null extra, which groupButton reads back as the
                // top level.
                arguments = bundleOf(BUTTON_DATA_EXTRA to buttonData, FAVORITE_ADD_EXTRA to isFavoriteAddPayment)
            }
    }
}
