/*
 * Shows the favorite payments as a four-column grid, lets the user toggle items, and on confirm
 * hands the selection plus the target group to the presenter. The group travels through the
 * fragment arguments under GROUP_EXTRA, set in newInstance and read back in onCreate. The adapter
 * exists only after the presenter calls showFavorites, so selection queries made before that see
 * null and treat the selection as empty. After each toggle and on every resume the activity's
 * confirm action is shown only while something is selected.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.android.synthetic.main.fragment_add_favorite_selector.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.FavoriteSelectorAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteRecycleAdapter
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

const val GROUP_EXTRA = "group_extra"

class AddFavoriteSelectorFragment : BaseFragment(), AddFavoriteSelectorView,
    FavoriteRecycleAdapter.FavoriteListener, ConfirmActionHandled {
    override fun getLayoutId() = R.layout.fragment_add_favorite_selector
    @InjectPresenter
    lateinit var presenter: AddFavoriteSelectorPresenter

    private var favoriteGroup: FavoriteGroup? = null
    private var adapter: FavoriteSelectorAdapter? = null

    companion object {
        /**
         * A null group is stored as is, and the presenter then passes a null groupId on in the
         * edit request.
         */
        fun newInstance(favoriteGroup: FavoriteGroup?) = AddFavoriteSelectorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(GROUP_EXTRA, favoriteGroup)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        favoriteGroup = arguments?.getSerializable(GROUP_EXTRA) as FavoriteGroup?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts()
    }

    override fun onResume() {
        super.onResume()
        setConfirmActionVisibility()
    }

    override fun onAddClick() {}

    override fun showFavorites(favList: ArrayList<FavoritePayment>?, productData: ProductsData?) {
        // Null inputs fall back to an empty ProductsData and an empty list, so the adapter never
        // receives null.
        favorites_rv.layoutManager = GridLayoutManager(context, 4)
        adapter = FavoriteSelectorAdapter(
            productsData = productData ?: ProductsData(),
            favoriteList = favList ?: arrayListOf(),
            listener = this
        )
        favorites_rv.adapter = adapter
    }

    override fun showPrevScreen() {
        activity?.onBackPressed()
    }

    override fun onClickItem(favoritePayment: FavoritePayment) {
        adapter?.changeFavSelectedState(favoritePayment)
        setConfirmActionVisibility()
    }

    override fun onConfirmActionClick() {
        presenter.onAddPaymentClicked(adapter?.getSelectedItems(), favoriteGroup)
    }

    // region PRIVATE METHODS
    private fun setTexts() {
        title_txt.text = getStrings().favPayments()
    }

    /**
     * With no adapter or no selected items the comparison against true fails, so the confirm
     * action is hidden; the call does nothing when the fragment has no activity.
     */
    private fun setConfirmActionVisibility() {
        if (adapter?.getSelectedItems()?.isNotEmpty() == true) {
            (activity as MainActivity?)?.setShowConfirmActionVisible(true)
        } else {
            (activity as MainActivity?)?.setShowConfirmActionVisible(false)
        }
    }
    // endregion
}
