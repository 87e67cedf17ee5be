/*
 * Lets the user enter a new vehicle record or edit an existing one, checking each field as it is
 * typed and passing the result to the presenter to save or delete. Launch arguments pick the mode.
 * onViewCreated reads them, fills the labels and, when editing, the current values, then wires
 * validation. Validation state lives in fieldValues, four text-and-flag pairs; each text watcher
 * updates its pair and calls validate, which shows the activity's confirm action only when all
 * four flags are 1. Pressing that action runs the stored click listener, which builds a Car and
 * saves it, and presenter callbacks then navigate back to the vehicle list.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import java.util.Locale
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list.AttachedVehicleListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.models.car.Car
import ru.zaldafen.puntopago.telcell.models.car.CarModels
import ru.zaldafen.puntopago.telcell.utils.EditablePair
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

@Suppress("unused")
class AddOrEditDataFragment : BaseFragment(), AddOrEditDataView, ConfirmActionHandled {

    /**
     * Vehicle being edited, taken from the arguments. It is null when adding, and the id later
     * passed to the presenter is then null too.
     */
    var vehicle: CarModels.Data.Vehicle? = null
    /**
     * Mode flag from the arguments; true means adding. With no arguments it becomes null, which
     * onViewCreated treats as editing and init treats as adding (zero flags).
     */
    private var isAdd: Boolean? = false
    /**
     * Read from the arguments and checked only in onBackPressedBaseListener, where null counts the
     * same as true.
     */
    private var isFirsTime: Boolean? = true
    /**
     * Filled by init in field order: index 0 plate number, 1 technical passport, 2 certificate, 3
     * name. f is the validity flag (0 or 1) and s is the last trimmed text.
     */
    private var fieldValues: Array<EditablePair<Int, String>?>? = null
    /**
     * State of the fine notification switch, copied into the Car on save. It stays true when
     * adding; when editing it comes from the vehicle's activeFines, with null read as false.
     */
    private var checkFines: Boolean = true

    @InjectPresenter
    lateinit var addOrEditDataPresenter: AddOrEditDataPresenter

    override fun getLayoutId(): Int = R.layout.fragment_add_or_edit_car

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before choosing the layout, since isAdd decides which setupUi
        // runs.
        initArgs()
        if (isAdd == true)
            setupUi()
        else
            setupUi(vehicle)
    }

    private fun initArgs() {
        vehicle = arguments?.getSerializable(VEHICLE_DATA_KEY) as? CarModels.Data.Vehicle
        isAdd = arguments?.getBoolean(IS_ADD_KEY)
        isFirsTime = arguments?.getBoolean(IS_FIRST_TIME)

        // Tints the underline background of all four inputs light grey. This needs the view to
        // exist, so it can only run from onViewCreated or later.
        val dividerColor = ContextCompat.getColor(requireContext(), R.color.light_grey)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.background.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.background.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.background.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.background.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Edit layout: long-form titles, with the vehicle's current values placed in the inputs.
     */
    private fun setupUi(data: CarModels.Data.Vehicle?) {
        requireView().findViewById<AppCompatTextView>(R.id.gov_num).text = strings.carDetails()
        requireView().findViewById<AppCompatTextView>(R.id.car_gov_number_title).text = strings.carGovNumberLong()
        // Text is set here, before setupFieldValidation attaches the watchers, so these writes do
        // not fire the validation callbacks. The edit-mode flags start at 1 in init instead.
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.setText(data?.vehicleNum)
        requireView().findViewById<AppCompatTextView>(R.id.tech_passport_number_title).text = strings.techPassNumLong()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.setText(data?.vehiclePassport)
        requireView().findViewById<AppCompatTextView>(R.id.car_certification_title).text = strings.carCertificate()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.setText(data?.driversLicense)
        requireView().findViewById<AppCompatTextView>(R.id.car_name_title).text = strings.name()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.setText(data?.vehicleName)
        requireView().findViewById<AppCompatButton>(R.id.save).text = strings.save()
        requireView().findViewById<AppCompatTextView>(R.id.delete_car).text = strings.deleteCar()
        requireView().findViewById<SwitchCompat>(R.id.enable_fine_notification).text = strings.turnFinesNotificationsOff()

        // Equivalent to activeFines == true. It must run before setupFieldValidation, which copies
        // checkFines into the switch.
        checkFines = if (vehicle?.activeFines != null) vehicle?.activeFines!! else false
        setupFieldValidation(false)
    }

    /**
     * Add layout: empty inputs that show format hints instead of values.
     */
    private fun setupUi() {
        requireView().findViewById<AppCompatTextView>(R.id.gov_num).text = strings.carDetails()
        requireView().findViewById<AppCompatTextView>(R.id.car_gov_number_title).text = strings.carGovNumber()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.hint = "00AA0000"
        requireView().findViewById<AppCompatTextView>(R.id.tech_passport_number_title).text = strings.techPassNum()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.hint = "AA000000"
        requireView().findViewById<AppCompatTextView>(R.id.car_certification_title).text = strings.carCertificate()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.hint = "AA000000"
        requireView().findViewById<AppCompatTextView>(R.id.car_name_title).text = strings.carName()
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.hint = strings.carName()
        requireView().findViewById<AppCompatButton>(R.id.save).text = strings.save()
        requireView().findViewById<SwitchCompat>(R.id.enable_fine_notification).text = strings.turnFinesNotificationsOff()
        setupFieldValidation(true)
    }

    /**
     * Called through ConfirmActionHandled when the activity's confirm action is pressed. Does
     * nothing until setupFieldValidation has set listener.
     */
    override fun onConfirmActionClick() {
        listener?.onClick(null)
    }

    /**
     * Save action built in setupFieldValidation. It runs from onConfirmActionClick and is also
     * attached to the save button in add mode.
     */
    private var listener : View.OnClickListener? = null
    /**
     * Must run after the inputs hold their starting text, because init snapshots that text and the
     * first validate call sets the confirm action from the starting flags.
     */
    private fun setupFieldValidation(isAdd: Boolean) {
        fieldValues = init()
        validate()
        // Each watcher sets its flag to 1 first and lowers it to 0 on a mismatch, so the flag
        // always follows the latest text. Example: "12AB345" matches two digits, two letters,
        // three digits and keeps flag 1, while "12AB3456" fails, shows the sample message and sets
        // 0.
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.afterTextChanged {
            fieldValues!![0]!!.s = it
            fieldValues!![0]!!.f = 1
            if (!it.matches("^([0-9]{2})([a-zA-Z]{2})([0-9]{3})\$".toRegex())) {
                requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).showError(String.format(Locale.ENGLISH, "%s %s", strings.sample(), "00AA000"))
                fieldValues!![0]!!.f = 0
            }
            validate()
        }
        requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.afterTextChanged {
            fieldValues!![1]!!.s = it
            fieldValues!![1]!!.f = 1
            // Two letters then six digits: "AB123456" passes and "AB12345" fails. The certificate
            // field uses the same pattern.
            if (!it.matches("^([a-zA-Z]{2})([0-9]{6})$".toRegex())) {
                requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).showError(String.format(Locale.ENGLISH, "%s %s", strings.sample(), "AA000000"))
                fieldValues!![1]!!.f = 0
            }
            validate()
        }
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.afterTextChanged {
            fieldValues!![2]!!.s = it
            fieldValues!![2]!!.f = 1
            if (!it.matches("^([a-zA-Z]{2})([0-9]{6})$".toRegex())) {
                requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).showError(String.format(Locale.ENGLISH, "%s %s", strings.sample(), "AA000000"))
                fieldValues!![2]!!.f = 0
            }
            validate()
        }
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.afterTextChanged {
            fieldValues!![3]!!.s = it
            fieldValues?.get(3)!!.f = 1
            // The name only has to be non-empty. The text is already trimmed, so whitespace alone
            // counts as empty.
            if (it.isEmpty()) {
                fieldValues!![3]!!.f = 0
            }
            validate()
        }

        // Reads each input's untrimmed text at click time instead of using fieldValues. It saves
        // only when the Car reports all fields filled; otherwise it shows a toast.
        listener = View.OnClickListener {
            val car = Car()

            car.autoName = requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.text.toString()
            car.autoNum = requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.text.toString()
            car.autoPassport = requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.text.toString()
            car.driversLicense = requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.text.toString()

            if (car.areAllFieldsFilled()) {
                car.checkFines = checkFines
                saveCar(car)
            } else {
                showToast(strings.allFieldsMustBeFilled())
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.enable_fine_notification).visibility = View.VISIBLE
        requireView().findViewById<SwitchCompat>(R.id.enable_fine_notification).isChecked = checkFines
        // Keeps checkFines in step with the switch so the next save uses the current choice.
        requireView().findViewById<SwitchCompat>(R.id.enable_fine_notification).setOnCheckedChangeListener { _, isChecked ->
            checkFines = isChecked
        }

        // The save button is hidden in both modes, so saving goes through the activity's confirm
        // action. Only editing shows the delete control.
        if (isAdd) {
            requireView().findViewById<AppCompatButton>(R.id.save).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.remove_holder).visibility = View.GONE
            requireView().findViewById<AppCompatButton>(R.id.save).setOnClickListener(listener)
        }
        else {
            requireView().findViewById<AppCompatButton>(R.id.save).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.remove_holder).visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.save).setOnClickListener { }

            requireView().findViewById<FrameLayout>(R.id.remove_holder).setOnClickListener{
                // Sends the edited vehicle's id; the presenter answers through onCarDeleted.
                addOrEditDataPresenter.deleteCar(vehicle?.vehicleId)
            }
        }
    }

    /**
     * Adding passes no id and editing passes the current vehicle's id, so one presenter call
     * covers both cases.
     */
    private fun saveCar(car: Car) {
        if (isAdd == true) {
            addOrEditDataPresenter.addCarData(car, null)
        } else {
            addOrEditDataPresenter.addCarData(car, vehicle?.vehicleId)
        }
    }

    /**
     * Presenter callback after a save. If a fragment tagged SHOW_DATA_TAG already exists, it goes
     * back to it; otherwise it opens a fresh vehicle list with the back stack cleared.
     */
    override fun startShowDataFragment() {
        if (activity!!.supportFragmentManager.findFragmentByTag("SHOW_DATA_TAG") == null)
            switchFragmentClearBack(AttachedVehicleListFragment.newInstance(), false)
        else
            backToFragmentWithTag("SHOW_DATA_TAG")
    }

    // Flag 1 marks a field as valid: existing data starts valid, new data starts invalid
    private fun init(): Array<EditablePair<Int, String>?> =
        if (isAdd == false) {
            // The sum is 4 at once, so the first validate call shows the confirm action before any
            // typing.
            arrayOf(
                EditablePair(1, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.text.toString()),
                EditablePair(1, requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.text.toString()),
                EditablePair(1, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.text.toString()),
                EditablePair(1, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.text.toString())
            )
        } else {
            // The sum starts at 0 and reaches 4 only after every watcher has accepted its field.
            arrayOf(
                EditablePair(0, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_gov_number).maskedEditText.text.toString()),
                EditablePair(0, requireView().findViewById<MaskedEditTextWrapper>(R.id.tech_passport_number).maskedEditText.text.toString()),
                EditablePair(0, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_certification).maskedEditText.text.toString()),
                EditablePair(0, requireView().findViewById<MaskedEditTextWrapper>(R.id.car_name).maskedEditText.text.toString())
            )
        }

    /**
     * Runs after every change in any input and recomputes the sum from scratch rather than
     * tracking changes.
     */
    private fun validate() {
        // Number of valid fields; all four must be valid to confirm
        var i = 0
        fieldValues?.forEach {
            // A null pair adds 0, so it counts as invalid.
            i += it?.f ?: 0
        }
        // When editing, the save button's look and clickability also follow the sum. In both modes
        // MainActivity shows the confirm action only at 4; for example, three valid fields and an
        // empty name give 3 and hide it.
        if (isAdd == false) {
            if (i == 4) {
                requireView().findViewById<AppCompatButton>(R.id.save).background = ContextCompat.getDrawable(context!!, R.drawable.orange_btn)
                requireView().findViewById<AppCompatButton>(R.id.save).isClickable = true
            } else {
                requireView().findViewById<AppCompatButton>(R.id.save).background = ContextCompat.getDrawable(context!!, R.drawable.orange_btn_disabled)
                requireView().findViewById<AppCompatButton>(R.id.save).isClickable = false
            }
            (activity as MainActivity).setShowConfirmActionVisible(i == 4)
        } else {
            requireView().findViewById<AppCompatButton>(R.id.save).visibility = View.GONE
            (activity as MainActivity).setShowConfirmActionVisible(i == 4)
        }
    }

    /**
     * Presenter callback after a delete; returns to the vehicle list without clearing the back
     * stack.
     */
    override fun onCarDeleted() {
        switchFragment(AttachedVehicleListFragment.newInstance(), false)
    }

    /**
     * Member extension that calls the callback with the trimmed text after every change. The
     * before-change and on-change events are ignored.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString().trim())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * When adding on the first visit (isFirsTime true or null), back leads to the profile menu.
     * Otherwise this screen is removed and the previous one is shown.
     */
    private fun onBackPressedBaseListener() {
        if (isFirsTime != false && isAdd == true) {
            replaceFragment(ProfileMenuFragment.newInstance())
        } else {
            popFromBackStack()
        }
    }

    private fun popFromBackStack() {
        // Removes this fragment explicitly, then pops the top back stack entry synchronously.
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
        fragmentManager?.popBackStackImmediate()
    }

    /**
     * Argument keys shared by newInstance and initArgs; both sides must use the same names.
     */
    companion object {
        private val VEHICLE_DATA_KEY: String = "vehicle_data"
        private val IS_ADD_KEY: String = "is_add"
        private val IS_FIRST_TIME: String = "is_first_time_open"

        /**
         * Packs the mode, the vehicle and the first-visit flag into the arguments that initArgs
         * reads in onViewCreated.
         */
        fun newInstance(isAdd: Boolean, vehicle: CarModels.Data.Vehicle?, isFirsTime: Boolean): AddOrEditDataFragment {
            val fragment = AddOrEditDataFragment()
            val args = Bundle()
            args.putBoolean(IS_ADD_KEY, isAdd)
            args.putSerializable(VEHICLE_DATA_KEY, vehicle)
            args.putSerializable(IS_FIRST_TIME, isFirsTime)
            fragment.arguments = args
            return fragment
        }
    }

}

/**
 * Same text as the tag literal checked in startShowDataFragment.
 */
const val SHOW_DATA_TAG = "SHOW_DATA_TAG";
