/*
 * Shows a vehicle's fines as a selectable list and lets the user pay several of them in one group
 * payment. The VehicleFullData argument goes to CarFinesListPresenter, which sends rows back
 * through loadList and updateItem. The recycler adapter reports select-all, selection changes,
 * detail requests and reload requests through four PublishSubjects created in setupUi. The
 * selection handlers rewrite chosenViolations and refresh the bottom summary through
 * setBottomInfo. The payment source is defaultPaymentMethod until onActivityResult runs; after
 * that it is MainActivity's emoneyData.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_car_fines_bills.*

import moxy.presenter.InjectPresenter

import rx.Observable
import rx.functions.Action1
import rx.subjects.PublishSubject

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.CarFinesRecyclerAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment.CarViolationPaymentFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.car.CarFines.ViolationRequisiteData
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper

/**
 * Acts as the view for two presenters: CarFinesListPresenter for the fines and
 * PaymentMethodTypePresenter for the payment card at the bottom.
 */
class CarFinesListFragment : BaseFragment(), CarFinesListView, PaymentMethodTypeView {

    @InjectPresenter
    lateinit var presenter: CarFinesListPresenter
    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter
    /**
     * Built in setupUi, so calls made before that are skipped by the safe calls.
     */
    var adapter: CarFinesRecyclerAdapter? = null
    /**
     * Every row received so far, with no two equal rows; loadList appends to it and updateItem
     * replaces rows in place.
     */
    var violationsList = ArrayList<CarFines.ViolationRequisiteData>()
    /**
     * The rows in the current group; the summary sums and the payment request are both taken from
     * this list.
     */
    private var chosenViolations = ArrayList<CarFines.ViolationRequisiteData>()
    /**
     * choose_all asks the adapter to switch every payable row to the opposite of this value.
     */
    var areAllSelected = false
    /**
     * Stays true until onActivityResult runs; it decides whether emoneyData is read from
     * defaultPaymentMethod or from MainActivity.
     */
    private var isDefPaymentMethod = true
    private lateinit var vehicleFullData: VehicleFullData

    companion object {
        private const val DATA_EXTRA = "data_extra"
        /**
         * initArgs casts this argument without a null check, so a fragment created without it
         * cannot start.
         */
        fun newInstance(vehicleFullData: VehicleFullData): CarFinesListFragment {
            val fragment = CarFinesListFragment()
            val arguments = Bundle()
            arguments.putSerializable(DATA_EXTRA, vehicleFullData)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_car_fines_bills

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the payment method is set first, then loading starts, then views are
        // wired. If loadList runs before setupUi, the adapter is still null and rows are only kept
        // in violationsList.
        setupEmoneyData()
        initArgs()
        setupUi()
    }

    private fun setupEmoneyData() {
        val emoneyData = if (isDefPaymentMethod) {
            defaultPaymentMethod.emoneyData
        } else {
            (activity as? MainActivity)?.emoneyData
        }
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)
    }

    private fun initArgs() {
        // Kept in a field because setPaymentMethod reloads the fines for this same vehicle later.
        vehicleFullData = arguments?.getSerializable(DATA_EXTRA) as VehicleFullData
        presenter.loadData(vehicleFullData)
    }

