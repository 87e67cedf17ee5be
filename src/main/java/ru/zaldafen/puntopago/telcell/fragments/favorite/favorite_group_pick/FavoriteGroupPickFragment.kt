/*
 * Lists the favorite groups, lets the user pick one, and moves the favorite payment given in the
 * arguments into it when the activity's confirm action is pressed. The presenter supplies the
 * groups through showGroups. A click records selectedGroup and updates the adapter. Confirmation
 * hands both values to the presenter, which calls showPrevScreen on success.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.GroupPickerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

class FavoriteGroupPickFragment : BaseFragment(), FavoriteGroupPickView, ConfirmActionHandled,
    GroupPickerAdapter.GroupPickListener {
    @InjectPresenter
    lateinit var presenter: FavoriteGroupPickPresenter

    /**
     * Stays null until a group is clicked, and the confirm action is shown only once this is set.
     */
    private var selectedGroup: FavoriteGroup? = null
    private var favoritePayment: FavoritePayment? = null
    private var adapter: GroupPickerAdapter? = null

    companion object {
        // Argument key for the favorite payment.
        private const val FAVORITE_EXTRA = "favorite_payment"

        fun newInstance(favoritePayment: FavoritePayment?): FavoriteGroupPickFragment {
            val args = Bundle()
            val fragment = FavoriteGroupPickFragment()
            args.putSerializable(FAVORITE_EXTRA, favoritePayment)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the payment is ready before any confirm click; it is null when
        // newInstance received null.
        favoritePayment = arguments?.getSerializable(FAVORITE_EXTRA) as FavoritePayment?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_group_pick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val moveTitle = view.findViewById<TextView>(R.id.move_title)
        moveTitle.text = Strings.getInstance().move()
    }

    override fun onConfirmActionClick() {
        // The confirm action becomes visible only after a group click, so selectedGroup is set by
        // the time this normally runs.
        presenter!!.setGroup(selectedGroup, favoritePayment)
    }

    /**
     * Shows the confirm action again on return to this screen, but only when a group was already
     * picked.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity?)!!.setShowConfirmActionVisible(selectedGroup != null)
    }

    /**
     * Hides the confirm action so it does not stay on the activity after this screen stops.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity?)!!.setShowConfirmActionVisible(false)
    }

    override fun showPrevScreen() {
        backToFragmentWithTag("BaseFavoriteFragment")
    }

    override fun showGroups(groupList: ArrayList<FavoriteGroup>) {
        adapter = GroupPickerAdapter(
            groupList,
            this
        )
        // Needs the fragment's view to exist, and each call replaces the list with a new adapter.
        val recycler = view!!.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun onGroupClicked(favoriteGroup: FavoriteGroup) {
        selectedGroup = favoriteGroup
        (activity as MainActivity?)!!.setShowConfirmActionVisible(true)
        // Setting currentGroup tells the adapter which group to mark as picked.
        adapter!!.currentGroup = favoriteGroup
    }
}
