/*
 * Shows one saved vehicle: its name, number, passport and licence fields, a badge with the fine
 * count, and the parking end time. The vehicle arrives as a serializable argument. The fragment
 * reads it twice: once to build the presenter from the vehicle id, and once to fill the UI. The
 * presenter loads the parking time when the view first attaches and calls setCarParkingEndTime
 * back. The edit button leads to the edit screen, tapping the fines card opens the fines list, and
 * back or home returns to the fragment tagged SHOW_DATA_TAG.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list.CarFinesListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit.AddOrEditDataFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class VehicleDetailsFragment : BaseFragment(), OnBackPressedListener, HomeButtonListener, VehicleDetailsView {
    /**
     * Set in onViewCreated before setupUi runs. setupFiens reads this field, not setupUi's
     * parameter.
     */
    private var vehicleFullData: VehicleFullData? = null

    @InjectPresenter
    lateinit var vehicleDetailsPresenter: VehicleDetailsPresenter

    /**
     * Moxy calls this to build the presenter. The argument must hold a VehicleFullData whose
     * vehicle and vehicleId are set. Otherwise the non-null cast or the !! throws.
     */
    @ProvidePresenter
    fun provideShowDataPresenter(): VehicleDetailsPresenter {
        val vehicleData = (arguments?.getSerializable(CAR_DATA_EXTRA) as VehicleFullData).vehicle
        return VehicleDetailsPresenter(vehicleData?.vehicleId!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehicle_details
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Casting to the non-null type throws if newInstance was given null, even though its
        // parameter is nullable.
        vehicleFullData = arguments?.getSerializable(CAR_DATA_EXTRA) as VehicleFullData
        setupUi(vehicleFullData)
    }

    /**
     * Labels come from the shared strings object. Values come from the vehicle, and a null vehicle
     * leaves those text views empty.
     */
    fun setupUi(vehicleFullData: VehicleFullData?) {
        val vehicleData = vehicleFullData?.vehicle

        val myCarName = requireView().findViewById<AppCompatTextView>(R.id.my_car_name)
        myCarName.text = vehicleData?.vehicleName

        val carGovNumberTitle: AppCompatTextView = requireView().findViewById(R.id.car_gov_number_title)
        carGovNumberTitle.text = strings.carGovNumberLong()
        val carGovNumber: AppCompatTextView = requireView().findViewById(R.id.car_gov_number)
        carGovNumber.text = vehicleData?.vehicleNum

        val techPassportNumberTitle: AppCompatTextView = requireView().findViewById(R.id.tech_passport_number_title)
        techPassportNumberTitle.text = strings.techPassNumLong()
        val techPassportNumber: AppCompatTextView = requireView().findViewById(R.id.tech_passport_number)
        techPassportNumber.text = vehicleData?.vehiclePassport

        val drivingCertificateTitle: AppCompatTextView = requireView().findViewById(R.id.driving_certificate_title)
        drivingCertificateTitle.text = strings.carCertificate()
        val drivingCertificate: AppCompatTextView = requireView().findViewById(R.id.driving_certificate)
        drivingCertificate.text = vehicleData?.driversLicense

        val parking_time_title: AppCompatTextView = requireView().findViewById(R.id.parking_time_title)
        parking_time_title.text = strings.parkingTime()

        val carDetails: AppCompatTextView = requireView().findViewById(R.id.gov_num) //gov_num - car_details
        carDetails.text = strings.carDetails()

        val edit: AppCompatTextView = requireView().findViewById(R.id.edit)
        edit.text = strings.redact()

        val finesToPay: AppCompatTextView = requireView().findViewById(R.id.fines_to_pay)
        finesToPay.text = strings.finesToPay()

        // Must run after the field is assigned, because it reads vehicleFullData directly.
        setupFiens()

        edit.setOnClickListener {
            switchFragment(
                AddOrEditDataFragment.newInstance(
                    false,
                    vehicleData,
                    false
                ) as Fragment,
                true
            )
        }
    }

    /**
     * A null or zero total hides the holder, count and arrow and removes the card's click
     * listener. Otherwise, for example with total 3, all three become visible, the count reads
     * "3", and a tap opens the fines list for this vehicle.
     */
    private fun setupFiens() {
        val total = vehicleFullData?.vehicleFineData?.total

        if (total == null || total == 0) {
            requireView().findViewById<FrameLayout>(R.id.fine_holder).visibility = View.GONE

            requireView().findViewById<AppCompatTextView>(R.id.fine_count).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.arrow).visibility = View.GONE

            requireView().findViewById<CardView>(R.id.go_to_fine_group_payment)
                .setOnClickListener(null)
        } else {
            val holder = requireView().findViewById<FrameLayout>(R.id.fine_holder)
            holder.visibility = View.VISIBLE

            val fineCount: AppCompatTextView = requireView().findViewById(R.id.fine_count)
            fineCount.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.arrow).visibility = View.VISIBLE

            fineCount.text = total.toString()

            requireView().findViewById<CardView>(R.id.go_to_fine_group_payment)
                .setOnClickListener {
                    // The !! holds here: this branch runs only when total is non-null, which needs
                    // vehicleFullData to be non-null.
                    switchFragment(CarFinesListFragment.newInstance(vehicleFullData!!) as Fragment, true)
                }
        }
    }

    override fun onBackPressed() {
        handleBackClick()
    }

    override fun onHomeButtonClick() {
        handleBackClick()
    }

    /**
     * Back and home share this path, so both return to the fragment tagged SHOW_DATA_TAG.
     */
    private fun handleBackClick() {
        backToFragmentWithTag("SHOW_DATA_TAG")
    }

    /**
     * Called by the presenter once the parking request ends. The title and value are shown only
     * here. When isError is true, the text is an error message and is shown as is; otherwise it is
     * a raw expiry value that DateTimeUtils formats.
     */
    override fun setCarParkingEndTime(parkingInfo: String, isError: Boolean) {
        val parkingTime :AppCompatTextView = requireView().findViewById(R.id.parking_time)
        parkingTime.visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.parking_time_title).visibility = View.VISIBLE

        parkingTime.text = if (!isError) DateTimeUtils.getDateForParking(parkingInfo) else parkingInfo
    }

    companion object {
        private const val CAR_DATA_EXTRA = "car_data_extra"

        /**
         * Stores the vehicle data under CAR_DATA_EXTRA. Both the presenter factory and
         * onViewCreated read it back from there.
         */
        fun newInstance(vehicleFullData: VehicleFullData?): VehicleDetailsFragment {
            val fragment = VehicleDetailsFragment()
            val arguments = Bundle()
            arguments.putSerializable(CAR_DATA_EXTRA, vehicleFullData)
            fragment.arguments = arguments
            return fragment
        }
    }
}
