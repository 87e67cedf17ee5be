/*
 * Shows three chip offers for a service and turns a tap into the next payment screen. When the
 * view is created, the product and logo come from the arguments, the first extended parameter's
 * JSON becomes the chip list, three images load, and the presenter is asked for chip rates. The
 * click handlers are attached only once onCurrencyGot delivers those rates. In the normal state
 * the first two blocks open the amount editor, and the third switches to a VIP state that shows
 * the third chip's packets. In the VIP state each block pays a fixed packet through the precheck
 * screen, and back or home returns to the normal state.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.io.StringReader
import java.util.Locale
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BasarBlotExtendedParams
import ru.zaldafen.puntopago.telcell.models.bazar_blot.ChipCurrency
import ru.zaldafen.puntopago.telcell.models.bazar_blot.DataObject
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.MyGlideTarget
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper

/**
 * Отображаем три блока с чипсами
 */
class BazarBlotPropsPage2Fragment : BaseFragment(), BazarBlotPropsPage2View, HomeButtonListener, OnBackPressedListener {

    /**
     * Assigned through the generated presenters binder, which creates a new
     * BazarBlotPropsPage2Presenter for this fragment.
     */
    @InjectPresenter
    lateinit var presenter: BazarBlotPropsPage2Presenter

    /**
     * When false, the blocks show the chip images and lead to the amount editor. When true, they
     * show the packets of the third chip and pay a fixed amount. The click listeners read this
     * flag at the moment of each tap.
     */
    var isVipState = false

    /**
     * Сервис
     */
    var productData: ProductData? = null

    /**
     * Параметры чипсов из расширенных параметров сервиса
     */
    var extendedParams: ArrayList<BasarBlotExtendedParams.Chip>? = null

    /**
     * Ссылка на логотип сервиса
     */
    var logoImageData: LogoImageData? = null

    override fun getLayoutId() = R.layout.fragment_bazar_blot_props_page_2

