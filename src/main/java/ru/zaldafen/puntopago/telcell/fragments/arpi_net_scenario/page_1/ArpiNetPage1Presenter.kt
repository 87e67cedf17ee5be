/*
 * Loads the contracts for an account and hands them to the view. getContracts reads the endpoint
 * details from the product's first custom API entry, sends the request on the IO scheduler and
 * handles the reply on the main thread. The reply's results string is itself JSON, so it is parsed
 * a second time into a ContractsResponse. The shape of that response decides whether the view gets
 * one agreement, a list of contracts or a message. The progress dialog is shown before the request
 * and hidden again on both the success and error branches.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse.ContractsResponse
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * viewState is the Moxy view state built by ArpiNetPage1Presenter$$ViewStateProvider, so calls on
 * it reach attached views through ArpiNetPage1View$$State.
 */
@InjectViewState
class ArpiNetPage1Presenter(val productData: ProductData?) : MvpPresenter<ArpiNetPage1View>() {

    fun getContracts(serviceId : Long?, accountNumber : String) {
        viewState.showProgressDialog(true)
        // Each of the three values falls back to an empty string when any link in the chain is
        // null or a list is empty; only the first custom API entry and its first parameter are
        // read.
        val method = productData?.productPaymentDetail?.product?.customApi?.firstOrNull()?.method ?: ""
        val api = productData?.productPaymentDetail?.product?.customApi?.firstOrNull()?.api ?: ""
        val key = productData?.productPaymentDetail?.product?.customApi?.firstOrNull()?.parameters?.firstOrNull()?.key ?: ""

        NetworkServices.getArpiNetContracts(serviceId, accountNumber,api, method, key)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response : ArpiNetPropsResponse ->
                if (response.data.result == 0 && !(response.data.results as String).isEmpty()) {
                    // Reached only when result is 0 and results is a non-empty string; that string
                    // holds nested JSON, so it is parsed again into a ContractsResponse.
                    val gson = Gson()
                    val contractsResponse = gson.fromJson<ContractsResponse>(
                        StringReader(response.data.results as String),
                        object : TypeToken<ContractsResponse>() {}.type
                    )
                    // The client name goes to the view with the contract lists, but the agreement
                    // branch passes null instead.
                    val userName = contractsResponse.response.clientName
                    if (contractsResponse.response.resultType.equals("Ok")) {
                        // An agreements block takes precedence over contracts: its single
                        // agreement is copied field by field into a new Contract and sent to the
                        // single-contract overload.
                        if (contractsResponse.response.agreements != null) {
                            val contract = ContractsResponse.Response.Contracts.Contract()
                            contract.balance = contractsResponse.response.agreements?.agreement?.balance
                            contract.id = contractsResponse.response.agreements?.agreement?.id
                            contract.name = contractsResponse.response.agreements?.agreement?.name
                            contract.number = contractsResponse.response.agreements?.agreement?.number
                            viewState.startNextFragment(contract, null)
                        } else if (contractsResponse.response.contracts.contract is List<*>) {
                            // The contract field holds either an array of contracts or a single object
                            val contracts = contractsResponse.response.contracts.contract
                            // The field is only known to be a List<*>, so it is serialised and
                            // parsed again with an explicit TypeToken to get an ArrayList whose
                            // elements are Contract objects.
                            val contractJson = gson.toJson(contracts)
                            val arrayList = gson.fromJson<ArrayList<ContractsResponse.Response.Contracts.Contract>>(StringReader(contractJson), object : TypeToken<ArrayList<ContractsResponse.Response.Contracts.Contract>>() {}.type)
                            viewState.startNextFragment(arrayList, userName)
                        } else {
                            val contracts = contractsResponse.response.contracts.contract
                            val contractJson = gson.toJson(contracts)
                            // A single object goes through the same JSON round trip and is wrapped
                            // in a one-element list, so the view gets the same list overload as in
                            // the array case.
                            val contract = gson.fromJson<ContractsResponse.Response.Contracts.Contract>(StringReader(contractJson), object : TypeToken<ContractsResponse.Response.Contracts.Contract>() {}.type)
                            val contractArrayList = ArrayList<ContractsResponse.Response.Contracts.Contract>()
                            contractArrayList.add(contract)
                            viewState.startNextFragment(contractArrayList, userName)
                        }
                    } else {
                        // NotFound gets its own message; any other result type except Ok gets the
                        // generic retry-later message.
                        if (contractsResponse.response.resultType.equals("NotFound")) {
                            viewState.showToast(Strings.getInstance().dataWasNotFound())
                            viewState.showProgressDialog(false)
                        } else viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                    // Hides the dialog after any parsed reply, whichever branch ran above.
                    viewState.showProgressDialog(false)
                } else {
                    viewState.showProgressDialog(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
            }) { throwable ->
                (throwable as Throwable).printStackTrace()
                // Request errors end here: the dialog is hidden and the generic retry-later
                // message is shown.
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            }
    }
}
