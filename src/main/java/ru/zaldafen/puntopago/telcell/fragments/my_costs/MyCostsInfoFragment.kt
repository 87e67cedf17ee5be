/*
 * Displays cost statistics for the position stored in the arguments: a pie chart with a counting
 * total, plus a tab layout paired with a view pager for outflow and inflow. The overridden
 * MyCostsInfoView methods draw the chart, build the pager, recolour tabs and toggle the progress
 * bar. Tab selection goes back to the presenter through onTabSelected. showAnimationOnce arms a
 * one-shot flag that the next setChartData consumes. setSelectedTab only has something to recolour
 * after showData has set custom tab views.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.my_costs.MyCostsDirectionPagerAdapter
import ru.zaldafen.puntopago.telcell.chart.charts.PieChart
import ru.zaldafen.puntopago.telcell.chart.data.PieData
import ru.zaldafen.puntopago.telcell.chart.data.PieDataSet
import ru.zaldafen.puntopago.telcell.chart.data.PieEntry
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.my_costs.Cost
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToIntWithSpaces
import ru.zaldafen.puntopago.telcell.view.MeasuredHeightViewPager
import kotlin.math.roundToInt

/**
 * Shows cost statistics as a pie chart with outflow and inflow tabs.
 */
class MyCostsInfoFragment : BaseFragment(), MyCostsInfoView {
    /**
     * Assigned by the Moxy binder, which builds it through provideMyCostsInfoPresenter.
     */
    @InjectPresenter
    lateinit var myCostsInfoPresenter: MyCostsInfoPresenter

    private lateinit var myCostsPagerAdapter: MyCostsDirectionPagerAdapter
    /**
     * Set by showAnimationOnce and cleared by the first setChartData that reads it as true, so
     * only that draw gets the long animation.
     */
    private var showAnimation = false
    /**
     * Index 0 is outflow and index 1 is inflow, the same positions setSelectedTab uses;
     * setUpCustomTabs reads the label and starting icon for tab i from here.
     */
    private val tabsTextAndIcons = listOf(
        Strings.getInstance().outflow() to R.drawable.ic_arrow_up_accent,
        Strings.getInstance().inflow() to R.drawable.ic_arrow_down_grey
    )

    /**
     * The non-null assertion throws if there are no arguments, so the fragment has to be created
     * through newInstance.
     */
    @ProvidePresenter
    fun provideMyCostsInfoPresenter(): MyCostsInfoPresenter = MyCostsInfoPresenter(
        arguments?.getInt(POSITION_EXTRA)!!
    )

