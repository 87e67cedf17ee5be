/*
 * Runs the screen for one favorite payment group: it lists the group's saved payments, lets the
 * user select some, totals them in a bottom panel and pays them singly or as a group.
 * FavoriteGroupPresenter feeds the list, renames the group and creates group payments.
 * FavoritePaymentCreatePresenter handles a single payment, and PaymentMethodTypePresenter tracks
 * the payment source. The adapter reports selection changes through the interaction callbacks,
 * which replace pickedPayments and call setBottomInfo. That field and favoritePayments are the
 * state every button and the panel read. Arguments supply the group, its payments and the
 * default-method flag.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.Locale
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.FavoritesDetailAdapterNoCommission
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.dialogs.delete_favorite.DeleteFavoriteDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreatePresenter
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreateView
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector.AddFavoriteSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Argument keys. providePresenter, onCreate and newInstance spell the same strings out literally,
 * so all of them must change together.
 */
private const val FAVORITE_GROUP_ITEM_EXTRA = "fav_group_item_extra"
private const val FAVORITE_ITEMS_EXTRA = "fav_items_extra"

/**
 * Sums the commission of the payments that carry transactionData, parsing each string. A missing
 * or unparsable value counts as 0.0, so "12.5" and "x" give 12.5.
 */
private fun List<FavoritePayment?>.getTotalCommission(): Double = (filter {
    it?.transactionData != null
}.sumByDouble {
    it!!.transactionData.commission.toDoubleOrNull() ?: 0.0
})

/**
 * Uses the same filtering as getTotalCommission but sums totalSum instead. For totals "1000" and
 * "250.5" the result is 1250.5.
 */
private fun List<FavoritePayment?>.getTotalAmount(): Double = (filter {
    it?.transactionData != null
}.sumByDouble {
    it!!.transactionData.totalSum.toDoubleOrNull() ?: 0.0
})

/**
 * Adds the amounts and skips null entries. Each amount goes through its string form and back, so a
 * value that cannot be parsed adds 0.0. For 1500.0 and 250.5 the result is 1750.5.
 */
private fun List<FavoritePayment?>.getFavoriteSum(): Double {
    return filterNotNull()
        .sumByDouble {
            it.amount.toString().toDoubleOrNull() ?: 0.0
        }
}

/**
 * Counts payable entries: non-null, a non-zero amount, and either not a debt or a debt whose debt
 * value is present. For amounts 0.0 and 300.0 plus one debt with a null debt, the count is 1.
 * Select-all uses the same test, and setBottomInfo compares this count with the selection size.
 */
private fun List<FavoritePayment?>.getCountFavWithAmount(): Int {
    return filterNotNull()
        .count { it.amount != 0.0 && (!it.isDebt || it.debt != null) }
}

