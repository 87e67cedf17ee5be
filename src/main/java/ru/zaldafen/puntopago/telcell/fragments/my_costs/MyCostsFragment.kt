package ru.zaldafen.puntopago.telcell.fragments.my_costs

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.my_costs.MONTHS_COUNT
import ru.zaldafen.puntopago.telcell.adapters.my_costs.MonthsAdapter
import ru.zaldafen.puntopago.telcell.adapters.my_costs.MyCostsInfoPagerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

/**
 * Costs by month: a row of the last twelve months over a pager with a statistics page per month,
 * the current month last. Picking a month turns the pager to it, and turning the pager picks the
 * month.
 */
class MyCostsFragment : BaseFragment(), MyCostsView {

    @InjectPresenter
    lateinit var presenter: MyCostsPresenter

    override fun getLayoutId() = R.layout.fragment_my_costs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = requireView().findViewById<ViewPager>(R.id.my_costs_pager)
        val monthsRv = requireView().findViewById<RecyclerView>(R.id.months_rv)
        val monthsAdapter = MonthsAdapter { pager.currentItem = it }
        monthsRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        monthsRv.adapter = monthsAdapter
        pager.adapter = MyCostsInfoPagerAdapter(childFragmentManager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                monthsAdapter.setSelectedIndex(position)
                monthsAdapter.notifyDataSetChanged()
                monthsRv.scrollToPosition(position)
            }
        })
        pager.currentItem = MONTHS_COUNT - 1
        monthsRv.scrollToPosition(MONTHS_COUNT - 1)
    }
}