    companion object {

        /**
         * The argument keys must match those read in initArgs. The logo may be null, but initArgs
         * requires the product.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?): BazarBlotPropsPage2Fragment {
            val fragment = BazarBlotPropsPage2Fragment()
            val args = Bundle()
            // The cast needs ProductData to be Serializable, otherwise it throws
            // ClassCastException before the bundle is built.
            args.putSerializable("product_data_extra", productData as Serializable?)
            args.putSerializable("logo_image_data_extra", imageData as Serializable?)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here, not in onCreate, because setupUi looks up views through view!!, which is only
        // set once the view exists.
        initArgs()
    }

    /**
     * Инициализация аргументов. Из аргументов получаем сервис
     */
    private fun initArgs() {
        // Получаем продукт из аргументов
        productData = arguments?.getSerializable("product_data_extra") as ProductData

        // Получаем данные логотипа из аргументов
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?

        // Получаем расширенные параметры сервиса
        val gson = Gson()
        // The value of the product's first extended parameter holds a JSON array of chips. An
        // empty parameter list throws IndexOutOfBoundsException here.
        val keyValuesStr = (productData!!.productPaymentDetail.product.extendedParameters[0] as ExtendedParameter).value
        // The anonymous TypeToken keeps the generic element type, so Gson builds Chip objects and
        // not untyped maps.
        extendedParams = gson.fromJson(StringReader(keyValuesStr), object : TypeToken<ArrayList<BasarBlotExtendedParams.Chip>>() {}.type)

        // Заполняем картинками
        setupUi(extendedParams, null)

        // Get chips currency
        presenter.getChipsCurrency(productData!!.getServiceId())
    }

    /**
     * Для обычных и вип чипов заполняем картинки из коллекция параметров
     */
    private fun setupUi(extendedParams: ArrayList<BasarBlotExtendedParams.Chip>?,
                        extendedVipParams: ArrayList<BasarBlotExtendedParams.Chip.Packet>?) {
        // Chip params take priority over VIP packets, and an empty URL is used only when both are
        // null. For example, setupUi(null, packets) loads packets[0], [1] and [2]. Whichever list
        // is given must have at least three entries.
        val imgRef1 = if (extendedParams != null) extendedParams[0].imgUrl
            else if (extendedVipParams != null) extendedVipParams[0].imgUrl else ""
        val imgRef2 = if (extendedParams != null) extendedParams[1].imgUrl
            else if (extendedVipParams != null) extendedVipParams[1].imgUrl else ""
        val imgRef3 = if (extendedParams != null) extendedParams[2].imgUrl
            else if (extendedVipParams != null) extendedVipParams[2].imgUrl else ""

        // Размеры картинок
        val height = ScreenHelper.convertDpToPixel(100f, context!!)
        // The same pixel value is used for both sides, so each image target is a square of 100 dp.
        val width = height

        // Заполняем Image 1
        val requestOptions = RequestOptions().centerCrop()
        // Each of the three requests shares the centerCrop options and gets its own MyGlideTarget
        // with the matching progress bar and image view (pb_1/img_1, pb_2/img_2, pb_3/img_3).
        Glide.with(context!!)
            .applyDefaultRequestOptions(requestOptions)
            .load(imgRef1)
            .into(MyGlideTarget(width, height, view!!.findViewById<ProgressBar>(R.id.pb_1),
                view!!.findViewById<AppCompatImageView>(R.id.img_1)))

        // Заполняем Image 2
        Glide.with(context!!)
            .applyDefaultRequestOptions(requestOptions)
            .load(imgRef2)
            .into(MyGlideTarget(width, height, view!!.findViewById<ProgressBar>(R.id.pb_2),
                view!!.findViewById<AppCompatImageView>(R.id.img_2)))

        // Заполняем Image 3
        Glide.with(context!!)
            .applyDefaultRequestOptions(requestOptions)
            .load(imgRef3)
            .into(MyGlideTarget(width, height, view!!.findViewById<ProgressBar>(R.id.pb_3),
                view!!.findViewById<AppCompatImageView>(R.id.img_3)))
    }

    /**
     * Callback from the presenter after getChipsCurrency. Until it arrives, this fragment has set
     * no click listeners on the three blocks.
     */
    override fun onCurrencyGot(chipCurrency: ChipCurrency) {
        setupClicks(chipCurrency)
    }

    /**
     * Each call replaces the three blocks' listeners. One listener per block serves both states
     * because it checks isVipState on every tap.
     */
    private fun setupClicks(chipCurrency: ChipCurrency) {
        // Obtained once and captured by all three listeners, which read the account phone number
        // from it at click time.
        val dbHelper = DbHelper.getInstance()

        // Нажали на первый блок (красные чипсы)
        view!!.findViewById<FrameLayout>(R.id.container_1).setOnClickListener {
            // Если не вип состояние, тогда продолжаем с калькулятором
            if (!isVipState) {
                // Calculator data
                val dataMap = DetailDataMap()
                // Detail entries 0 to 2 carry the user id, the key of chip 0 and the account phone
                // number. The calculator branch adds entries 3 and 4.
                dataMap.add(DetailData(0L, 0L, DataObject.userId))
                dataMap.add(DetailData(1L, 0L, extendedParams?.get(0)?.key))
                dataMap.add(DetailData(2L, 0L, dbHelper.accountData.phoneNumber))

                // Key-Values data
                val keyValues = ArrayList<Pair<String, String>>()
                // These rows are shown to the user: the service name with the user id, the client
                // name, the rate and the chip name.
                keyValues.add(Pair(productData!!.name, DataObject.userId))
                keyValues.add(Pair(strings.clientName(), DataObject.clientName))
                // The rate is scaled to 100 units of the current currency and truncated by toInt.
                // For example, redChipsRate 0.25 gives "100 <currency> - 25 <chips>", and 0.129
                // gives 12.
                keyValues.add(Pair(strings.chipsRate(),
                    String.format(Locale.ENGLISH, "100 %s - %s %s", PhoneMasks.getCurrentCurrency(),
                        (chipCurrency.redChipsRate * 100).toInt(), strings.chips())))
                // The label is the resource text of the title of the second schema property (index
                // 1), and the value is the name of chip 0. A schema with fewer than two properties
                // throws.
                keyValues.add(Pair(productData!!.productPaymentDetail!!.product.getResourceText(
                    productData!!.productPaymentDetail!!.product!!.propertySchema!!.properties!![1].title),
                    extendedParams!![0].name))

                // If show calculator...
                if (extendedParams?.get(0)?.showCalculator!!) {
                    // Multipliers
                    dataMap.add(DetailData(3L, 0L,
                        convertMultipliersListToJson(extendedParams?.get(0)?.multipliersList)))

                    // Red chips rate
                    dataMap.add(DetailData(4L, 0L, chipCurrency.redChipsRate.toString()))

                    // Converted amount
                    keyValues.add(Pair(strings.convertedAmount(), context?.getString(R.string.zero)!!))
                }

                // Switch to payment edit
                switchFragment(PaymentEditFragment.newInstance(productData!!, logoImageData,
                    null, false, dataMap, keyValues), true)

            } else {    // В противном случае проводим платёж по фиксированной сумме

                // Payment details
                val dataMap = DetailDataMap()
                // In the VIP state, containers 1, 2 and 3 pay packets 0, 1 and 2 of the third
                // chip.
                val packet = extendedParams?.get(2)?.packets?.get(0)
                dataMap.add(DetailData(0L, 0L, DataObject.userId))
                dataMap.add(DetailData(1L, 0L, packet?.key))
                dataMap.add(DetailData(2L, 0L, dbHelper.accountData.phoneNumber))

                // Key-Values data
                val keyValues = ArrayList<KeyValue>()
                keyValues.add(KeyValue(productData!!.name, DataObject.userId, null))
                keyValues.add(KeyValue(strings.clientName(), DataObject.clientName, null))
                keyValues.add(KeyValue(productData!!.productPaymentDetail!!.product.getResourceText(
                    productData!!.productPaymentDetail!!.product!!.propertySchema!!.properties!![1].title),
                    extendedParams?.get(2)?.packets?.get(0)?.key, null))
                // If the packet is missing, the safe call makes toString produce the text "null".
                keyValues.add(KeyValue("BlotClub.Packets", packet?.amount.toString(), null))

                // Switch to precheck
                switchFragment(PrecheckFragment.newInstance(dataMap, "",
                    productData!!.name, productData!!, keyValues = keyValues), true)
            }
        }

        // Нажали на второй блок (золотые чипсы)
        view!!.findViewById<FrameLayout>(R.id.container_2).setOnClickListener {
            // Если не вип состояние, тогда продолжаем с калькулятором
            if (!isVipState) {
                // Calculator data
                val dataMap = DetailDataMap()
                dataMap.add(DetailData(0L, 0L, DataObject.userId))
                // The gold block uses chip 1 throughout, where the red block uses chip 0.
                dataMap.add(DetailData(1L, 0L, extendedParams?.get(1)?.key))
                dataMap.add(DetailData(2L, 0L, dbHelper.accountData.phoneNumber))

                // Key-Values data
                val keyValues = ArrayList<Pair<String, String>>()
                keyValues.add(Pair(productData!!.name, DataObject.userId))
                keyValues.add(Pair(strings.clientName(), DataObject.clientName))
                // Same scaling as the red block, but using goldChipsRate. For example, 1.5 gives
                // "100 <currency> - 150 <chips>".
                keyValues.add(Pair(strings.chipsRate(),
                    String.format(Locale.ENGLISH, "100 %s - %s %s", PhoneMasks.getCurrentCurrency(),
                        (chipCurrency.goldChipsRate * 100).toInt(), strings.chips())))
                keyValues.add(Pair(productData!!.productPaymentDetail!!.product.getResourceText(
                    productData!!.productPaymentDetail!!.product!!.propertySchema!!.properties!![1].title),
                    extendedParams!![1].name))

                // If show calculator...
                if (extendedParams?.get(1)?.showCalculator!!) {
                    // Multipliers
                    dataMap.add(DetailData(3L, 0L,
                        convertMultipliersListToJson(extendedParams?.get(1)?.multipliersList)))

                    // Gold chips rate
                    dataMap.add(DetailData(4L, 0L, chipCurrency.goldChipsRate.toString()))

                    // Converted amount
                    keyValues.add(Pair(strings.convertedAmount(), context?.getString(R.string.zero)!!))
                }

                // Switch to payment edit
                switchFragment(PaymentEditFragment.newInstance(productData!!, logoImageData,
                    null, false, dataMap, keyValues), true)
            } else {
                // Payment details
                val dataMap = DetailDataMap()
                // Second VIP packet (index 1), paid through the same precheck flow as the first
                // block.
                val packet = extendedParams?.get(2)?.packets?.get(1)
                dataMap.add(DetailData(0L, 0L, DataObject.userId))
                dataMap.add(DetailData(1L, 0L, packet?.key))
                dataMap.add(DetailData(2L, 0L, dbHelper.accountData.phoneNumber))

                // Key-Values data
                val keyValues = ArrayList<KeyValue>()
                keyValues.add(KeyValue(productData!!.name, DataObject.userId, null))
                keyValues.add(KeyValue(strings.clientName(), DataObject.clientName, null))
                keyValues.add(KeyValue(productData!!.productPaymentDetail!!.product.getResourceText(
                    productData!!.productPaymentDetail!!.product!!.propertySchema!!.properties!![1].title),
                    extendedParams?.get(2)?.packets?.get(1)?.key, null))
                keyValues.add(KeyValue("BlotClub.Packets", packet?.amount.toString(), null))

                // Switch to precheck
                switchFragment(PrecheckFragment.newInstance(dataMap, "",
                    productData!!.name, productData!!, keyValues = keyValues), true)
            }
        }

        // Нажали на третий блок: включаем вип состояние или платим за вип пакет
        view!!.findViewById<FrameLayout>(R.id.container_3).setOnClickListener {
            // The first tap on the third block only changes the view. Payment for packet 2 happens
            // only on a tap after the VIP state is on.
            if (!isVipState) {
                // Without parsed chips there are no packets to show, so the state stays normal.
                if (extendedParams != null) {
                    // Активируем состояние
                    setupUi(null, extendedParams!![2].packets)
                    // The flag is set after the images are swapped, so the next tap on any block
                    // follows the fixed-packet path.
                    isVipState = true
                }
            } else {
                // Payment details
                val dataMap = DetailDataMap()
                // Third VIP packet (index 2), paid the same way as the other two blocks in the VIP
                // state.
                val packet = extendedParams?.get(2)?.packets?.get(2)
                dataMap.add(DetailData(0L, 0L, DataObject.userId))
                dataMap.add(DetailData(1L, 0L, packet?.key))
                dataMap.add(DetailData(2L, 0L, dbHelper.accountData.phoneNumber))

                // Key-Values data
                val keyValues = ArrayList<KeyValue>()
                keyValues.add(KeyValue(productData!!.name, DataObject.userId, null))
                keyValues.add(KeyValue(strings.clientName(), DataObject.clientName, null))
                keyValues.add(KeyValue(productData!!.productPaymentDetail!!.product.getResourceText(
                    productData!!.productPaymentDetail!!.product!!.propertySchema!!.properties!![1].title),
                    extendedParams?.get(2)?.packets?.get(2)?.key, null))
                keyValues.add(KeyValue("BlotClub.Packets", packet?.amount.toString(), null))

                // Switch to precheck
                switchFragment(PrecheckFragment.newInstance(dataMap, "",
                    productData!!.name, productData!!, keyValues = keyValues), true)
            }
        }
    }

    /**
     * Receives a ready transaction, labels it with the service name and the user id, and opens the
     * confirmation screen.
     */
    override fun nextFragment(data: TransactionData) {
        data.favoriteName = productData?.name
        data.mainPaymentDetail = DataObject.userId
        // isSubEnabled must be non-null here, otherwise the !! throws NullPointerException.
        if (productData!!.isSubEnabled!!) {
            data.setSubEnabled()
        }
        switchFragment(PaymentConfirmFragment.newInstance(data, productData), true)
    }

    /**
     * Handled the same way as onBackPressed: in the VIP state, home returns to the chip images
     * instead of leaving the screen.
     */
    override fun onHomeButtonClick() {
        if (isVipState) {
            customBackPressed()
        } else {
            (activity as BaseActivity?)?.baseBackPressed()
        }
    }

    /**
     * OnBackPressedListener callback
     */
    override fun onBackPressed() {
        // In the VIP state, back only restores the normal chip images. Otherwise the activity's
        // baseBackPressed handles it.
        if (isVipState) {
            customBackPressed()
        } else {
            (activity as BaseActivity?)?.baseBackPressed()
        }
    }

    /**
     * Выход с вип состояния
     */
    private fun customBackPressed() {
        // With no parsed chips this does nothing, so isVipState stays true.
        if (extendedParams != null) {
            isVipState = false
            setupUi(extendedParams, null)
        }
    }

    /**
     * Runs after onViewCreated in the fragment lifecycle, so it replaces the normal images that
     * initArgs loaded.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // isVipState is a plain field and is never written to the bundle, so this applies only
        // when the same fragment instance rebuilds its view, such as on return from the back
        // stack.
        if (isVipState && extendedParams != null) {
            setupUi(null, extendedParams!![2].packets)
        }
    }

    /**
     * Turns a chip's multipliers into a JSON array string for detail entry 3. A null list gives
     * null and an empty list gives "[]".
     */
    fun convertMultipliersListToJson(multipliers: ArrayList<Multiplier>?): String? {
        if (multipliers == null) {
            return null
        }
        val gson = Gson()
        return gson.toJson(multipliers)
    }
}
