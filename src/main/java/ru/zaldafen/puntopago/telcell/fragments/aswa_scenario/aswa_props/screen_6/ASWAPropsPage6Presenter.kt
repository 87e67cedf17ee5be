/*
 * Runs the sixth ASWA screen. When a view first attaches, it asks the backend to confirm the
 * contract, and the view can later ask it to start an e-money transfer. Both requests run on an IO
 * thread and deliver back on the Android main thread, where the outcome is pushed to the view
 * through viewState. Each request shows the progress dialog before it starts and hides it on every
 * outcome. A confirmed contract number is also written to the shared DataToShow object.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@InjectViewState
class ASWAPropsPage6Presenter: MvpPresenter<ASWAPropsPage6View>() {

    /**
     * Moxy calls this once per presenter, on the first attach, so the contract is confirmed once
     * and not again after a reattach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        confirmContractCreation()
    }

    fun confirmContractCreation(){

        viewState.showProgressDialog(true)
        NetworkServices.confirmContract()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ propsResponse ->

                if (propsResponse.data.result == 0) {

                    // Reached only when result is 0; any other result goes to the shared error
                    // path. results must be set, or reading it throws and the error handler runs
                    // instead.
                    DataToShow.contractNumber = propsResponse.data.results

                    viewState.showContractNumber(propsResponse.data.results)
                    viewState.showProgressDialog(false)
                }
                else
                    standardErrorHandler()
            }) { throwable ->
                throwable.printStackTrace()
                standardErrorHandler()
            }

    }

    /**
     * This is the shared failure path for contract confirmation, used both for a non-zero result
     * and for a thrown error.
     */
    private fun standardErrorHandler(){

        viewState.showProgressDialog(false)
        viewState.showToast(Strings.getInstance().errorRepeatLater())
    }

    fun startPaymentInit(emoneyRequestData: EmoneyRequestData) {

        viewState.showProgressDialog(true)
        // The 120-second timeout turns a slow call into an error. A reply arriving after that goes
        // to the toast branch, not the dialog.
        NetworkServices.createEmoneyTransfer(emoneyRequestData)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { data ->
                viewState.showProgressDialog(false)
                // If transactionData is missing, not successful or has no transCode, the server's
                // errorMessage is shown in a dialog. Only a successful result with a transCode
                // moves on to the next fragment.
                if (data!!.transactionData == null ||
                    !data.transactionData.isSuccess ||
                    data.transactionData.transCode == null)
                    viewState.showDialog(data.errorMessage)
                else
                    viewState.nextFragment(data.transactionData)
            }, Action1 { throwable ->
                throwable.printStackTrace()
                viewState.showProgressDialog(false)

                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}
