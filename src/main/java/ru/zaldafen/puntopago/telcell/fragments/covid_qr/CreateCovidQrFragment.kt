/*
 * Collects the fields for a new COVID QR entry and hands them to CreateCovidQrPresenter. On view
 * creation it checks the fine location permission. If the permission is already held, or after the
 * permission dialog returns with location services on, the last known location goes to the
 * presenter. Start and end addresses come from Places autocomplete screens, whose results return
 * through onActivityResult keyed by request code. Start and end times come from chained date and
 * time dialogs that reject a start later than the end. The create button forwards the raw field
 * texts and both dates to the presenter, which drives progress, autofill, the name and closing
 * through the view methods.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import kotlinx.android.synthetic.main.fragment_create_covid_qr.*

import moxy.presenter.InjectPresenter

import org.joda.time.DateTime
import org.joda.time.MutableDateTime

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

/**
 * Request code sent with the location permission request and matched in
 * onRequestPermissionsResult.
 */
private const val COARSE_PERMISSION_CODE = 1254
/**
 * Request codes for the two autocomplete screens; they must differ so onActivityResult can tell
 * which address field to fill.
 */
private const val GET_START_ADDRESS_REQUEST_CODE = 157
private const val GET_END_ADDRESS_REQUEST_CODE = 158

/**
 * Screen for creating a COVID QR code
 */
class CreateCovidQrFragment : BaseFragment(), CreateCovidQrView {

    companion object {
        fun newInstance(): CreateCovidQrFragment {
            return CreateCovidQrFragment()
        }
    }

    /**
     * Injected by Moxy through the generated presenter binder.
     */
    @InjectPresenter
    lateinit var presenter: CreateCovidQrPresenter

    /**
     * Null until the start picker accepts a value. It is assigned only together with the text of
     * startTimeEt, so a non-blank start field means this is set.
     */
    var startDate: MutableDateTime? = null
    /**
     * Same rule as startDate, paired with endTimeEt and set only by the end picker.
     */
    var endDateTime: MutableDateTime? = null

    /**
     * Fills the start address only while the field is blank, so an address the user typed or
     * picked is never overwritten.
     */
    override fun setAddress(addressString: String) {
        if (startAddressEt.text.toString().isBlank()) {
            this.startAddressEt.setText(addressString)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        generateQrBtn.text = Strings.getInstance().add()
        endTimeInput.hint = Strings.getInstance().checkInTime()
        aimInput.hint = Strings.getInstance().aim()
        endAddressInput.hint = Strings.getInstance().endAddress()
        startAddressInput.hint = Strings.getInstance().startAddress()
        startTimeInput.hint = Strings.getInstance().checkOutTime()
        fioInput.hint = Strings.getInstance().fullName()

        setupListeners()
        // Runs on every view creation, so the permission check and location read repeat when the
        // view is recreated.
        requestCoarsePermission()
    }

    /**
     * Checks the fine location permission. If it is granted, the location is read at once.
     * Otherwise, on API 23 and above, the system dialog is shown and the answer arrives in
     * onRequestPermissionsResult. Below API 23 a missing permission leads to no request and no
     * location read.
     */
    fun requestCoarsePermission() {
        if (ContextCompat.checkSelfPermission(
                context!!, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), COARSE_PERMISSION_CODE
                )
        } else {
            getLastLocation()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // COARSE_PERMISSION_CODE is the code requestCoarsePermission uses. Only location
            // services are checked here; grantResults is not read, and getLastLocation catches any
            // exception raised while reading the location.
            COARSE_PERMISSION_CODE -> if (isLocationEnabled(context!!)) {
                getLastLocation()
            }
        }
        // Other request codes are passed on to the base implementation unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Checks whether location services are enabled
     */
    fun isLocationEnabled(context: Context): Boolean {
        var locationMode = 0
        val locationProviders: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            // Older APIs store the allowed providers as one string. Any non-empty value means at
            // least one provider is on.
            locationProviders =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * Offers the given names as suggestions while the full name field is typed into.
     */
    override fun setAutoFill(nameList: List<String>) {
        val adapter = ArrayAdapter<String>(
            context!!, R.layout.support_simple_spinner_dropdown_item, nameList
        )
        fioEt.setAdapter(adapter)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
     */
    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setFio(fio: String) {
        fioEt.setText(fio)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed search leaves both address fields untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val place = Autocomplete.getPlaceFromIntent(data)
            // The start and end search buttons start the search with these two request codes.
            if (requestCode == GET_START_ADDRESS_REQUEST_CODE) startAddressEt.setText(place.address)
            if (requestCode == GET_END_ADDRESS_REQUEST_CODE) endAddressEt.setText(place.address)
        }
    }

    private fun setupListeners() {
        // Opens the full-screen Places search with suggestions limited to the country code given
        // to setCountry. ID, name, address and coordinates are requested, but only the address is
        // used on return.
        startAddressSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fields = arrayListOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setCountry("AM")
                    .build(context!!)
                startActivityForResult(intent, GET_START_ADDRESS_REQUEST_CODE)
            }
        })

        endAddressSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fields = arrayListOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setCountry("AM")
                    .build(context!!)
                startActivityForResult(intent, GET_END_ADDRESS_REQUEST_CODE)
            }
        })

        // Forwards the raw field texts together with startDate and endDateTime, either of which
        // may still be null.
        generateQrBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.onCreateClicked(
                    endTimeEt.text.toString(),
                    aimEt.text.toString(),
                    endAddressEt.text.toString(),
                    startAddressEt.text.toString(),
                    startTimeEt.text.toString(),
                    fioEt.text.toString(),
                    startDate,
                    endDateTime
                )
            }
        })

        // Tapping a time field opens the pickers; the fields themselves are filled only by the
        // pickers.
        endTimeEt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showEndDateTimePicker()
            }
        })

        startTimeEt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showStartDateTimePicker()
            }
        })
    }

    /**
     * The host activity must be a MainActivity or null; when it is null nothing happens.
     */
    override fun closeScreen() {
        (activity as MainActivity?)?.onBackPressed()
    }

    fun showStartDateTimePicker() {
        // Only used to preset the dialogs to the current date and time.
        var currentDate = DateTime.now()
        // A new date on every open, so the seconds and milliseconds come from this moment; the
        // pickers only overwrite year through minute. It becomes startDate only when the field
        // shows it, so a cancelled or refused pick keeps the shown start.
        val pickedDate = MutableDateTime.now()
        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                pickedDate.year = year
                // DatePickerDialog gives a zero-based month, while Joda months start at 1, so a
                // picked March arrives as 2 and is stored as 3.
                pickedDate.monthOfYear = monthOfYear + 1
                pickedDate.dayOfMonth = dayOfMonth
                TimePickerDialog(
                    this@CreateCovidQrFragment.context,
                    TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                        pickedDate.hourOfDay = hourOfDay
                        pickedDate.minuteOfHour = minute
                        // Runs only once an end time has been shown. On conflict, startDate and
                        // the field keep their previous value.
                        if (!endTimeEt.text.toString().isBlank() && pickedDate.isAfter(endDateTime)) {
                            showToast(Strings.getInstance().startTimeIsAfterEndTime())
                            return@OnTimeSetListener
                        }
                        startDate = pickedDate
                        // Pattern: unpadded day, full month name, four-digit year and 24-hour
                        // time.
                        startTimeEt.setText(startDate!!.toString("d MMMM yyyy, HH:mm"))
                    },
                    currentDate.hourOfDay,
                    currentDate.minuteOfHour,
                    true
                ).show()
            }
        // The month is shifted back to zero-based for the dialog. The time dialog opens only after
        // a date has been set, so cancelling the date dialog changes nothing.
        DatePickerDialog(
            this@CreateCovidQrFragment.context!!,
            date,
            currentDate.year,
            currentDate.monthOfYear - 1,
            currentDate.dayOfMonth
        )
            .show()
    }

    /**
     * Same flow as showStartDateTimePicker, but it writes endDateTime and endTimeEt, and the check
     * compares the existing start with the new end.
     */
    fun showEndDateTimePicker() {
        var currentDate = DateTime.now()
        // A new object on each open keeps the end already shown from being changed by a pick that
        // is refused or cancelled.
        val pickedDate = MutableDateTime.now()
        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                pickedDate.year = year
                // Converts the zero-based dialog month to Joda's one-based month, as in the start
                // picker.
                pickedDate.monthOfYear = monthOfYear + 1
                pickedDate.dayOfMonth = dayOfMonth
                TimePickerDialog(
                    this@CreateCovidQrFragment.context,
                    TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                        pickedDate.hourOfDay = hourOfDay
                        pickedDate.minuteOfHour = minute
                        // Mirrors the start picker check: it runs only after a start time has been
                        // shown, and on conflict the end and its field keep their previous value.
                        if (!startTimeEt.text.toString().isBlank() && startDate!!.isAfter(pickedDate)) {
                            showToast(Strings.getInstance().startTimeIsAfterEndTime())
                            return@OnTimeSetListener
                        }
                        endDateTime = pickedDate
                        endTimeEt.setText(endDateTime!!.toString("d MMMM yyyy, HH:mm"))
                    },
                    currentDate.hourOfDay,
                    currentDate.minuteOfHour,
                    true
                ).show()
            }
        // The end dialog is also preset to today rather than to the chosen start.
        DatePickerDialog(
            this@CreateCovidQrFragment.context!!,
            date,
            currentDate.year,
            currentDate.monthOfYear - 1,
            currentDate.dayOfMonth
        )
            .show()
    }

    /**
     * Reads the passive provider's cached location without asking for a fresh fix, so the location
     * may be null and is passed on as is. Any exception is caught here, including a missing
     * permission or a detached fragment with a null context.
     */
    private fun getLastLocation() {
        try {
            val gps = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val loc = gps?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            presenter.onLocationUpdated(loc, context!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Layout that BaseFragment inflates for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_create_covid_qr
    }
}
