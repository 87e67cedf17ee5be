/*
 * Shows a saved favorite payment for editing and sends the edited name, sum, property values and
 * payment method to EditFavoritePresenter. onCreate reads the favorite and an optional
 * receipt-ticket list from the arguments, and onViewCreated fills the screen from them. Every sum
 * change goes to presenter.onSumChanged, and the EditFavoriteView callbacks it implements draw the
 * commission, totals and properties. The chosen payment method is kept on MainActivity:
 * setPaymentMethod writes it there, and initPaymentMethod, onActivityResult and
 * onConfirmActionClick read it back, so the host activity must be MainActivity. A non-null receipt
 * list switches the screen to a receipt layout without the properties list or the sum block.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.adapters.TicketsHeaderRecyclerAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.dialogs.delete_favorite.DeleteFavoriteDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick.FavoriteGroupPickFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.view.FieldView

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the view for two presenters and handles the confirm action; the receipt list read in
 * onCreate must be set before any view method checks it.
 */
class EditFavoriteFragment : BaseFragment(), EditFavoriteView, ConfirmActionHandled, PaymentMethodTypeView {

    /**
     * Filled through PresenterBinder.bind in EditFavoriteFragment$$PresentersBinder; it must be
     * bound before onViewCreated calls onSumChanged.
     */
    @InjectPresenter
    lateinit var presenter:EditFavoritePresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Comes from the arguments and may be null, so every use goes through safe calls.
     */
    private var favoritePayment: FavoritePayment? = null
    /**
     * Set only by showTitle. While it is null, the `== false` check in onConfirmActionClick is
     * false (null == false), so validation is skipped.
     */
    private var productData: ProductData? = null
    /**
     * Created only by showProperties, and only outside receipt mode with non-null product data;
     * while null, phone filling and confirm validation have no rows to work on.
     */
    private var adapter: ProductPropertiesAdapter? = null
    /**
     * Starts as the favorite's saved params, is handed to the adapter in showProperties, and is
     * replaced on confirm by whatever the adapter then holds.
     */
    private var detailDataMap: DetailDataMap? = null
    /**
     * Non-null selects receipt mode in onViewCreated, showTitle, showProperties and showLogo.
     */
    private var receiptTicketHeader: ArrayList<TicketReceiptDto>? = null



    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_favorite
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The nullable cast yields null when the arguments or the key are absent, and it does not
        // throw.
        favoritePayment = arguments?.getSerializable(ARG_FAVORITE_PAYMENT_EXTRA) as FavoritePayment?
        detailDataMap = DetailDataMap.createFromFavData(favoritePayment?.params)
        // The `!!` throws if the fragment has no arguments; newInstance always sets them, even
        // when the receipt list is null.
        receiptTicketHeader = arguments!!.getSerializable(ARG_RECEIPT_TICKET_DATA_EXTRA) as ArrayList<TicketReceiptDto>?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.properties_rv).visibility = View.GONE
        // Receipt mode shows the ticket header list and hides the logo and properties frame.
        if (receiptTicketHeader != null) {
            requireView().findViewById<ConstraintLayout>(R.id.receipt_header_container).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.logo_and_properties_contaienr).visibility = View.GONE
            val ticketsHeaderRecyclerAdapter = TicketsHeaderRecyclerAdapter(receiptTicketHeader)

            requireView().findViewById<RecyclerView>(R.id.header_rv).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.header_rv).adapter =
                ticketsHeaderRecyclerAdapter
        }

        // Opens the method selector for this favorite's service, or for "" when there is no
        // service id. This fragment is its target with request code 1, so the dialog can report
        // back.
        requireView().findViewById<ConstraintLayout>(R.id.payment_type_selected_card)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val paymentMethodSelectorDialog = PaymentMethodSelectorDialog.newInstance(
                        favoritePayment?.serviceId?.toString() ?: "",
                        2
                    )
                    paymentMethodSelectorDialog.setTargetFragment(
                        this@EditFavoriteFragment,
                        1
                    )
                    paymentMethodSelectorDialog.show(
                        fragmentManager!!,
                        "PAYMENT_SELECT"
                    )
                }
            })

        // The second card opens the same selector, so tapping either card has the same effect.
        requireView().findViewById<FrameLayout>(R.id.choose_type_card)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val paymentMethodSelectorDialog = PaymentMethodSelectorDialog.newInstance(
                        favoritePayment?.serviceId?.toString() ?: "",
                        2
                    )
                    paymentMethodSelectorDialog.setTargetFragment(
                        this@EditFavoriteFragment,
                        1
                    )
                    paymentMethodSelectorDialog.show(
                        fragmentManager!!,
                        "PAYMENT_SELECT"
                    )
                }
            })
        // initSumEditText runs the first commission calculation. showLogo loads in the background
        // and may overwrite product_name_txt later.
        showLogo()
        showTexts()
        initSumEditText()
        // On first creation the method comes from the saved favorite. After recreation it comes
        // from the method stored on MainActivity, so a choice the user already made is kept.
        if (savedInstanceState == null) {
            initPaymentMethod(favoritePayment)
        } else {
            initPaymentMethod()
        }
        // isDebt is nullable, so only an explicit true hides the sum block.
        if(favoritePayment?.isDebt == true){
            requireView().findViewById<LinearLayout>(R.id.sum_container).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Recalculates from the text currently in the field each time the screen returns to the
        // foreground.
        presenter.onSumChanged(requireView().findViewById<FieldView>(R.id.sum_field).getText().toString(),favoritePayment)
    }

    /**
     * Takes the values the user sees in the adapter. When there is no adapter, the map becomes
     * null.
     */
    override fun onConfirmActionClick() {
        detailDataMap = adapter?.detailDataMap
        if(productData?.isArmPublicServices == false){
            // Outside ARM public services, the map is rejected if it is null, has fewer entries
            // than adapter rows, or holds a null value. Example: 3 rows and a map with 2 keys
            // shows the toast and sends nothing. The `!!` is reached only when the map came from
            // an existing adapter.
            if(detailDataMap == null || detailDataMap?.size!! < adapter!!.itemCount || detailDataMap!!.containsValue(null)){
                showToast(strings.incorrectValue())
                return
            }
        }
        // The cast throws if the host is not MainActivity. The method sent is the one stored
        // there, not one held by this fragment.
        val ticketActivity:MainActivity = activity as MainActivity
        val emoneyData = ticketActivity.emoneyData
        presenter.editFavorite(
            detailDataMap,
            requireView().findViewById<AppCompatEditText>(R.id.payment_name_et).text.toString(),
            requireView().findViewById<FieldView>(
                R.id.sum_field
            ).getText().toString(),favoritePayment,emoneyData)
    }

    /**
     * While loading, the spinners take the place of the commission and total texts, and the
     * reverse happens when loading ends.
     */
    override fun showProgressForCimmission(isShowing:Boolean) {
        requireView().findViewById<ProgressBar>(R.id.total_summ_pb).visibility = if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.commission_pb).visibility = if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.commission_txt).visibility = if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).visibility = if (isShowing) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun showPaymentData(commission:String,commissionPercent:String,totalSum:String) {
        requireView().findViewById<TextView>(R.id.commission_txt).text = FormatAmountUtils.getAmountWithCurrency(commission)
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).text = totalSum
        requireView().findViewById<TextView>(R.id.commission_percent).text = commissionPercent
    }

    /**
     * The payment status decides whether the confirm action is visible.
     */
    override fun setPaymentStatus(status: Boolean) {
        setShowConfirmActionVisible(status)
    }

    /**
     * Keeps the product data for confirm validation, and writes the name to the receipt-header
     * text or the regular one. The name is "" when any link in the chain is null.
     */
    override fun showTitle(productData: ProductData?) {
        this.productData = productData
        if (receiptTicketHeader != null) {
            requireView().findViewById<TextView>(R.id.product_name_arm_txt).text =
                productData?.productPaymentDetail?.product?.nameProductFromResource ?: ""
        } else {
            requireView().findViewById<TextView>(R.id.product_name_txt).text =
                productData?.productPaymentDetail?.product?.nameProductFromResource ?: ""
        }
    }

    /**
     * Receipt mode hides the properties and the sum and creates no adapter, so confirm validation
     * later sees a null map.
     */
    override fun showProperties(productData: ProductData?) {
        if (receiptTicketHeader != null) {
            requireView().findViewById<Group>(R.id.property_group).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.sum_container).visibility = View.GONE
            return
        }
        if (productData == null) return
        requireView().findViewById<Group>(R.id.property_group).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.properties_rv).layoutManager = LinearLayoutManager(context)

        // The adapter is attached first and then given the favorite's saved values, so the rows
        // show what the favorite already holds.
        adapter = ProductPropertiesAdapter(productData, null, null)
        adapter!!.setEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.properties_rv).adapter = adapter

        adapter?.setDetailDataMap(detailDataMap)
    }

    /**
     * Returns to the back stack entry tagged "BaseFavoriteFragment".
     */
    override fun showPrevScreen() {
        backToFragmentWithTag("BaseFavoriteFragment")
    }

    /**
     * The subtitle is shown only when it is non-empty. A null or 0 image resource hides the icon,
     * because 0 is not a valid resource id.
     */
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        requireView().findViewById<TextView>(R.id.title_card).text = title
        val subtitleTextView = requireView().findViewById<TextView>(R.id.subtitle_card)
        if (subtitle != null && subtitle != "") {
            subtitleTextView.visibility = View.VISIBLE
        } else {
            subtitleTextView.visibility = View.GONE
        }
        subtitleTextView.text = subtitle
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        }
    }

    /**
     * Stores the method on MainActivity, where the confirm action and later reloads read it. It
     * does nothing when there is no parent activity or the parent is of another type.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        parentActivity?.let {
            if (it is MainActivity) {
                it.setEmoneyDataMethod(emoneyData)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every request code, including the payment selector's: it reloads the
        // method chosen in MainActivity and recalculates from the field's current text.
        paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        presenter.onSumChanged(requireView().findViewById<FieldView>(R.id.sum_field).getText().toString(),favoritePayment)
        // 10011 is the code used by showContactsActivity. The contact row gives the id and the
        // HAS_PHONE_NUMBER flag, and the phone rows for that id are then read.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            val contactUri = data?.data
            // The `!!` throws if the picker returned no URI.
            val cursor: Cursor? =
                activity?.contentResolver?.query(contactUri!!, null, null, null, null)

            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                val hasNumber =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        .toInt()
                // Phone rows are queried only when the flag parses to 1. A flag that is not a
                // number throws from toInt.
                if (hasNumber == 1) {
                    val phonesCursor = activity?.contentResolver?.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                        arrayOf(id ?: ""),
                        null
                    )
                    var phoneNumber = ""
                    // Each phone number is reduced to digits and pushed to the adapter, so the
                    // last row wins. Example: "+1 (23) 45-6" becomes "123456". If reading a row
                    // throws, the previous number is pushed again.
                    while (phonesCursor?.moveToNext() == true) {
                        try {
                            phoneNumber = phonesCursor.getString(
                                phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            ).filter {
                                it in listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        adapter?.setPhoneNumber(phoneNumber)
                        adapter?.notifyDataSetChanged()
                    }
                    phonesCursor?.close()
                }

            }
            // Closed after the contact row has been read, whether or not a phone was found.
            cursor?.close()
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({  })
        }
    }

    /**
     * The arguments are ignored and the permission is checked again, so the picker opens only when
     * READ_CONTACTS is actually granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            showContactsActivity()
        }
    }

    //Контакты
    private fun checkReadContactsPermission() {
        // Without the permission it asks for it, and onRequestPermissionsResult then opens the
        // picker. With the permission it opens the picker directly.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    /**
     * Opens the contacts picker. Its result arrives in onActivityResult under code 10011.
     */
    private fun showContactsActivity() {
        val contactIntent = Intent(Intent.ACTION_PICK)
        contactIntent.type = ContactsContract.Contacts.CONTENT_TYPE
        startActivityForResult(contactIntent, 10011)
    }

    private fun requestContactsPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.READ_CONTACTS),
            REQUEST_READ_CONTACTS
        )
    }

    /**
     * Looks up the logo button by service id on a new thread. If none is found, it looks up by
     * product id taken from the first param's value parsed as Long, falling back to the service
     * id. Example: a value of "105" gives 105, and "abc" gives the service id. Results are applied
     * on the main thread, and errors are only printed.
     */
    private fun showLogo() {
        ProductsManager.getButtonByServiceId(favoritePayment?.serviceId)
            .subscribeOn(Schedulers.newThread())
            .flatMap { button: ButtonData? ->
                if (button == null) {
                    val paramId: Long? =
                        favoritePayment?.params?.get(0)?.value?.toLongOrNull() ?: favoritePayment?.serviceId
                    return@flatMap ProductsManager.getButtonByPruductId(paramId)
                }
                Observable.just(button)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ buttonData ->
                if (buttonData != null) {
                    if (receiptTicketHeader != null) {
                        ImageUtils.showLogoImage(context, buttonData, requireView().findViewById<AppCompatImageView>(
                                    R.id.operator_img
                        ),null,null)
                    } else {
                        ImageUtils.showLogoImage(context, buttonData, requireView().findViewById<ImageView>(
                                    R.id.product_logo
                        ),null,null)
                    }

                    // Replaces the name showTitle wrote to product_name_txt with the button's name
                    // whenever a button is found.
                    requireView().findViewById<TextView>(R.id.product_name_txt).text = buttonData.name
                }
            }
            ) { t ->
                t.printStackTrace()
            }
    }

    /**
     * Fills the labels from strings and pre-fills the name field with the favorite's info. Move
     * opens the group picker for this favorite, and Delete shows the delete dialog in the child
     * fragment manager.
     */
    private fun showTexts() {
        requireView().findViewById<TextView>(R.id.payment_name_label).text =
                strings.paymentName()
        requireView().findViewById<TextView>(R.id.commission_label).text =
                strings.commission()
        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
                strings.chargedAmount()

        requireView().findViewById<AppCompatEditText>(R.id.payment_name_et)
            .setText(favoritePayment?.info, TextView.BufferType.EDITABLE)

        requireView().findViewById<TextView>(R.id.move_btn).text =
                strings.move()
        requireView().findViewById<TextView>(R.id.delete_btn).text =
                strings.delete()

        requireView().findViewById<TextView>(R.id.method_type_label).text =
                strings.paymentTypeSelect()
        requireView().findViewById<FieldView>(R.id.sum_field).setHint(
                strings.amountFull())

        requireView().findViewById<FieldView>(R.id.sum_field).setCurrency("AMD")

        requireView().findViewById<TextView>(R.id.move_btn).setOnClickListener {
            switchFragment(FavoriteGroupPickFragment.newInstance(favoritePayment), true)
        }

        requireView().findViewById<TextView>(R.id.delete_btn).setOnClickListener {
            val deleteFavoriteDialog = DeleteFavoriteDialog.newInstance(favoritePayment)
            deleteFavoriteDialog.show(childFragmentManager, "")
        }
    }

    /**
     * The text is set before the watcher is attached, so this setText does not trigger it; the
     * explicit onSumChanged call does the first calculation instead. "0.0" is used when the
     * favorite has no amount.
     */
    private fun initSumEditText() {
        requireView().findViewById<FieldView>(R.id.sum_field).setText(favoritePayment?.amount?.toString() ?: "0.0")
        presenter.onSumChanged(favoritePayment?.amount?.toString() ?: "0.0",favoritePayment)

        requireView().findViewById<FieldView>(R.id.sum_field).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Sends the full current text on every change, including empty text while the field is
            // being cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onSumChanged(s.toString(),favoritePayment)
            }

        })
    }

    /**
     * With a favorite, a paymentType of 0 clears the method; any other type passes
     * paymentSourceId, and the `!!` throws if that id is null. Without a favorite, the method
     * stored on MainActivity is reloaded.
     */
    private fun initPaymentMethod(favoritePayment: FavoritePayment? = null) {
        favoritePayment?.let {
            if (it.paymentType == 0) {
                paymentMethodTypePresenter.setPaymentMethod(null)
            } else {
                paymentMethodTypePresenter.setPaymentMethod(it.paymentSourceId!!)
            }
        } ?: let{
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        }
    }


    companion object {
        private val ARG_FAVORITE_PAYMENT_EXTRA = "favorite_payment_extra"
        private val ARG_RECEIPT_TICKET_DATA_EXTRA = "ticket_list_extra"

        /**
         * A null receipt list is stored under its key as well, so onCreate reads null and the
         * normal layout is used.
         */
        fun newInstance(
            favoritePayment: FavoritePayment,
            receiptTicketsData: ArrayList<TicketReceiptDto>? = null
        ): EditFavoriteFragment {
            val args = Bundle()
            val fragment = EditFavoriteFragment()
            args.putSerializable(ARG_FAVORITE_PAYMENT_EXTRA, favoritePayment)
            args.putSerializable(ARG_RECEIPT_TICKET_DATA_EXTRA, receiptTicketsData)
            fragment.arguments = args
            return fragment
        }
    }

}

private const val FAVORITE_PAYMENT_EXTRA = "favorite_payment_extra"
private const val TICKET_HEADER_LIST_EXTRA = "ticket_list_extra"
/**
 * Request code sent with the READ_CONTACTS permission request.
 */
private const val REQUEST_READ_CONTACTS = 1834
