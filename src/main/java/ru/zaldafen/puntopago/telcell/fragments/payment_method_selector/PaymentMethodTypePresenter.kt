/*
 * Picks the e-money payment method to show and records it. The chosen entry goes to the view state
 * as a title, a subtitle and a card image, and its account, type and account id are written to
 * Prefs. setPaymentMethod(EmoneyData?) takes a ready entry. When given null, it looks in the
 * stored balance data for the account id saved in Prefs. setPaymentMethod(Long) finds the entry by
 * account id on a computation thread and passes the result, or null on error, to the first
 * overload on the main thread.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_method_selector

import moxy.InjectViewState
import moxy.MvpPresenter
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.ImageHelper
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToDoubleWithSpaces
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class PaymentMethodTypePresenter : MvpPresenter<PaymentMethodTypeView>() {

    /**
     * Holds the last method that was found. The nullable overload overwrites it on every call, so
     * a null argument drops the earlier choice before the fallback runs.
     */
    private var emoneyData: EmoneyData? = null

    /**
     * The label depends on the type. CARD uses info and account. ACCOUNT uses the app name and the
     * balance in AMD. SAS uses a fixed name and the balance. Any other type sends empty title and
     * subtitle but still sends the image.
     */
    private fun setPaymentMethodInfo(emoneyData: EmoneyData) {
        val drawable = ImageHelper.getCardDrawable(emoneyData)
        var title = ""
        var subTitle = ""
        if (emoneyData.type == EmoneyData.CARD) {
            title = emoneyData.info
            subTitle = emoneyData.account
        }
        if (emoneyData.type == EmoneyData.ACCOUNT) {
            title = Strings.getInstance().appName
            subTitle = "${emoneyData.balance.getFormatNumberToDoubleWithSpaces()} AMD"
        }
        if (emoneyData.type == EmoneyData.SAS) {
            title = "SAS Group"
            subTitle = "${emoneyData.balance.getFormatNumberToDoubleWithSpaces()} AMD"
        }

        viewState.setMethodInfo(title, subTitle, drawable)
    }

    fun setPaymentMethod(emoneyDataTemp: EmoneyData?) {
        emoneyData = emoneyDataTemp

        //установка по-дефолту если колбек не задался
        if (emoneyData == null) {
            // This is the fallback for a null argument. It takes the first list entry whose
            // accountId equals the saved selected account id. If no entry matches, or the list is
            // null or empty, emoneyData stays null.
            val balanceData = DbHelper.getInstance().balanceData
            if (balanceData?.emoneyAccount?.dataList?.isNotEmpty() == true) {

                for (data in balanceData.emoneyAccount.dataList) {
                    if (data.accountId == Prefs.getSelectedAccountId()) {
                        emoneyData = data
                        break
                    }
                }
            }
        }

        // Prefs are written only when a method was found. The else branch leaves the previously
        // saved payment values as they were.
        if (emoneyData != null) {
            setPaymentMethodInfo(emoneyData!!)
            viewState.setPaymentMethod(emoneyData!!)
            Prefs.setPaymentId(emoneyData!!.account)
            Prefs.setPaymentType(emoneyData!!.type)
            Prefs.setPaymentAccountId(emoneyData!!.accountId.toString())
        } else {
            // When no method is found, a sticky UpdateEvent(UPDATE_BALANCE) is posted and the view
            // shows only the select prompt, with no subtitle or image.
            EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))

            val title = Strings.getInstance().paymentTypeSelect()
            viewState.setMethodInfo(title, null, null)
        }


    }

    /**
     * firstOrDefault emits the first entry with a matching accountId, or null when none match.
     * Null sends the other overload into its Prefs-based fallback. For example, accountId 5 with
     * no entry 5 ends up showing the saved selected account, or the select prompt.
     */
    fun setPaymentMethod(accountId: Long) {
        Observable.fromCallable {
            DbHelper.getInstance().balanceData
        }
            .flatMap { balanceData -> Observable.from(balanceData.emoneyAccount.dataList) }
            .subscribeOn(Schedulers.computation())
            .firstOrDefault(null) { data -> data.accountId == accountId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data -> setPaymentMethod(data) },
                { throwable ->
                    throwable.printStackTrace()
                    // Any exception while reading or scanning the balance data ends in the same
                    // fallback as a missing match.
                    setPaymentMethod(null)
                }
            )
    }
}
