/*
 * Decides where a tap on a product or group button leads, and starts that step. onItemClick first
 * checks the identification status and the product's schedule, and checks that an email is known
 * when the product asks for one. It then hands off to checkProduct, which picks one branch from
 * the product's flags: a fragment switch, a credit popup, an Armenian mobile account lookup or an
 * immediate coupon transfer. Every outcome goes through viewState, and every Rx chain observes its
 * results on the Android main thread before touching it. The email, Armenian mobile and coupon
 * requests each turn progress on before the request and off in both their callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import moxy.InjectViewState
import org.joda.time.DateTime
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.amount_requisite.AmountRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1.ArpiNetPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1.ASWAPropsPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1.BazarBlotPropsPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.contact.page_1.UserContactRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite.EditRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.qr_code.QrCodeFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.YerevanPaymentFlowFragment
import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileRequest
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileResult
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.repo.AdditionalDataRepository
import ru.zaldafen.puntopago.telcell.utils.ProductDataUtil
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.io.StringReader
import java.util.concurrent.TimeUnit

@InjectViewState
class ProductSelectedPresenter : BaseMvpPresenter<ProductSelectedView>() {

    /**
     * Refers to the AdditionalDataRepository object itself. Its local lookup is tried first, and
     * the remote one, called on the object directly, is used only as a fallback.
     */
    private val additionalDataInteractor = AdditionalDataRepository

    /**
     * Entry point for a list tap, and either argument may be null. With a null productData the
     * status and schedule checks are skipped, so a group button still opens. A non-group tap with
     * no product only shows a retry toast.
     */
    fun onItemClick(productData: ProductData?, buttonData: ButtonData?) {
        // A null identPermission means no restriction; otherwise the current status from Prefs
        // must be in the list. This runs before the group check, so a restricted product also
        // blocks a group button that carries it.
        if (productData != null && (productData.identPermission != null && !productData.identPermission.contains(Prefs.getStatus()))) {
            // если статус отличается от указанных в статусах разрешения
            // то выходим из метода и показываем сообщение, что требуется идентификация или что нужно подождать
            if (Prefs.isStatusConfirmPending()) {
                // показываем сообщение что статус будет изменён в скором времени
                viewState.showStatusPendingDialog()
            } else {
                // показываем сообщение что нужно пройти идентификацию
                viewState.showNotIdentDialog()
            }
            // After either dialog nothing else runs, and the user stays on the current screen.
            return
        }
        // A group opens another ProductsFragment built from this button, carrying the
        // favourite-adding flag from Prefs.
        if (buttonData != null && buttonData.isGroup) {
            // открываем новый фрагмент
            viewState.showNextFragment(ProductsFragment.newInstance(buttonData, Prefs.getIsFavoriteAddPayment()), true, null)
        } else if (productData == null) {
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        } else {
            // A closed schedule window shows its own toast inside isTimeAvailable, so this line
            // only stops.
            if (!isTimeAvailable(productData)) return

            var needRequestEmail = false

            val productParams = productData.productPaymentDetail?.product?.extendedParameters
            if (productParams != null) {
                for (param in productParams) {
                    // Only the exact key EmailRequired counts. Its value is compared
                    // case-insensitively, so 'TRUE' or 'True' also require an email, and the first
                    // match ends the scan.
                    if (param.key == "EmailRequired" && param.value.lowercase().equals("true")) {
                        needRequestEmail = true
                        break
                    }
                }
            }

            if (needRequestEmail) {
                viewState.showProgress(true)
                // The remote fetch happens only when nothing is stored locally or the stored email
                // is blank. If the remote data also lacks an email, the email-required dialog is
                // shown instead of continuing.
                additionalDataInteractor.getLocalAdditionalData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(object : Func1<AdditionalData?, Single<out AdditionalData>> {
                        override fun call(additionalData: AdditionalData?): Single<out AdditionalData> {
                            return if (additionalData == null || additionalData.email.isNullOrBlank()) {
                                AdditionalDataRepository.getRemoteAdditionalData()
                            } else Single.just(additionalData)
                        }
                    })
                    .subscribe(object : Action1<AdditionalData> {
                        override fun call(additionalData: AdditionalData) {
                            viewState.showProgress(false)
                            if (!additionalData.email.isNullOrBlank()) {
                                checkProduct(productData, buttonData)
                            } else {
                                viewState.showEmailRequiredDialog()
                            }
                        }
                    }, object : Action1<Throwable> {
                        // A failure of either the local or the remote load ends here, so the tap
                        // goes no further than this toast.
                        override fun call(throwable: Throwable) {
                            throwable.printStackTrace()
                            viewState.showToast(Strings.getInstance().errorOccurred())
                            viewState.showProgress(false)
                        }
                    })
            } else {
                checkProduct(productData, buttonData)
            }
        }
    }

    /**
     * Branches are tested in order and the first matching flag wins. A product with several flags,
     * for example both isAswa and isDefault, starts the ASWA scenario, so moving a branch changes
     * which screen such products reach. Where buttonData is cast to LogoImageData it must be of
     * that type, and non-nullable casts and !! also require it to be present.
     */
    private fun checkProduct(productData: ProductData, buttonData: ButtonData?) {
        if (productData.isDiscountCoupon) {
            createCouponPayment(productData)
        } else if (productData.isPayoutRequest) {
            viewState.showNextFragment(WithdrawalEvocoFragment.newInstance(productData), true, null)
        } else if (productData.isQrCode) {
            // показываем фрагмент генерации QR кода
            viewState.showNextFragment(QrCodeFragment.newInstance(productData), true, null)
        } else if (productData.isQrCode) {
            // показываем фрагмент генерации QR кода
            viewState.showNextFragment(QrCodeFragment.newInstance(productData), true, null)
        } else if (productData.isGlobalCredit) {
            viewState.showNextFragment(AmountRequisiteFragment.newInstance(productData, buttonData!!), true, "AmountRequisiteFragment")

        } else if (productData.isCreditOnline) {
            // Online credit may first show a conditions popup, as decided in
            // handleCreditConditionsDialogShow.
            handleCreditConditionsDialogShow(productData, buttonData)
        } else if (productData.isAswa) {
            // начинаем сценарий ASWA
            viewState.showNextFragment(
                ASWAPropsPage1Fragment.newInstance(productData, buttonData as LogoImageData?),
                true,
                "ASWAPropsPage1Fragment")
        } else if (productData.isArpiNet) {
            // начинаем сценарий Arpi.Net
            viewState.showNextFragment(
                ArpiNetPage1Fragment.newInstance(productData, buttonData as LogoImageData?),
                true,
                "ArpiNetPage1Fragment")
        } else if (productData.isBazarBlot) {
            // начинаем сценарий Bazar blot
            viewState.showNextFragment(
                BazarBlotPropsPage1Fragment.newInstance(productData, buttonData as LogoImageData?),
                true, null)
        } else if (productData.isPartnerPayout && productData.productPaymentDetail.product.resources?.any { it.key == "TransactionIdTitle" } == true) {
            // Partner payouts reach the contact screen only when the product defines a
            // TransactionIdTitle resource. Without it they fall through to the later branches.
            viewState.showNextFragment(UserContactRequisiteFragment.newInstance(productData, buttonData as LogoImageData?), true, null)
        } else if (productData.requisiteFromResponse != null && !productData.isArmPublicServices) {
            // запускаем ввод свойств
            viewState.showNextFragment(EditRequisiteFragment.newInstance(productData, (buttonData as LogoImageData?)), true, null)
        } else if (productData.isYerevanMunicipality) {
            // Municipality products open the choice screen with index -1, as do UI scenario,
            // public service and bank account products below. Only the default branch passes 0.
            viewState.showNextFragment(PaymentChoiceFragment.newInstance(productData, (buttonData as LogoImageData?), null, -1), true, null)
        } else if (productData.isYerevanMunicipality2021) {
            // если услуга из группы Yerevan Municipality 2021, запускаем отдельный флоу
            viewState.showNextFragment(YerevanPaymentFlowFragment.newInstance(productData, buttonData!!), true, null)
        } else if (productData.isUiScenarioOption || productData.isArmPublicServices) {
            //  переходим к вводу реквизитов
            viewState.showNextFragment(PaymentChoiceFragment.newInstance(productData, (buttonData as LogoImageData?), null, -1), true, null)

        } else if (productData.isAnyBankAccount) {
            // переходим к вводу реквизитов

            viewState.showNextFragment(PaymentChoiceFragment.newInstance(productData, (buttonData as LogoImageData?), null, -1), true, null)

        } else if (productData.isDefault || productData.isDefaultPrecheck) {
            // проверяем представление первого параметра
            // если список, то отображаем выбор из списка
            // если не список, то сразу ведем на ввод первого параметра
            val param1 = productData.productPaymentDetail.product.propertySchema.properties[0]
            // properties[0] requires at least one property in the schema. A Selector first
            // property opens the choice list at index 0. Any other type, or a null entry, opens
            // the editor at property 0, and there buttonData must be a non-null LogoImageData.
            if (param1?.uiType == "Selector") {
                viewState.showNextFragment(PaymentChoiceFragment.newInstance(productData, (buttonData as LogoImageData?), null, 0), true, null)
            } else viewState.showNextFragment(
                PaymentEditFragment.newInstance(productData, (buttonData as LogoImageData), null, Prefs.getIsFavoriteAddPayment(), currentPropertyIndex = 0),
                true, null)
        } else if (productData.isArmenianMobilePersonal) {
            // сразу выполняем запрос на получение авто номера
            // запрос идет в кастомном сценарии
            val accountNumber = Prefs.getPhoneNumber().filter { !it.isWhitespace() }
            // Whitespace is stripped from the stored phone, so '+1 23 45' becomes '+12345'. The
            // number is then sent as the only detail, at group 0 and index 0.
            initArmenianMobilePayment(accountNumber, productData)
        } else {
            //  переходим к вводу реквизитов
            viewState.showNextFragment(PaymentEditFragment.newInstance(productData, buttonData as LogoImageData, null, Prefs.getIsFavoriteAddPayment()), true, null)
        }
    }

    /**
     * Finds the product that serves the given number through a custom scenario request. It then
     * opens the precheck for that product with the same number and data map. Progress is cleared
     * as soon as the first response arrives, so the follow-up product lookup runs without it.
     */
    private fun initArmenianMobilePayment(number: String, productData: ProductData) {
        viewState.showProgress(true)
        val dataMap = DetailDataMap.mapOfDetail(DetailData(0, 0, number))
        val request: ArmenianMobileRequest = with(ProductDataUtil) { productData.getArmenianMobileRequest(dataMap) }

        NetworkServices.customArmenianMobile(request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<CustomScenarioResponse?> {
                override fun call(customScenarioResponse: CustomScenarioResponse?) {
                    viewState.showProgress(false)
                    // Only result 0 is handled; every other outcome ends in the no-account dialog.
                    if (customScenarioResponse != null && customScenarioResponse.result == 0) {
                        // results is turned into a string and parsed only if it is valid JSON.
                        // Otherwise result stays null and the no-account dialog follows.
                        val resultString = customScenarioResponse.results.toString()
                        var result: ArmenianMobileResult? = null
                        if (ValidationUtils.isValidJson(resultString)) {
                            val gson = Gson()
                            val reader =
                                StringReader(resultString)
                            // Gson reads the JSON into ArmenianMobileResult, with the anonymous
                            // TypeToken supplying the target type.
                            result = gson.fromJson(reader, object : TypeToken<ArmenianMobileResult?>() {}.type)
                        }
                        if (result != null) {
                            if (result.result == 0) { // OK
                                // The serviceId in the response may name a different product than
                                // the one tapped, and the precheck uses the looked-up product.
                                ProductsManager.getProductDataByServiceId(result.serviceId)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Action1<ProductData?> {
                                        override fun call(productData: ProductData?) {
                                            if (productData == null) {
                                                viewState.showToast(Strings.getInstance().errorRepeatLater())
                                            } else {
                                                // The precheck reuses the data map and number that
                                                // were sent in the custom request.
                                                val fragment: PrecheckFragment =
                                                    PrecheckFragment.newInstance(dataMap, "", number, productData, false,
                                                        null)
                                                viewState.showNextFragment(fragment, true, null)
                                            }
                                        }
                                    }, object : Action1<Throwable> {
                                        override fun call(throwable: Throwable) {
                                            throwable.printStackTrace()
                                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                                        }
                                    })
                                // This return keeps the no-account dialog from showing after a
                                // successful match; the lookup result arrives later in its own
                                // callback.
                                return
                            }
                        }
                    }
                    // A null response, another code, no result or a non-zero result: no account.
                    viewState.showDialog(Strings.getInstance().thereWereNoAccountAssociatedWithThisNumberFound())
                }
            }, object : Action1<Throwable?> {
                // Transport failures show a retry dialog here, while the nested product lookup
                // reports its failures with a toast.
                override fun call(throwable: Throwable?) {
                    throwable?.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
            })
    }

    /**
     * Returns false only in one case, after a toast with today's hours. The product must have an
     * AvailabilitySchedule=Schedule parameter with a list, today must have an entry, both times
     * must parse, and now must lie outside the window. Every other case, including any exception,
     * lets the tap through.
     */
    private fun isTimeAvailable(productData: ProductData): Boolean {
        // если у нашего продукта есть список ограничений, то проверим актуальность платежа
        productData.productPaymentDetail?.product?.extendedParameters?.firstOrNull { it.key == "AvailabilitySchedule" && it.value == "Schedule" }?.scheduleList?.let { list ->
            val currentDate = org.joda.time.DateTime.now()
            // Joda numbers ISO weekdays from 1 for Monday to 7 for Sunday. These short names must
            // match the day strings in the schedule exactly.
            val dayString = when(currentDate.dayOfWeek) {
                1 -> "Mon" // Monday
                2 -> "Tues" // Tuesday
                3 -> "Wed" // Wednesday
                4 -> "Thurs" // Thursday
                5 -> "Fri" // Friday
                6 -> "Sat" // Saturday
                7 -> "Sun" // Sunday
                else -> ""
            }
            if (dayString == "") return true

            try {
                val todaysSchedule = list.firstOrNull { it.day == dayString }
                    ?: return true
                // Times are split at the colon, so '09:30' gives hour 9 and minute 30. A part that
                // is not a number lets the tap through.
                val openHour = todaysSchedule.open.substringBefore(":").toIntOrNull()
                    ?: return true
                val closeHour = todaysSchedule.close.substringBefore(":").toIntOrNull()
                    ?: return true
                val openMinute = todaysSchedule.open.substringAfter(":").toIntOrNull()
                    ?: return true
                val closeMinute = todaysSchedule.close.substringAfter(":").toIntOrNull()
                    ?: return true

                // Both bounds take today's date with the current seconds and milliseconds; only
                // the hour and minute are replaced.
                val openDateTime = DateTime.now().toMutableDateTime()
                val closeDateTime = DateTime.now().toMutableDateTime()
                openDateTime.hourOfDay = openHour
                closeDateTime.hourOfDay = closeHour
                openDateTime.minuteOfHour = openMinute
                closeDateTime.minuteOfHour = closeMinute
                // With 09:00-18:00, a tap at 08:59 is refused, 12:30 passes, and anything from
                // 18:00 on is refused. A close time earlier than the open time refuses the whole
                // day; for example, 22:00-02:00 refuses both 23:00 and 01:00.
                if (!DateTime.now().isAfter(openDateTime) || !DateTime.now().isBefore(closeDateTime)) {
                    viewState.showToast(String.format(Strings.getInstance().timeAvailable(), todaysSchedule.open, todaysSchedule.close))
                    return false
                }
            } catch (e: Exception) {
                // it's ok
                return true
            }
        }

        return true
    }

    /**
     * When the PopupInfoMessage parameter has the value 'true', its title is used as a resource
     * key for the popup text. The view then shows the credit conditions dialog with the product
     * and button. Otherwise property entry starts at once.
     */
    private fun handleCreditConditionsDialogShow(productData: ProductData, logoImageData: ButtonData?) {
        val extendedParam = productData.productPaymentDetail.product.extendedParameters.firstOrNull { it.key == "PopupInfoMessage" }
        if (extendedParam?.value == "true") {
            val messageText = productData.productPaymentDetail.product.getResourceText(extendedParam.title)
            viewState.showCreditConditionsDialog(messageText, productData, logoImageData)
        } else {
            checkPropertiesForOnlineCredit(productData, logoImageData)
        }
    }

    /**
     * Opens the property editor only when the schema has at least one property. With none, or with
     * no schema, nothing happens and no message is shown. buttonData must be a non-null
     * LogoImageData here.
     */
    fun checkPropertiesForOnlineCredit(productData: ProductData, buttonData: ButtonData?) {
        // идем на ввод свойств
        val propSchema = productData.productPaymentDetail?.product?.propertySchema
        val propsCount = propSchema?.properties?.size ?: 0

        if (propsCount > 0) {
            viewState.showNextFragment(PaymentEditFragment.newInstance(productData, (buttonData as LogoImageData), null, Prefs.getIsFavoriteAddPayment()), true, null)
        }
    }

    /**
     * Creates a coupon transfer directly, with no entry screen, and opens the confirmation screen
     * with the returned transaction.
     */
    private fun createCouponPayment(productData: ProductData) {
        viewState.showProgress(true)
        // The amount is the FixedAmount parameter's text, or '0' when the parameter is missing. A
        // FixedAmount entry must have a non-null value.
        val sum = productData.extendedParameters.firstOrNull { it.key == "FixedAmount" }?.let { it.value!! } ?: "0"

        val data = EmoneyRequestData(productData.serviceId!!, sum)

        // формируем DataMap для перевода
        val properties: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> = productData.properties
        val map = DetailDataMap()

        // разбираем все свойства продукта, чтобы по необходимости подставлять нужные автологины
        // мы ищем автоматически нужные экстра параметры, которые укажут нам автологины и их цели заполнения
        val props = properties.filter { (it.extendedParameters?.any { it.key == "AutoComplete" } == true) }
        // Each AutoComplete property becomes one detail entry at its serverConvert group and
        // index. Only 'PhoneNumber' is replaced, with the account phone; any other value is sent
        // literally. For example, AutoComplete=Foo at group 0 and index 2 adds DetailData(0, 2,
        // 'Foo').
        for (property in props) {
            with(property.extendedParameters.first { it.key == "AutoComplete" }) {
                var value = this.value
                // переносим все сюда, а также можно добавить switch чтобы проверять тогда когда появятся новые
                if (value == "PhoneNumber") value = DbHelper.getInstance().accountData.phoneNumber
                val dataItem = DetailData(
                    property.serverConvert.group,
                    property.serverConvert.index,
                    value)
                map.add(dataItem)
            }
        }
        data.dataMap = map

        // The request times out after 120 seconds, and a timeout goes to the error callback like
        // any other failure.
        NetworkServices.createEmoneyTransfer(data, false, true)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<EmoneyResponseData?> {
                override fun call(response: EmoneyResponseData?) {

                    viewState.showProgress(false)

                    if (response != null) {
                        if (response.transactionData != null) {
                            val transactionData: TransactionData = response.transactionData
                            transactionData.isCoupon = true
                            // The confirmation is tied to the account phone number, whatever
                            // AutoComplete values were sent.
                            transactionData.mainPaymentDetail = DbHelper.getInstance().accountData.phoneNumber
                            val detailData = DetailDataMap()
                            detailData.add(DetailData(0, 0, DbHelper.getInstance().accountData.phoneNumber))
                            // For an unsuccessful transaction, the total and no-commission sums
                            // are set to the requested amount.
                            if (!transactionData.isSuccess) {
                                transactionData.totalSum = data.sum
                                transactionData.setNoComSum(data.sum)
                            }
                            val paymentConfirmFragment: PaymentConfirmFragment = PaymentConfirmFragment.newInstance(transactionData, productData)
                            viewState.showNextFragment(paymentConfirmFragment, true, null)
                        } else {
                            // A response without transaction data shows its server error message
                            // in a dialog.
                            viewState.showDialog(response.errorMessage)
                        }
                    } else {
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                    throwable?.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
            })
    }
}
