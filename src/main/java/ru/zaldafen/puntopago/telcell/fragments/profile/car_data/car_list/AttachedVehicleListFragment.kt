/*
 * Screen that lists the user's attached vehicles with their fines, plus a driver's license block.
 * AttachedVehicleListPresenter loads data on every resume and on pull-to-refresh, and pushes the
 * results back through the MyCarsListView methods. Vehicle rows open details only after fines are
 * loaded, and a failed fines request also unlocks them.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_attached_vehicle_list.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.AttachedVehicleListAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit.AddOrEditDataFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license.CheckLicenseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData

/**
 * Passed to switchFragment when vehicle details are opened from this list.
 */
const val CARS_LIST_TAG = "my_cars_list"

class AttachedVehicleListFragment : BaseFragment(), MyCarsListView, AddActionHandled,
    AttachedVehicleListAdapter.OnCarClickedListener {

    companion object {
        fun newInstance(): AttachedVehicleListFragment =
            AttachedVehicleListFragment()
    }

    @InjectPresenter
    lateinit var presenter: AttachedVehicleListPresenter

    /**
     * The fragment is the adapter's click listener; initList sets finesLoaded and cars.
     */
    private val adapter = AttachedVehicleListAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    override fun onResume() {
        super.onResume()
        // Loads again each time the screen resumes.
        presenter.loadData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_attached_vehicle_list

    override fun showSsnNumber(ssn: String) {
        ssnNumber.text = ssn
    }

    private fun setupUi() {
        // Shows the no-data text until the presenter calls showSsnNumber.
        ssnNumber.text = strings.noData()
        vuTitle.text = strings.driverLicense()
        my_cars_list.layoutManager = LinearLayoutManager(context)
        my_cars_list.adapter = adapter
        gov_number.text = strings.carsAndFines()
        initSwipe()
        vuBtn.setOnClickListener {
            switchFragment(CheckLicenseFragment.newInstance(), true)
        }
    }

    override fun showLicenseProgress(isVisible: Boolean) {
        licensePb.isVisible = isVisible
    }

    override fun showLicensePoints(points: String) {
        // An empty points string hides the whole points holder.
        licensePointsHolder.isVisible = points.isNotEmpty()
        licensePointsCount.text = points
    }

    private fun initSwipe() {

        swipe_layout.setOnRefreshListener {
            presenter.loadData()
        }
        // activity!! requires the fragment to be attached, which holds during onViewCreated.
        swipe_layout.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.black))
    }

    override fun initList(cars: List<VehicleFullData>?, finesLoaded: Boolean) {
        // finesLoaded is set before cars, so the adapter has the new flag when it receives the new
        // list.
        adapter.finesLoaded = finesLoaded
        adapter.cars = cars as ArrayList<VehicleFullData>

        swipe_layout.isRefreshing = false
    }

    override fun showSwipe() {
        swipe_layout!!.isRefreshing = true
    }

    override fun hideSwipe() {
        swipe_layout!!.isRefreshing = false
    }

    override fun onAddActionClicked() {
        switchFragment(AddOrEditDataFragment.newInstance(true, null, false), true)
    }

    override fun carClicked(vehicleFullData: VehicleFullData?) {
        // Clicks are ignored until fines are loaded.
        if (adapter.finesLoaded) {
            switchFragment(VehicleDetailsFragment.newInstance(vehicleFullData), true, false, CARS_LIST_TAG)
        }
    }

    override fun onFineRequestFail() {
        // Marks fines as loaded so rows become clickable, redraws them, then shows an error toast.
        adapter.finesLoaded = true
        adapter.notifyDataSetChanged()
        showToast(strings.unableToGeFines())
    }
}
