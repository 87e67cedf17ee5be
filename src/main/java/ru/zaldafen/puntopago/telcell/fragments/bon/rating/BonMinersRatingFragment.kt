/*
 * Lists one miners rating. The presenter pushes pages into miners, which backs the adapter, and
 * sends the user's own miner and list index. updateCurrentUserRow compares that index with the
 * visible range after each new page, each scroll and each index change. Reaching the bottom
 * requests the next page once setPagination has been called.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiner
import ru.zaldafen.puntopago.telcell.dialogs.bon.MinerWeekWinnerDialog
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner
import ru.zaldafen.puntopago.telcell.viewholders.bon.BonMinerViewHolder

/**
 * One page of the miners rating. The user's own row stays pinned at the bottom while their place
 * in the list is not on screen.
 */
class BonMinersRatingFragment : TabFragment(), BonMinersRatingView {

    @InjectPresenter
    lateinit var presenter: BonMinersRatingPresenter

    @ProvidePresenter
    fun providePresenter() = BonMinersRatingPresenter(requireArguments().getInt(RATING_TYPE_EXTRA))

    /**
     * The adapter reads its size and items straight from this list, which is appended one page at
     * a time and cleared for each new view.
     */
    private val miners = mutableListOf<BonMiner>()
    /**
     * Zero-based list index of the user's own miner, -1 until the presenter sends one; while it is
     * negative the pinned row stays hidden.
     */
    private var currentUserPosition = -1

    private val minersRv: RecyclerView
        get() = requireView().findViewById(R.id.miners_rv)

    private val currentUserRow: View
        get() = requireView().findViewById(R.id.current_user_row)

    override fun getLayoutId() = R.layout.fragment_bon_miners_rating

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter replays every page into a new view.
        miners.clear()
        minersRv.layoutManager = LinearLayoutManager(context)
        minersRv.adapter = object : RecyclerView.Adapter<BonMinerViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BonMinerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bon_miner, parent, false))

            override fun getItemCount() = miners.size

            override fun onBindViewHolder(holder: BonMinerViewHolder, position: Int) = holder.bind(miners[position])
        }
        minersRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateCurrentUserRow()
            }
        })
    }

    override fun showBonMinersAndUser(bonMinersOfWeek: List<BonMiner>) {
        miners.addAll(bonMinersOfWeek)
        minersRv.adapter!!.notifyDataSetChanged()
        // The layout manager's visible range only changes after a layout pass, so the check is
        // posted instead of run right after notifyDataSetChanged.
        minersRv.post { updateCurrentUserRow() }
    }

    override fun setCurrentUser(currentUserMiner: BonMiner) {
        // The pinned row is bound with the same holder class as the list rows.
        BonMinerViewHolder(currentUserRow).bind(currentUserMiner)
    }

    override fun setBottomUserDetachedDecoration(currentUserPosition: Int) {
        this.currentUserPosition = currentUserPosition
        updateCurrentUserRow()
    }

    /**
     * Loads the next page when the list is scrolled to its end.
     */
    override fun setPagination() {
        // canScrollVertically(1) is false once the bottom is reached, and every further scroll
        // event there calls loadNextPage again. The presenter's isLoading and hasMorePages checks
        // absorb the repeats.
        minersRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) presenter.loadNextPage()
            }
        })
    }

    override fun showMinerWinner(lastMiner: MinerWinner) {
        MinerWeekWinnerDialog.newInstance(lastMiner).show(childFragmentManager, "")
    }

    private fun updateCurrentUserRow() {
        val layoutManager = minersRv.layoutManager as LinearLayoutManager
        // Example: index 44 with rows 0..12 on screen shows the row, while rows 40..52 hide it. An
        // empty list gives -1..-1, so any index of 0 or more shows the row.
        currentUserRow.isVisible = currentUserPosition >= 0 &&
            currentUserPosition !in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()
    }

    companion object {
        private const val RATING_TYPE_EXTRA = "ratingTypeExtra"

        fun newInstance(ratingType: Int) = BonMinersRatingFragment().apply {
            arguments = bundleOf(RATING_TYPE_EXTRA to ratingType)
        }
    }
}
