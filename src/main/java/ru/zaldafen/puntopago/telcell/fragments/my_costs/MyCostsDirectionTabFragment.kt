/*
 * Shows a list of costs in a RecyclerView. newInstance stores the list as a serializable ArrayList
 * in the arguments. provideMyCostsDirectionPresenter reads it back to build the presenter, which
 * then calls updateAdapter with the rounded percents. The adapter is created in onCreate, which is
 * before the view exists, and attached to the recycler in onViewCreated.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.my_costs.MyCostsAdapter
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.models.my_costs.Cost

/**
 * MyCostsDirectionTabFragment
 *
 * @property myCostsAdapter - adapter for costs recycler view
 * @property newInstance - creates new MyCostsDirectionTabFragment instance
 * @property layoutId - R.layout.fragment_my_costs_direction
 */
class MyCostsDirectionTabFragment : TabFragment(), MyCostsDirectionView {

    /**
     * Null until onCreate. updateAdapter skips its work while this is null.
     */
    private var myCostsAdapter: MyCostsAdapter? = null

    @InjectPresenter
    lateinit var myCostsDirectionPresenter: MyCostsDirectionPresenter

    /**
     * Provide MyCostsDirectionPresenter instance
     * @return new instance of costs_direction_presenter with cost list
     */
    @ProvidePresenter
    fun provideMyCostsDirectionPresenter(): MyCostsDirectionPresenter {
        // Requires the arguments set by newInstance, since !! throws when they are absent. The
        // cast to List<Cost> is unchecked.
        val costList = arguments!!.getSerializable(COST_LIST_EXTRA) as List<Cost>

        return MyCostsDirectionPresenter(costList)
    }

    /**
     * @inheritDoc
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment instance, so a recreated view reuses the same adapter and its
        // data.
        myCostsAdapter = MyCostsAdapter(ArrayList())
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView().findViewById<RecyclerView>(R.id.costs_rv)) {
            layoutManager = LinearLayoutManager(this@MyCostsDirectionTabFragment.context)
            // The adapter is set after the layout manager, inside the same scope block on the
            // recycler view.
            adapter = myCostsAdapter
        }

    }

    /**
     * @inheritDoc
     */
    override fun updateAdapter(costsList: List<Cost>) {
        // An empty list is ignored, so the adapter keeps its previous items instead of being
        // cleared.
        if (costsList.isNotEmpty()) {
            myCostsAdapter?.let { myCostsAdapter ->
                myCostsAdapter.clearData()
                myCostsAdapter.addData(costsList)
            }
        }
    }

    /**
     * @inheritDoc
     */
    override fun getLayoutId() = R.layout.fragment_my_costs_direction

    companion object {

        /**
         * The key links the bundle entry written in newInstance to the read in
         * provideMyCostsDirectionPresenter.
         */
        private const val COST_LIST_EXTRA = "COST_LIST_EXTRA"

        /**
         * Creates new MyCostsDirectionTabFragment instance
         * @param costsList list of costs
         * @return new instance of MyCostsDirectionTabFragment
         */
        @JvmStatic
        fun newInstance(costsList: List<Cost>) = MyCostsDirectionTabFragment().apply {

            val bundle = Bundle()
            // The list passed in must be a java.util.ArrayList at runtime, or this cast throws
            // ClassCastException.
            bundle.putSerializable(COST_LIST_EXTRA, costsList as java.util.ArrayList<*>)

            arguments = bundle
        }
    }

}