class FavoriteGroupFragment : BaseFragment(), FavoriteGroupView, AddActionHandled, FavoritePaymentCreateView,
    FavoritesDetailAdapterNoCommission.FavoriteDetailsInteraction, PaymentMethodTypeView {

    /**
     * Read from the arguments in onCreate. It supplies the title, the group id stored for new
     * payments, and the group handed to the add-from-favorites screen.
     */
    private var groupItem: FavoriteGroup? = null
    /**
     * The current full list, set by showFavorites or favoriteListChanged. Select-all and the
     * select/unselect toggle read it.
     */
    private var favoritePayments: List<FavoritePayment> = mutableListOf()
    private var adapter: FavoritesDetailAdapterNoCommission? = null
    /**
     * The selected subset. Adapter callbacks and the select buttons replace it, and every
     * showFavorites clears it. The pay button, the method dialog and the bottom panel read it.
     */
    private var pickedPayments: List<FavoritePayment> = mutableListOf()
    private var amount: Double = 0.toDouble()
    private var isSwipeInitialized: Boolean = false
    /**
     * Stays true until onActivityResult runs. While it is true, the default payment method's data
     * is used instead of the activity's emoneyData.
     */
    private var isDefPaymentMethod: Boolean = true

    @InjectPresenter
    lateinit var presenter: FavoriteGroupPresenter

    @InjectPresenter
    lateinit var favoritePaymentPresenter: FavoritePaymentCreatePresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Moxy calls this to build the presenter from the arguments. arguments!! throws if the
     * fragment has no arguments, and newInstance always sets them.
     */
    @ProvidePresenter
    fun providePresenter(): FavoriteGroupPresenter {
        return FavoriteGroupPresenter(
            arguments?.getSerializable("fav_group_item_extra") as FavoriteGroup?,
            arguments!!.getSerializable("fav_items_extra") as List<FavoritePayment>
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, isDefPaymentMethod becomes false. With a bundle that lacks the
        // key, getBoolean's default makes it true.
        groupItem = arguments?.getSerializable("fav_group_item_extra") as FavoriteGroup?
        this.isDefPaymentMethod = arguments?.getBoolean(PAYMENT_METHOD_TYPE, true) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dimming shadow starts hidden. The info checkbox listener and setBottomInfo show and
        // hide it later.
        requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
        // Seeds the method presenter with the default source or with the activity's source, chosen
        // the same way as in the pay button.
        var emoneyData: EmoneyData?
        emoneyData = if (isDefPaymentMethod)
            getDefaultPaymentMethod().emoneyData
        else {
            val activity = activity as MainActivity?
            activity?.emoneyData
        }
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)
        // setText needs the view to exist, since it also installs every click listener on the
        // screen.
        setText()
    }

    /**
     * Any result, whatever its request or result code, switches this fragment to the activity's
     * emoneyData from now on, including for the pay button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isDefPaymentMethod = false
        val activity = activity as MainActivity?
        paymentMethodTypePresenter.setPaymentMethod(activity?.emoneyData)
    }

    override fun onAddActionClicked() {
        showBottomDialog()
    }

    override fun showProgress(visible: Boolean) {
        showProgressDialog(visible)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    /**
     * A favorite's own payment source, when set, replaces the current method before the
     * single-payment flow starts. A null favorite throws at the !! call.
     */
    override fun onFavoriteClicked(favoritePayment: FavoritePayment?) {
        Prefs.setIsFavoriteAddPayment(false)
        if (favoritePayment?.paymentSourceId != null) {
            paymentMethodTypePresenter.setPaymentMethod(favoritePayment.paymentSourceId!!)
        }
        favoritePaymentPresenter.favoritePicked(favoritePayment!!)

    }

    override fun onChangeSumClicked(favoritePayment: FavoritePayment?) {

    }

    override fun onSumChanged(favoritePayment: FavoritePayment?, sum: String?) {

    }

    /**
     * An adapter callback that carries the whole new selection, which replaces the old one instead
     * of being merged with it.
     */
    override fun onFavoriteSelected(pickedPayments: ArrayList<FavoritePayment>) {
        this.pickedPayments = pickedPayments
        setBottomInfo()
    }


    /**
     * Hides the bottom panel while an amount is being typed. When editing ends, the panel is
     * rebuilt from the current selection.
     */
    override fun sumIsEditing(isEditing: Boolean) {
        if (isEditing) {
            requireView().findViewById<View>(R.id.group_payment_info_container).visibility = View.GONE
        } else setBottomInfo()
    }

    override fun deleteFavoriteClicked(favoritePayment: FavoritePayment?) {
        DeleteFavoriteDialog.newInstance(favoritePayment).show(childFragmentManager, "")
    }

    override fun editFavoriteClicked(favoritePayment: FavoritePayment?) {
        // BaseFragment's TAG, read as its value: the companion's TAG hides that field from the JVM.
        switchFragment(EditFavoriteFragment.newInstance(favoritePayment!!), true, false, javaClass.simpleName)
    }

    /**
     * Passes the new list to the presenter as well, so both hold the same list. pickedPayments is
     * left unchanged.
     */
    override fun favoriteListChanged(favoriteList: List<FavoritePayment>) {
        presenter.setFavoriteList(favoriteList)
        this.favoritePayments = favoriteList
    }

    /**
     * The presenter calls this after changeGroupName. It restores the pen icon and locks the
     * title, which is the state the edit button's listener checks.
     */
    override fun groupNameChanged() {
        requireView().findViewById<ImageView>(R.id.edit_group_name_btn).setImageResource(R.drawable.pen)
        requireView().findViewById<TextInputEditText>(R.id.group_title_et).isEnabled = false
    }

    /**
     * A null or empty subtitle hides its view. A null or 0 image resource hides the card icon; any
     * other value shows it with that resource.
     */
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        requireView().findViewById<TextView>(R.id.title_card).text = title
        if (subtitle == null || subtitle == "") requireView().findViewById<TextView>(R.id.subtitle_card).visibility =
            View.GONE
        else requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.subtitle_card).text = subtitle
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        }

    }

    /**
     * Stores the chosen source on MainActivity. The pay button and onActivityResult read it back
     * from there when isDefPaymentMethod is false.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
        }
    }

    override fun setTransactionDataAfterSumEdited(transactionData: TransactionData) {

    }

    /**
     * Resets the selection on every new list, then either shows the empty placeholder or builds a
     * fresh adapter. setBottomInfo then hides the panel, because nothing is selected.
     */
    override fun showFavorites(favoriteList: List<FavoritePayment>) {
        this.favoritePayments = favoriteList as ArrayList<FavoritePayment>
        pickedPayments = ArrayList()
        when {
            favoriteList.isEmpty()     -> {
                requireView().findViewById<LinearLayout>(R.id.empty_container).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.recycler_container).visibility = View.GONE
            }
            else                              -> {
                requireView().findViewById<LinearLayout>(R.id.recycler_container).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.empty_container).visibility = View.GONE
                adapter = FavoritesDetailAdapterNoCommission(favoriteList, this)
                val lm = LinearLayoutManager(context)
                lm.supportsPredictiveItemAnimations()
                requireView().findViewById<RecyclerView>(R.id.favorites_rv).layoutManager = lm
                requireView().findViewById<RecyclerView>(R.id.favorites_rv).adapter = adapter
            }
        }
        setBottomInfo()
    }

    /**
     * The adapter replaces one entry in place, and the totals are refreshed because that entry may
     * be selected.
     */
    override fun updateFavorite(it: FavoritePayment) {
        adapter?.updateFavorite(it)
        setBottomInfo()
    }

    /**
     * Swaps the content view and the loading view, so exactly one of the two is visible.
     */
    override fun setProgressVisibility(isShowing: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.content_container).visibility = if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = if (isShowing) View.VISIBLE else View.GONE
    }
    private fun setText() {
        requireView().findViewById<TextView>(R.id.payment_label).text = getStrings().payments()
        requireView().findViewById<TextView>(R.id.loading_title_label).text = getStrings().loading()
        requireView().findViewById<TextView>(R.id.loading_subtitle_label).text = getStrings().pleaseWait()

        val groupTitle = groupItem?.name ?: ""
        requireView().findViewById<TextInputEditText>(R.id.group_title_et).setText(groupTitle)
        requireView().findViewById<TextInputEditText>(R.id.group_title_et).isEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.group_title_et_hint).hint = getStrings().groupName()
        requireView().findViewById<TextView>(R.id.empty_bot_label).text = getStrings().noPaymentsAtGroup()
        requireView().findViewById<TextView>(R.id.empty_top_label).text = getStrings().pressToAddGroup()
        requireView().findViewById<TextView>(R.id.amount_label).text = getStrings().amountFull()
        requireView().findViewById<TextView>(R.id.payment_method_label).text = getStrings().paymentTypeSelect()
        requireView().findViewById<Button>(R.id.confirm_group_payment_btn).text = getStrings().pay()
        requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = getStrings().open()
        requireView().findViewById<AppCompatTextView>(R.id.amount_to_pay_txt).text = getStrings().amountToPay()
        requireView().findViewById<TextView>(R.id.select_all_btn).text = getStrings().selectAll()
        requireView().findViewById<TextView>(R.id.unselect_all_btn).text = getStrings().unSelectAll()

        requireView().findViewById<ImageView>(R.id.edit_group_name_btn).visibility = View.VISIBLE

        // Toggles rename mode. A locked field is unlocked with a check icon, the keyboard, and the
        // cursor at the end of the text. An unlocked field sends its text to the presenter and
        // stays editable until groupNameChanged locks it again.
        requireView().findViewById<ImageView>(R.id.edit_group_name_btn).setOnClickListener {
            if (!requireView().findViewById<TextInputEditText>(R.id.group_title_et).isEnabled) {
                requireView().findViewById<ImageView>(R.id.edit_group_name_btn).setImageResource(R.drawable.check)
                requireView().findViewById<TextInputEditText>(R.id.group_title_et).isEnabled = true
                Utils.requestKeyboard(requireView().findViewById<TextInputEditText>(R.id.group_title_et))
                requireView().findViewById<TextInputEditText>(R.id.group_title_et).setSelection(
                    requireView().findViewById<TextInputEditText>(R.id.group_title_et)?.text?.length ?: 0)
            } else {
                Utils.hideKeyboard(requireView().findViewById(R.id.group_title_et))
                presenter.changeGroupName(requireView().findViewById<TextInputEditText>(R.id.group_title_et).text.toString())
            }
        }


        // Tapping the info area only opens the details; closing is left to the checkbox itself.
        requireView().findViewById<ConstraintLayout>(R.id.info_view_group).setOnClickListener {
            if (!requireView().findViewById<CheckBox>(R.id.show_group_info_cb).isChecked) requireView().findViewById<CheckBox>(R.id.show_group_info_cb).isChecked =
                true
        }


        // Checking shows the shadow, the details group and the hide label; unchecking reverses all
        // three.
        requireView().findViewById<CheckBox>(R.id.show_group_info_cb).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.VISIBLE
                requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = getStrings().hide()
                requireView().findViewById<Group>(R.id.info_container).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
                requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = getStrings().open()
                requireView().findViewById<Group>(R.id.info_container).visibility = View.GONE
            }
        }

        // Checks the balance, then the amount limits, then pays. Each failed check shows a toast
        // and stops.
        requireView().findViewById<Button>(R.id.confirm_group_payment_btn).setOnClickListener {
            Prefs.setIsFavoriteAddPayment(false)
            val emoneyData: EmoneyData?
            emoneyData = if (isDefPaymentMethod)
                getDefaultPaymentMethod().emoneyData
            else {
                val activity = activity as MainActivity?
                activity?.emoneyData
            }
            // The balance is checked only for ACCOUNT sources, and a null or unparsable balance
            // counts as 0.0. For example, picks of 1000 and 500 against a balance of "1200" give
            // 1500 > 1200, so the insufficient-balance toast shows.
            if (emoneyData != null && emoneyData.type == EmoneyData.ACCOUNT) {
                val sumNeeded = pickedPayments.getFavoriteSum()
                if (sumNeeded > emoneyData.balance?.toDoubleOrNull() ?: 0.0) {
                    showToast(getStrings().insufficientBalance())
                    return@setOnClickListener
                }
            }
            // Exactly one pick goes to the single-payment flow. Any other count, zero included,
            // takes the group path with its limit check.
            if (pickedPayments.size != 1) {
                // Finds the first pick whose amount lies outside its limits; picks that lack
                // either limit are not checked. With limits 100 and 5000, an amount of 50 fails on
                // the minimum.
                val minAmountError = pickedPayments.asSequence()
                    .filterNotNull()
                    .filter { it.minAmount != null && it.maxAmount != null }
                    .firstOrNull { !(it.amount >= it.minAmount!! && it.amount <= it.maxAmount!!) }
                // The toast names whichever bound was crossed, followed by AMD.
                if (minAmountError != null) {
                    if (minAmountError.amount < minAmountError.minAmount!!)
                        showToast(Strings.getInstance().minAmount() + " ${minAmountError.minAmount} AMD")
                    else
                        showToast(Strings.getInstance().maxAmount() + " ${minAmountError.maxAmount} AMD")
                    return@setOnClickListener
                }
                presenter.createGroupPayment(pickedPayments, emoneyData)
            } else {
                favoritePaymentPresenter.favoritePicked(pickedPayments[0])
            }
        }

        // Opens the method selector with the selected service ids as strings, where a null id
        // becomes an empty string. This fragment is set as the dialog's target with request code
        // 1.
        requireView().findViewById<ConstraintLayout>(R.id.payment_type_selected_card).setOnClickListener {
            val stringList = pickedPayments.map { it?.serviceId?.toString() ?: "" }
            val paymentMethodSelectorDialog = PaymentMethodSelectorDialog.newInstance(
                stringList,
                2
            )
            paymentMethodSelectorDialog.setTargetFragment(this, 1)
            paymentMethodSelectorDialog.show(fragmentManager!!, "PAYMENT_SELECT")
        }

        // Selects every payable favorite using the same test as getCountFavWithAmount. If none has
        // an amount, it shows a toast instead.
        requireView().findViewById<TextView>(R.id.select_all_btn).setOnClickListener {
            if (favoritePayments.getCountFavWithAmount() == 0) {
                showToast(getStrings().sumErrorForFavoriteSum())
            } else {
                pickedPayments = favoritePayments.filter { it?.amount != null && it.amount != 0.0 && (!it.isDebt || it.debt != null) }
                adapter?.setSelectedPayments(pickedPayments)
                setBottomInfo()
            }
        }

        // Clears both the fragment's selection and the adapter's, then hides the panel through
        // setBottomInfo.
        requireView().findViewById<TextView>(R.id.unselect_all_btn).setOnClickListener {
            pickedPayments = mutableListOf()
            adapter?.setSelectedPayments(mutableListOf())
            setBottomInfo()
        }
    }

    /**
     * When the fragment is shown again, pushes the kept selection back into the adapter, then
     * redraws the panel.
     */
    override fun onResume() {
        super.onResume()
        if (pickedPayments.isNotEmpty()) {
            adapter?.setSelectedPayments(pickedPayments)
        }
        setBottomInfo()
    }

    /**
     * Offers two ways to add to this group: pick from existing favorites, or start a new payment
     * from the products screen.
     */
    private fun showBottomDialog() {

        val bottomSheetDialog = BottomSheetDialog(context!!)
        val dialogView = activity?.layoutInflater?.inflate(R.layout.favorites_add_new_item_bs_dialog, null)
        bottomSheetDialog.setContentView(dialogView!!)

        dialogView.findViewById<TextView>(R.id.add_payment_btn)?.text = getStrings().addFromFavs()
        dialogView.findViewById<TextView>(R.id.add_payment_btn)?.setOnClickListener {
            switchFragment(AddFavoriteSelectorFragment.newInstance(groupItem), true)
            bottomSheetDialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.create_group_btn)?.text = getStrings().createNewPayment()
        dialogView.findViewById<TextView>(R.id.create_group_btn)?.setOnClickListener {
            // Stores the group id in Prefs before leaving for the products screen, or -1 when
            // there is no group.
            Prefs.setFavoriteGroupForAdd(groupItem?.groupId ?: -1L)
            bottomSheetDialog.dismiss()
            switchFragment(ProductsFragment.newInstance(null, true), true)
        }
        dialogView.findViewById<TextView>(R.id.cancel_btn)?.text = getStrings().cancel()
        dialogView.findViewById<TextView>(R.id.cancel_btn)?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
    }

    /**
     * Redraws the bottom panel from pickedPayments. It toggles select-all against unselect-all,
     * writes the total and the count, and adjusts the list padding.
     */
    private fun setBottomInfo() {
        val offset = ScreenHelper.convertDpToPixel(110f, context!!)
        // The current left, top and right padding are read back, so only the bottom edge changes.
        val top = requireView().findViewById<RecyclerView>(R.id.favorites_rv).paddingTop.toFloat()
        val left = requireView().findViewById<RecyclerView>(R.id.favorites_rv).paddingLeft.toFloat()
        val right = requireView().findViewById<RecyclerView>(R.id.favorites_rv).paddingRight.toFloat()
        val padding = resources.getDimension(R.dimen.padding_normal)
        // Unselect-all shows only when every payable favorite is picked. With 3 favorites, 2 of
        // them with amounts and both picked, 2 == 2 shows it.
        if (pickedPayments.isNotEmpty() && pickedPayments.size == favoritePayments.getCountFavWithAmount()) {
            requireView().findViewById<TextView>(R.id.select_all_btn).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.unselect_all_btn).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.select_all_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.unselect_all_btn).visibility = View.GONE
        }

        amount = pickedPayments.getFavoriteSum()
        // %s prints the Double in its default string form, so 1500 appears as "1500.0" before the
        // currency.
        requireView().findViewById<TextView>(R.id.amount_txt).text =
            String.format(Locale.ENGLISH, "%s %s",amount, PhoneMasks.getCurrentCurrency())
        requireView().findViewById<AppCompatTextView>(R.id.amount_to_pay).text =
            String.format(Locale.ENGLISH, "%s %s", amount, PhoneMasks.getCurrentCurrency())
        requireView().findViewById<TextView>(R.id.payment_count_txt).text =
            "${getStrings().payCount()}: ${pickedPayments.size}"
        // With a selection, the list gets 110dp of bottom padding to clear the panel. Otherwise
        // normal padding returns, and the panel and shadow are hidden.
        if (pickedPayments.isNotEmpty()) {
            requireView().findViewById<View>(R.id.group_payment_info_container).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.favorites_rv).setPadding(left.toInt(), top.toInt(), right.toInt(), offset.toInt())
        } else {
            requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.favorites_rv).setPadding(left.toInt(), top.toInt(), right.toInt(), padding.toInt() )
            requireView().findViewById<View>(R.id.group_payment_info_container).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_group
    }

    companion object {

        const val TAG = "BaseFavoriteFragment"
        const val PAYMENT_METHOD_TYPE = "payment_method_flag"

        /**
         * Packs the list, the group and the default-method flag under the keys that the presenter
         * and onCreate read. The flag is stored as a Serializable and read back with getBoolean.
         */
        fun newInstance(
            favoriteList: ArrayList<FavoritePayment>,
            groupItem: FavoriteGroup?,
            isDef: Boolean
        ): FavoriteGroupFragment {
            val args = Bundle()
            val fragment = FavoriteGroupFragment()
            args.putSerializable("fav_items_extra", favoriteList)
            args.putSerializable("fav_group_item_extra", groupItem)
            args.putSerializable(PAYMENT_METHOD_TYPE, isDef)
            fragment.arguments = args
            return fragment
        }
    }
}
