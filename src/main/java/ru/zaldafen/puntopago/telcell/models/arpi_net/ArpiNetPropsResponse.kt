/*
 * Gson maps three response shapes onto these holders: a data envelope with a result code and
 * service details, a contracts lookup, and an invoices lookup. Every class has a no-argument
 * constructor, so keys missing from the JSON leave the initial values in place, with -1 or an
 * empty string marking absence. Fields typed Any accept whatever JSON shape arrives.
 */
package ru.zaldafen.puntopago.telcell.models.arpi_net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ArpiNetPropsResponse:Serializable {
    @SerializedName("data")
    var data = Data()

    class Data: Serializable{
        @SerializedName("results")
        var results:Any? = null
        @SerializedName("result")
        var result:Int = -1
        @SerializedName("result_code")
        var resultCode = ""
        @SerializedName("serviceId")
        var serviceId = -1
        @SerializedName("serviceTitle")
        var serviceTitle = ""
    }

    class ContractsResponse:Serializable{
        @SerializedName("Response")
        var response = Response()
        class Response:Serializable{
            @SerializedName("agreements")
            var agreements:Agreements? = null
            @SerializedName("Contracts")
            var contracts = Contracts()
            @SerializedName("ResultType")
            var resultType = ""
            @SerializedName("ClientName")
            var clientName = ""

            class Agreements:Serializable{
                @SerializedName("agreement")
                var agreement:Agreement? = null
                class Agreement:Serializable{
                    @SerializedName("balance")
                    var balance:String? = null
                    @SerializedName("id")
                    var id:String? = null
                    @SerializedName("name")
                    var name:String? = null
                    @SerializedName("number")
                    var number:String? = null
                }
            }
            class Contracts:Serializable{
                @SerializedName("Contract")
                var contract: Any? = null
                class Contract:Serializable{
                    @SerializedName("Balance")
                    var balance: String? = null

                    @SerializedName("Id")
                    var id: String? = null

                    @SerializedName("Name")
                    var name: String? = null

                    @SerializedName("Number")
                    var number: String? = null


                }
            }

        }
    }
    class VarksResponse:Serializable{
        @SerializedName("Response")
        var response = Response()
        class Response:Serializable{
            @SerializedName("Invoices")
            var invoices: Invoice? = null

            @SerializedName("LoanData")
            var loanData: Map<String,String>? = null

            @SerializedName("ResultType")
            var resultType: String = ""

            class Invoice:Serializable{
                @SerializedName("Invoice")
                var invoice:Any = NoInvoice
                private object NoInvoice:Serializable
            }
        }
    }
}
