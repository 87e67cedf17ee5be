/*
 * Two presenters drive this screen. FavoriteProductPresenter receives product data through
 * loadProducts, and the favorites and groups come in through showFavorites.
 * FavoritePaymentCreatePresenter turns a picked favorite into the next payment screen, which it
 * opens through the show methods that call switchFragment. Each showFavorites call rebuilds both
 * the grid adapter and the column of inflated group rows, and keeps the full favorites list for
 * the group screen. Grid taps and the add tile arrive through FavoriteRecycleAdapter's listener,
 * and each sets a value in Prefs before moving on.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop.AddFavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.group.FavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite.EditRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.confirm_Info.ConfirmInfo
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

private const val FAVORITE_ID_EXTRA = "favorite_id_extra"

/**
 * The saved payments: the ones outside any group in a grid, paid with a tap, and a row per group
 * (the first one for the payments outside groups) that opens the group screen, where payments are
 * edited, deleted, moved and paid together.
 */
class FavoriteFragment : BaseFragment(), FavoriteView, FavoritePaymentCreateView,
    FavoriteRecycleAdapter.FavoriteListener {

    @InjectPresenter
    lateinit var presenter: FavoriteProductPresenter

    @InjectPresenter
    lateinit var favoritePaymentPresenter: FavoritePaymentCreatePresenter

    /**
     * The latest full list, grouped and ungrouped, which a tapped group row passes to the group
     * screen.
     */
    private var favorites: List<FavoritePayment> = emptyList()
    /**
     * Null until the first showFavorites, so refreshAdapter does nothing before then.
     */
    private var adapter: FavoriteRecycleAdapter? = null

    override fun getLayoutId() = R.layout.fragment_favorite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.groups_label).text = getStrings().myGroups()
        requireView().findViewById<TextView>(R.id.favorites_label).text = getStrings().favPayments()
        // The favorites grid has four columns.
        requireView().findViewById<RecyclerView>(R.id.favorites_rv).layoutManager = GridLayoutManager(context, 4)
        // A favorite named by a push is paid once; the id is dropped so a return here does not pay it again.
        arguments?.getString(FAVORITE_ID_EXTRA)?.let {
            requireArguments().remove(FAVORITE_ID_EXTRA)
            favoritePaymentPresenter.favoriteByIdPicked(it)
        }
    }

    override fun showFavorites(productsData: ProductsData?, favorites: List<FavoritePayment>, favoriteGroupList: List<FavoriteGroup>) {
        this.favorites = favorites
        // Only payments with a null or zero groupId go in the grid. Example: group ids [null, 0,
        // 5] put the first two here and leave the third to its group row.
        adapter = FavoriteRecycleAdapter(productsData, ArrayList(favorites.filter { (it.groupId ?: 0L) == 0L }), this)
        requireView().findViewById<RecyclerView>(R.id.favorites_rv).adapter = adapter

        val container = requireView().findViewById<LinearLayout>(R.id.groups_container)
        // Rows from an earlier call are removed first; otherwise each refresh would add a second
        // set.
        container.removeAllViews()
        // The payments outside groups are group 0, as the group picker and "add from favorites" have them.
        (listOf(FavoriteGroup().apply { groupId = 0; name = getStrings().favPayments() }) + favoriteGroupList).forEach { group ->
            addGroupRow(container, group.name) {
                // this.favorites is read at the time of the tap, so the group screen gets the
                // latest list, as its own copy.
                switchFragment(FavoriteGroupFragment.newInstance(ArrayList(this.favorites), group, true), true)
            }
        }
        // The last row, after all groups, opens the screen that creates a new group.
        addGroupRow(container, getStrings().createGroup()) {
            switchFragment(AddFavoriteGroupFragment.newInstance(), true)
        }
    }

    private fun addGroupRow(container: LinearLayout, name: String, onClick: () -> Unit) {
        // The row is inflated without attaching and added by addView below; the layout's root has
        // to be a TextView, or the cast fails.
        val row = layoutInflater.inflate(R.layout.item_favorite_group_row, container, false) as TextView
        row.text = name
        row.setOnClickListener { onClick() }
        container.addView(row)
    }

    override fun onClickItem(favoritePayment: FavoritePayment) {
        // The Prefs flag is set to false before the pick, so the screens that follow read false.
        Prefs.setIsFavoriteAddPayment(false)
        favoritePaymentPresenter.favoritePicked(favoritePayment)
    }

    override fun onAddClick() {
        // Stores -1 as the group to add to before opening the product list; the ungrouped row
        // above uses 0, so -1 is a separate value.
        Prefs.setFavoriteGroupForAdd(-1L)
        switchFragment(ProductsFragment.newInstance(null, true), true)
    }

    override fun showProgress(visible: Boolean) {
        showProgressDialog(visible)
    }

    override fun showSyncProgress(show: Boolean?) {
        // A null value counts as hidden.
        requireView().findViewById<ProgressBar>(R.id.sync_pb).visibility = if (show == true) View.VISIBLE else View.GONE
    }

    override fun loadProducts() {
        // The product data loaded from the stored file goes through getProductData, and its
        // result, which may be null, is handed to the presenter.
        getProductData(ProductsManager.loadProductsDataFromFile(), object : OnEventListener<ProductsData> {
            override fun onEvent(data: ProductsData?) {
                presenter.setProductData(data)
            }
        })
    }

    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        // The actual cause is only printed, and the user sees a general try-again message.
        showErrorDialog(getStrings().errorRepeatLater())
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showPaymentConfirm(fragment: PaymentConfirmFragment) {
        switchFragment(fragment, true)
    }

    override fun showProductFragment(buttonData: ButtonData) {
        switchFragment(ProductsFragment.newInstance(buttonData), true)
    }

    override fun showPaymentEditFragment(productData: ProductData, imageData: LogoImageData) {
        switchFragment(PaymentEditFragment.newInstance(productData, imageData, null), true)
    }

    override fun showEditRequisiteFragment(productData: ProductData, imageData: LogoImageData) {
        switchFragment(EditRequisiteFragment.newInstance(productData, imageData), true)
    }

    override fun showPaymentChoiceFragment(productData: ProductData, imageData: LogoImageData, detailMap: DetailDataMap) {
        switchFragment(PaymentChoiceFragment.newInstance(productData, imageData, detailMap, ConfirmInfo(null, null), -1), true)
    }

    override fun showComingSoonDialog() {
        showDialog(getStrings().soon())
    }

    companion object {
        fun newInstance(favoriteId: String? = null) = FavoriteFragment().apply {
            // A null id is stored as well, so onViewCreated finds nothing to pay.
            arguments = Bundle().apply { putString(FAVORITE_ID_EXTRA, favoriteId) }
        }
    }
}
