/*
 * Lets the user edit a BranchFilter and hands it to MainActivity. The filter holds branch-type
 * flags, an open-now flag and an opening time. It comes in through the fragment arguments, and
 * onViewCreated creates a default one if none was passed. The checkbox listeners and the
 * time-picker callback each write straight into that one object. setFilters copies the object's
 * values onto the controls. The show button stores the filter on the activity and navigates back,
 * while the stop action swaps in a fresh filter and reloads the controls.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.filter

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_branch_filter.view.*
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.StopActionHandled
import ru.zaldafen.puntopago.telcell.models.BranchFilter

/**
 * Bundle key that newInstance writes the filter under and onCreate reads it back from.
 */
private const val FILTER_EXTRA = "filter_extra"

class BranchFilterFragment : BaseFragment(), StopActionHandled {
    /**
     * Edited in place by every listener; it is null only when no filter was passed, and only until
     * onViewCreated fills it.
     */
    private var branchFilter: BranchFilter? = null

    companion object {

        /**
         * A null filter is stored as is, and onViewCreated later replaces it with a new
         * BranchFilter.
         */
        fun newInstance(branchFilter: BranchFilter?): BranchFilterFragment {
            val args = Bundle()
            val fragment = BranchFilterFragment()
            args.putParcelable(FILTER_EXTRA, branchFilter)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Formats the chosen time in 24-hour "HH:mm" and writes it to both the filter and the picker
     * label; hour 9, minute 5 gives "09:05".
     */
    private var myCallBack: TimePickerDialog.OnTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
            // Only hour and minute matter here; the zeroed year, month and day are dropped by the
            // format.
            val cal = Calendar.getInstance().apply {
                set(0, 0, 0, hour, minute)
            }
            val dateFormat = SimpleDateFormat("HH:mm")
            branchFilter?.openedTime = dateFormat.format(cal.time)
            requireView().open_in_picker.text = dateFormat.format(cal.time)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        branchFilter = arguments?.getParcelable(FILTER_EXTRA)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().filter_label.text = getStrings().filter()
        requireView().filial_label.text = getStrings().branchOffice()
        requireView().shop_label.text = getStrings().branchShop()
        requireView().rest_label.text = getStrings().restaurant()
        requireView().terminal_label.text = getStrings().terminals()
        requireView().cashout_label.text = getStrings().cashOut()
        requireView().opened_label.text = getStrings().openedNow()
        requireView().open_in_label.text = getStrings().openIn()
        requireView().open_in_picker.text = getStrings().pickTime()
        requireView().accept_btn.text = getStrings().show()

        // Each row button toggles its checkbox, and that checkbox's change listener below then
        // copies the new state into the filter.
        requireView().filial_btn.setOnClickListener {
            requireView().filial_cb.isChecked = !requireView().filial_cb.isChecked
        }
        requireView().shop_btn.setOnClickListener {
            requireView().shop_cb.isChecked = !requireView().shop_cb.isChecked
        }
        requireView().terminal_btn.setOnClickListener {
            requireView().terminal_cb.isChecked = !requireView().terminal_cb.isChecked
        }
        requireView().cashout_btn.setOnClickListener {
            requireView().cashout_cb.isChecked = !requireView().cashout_cb.isChecked
        }
        requireView().rest_btn.setOnClickListener {
            requireView().rest_cb.isChecked = !requireView().rest_cb.isChecked
        }
        requireView().opened_btn.setOnClickListener {
            requireView().opened_cb.isChecked = !requireView().opened_cb.isChecked
        }
        requireView().open_in_btn.setOnClickListener {
            // The dialog always opens at 12:00 in 24-hour mode, even when a time was already
            // picked.
            val dialog = TimePickerDialog(context, myCallBack, 12, 0, true)
            // Passing the dialog as its own click listener keeps its built-in handling, where the
            // positive button delivers the time to myCallBack; only the button labels change.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getStrings().ok(), dialog)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getStrings().cancel(), dialog)
            dialog.show()
        }

        // Guarantees the non-null assertions in setFilters hold when no filter came in the
        // arguments.
        if (branchFilter == null) {
            branchFilter = BranchFilter()
        }
        requireView().filial_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isFilial = b
        }
        requireView().shop_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isShop = b
        }
        requireView().rest_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isRestaurant = b
        }
        requireView().terminal_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isTerminal = b
        }
        requireView().cashout_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isCashout = b
        }
        requireView().opened_cb.setOnCheckedChangeListener { _, b ->
            branchFilter?.isOpened = b
        }
        // The activity receives this same filter object, then onBackPressed leaves the screen.
        requireView().accept_btn.setOnClickListener {
            (activity as MainActivity?)?.branchFilter = branchFilter
            (activity as MainActivity?)?.onBackPressed()
        }
        // Runs after the listeners are attached, so setting each checkbox also writes its own
        // value back into the filter, leaving it unchanged.
        setFilters()

    }

    /**
     * Requires branchFilter to be non-null, which both callers ensure; with no stored time the
     * picker shows the pick-time prompt instead.
     */
    private fun setFilters() {
        requireView().filial_cb.isChecked = branchFilter!!.isFilial
        requireView().shop_cb.isChecked = branchFilter!!.isShop
        requireView().rest_cb.isChecked = branchFilter!!.isRestaurant
        requireView().terminal_cb.isChecked = branchFilter!!.isTerminal
        requireView().cashout_cb.isChecked = branchFilter!!.isCashout
        requireView().opened_cb.isChecked = branchFilter!!.isOpened
        requireView().open_in_picker.text = branchFilter?.openedTime ?: getStrings().pickTime()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_branch_filter
    }

    /**
     * Resets the controls to a new filter's defaults; the activity keeps its old filter until the
     * show button is pressed.
     */
    override fun onStopActionClicked() {
        branchFilter = BranchFilter()
        setFilters()
    }
}