    private fun setupUi() {
        choose_all.text = strings.selectAll()
        my_bills.text = strings.fines()
        amount_label.text = strings.amountFull()
        show_group_info_cb.text = strings.open()
        confirm_group_payment_btn.text = strings.pay()

        commission_label.text = strings.commission()
        total_amount_label.text = strings.total()

        val layoutManager = LinearLayoutManager(context)
        violations_bills_list.layoutManager = layoutManager
        // Each subject is subscribed before the adapter receives it, so no event the adapter emits
        // is dropped for lack of a subscriber.
        val chooseAllObservable = PublishSubject.create<Boolean>()
        val billChosenObservable = PublishSubject.create<ArrayList<CarFines.ViolationRequisiteData>>()
        val getBillInfoObservable = PublishSubject.create<CarFines.ViolationRequisiteData>()
        val updateBillObservable = PublishSubject.create<CarFines.ViolationRequisiteData>()

        chooseAllObservable.subscribe(object : Action1<Boolean> {
            override fun call(isAdd: Boolean) {
                areAllSelected = isAdd
                chosenViolations.clear()
                // Select-all puts every payable violation into the group. Deselecting keeps only
                // rows still flagged as selected whose amountFull is numeric and above zero.
                if (isAdd) {
                    chosenViolations.addAll(violationsList.filter {
                        // Example: amount "150" with amountFull "150.5" passes. An amountFull of
                        // "0" or "abc" parses to 0.0 and fails, and so does any amount containing
                        // "null".
                        !it.isError && it.amount != null && !it.amount!!.contains("null") && (it.amountFull?.toDoubleOrNull() ?: 0.0) > 0
                    })
                } else {
                    // keep only payable violations that are marked as selected
                    violationsList.filter {
                        it.amountFull != null
                        && it.amountFull != "-1"
                        && (it.amountFull!!.toDoubleOrNull() ?: 0.0) > 0
                    }.filter {
                        it.isSelected
                    }.forEach {
                        if (!chosenViolations.contains(it)) {
                            chosenViolations.add(it)
                        }
                    }
                }
                setSelectAllButtonText(isAdd)
                setBottomInfo()
            }
        })
        // The adapter sends a whole selection, which replaces chosenViolations. areAllSelected is
        // true only if every listed row is in it, and an empty violationsList also counts as all
        // selected.
        billChosenObservable.subscribe(object : Action1<ArrayList<CarFines.ViolationRequisiteData>> {
            override fun call(newChosenViolations: ArrayList<CarFines.ViolationRequisiteData>) {
                chosenViolations.clear()
                chosenViolations.addAll(newChosenViolations)
                areAllSelected = chosenViolations.containsAll(violationsList)
                setSelectAllButtonText(areAllSelected)
                setBottomInfo()
            }
        })
        // Detail and reload requests from a row are passed to the presenter unchanged.
        getBillInfoObservable.subscribe(object : Action1<CarFines.ViolationRequisiteData> {
            override fun call(violation: CarFines.ViolationRequisiteData) {
                this@CarFinesListFragment.presenter.getProductData(violation)
            }
        })
        updateBillObservable.subscribe(object : Action1<CarFines.ViolationRequisiteData> {
            override fun call(violation: CarFines.ViolationRequisiteData) {
                this@CarFinesListFragment.presenter.reloadItem(violation)
            }
        })

        // Opening the info panel also shows the shade behind it; closing hides both and restores
        // the button label.
        show_group_info_cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isOpen: Boolean) {
                if (isOpen) {
                    shadow_for_dialog.visibility = View.VISIBLE
                    show_group_info_cb.text = strings.hide()
                    info_container.visibility = View.VISIBLE
                } else {
                    shadow_for_dialog.visibility = View.GONE
                    show_group_info_cb.text = strings.open()
                    info_container.visibility = View.GONE
                }
            }
        })

        payment_type_selected_card.setOnClickListener {
            val paymentMethodSelectorDialog = PaymentMethodSelectorDialog()
            // Request code 1 registers this fragment as the dialog's target, so the dialog can
            // return its result to onActivityResult.
            paymentMethodSelectorDialog.setTargetFragment(this@CarFinesListFragment, 1)
            paymentMethodSelectorDialog.show(requireFragmentManager(), "PAYMENT_SELECT")
        }

        adapter = CarFinesRecyclerAdapter(getBillInfoObservable, billChosenObservable, updateBillObservable, chooseAllObservable)
        violations_bills_list.adapter = adapter

        choose_all.setOnClickListener {
            // Uses the same payability filter as the select-all handler. If no row is payable it
            // shows an error toast and leaves the selection unchanged.
            Observable.from(violationsList)
                    .filter {
                        !it.isError && it.amount != null && !it.amount!!.contains("null") && (it.amountFull?.toDoubleOrNull() ?: 0.0) > 0
                    }
                    .toList()
                    .subscribe(
                            {
                                if (it.size == 0) {
                                    showToast(Strings.getInstance().sumErrorForFavoriteSum())
                                } else {
                                    adapter?.changeAllSelectionStatus(!areAllSelected, it as ArrayList<CarFines.ViolationRequisiteData>)
                                }
                            },
                            {
                                it.printStackTrace()
                            }
                    )
        }

        confirm_group_payment_btn.setOnClickListener {
            // Read again on each click, because onActivityResult may have switched the source
            // since setup.
            val emoneyData = if (isDefPaymentMethod) {
                defaultPaymentMethod.emoneyData
            } else {
                (activity as? MainActivity)?.emoneyData
            }
            // Only ACCOUNT methods are checked against the balance. Example: a chosen sum of 120.0
            // with balance "100" shows the toast and stops. A missing or non-numeric balance
            // counts as 0.0, so any positive sum is refused.
            if (emoneyData != null && emoneyData.type == EmoneyData.ACCOUNT) {
                val sum = chosenViolations.getChosenSum()
                val balance = emoneyData.balance?.toDoubleOrNull() ?: 0.0
                if (sum > balance) {
                    showToast(strings.insufficientBalance())
                    return@setOnClickListener
                }
            }

            chosenViolations
                    .asSequence()
                    .filterNotNull()
                    .filter {
                        it.amount != null && it.amount != "-1"
                    }
                    .map { it.amount?.toDouble() }

            // emoneyData is passed as is and may be null when MainActivity has none.
            presenter.createGroupPayment(chosenViolations, emoneyData)
        }
    }

    /**
     * Returns early when every incoming row is already listed and the adapter has content, so an
     * empty incoming list returns unless the adapter is empty. Otherwise it clears all flags,
     * empties the group, appends only new rows and hands the full list to the adapter. Example: 5
     * known rows plus 1 new row gives 6 rows, all unselected.
     */
    override fun loadList(list: ArrayList<CarFines.ViolationRequisiteData>) {
        if (violationsList.containsAll(list) && adapter?.isEmpty() != true) {
            return
        }
        // Flags on the old rows are cleared before appending, so no earlier selection carries
        // over.
        violationsList.clearSelection()
        chosenViolations.clear()
        areAllSelected = false
        setBottomInfo()
        list.forEach { newElement ->
            if (!violationsList.contains(newElement)) {
                violationsList.add(newElement)
            }
        }

        adapter?.addList(violationsList)
    }

    /**
     * The caller must pass a requisite that is already listed, since position stays -1 otherwise.
     * If several rows share the requisite, the last match wins.
     */
    override fun updateItem(data: CarFines.ViolationRequisiteData) {
        var position = -1
        for (billLocalData in violationsList) {
            if (billLocalData.requisite == data.requisite) {
                position = violationsList.indexOf(billLocalData)
            }
        }
        violationsList[position] = data
        // contains uses equals, so the new object stays selected only if it equals a chosen row or
        // was already flagged.
        data.isSelected = chosenViolations.contains(data) || data.isSelected
        adapter?.updateItem(data)
    }

    private fun setSelectAllButtonText(isAllSelected: Boolean) {
        if (isAllSelected) {
            choose_all.text = strings.unSelectAll()
        } else {
            choose_all.text = strings.selectAll()
        }
    }

    /**
     * Recomputes every summary field from chosenViolations. An empty group hides the panel and
     * resets the list's bottom padding to 0; otherwise 90dp of padding keeps the last rows visible
     * above the panel.
     */
    private fun setBottomInfo() {

        val offsetPx = ScreenHelper.convertDpToPixel(90f, requireContext()).toInt()

        // This overrides the label the handlers set just before. Example: 3 chosen of 3 gives the
        // unselect text; 0 of 0 gives the select text.
        setSelectAllButtonText(!chosenViolations.isEmpty() && chosenViolations.size == violationsList.size)
        // Sums print as raw Doubles, so "100" and "50.5" show as "150.5" and a whole sum shows as
        // "150.0", followed by the currency.
        amount_txt.text = String.format(Locale.ENGLISH, "%s %s", chosenViolations.getChosenSum(), PhoneMasks.getCurrentCurrency())
        amount_to_pay.text = String.format(Locale.ENGLISH, "%s %s", chosenViolations.getChosenSum(), PhoneMasks.getCurrentCurrency())
        commission_txt.text = String.format(Locale.ENGLISH, "%s %s", chosenViolations.getChosenComission(), PhoneMasks.getCurrentCurrency())
        total_amount_txt.text = String.format(Locale.ENGLISH, "%s %s", chosenViolations.getChosenSumTotal(), PhoneMasks.getCurrentCurrency())
        payment_count_txt.text = String.format(Locale.ENGLISH, "%s: %s", strings.payCount(), chosenViolations.size)
        if (chosenViolations.isEmpty()) {
            shadow_for_dialog.visibility = View.GONE
            violations_bills_list.setPadding(violations_bills_list.paddingLeft, violations_bills_list.paddingTop, violations_bills_list.paddingRight, 0)
            group_payment_info_container.visibility = View.GONE
        } else {
            group_payment_info_container.visibility = View.VISIBLE
            violations_bills_list.setPadding(violations_bills_list.paddingLeft, violations_bills_list.paddingTop, violations_bills_list.paddingRight, offsetPx)
        }
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card.text = title
        // An empty or null subtitle is hidden; an image of null or 0 is hidden because 0 is not a
        // resource id.
        if (subtitle == null || subtitle == "") {
            subtitle_card.visibility = View.GONE
        } else {
            subtitle_card.visibility = View.VISIBLE
        }
        subtitle_card.text = subtitle
        if (image == null || image == 0) {
            card_type_image.visibility = View.GONE
        } else {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        }
    }

    /**
     * Passes the method to MainActivity and reloads the fines. It needs vehicleFullData, which
     * initArgs sets.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        val parentActivity = parentActivity
        if (parentActivity is MainActivity) {
            parentActivity.setEmoneyDataMethod(emoneyData)
        }
        presenter.loadData(vehicleFullData)
    }

    /**
     * Every result, whatever requestCode or resultCode it carries, switches to the activity's
     * method for the rest of this fragment's life.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isDefPaymentMethod = false
        paymentMethodTypePresenter.setPaymentMethod((activity as? MainActivity)?.emoneyData)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
        // Reset so that the next choose_all tap selects rows again instead of clearing them.
        areAllSelected = false
    }

    override fun showNextFragment(violation: CarFines.ViolationRequisiteData, productData: ProductData?) {
        // Rows with an error, or whose amount equals the localized unavailable text, open nothing.
        if (!violation.isError && violation.amount != strings.unavailable()) {
            switchFragment(CarViolationPaymentFragment.newInstance(violation, productData), true)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The synthetic view property is null when the layout holds no such view, so the check is
        // needed before hiding the shade.
        if (shadow_for_dialog != null) {
            shadow_for_dialog.visibility = View.GONE
        }
    }
}

/**
 * Null rows are skipped, and amountFull is parsed from toString(), so null or non-numeric values
 * add 0.0. Example: "100", null and "x" sum to 100.0.
 */
fun List<ViolationRequisiteData>.getChosenSum(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        result += it.amountFull.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

/**
 * Uses the same parsing as getChosenSum, applied to commission.
 */
fun List<ViolationRequisiteData>.getChosenComission(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        result += it.commission.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

/**
 * Adds amountFull exactly as getChosenSum does, without adding commission.
 */
fun List<ViolationRequisiteData>.getChosenSumTotal(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        result += it.amountFull.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

/**
 * Only the isSelected flag changes; the adapter is not told here.
 */
fun List<ViolationRequisiteData>.clearSelection() {
    this.forEach { it.isSelected = false }
}
