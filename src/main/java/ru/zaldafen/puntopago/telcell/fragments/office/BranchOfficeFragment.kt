/*
 * Shows the branch locations that the presenter delivers through showBranchOfficeList, narrowed by
 * the BranchFilter kept on MainActivity. newInstance puts an optional office list into the
 * arguments, and providePresenter reads it back to build the presenter. Locations are filtered by
 * type or cashout, then by open now, then by open at a chosen time. The survivors are grouped as
 * offices with restaurants, then terminals, then shops. The map button and a tapped row open the
 * map over the whole unfiltered list, and the filter button opens the filter screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.office

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_branch_office.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.BranchOfficeAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.office.filter.BranchFilterFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.models.BranchFilter
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

class BranchOfficeFragment : BaseFragment(), BranchOfficeView,
		BranchOfficeAdapter.BranchPhoneClicked {
	/**
	 * Full unfiltered list from the latest showBranchOfficeList call; both map screens receive
	 * this list, not the filtered rows.
	 */
	private var allOfficesList: MutableList<OfficeData> = mutableListOf()
	private var officeDataArrayList: ArrayList<OfficeData>? = null
	@InjectPresenter
	lateinit var presenter: BranchOfficePresenter
	private var officeList: ArrayList<OfficeData>? = null
	private var termList: ArrayList<OfficeData>? = null
	private var shopList: ArrayList<OfficeData>? = null
	private var branchFilter = BranchFilter()
	private var filterCount = 0

	override fun visibilityProgress(isVisible: Boolean) {
		if(isVisible)
			showProgressDialog(true)
		else
			showProgressDialog(false)
	}

	@ProvidePresenter
	fun providePresenter() =
		BranchOfficePresenter(arguments?.getSerializable(EXTRA_OFFICE_LIST) as ArrayList<OfficeData>?)

	override fun getLayoutId() = R.layout.fragment_branch_office

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		officeDataArrayList = ArrayList()
		title_branch.text = Strings.getInstance().branchesTerms()
		list_branch_office.layoutManager = LinearLayoutManager(context)
		text_empty_load.text = strings.emptyFilials()

		map_btn.setOnClickListener {
			switchFragmentClearBack(
				BranchOfficeMapFragment.newInstance(allOfficesList as ArrayList<OfficeData>),
				false
			)
		}

		filter_btn.setOnClickListener { switchFragment(BranchFilterFragment.newInstance(branchFilter), true) }
	}

	override fun showErrorLoad() {
		text_error_load.text = strings.errorRepeatLater()
	}

	override fun showBranchOfficeList(officeData: List<OfficeData>) {
		// The filter is read from the activity on every delivery, so a filter stored there takes
		// effect the next time the list is shown; with none stored, a default BranchFilter is
		// used.
		branchFilter = (activity as MainActivity).branchFilter ?: BranchFilter()
		checkFilterCount()

		allOfficesList = mutableListOf()
		allOfficesList.addAll(officeData)

		var filteredData = list_branch_office.adapter
		officeDataArrayList = ArrayList()
		officeList = ArrayList()
		termList = ArrayList()
		shopList = ArrayList()

		// A location passes when cashout is requested and it offers cashout, when its type matches
		// a selected type flag, or when no type or cashout flag is set. Example: with isShop and
		// isCashout set, a cashout terminal and any shop pass, but a filial without cashout does
		// not.
		var filteredBranchType = officeData.filter {
			(branchFilter.isCashout && it.isCashout) || when {
				(branchFilter.isFilial && it.type == BRANCH_FILIAL) -> true
				(branchFilter.isShop && it.type == BRANCH_SHOP) -> true
				(branchFilter.isRestaurant && it.type == BRANCH_RESTAURANT) -> true
				(branchFilter.isTerminal && it.type == BRANCH_TERM) -> true
				(!branchFilter.isCashout && !branchFilter.isShop &&
					!branchFilter.isRestaurant && !branchFilter.isFilial &&
					!branchFilter.isTerminal) -> true
				else -> false
			}
		}

		// When isOpened or openedTime is set, locations with a null schedule are dropped, because
		// the check must equal true.
		var filteredOpened = filteredBranchType.filter { if(branchFilter.isOpened) it.schedule?.isOpened == true else true }
		var filteredOpenedAtTheMoment = filteredOpened.filter {
			if(branchFilter.openedTime != null) {
				it.schedule?.isOpened(branchFilter.openedTime) == true
			} else {
				true
			}
		}
		// Open locations go to the front of their list
		for(data in filteredOpenedAtTheMoment) {
			val branchType = data.type
			val branchSchedule = data.schedule
			// Only the four known type codes with a non-null schedule are kept, and filials and
			// restaurants share officeList. Prepending reverses the open entries, so open A
			// followed by open B gives [B, A, then the closed ones].
			if(branchType == BRANCH_FILIAL && branchSchedule != null) {
				if(branchSchedule.isOpened)
					officeList!!.add(0, data)
				else
					officeList!!.add(data)

			}
			if(branchType == BRANCH_RESTAURANT && branchSchedule != null) {
				if(branchSchedule.isOpened)
					officeList!!.add(0, data)
				else
					officeList!!.add(data)
			}
			if(branchType == BRANCH_TERM && branchSchedule != null) {
				if(branchSchedule.isOpened)
					termList!!.add(0, data)
				else
					termList!!.add(data)
			}
			if(branchType == BRANCH_SHOP && branchSchedule != null) {
				if(branchSchedule.isOpened)
					shopList!!.add(0, data)
				else
					shopList!!.add(data)
			}
		}

		map_label.text = getStrings().map()
		filter_label.text = getStrings().filter()

		// The final row order is offices and restaurants, then terminals, then shops.
		officeDataArrayList!!.addAll(officeList!!)
		officeDataArrayList!!.addAll(termList!!)
		officeDataArrayList!!.addAll(shopList!!)

		// An adapter is built only when the list has none yet.
		if (filteredData == null) {
			filteredData = BranchOfficeAdapter(officeDataArrayList!!, context!!, this)
			list_branch_office.adapter = filteredData
		}

		// With zero rows, the map and filter buttons are hidden and the empty-list text is shown.
		if (filteredData.itemCount == 0) {
			bottom_btn_container.visibility = View.GONE
			text_empty_load.visibility = View.VISIBLE
		} else {
			bottom_btn_container.visibility = View.VISIBLE
		}


	}

	override fun onBranchClicked(officeData: OfficeData) {
		switchFragment(
			BranchOfficeMapFragment.newInstance(
				allOfficesList as ArrayList<OfficeData>,
				officeData
			), true
		)
	}

	/**
	 * Counts each set flag plus one for a chosen openedTime, so the badge ranges from 0 to 7 and
	 * is hidden at 0. For example, isOpened, isShop and an openedTime give 3.
	 */
	private fun checkFilterCount() {
		filterCount = 0

		if (branchFilter.isOpened) {
			filterCount++
		}

		if (branchFilter.isCashout) {
			filterCount++
		}

		if (branchFilter.isTerminal) {
			filterCount++
		}

		if (branchFilter.isFilial) {
			filterCount++
		}

		if (branchFilter.isShop) {
			filterCount++
		}

		if (branchFilter.isRestaurant) {
			filterCount++
		}

		if (branchFilter.openedTime != null) {
			filterCount++
		}

		if (filterCount != 0) {
			count_container.visibility = View.VISIBLE
			filter_count.text = filterCount.toString()
		} else {
			count_container.visibility = View.GONE
		}
	}

	companion object {
		private const val EXTRA_OFFICE_LIST = "office_list_extra"

		/**
		 * Type codes matched against OfficeData.type during filtering and grouping.
		 */
		private const val BRANCH_FILIAL = 0
		private const val BRANCH_TERM = 1
		private const val BRANCH_SHOP = 2
		private const val BRANCH_RESTAURANT = 3

		@JvmStatic
		fun newInstance(): Fragment {
			return newInstance(null)
		}

		@JvmStatic
		fun newInstance(officeDataList: ArrayList<OfficeData>?): Fragment {
			val args = Bundle()
			val fragment = BranchOfficeFragment()
			args.putSerializable(EXTRA_OFFICE_LIST, officeDataList)
			fragment.arguments = args
			return fragment
		}
	}

}