    companion object {
        const val POSITION_EXTRA = "positionExtra"

        @JvmStatic
        fun newInstance(position: Int): MyCostsInfoFragment {
            return MyCostsInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_EXTRA, position)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_costs_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    /**
     * Uses a hole radius of 80 with a transparent hole, and no labels or centre text. The total is
     * rounded before counting, so 1234.6 shows as 1235.
     */
    override fun setChartData(costsList: List<Cost>, totalSum: Float) {
        val chart = requireView().findViewById<PieChart>(R.id.pie_chart).apply {
            setDrawEntryLabels(false)
            setDrawCenterText(false)
            this.setDrawHoleEnabled(true)
            setHoleColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            holeRadius = 80f
        }
        val colorList = ArrayList<Int>()
        val entries = ArrayList<PieEntry>()
        // With no costs, a single grey entry of 100 fills the whole ring, so the chart is never
        // blank.
        if (costsList.isEmpty()) {
            colorList.add(ContextCompat.getColor(requireContext(), R.color.fiord_grey30))
            entries.add(PieEntry(100f))
        } else {
            costsList.forEach {
                // Each cost's colour is formatted into the R.string.number resource and then
                // parsed; Color.parseColor throws IllegalArgumentException if the result is not a
                // colour it understands.
                colorList.add(Color.parseColor(context?.getString(R.string.number, it.color)))
                entries.add(PieEntry(it.percent))
            }
        }
        val pieDataSet = PieDataSet(entries, "costsDataSet").apply { colors = colorList }
        chart.data = PieData(pieDataSet)
        // When armed, the total counts over PIE_ANIMATION_DURATION (1000 ms) and the ring sweeps
        // in; otherwise the count takes 100 ms and the chart is only redrawn.
        if (showAnimation) {
            showAnimation = false
            startCountAnimation(
                requireView().findViewById(R.id.costs_total_tv),
                totalSum.roundToInt(),
                PIE_ANIMATION_DURATION.toLong()
            )
            chart.animateY(PIE_ANIMATION_DURATION)
        } else {
            startCountAnimation(
                requireView().findViewById(R.id.costs_total_tv),
                totalSum.roundToInt(),
                100
            )
            chart.invalidate()
        }
    }

    /**
     * Positions other than 0 or 1 change nothing, and tabs without a custom view are skipped by
     * the safe calls in changeTabAppearance.
     */
    override fun setSelectedTab(tabPosition: Int) {
        val tabOutflow =
            requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout).getTabAt(0)
        val tabInflow =
            requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout).getTabAt(1)
        when (tabPosition) {
            0 -> {
                changeTabAppearance(tabOutflow, R.color.color_accent, R.drawable.ic_arrow_up_accent)
                changeTabAppearance(tabInflow, R.color.charcoal_grey36, R.drawable.ic_arrow_down_grey)
            }
            1 -> {
                changeTabAppearance(tabOutflow, R.color.charcoal_grey36, R.drawable.ic_arrow_up_grey)
                changeTabAppearance(tabInflow, R.color.boring_green, R.drawable.ic_arrow_down_green)
            }
        }
    }

    override fun showProgressDialog(isShowing: Boolean) {
        requireView().findViewById<MaterialProgressBar>(R.id.costs_pb).isVisible = isShowing
    }

    override fun showData(result: Pair<CostsStatistic, CostsStatistic>) {
        // A new adapter is built on every call from the outflow/inflow pair.
        myCostsPagerAdapter = MyCostsDirectionPagerAdapter(childFragmentManager, result)
        requireView().findViewById<MeasuredHeightViewPager>(R.id.my_costs_view_pager).adapter =
            myCostsPagerAdapter
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views have to be
        // set after this call.
        requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout).setupWithViewPager(
            requireView().findViewById(R.id.my_costs_view_pager)
        )
        setUpCustomTabs()
        val tabOutflow: TabLayout.Tab? =
            requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout).getTabAt(0)
        // The cast throws if tab 0 is missing or has no custom view; setUpCustomTabs has just set
        // one.
        val rlContentTab: RelativeLayout = tabOutflow?.customView as RelativeLayout
        val tabOutflowTv = rlContentTab.findViewById<TextView>(R.id.costs_tab_tv)
        tabOutflowTv.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_accent
            )
        )
    }

    /**
     * Inflates one custom view per tab and reads tabsTextAndIcons[i]; more than two tabs would
     * throw IndexOutOfBoundsException.
     */
    private fun setUpCustomTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout)
        for (i in 0 until tabLayout.tabCount) {
            val rlContentTab = LayoutInflater.from(requireContext())
                .inflate(R.layout.custom_tab_layout, null) as RelativeLayout
            val textTab = rlContentTab.findViewById<TextView>(R.id.costs_tab_tv)
            textTab.text = tabsTextAndIcons[i].first
            val icTab = rlContentTab.findViewById<AppCompatImageView>(R.id.costs_tab_icon)
            icTab.setImageResource(tabsTextAndIcons[i].second)
            requireNotNull(
                requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout).getTabAt(i)
            ).customView = rlContentTab
        }
    }

    override fun showAnimationOnce(showAnimation: Boolean) {
        this.showAnimation = showAnimation
    }

    /**
     * Registered once from onViewCreated; it moves the pager to the chosen page and reports the
     * position to the presenter.
     */
    private fun setListeners() {
        requireView().findViewById<TabLayout>(R.id.my_costs_tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().findViewById<MeasuredHeightViewPager>(R.id.my_costs_view_pager)
                        .currentItem = tab.position
                    myCostsInfoPresenter.onTabSelected(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }

    private fun changeTabAppearance(tab: TabLayout.Tab?, textColor: Int, tabIcon: Int) {
        val rlContentTab = tab?.customView as RelativeLayout?
        rlContentTab?.findViewById<TextView>(R.id.costs_tab_tv)
            ?.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        rlContentTab?.findViewById<AppCompatImageView>(R.id.costs_tab_icon)?.setImageResource(tabIcon)
    }

    /**
     * Always counts up from 0, even if the total is unchanged; every frame is formatted with
     * getFormatNumberToIntWithSpaces.
     */
    private fun startCountAnimation(textView: TextView, finalValue: Int, duration: Long) {
        ValueAnimator.ofInt(0, finalValue).apply {
            this.duration = duration
            addUpdateListener {
                textView.text = it.animatedValue.toString().getFormatNumberToIntWithSpaces()
            }
        }.start()
    }
}
