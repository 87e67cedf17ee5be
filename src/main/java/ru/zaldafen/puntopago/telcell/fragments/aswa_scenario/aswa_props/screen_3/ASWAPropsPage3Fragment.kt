/*
 * Runs the contract-period step of the ASWA flow in one screen with two phases: first the user
 * picks a start date and time, then a period that sets the end date. onViewCreated reads the
 * arguments that newInstance packed, then fills the texts and wires the start-date picker. Picked
 * values go into the shared DataToShow object as "yyyy-MM-dd HH:mm" strings. onNextActionClick
 * reads them to switch phase, show a warning or open page 4. Home and system back both ask for
 * confirmation before clearing DataToShow and returning to page 1.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_3

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4.ASWAPropsPage4Fragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

/**
 * Offset added to the suggested start so the picker opens one minute later: 60 seconds times 1000
 * ms.
 */
const val ONE_MINUTE_IN_MILLIS: Long = 60000
/**
 * Bundle key shared by newInstance, which writes it, and getArgs, which reads it.
 */
const val SUGGESTED_START_DATE_KEY = "suggested_date_extra"

class ASWAPropsPage3Fragment : BaseFragment(), NextActionHandled, HomeButtonListener, OnBackPressedListener {

    override fun getLayoutId() = R.layout.fragment_aswa_props_page_3

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * After setupUi this holds a start moment in the "yyyy-MM-dd HH:mm" pattern, which
     * getSuggestedDateNextMinute parses.
     */
    var suggestedStartDate: String? = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before setupUi, because the title and the start-date fallback
        // depend on them.
        getArgs()
        setupUi()
    }

    private fun getArgs() {
        // The product cast is non-null, so it throws if the fragment is created without this
        // argument. Use newInstance, which always puts both serializable extras; the logo may be
        // null.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
        suggestedStartDate = arguments?.getString(SUGGESTED_START_DATE_KEY)
    }

    private fun setupUi() {
        requireView().findViewById<AppCompatTextView>(R.id.title).text = productData?.productNameFromRes
        requireView().findViewById<AppCompatTextView>(R.id.start_date_txt).text = strings.startDate()
        requireView().findViewById<AppCompatTextView>(R.id.end_date_txt).text = strings.endDate()
        requireView().findViewById<AppCompatTextView>(R.id.end_date).text = strings.clickToChooseEndDate()
        requireView().findViewById<AppCompatTextView>(R.id.one_year_txt).text = strings.oneYear()
        requireView().findViewById<AppCompatTextView>(R.id.six_months_txt).text = strings.sixMonths()
        requireView().findViewById<AppCompatTextView>(R.id.three_months_txt).text = strings.threeMonths()
        // With no suggestion, the field gets the current time in the "yyyy-MM-dd HH:mm" pattern.
        // The displayed text uses its own pattern.
        val suggestedDate = if (suggestedStartDate.isNullOrEmpty()) {
            val nowMillis = System.currentTimeMillis()
            suggestedStartDate = DateTimeUtils.getDate(nowMillis, "yyyy-MM-dd HH:mm")
            DateTimeUtils.getDate(nowMillis, "yyyy-MM-dd'T'HH:mm")
        } else suggestedStartDate

        requireView().findViewById<AppCompatTextView>(R.id.start_date).text = suggestedDate
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.start_date).setOnClickListener {
            // This local shadows the field. It is the parsed suggestion plus one minute and serves
            // as both the earliest selectable moment and the initial value.
            val suggestedStartDate: Date = getSuggestedDateNextMinute()
            SingleDateAndTimePickerDialog.Builder(context)
                .bottomSheet()
                .curved()
                .displayAmPm(false)
                .mainColor(Color.BLACK)
                .titleTextColor(Color.GRAY)
                .minutesStep(1)
                .minDateRange(suggestedStartDate)
                .defaultDate(suggestedStartDate)
                .title(strings.ddMMYY())
                .listener(object : SingleDateAndTimePickerDialog.Listener {
                    override fun onDateSelected(date: Date) {
                        val c = Calendar.getInstance()
                        c.time = date
                        // Calendar.MONTH is zero-based, hence the +1: a pick in March gives MONTH
                        // 2 and prints "03". Locale.ENGLISH keeps the digits ASCII, so the string
                        // parses later with the same pattern.
                        val dateTimeString =
                            String.format(Locale.ENGLISH, "%s-%02d-%02d %02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
                        requireView().findViewById<AppCompatTextView>(R.id.start_date).text = dateTimeString
                        // In this fragment only this callback writes startContractDate. The
                        // displayed suggestion alone never sets it, so the next step stays blocked
                        // until a date is picked here or DataToShow already holds one.
                        DataToShow.startContractDate = dateTimeString
                    }
                })
                .display()
        }
    }

    /**
     * Expects suggestedStartDate to match "yyyy-MM-dd HH:mm", otherwise parse throws. A suggestion
     * of 10:15 yields 10:16, and 23:59 rolls over to 00:00 of the next day.
     */
    private fun getSuggestedDateNextMinute(): Date {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        val date = sdf.parse(suggestedStartDate)
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.timeInMillis = calendar.timeInMillis + ONE_MINUTE_IN_MILLIS
        return calendar.time
    }

    override fun onNextActionClick() {
        // This guard runs in both phases, so an empty start always stops the flow with the same
        // message.
        if (DataToShow.startContractDate.isEmpty()) {
            showToast(strings.allFieldsMustBeFilled())
            return
        }
        // The screen's phase is not kept in a field. The visibility of the start holder decides
        // which branch runs.
        val isStartDateSelectionVisible: Boolean = requireView().findViewById<LinearLayout>(R.id.start_date_holder).visibility == View.VISIBLE
        if (isStartDateSelectionVisible) { // user is choosing start date, proceed to choose end date
            requireView().findViewById<LinearLayout>(R.id.start_date_holder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.end_date_holder).visibility = View.VISIBLE
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            cal.time = sdf.parse(DataToShow.startContractDate)
            requireView().findViewById<FrameLayout>(R.id.one_year_holder).setOnClickListener {
                requireView().findViewById<AppCompatTextView>(R.id.end_date).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.charcoal_grey))
                // Each tap parses the start again because the listeners share cal. Without this,
                // tapping "one year" twice would give start plus two years.
                cal.time = sdf.parse(DataToShow.startContractDate)
                cal.add(Calendar.YEAR, 1)
                requireView().findViewById<AppCompatTextView>(R.id.end_date).text = sdf.format(cal.time)
                DataToShow.endContractDate = sdf.format(cal.time)
            }
            requireView().findViewById<FrameLayout>(R.id.six_months_holder).setOnClickListener {
                requireView().findViewById<AppCompatTextView>(R.id.end_date).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.charcoal_grey))
                cal.time = sdf.parse(DataToShow.startContractDate)
                // Calendar.add clamps the day of month: a start on the 31st plus six months lands
                // on the 30th when the target month has 30 days.
                cal.add(Calendar.MONTH, 6)
                requireView().findViewById<AppCompatTextView>(R.id.end_date).text = sdf.format(cal.time)
                DataToShow.endContractDate = sdf.format(cal.time)
            }
            requireView().findViewById<FrameLayout>(R.id.three_months_holder).setOnClickListener {
                requireView().findViewById<AppCompatTextView>(R.id.end_date).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.charcoal_grey))
                cal.time = sdf.parse(DataToShow.startContractDate)
                cal.add(Calendar.MONTH, 3)
                requireView().findViewById<AppCompatTextView>(R.id.end_date).text = sdf.format(cal.time)
                DataToShow.endContractDate = sdf.format(cal.time)
            }
            requireView().findViewById<AppCompatTextView>(R.id.title).text = strings.chooseInsurancePeriod()
        } else {
            // The end phase is left only after a period tile has set endContractDate. Otherwise
            // the user is asked to choose one.
            if (DataToShow.endContractDate.isNotEmpty()) {
                switchFragment(ASWAPropsPage4Fragment.newInstance(productData, logoImageData), true)
            } else {
                showToast(strings.chooseInsurancePeriod())
            }
        }
    }

    companion object {
        /**
         * Writes the same keys that getArgs reads. Passing a null productData makes the non-null
         * cast in getArgs throw when the view is created.
         */
        fun newInstance(productData: ProductData?, logoImageData: LogoImageData?, suggestedStartDate: String?): ASWAPropsPage3Fragment {
            val fragment = ASWAPropsPage3Fragment()
            val args = Bundle()
            args.putString(SUGGESTED_START_DATE_KEY, suggestedStartDate)
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", logoImageData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Home and system back share one confirmation path, so both behave the same.
     */
    override fun onHomeButtonClick() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    private fun handleBackPress() {
        // The shared data is cleared only when the user answers Yes; choosing No keeps it.
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setMessage(strings.youWillBeMovedToTheFirstStep())
        dialogBuilder.setPositiveButton(strings.yes()) { _, _ ->
            DataToShow.invalidate()
            backToFragmentWithTag("ASWAPropsPage1Fragment")
        }
        dialogBuilder.setNegativeButton(strings.no()) { _, _ -> }
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }
}
