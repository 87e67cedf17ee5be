/*
 * Models a props reply parsed by Gson, with every class Serializable so instances can be written
 * with Java serialization. The top level pairs data with an errors list of PayoutResult.ErrorData
 * that starts empty rather than null. Data holds the result fields plus a raw results string. Its
 * nested classes are shapes for payloads: vehicle check results, insurance payment details,
 * vehicle type directory entries with per-language names, and insurance companies that build logo
 * URLs from their id.
 */
package ru.zaldafen.puntopago.telcell.models.aswa

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.PayoutResult

class PropsResponse : Serializable {

    @SerializedName("data")
    val data: Data = Data()

    @SerializedName("errors")
    val errorData: ArrayList<PayoutResult.ErrorData> = ArrayList()

    class Data: Serializable {
        @SerializedName("results")
        lateinit var results: String

        @SerializedName("result")
        var result:Int = -1

        @SerializedName("result_code")
        var resultCode = ""

        @SerializedName("serviceId")
        var serviceId = ""

        @SerializedName("serviceTitle")
        var serviceTitle = ""

        // These nested classes are not fields of Data; the code that parses the results payload
        // chooses which one to use.
        class CheckVehicleResult : Serializable{
            @SerializedName("vehicleMark")
            var vehicleMark = ""
            @SerializedName("vehicleModel")
            var vehicleModel = ""
            @SerializedName("horsePower")
            var horsePower = ""
            @SerializedName("suggestedStartDate")
            var suggestedStartDate = ""
            @SerializedName("policyHolderId")
            var policyHolderId: Int = -1
            @SerializedName("firstName")
            var firstName = ""
            @SerializedName("lastName")
            var lastName = ""
            @SerializedName("idNumber")
            var idNumber = ""
            @SerializedName("token")
            var token = ""
            @SerializedName("developerMessage")
            var developerMessage = ""
            @SerializedName("message")
            var message = ""
        }

        class InsurancePaymentDetails : Serializable{
            @SerializedName("premium")
            var premium = -1
            @SerializedName("icId")
            var icId = -1
        }

        class VehicleTypeDirectoryResponse : Serializable {
            @SerializedName("id")
            var id: Int = -1
            @SerializedName("cbaName")
            var cbaName: String? = ""
            @SerializedName("translations")
            var translations: ArrayList<Translation> = ArrayList()

            // Value of the translation for the current app language, or empty if there is none
            var translation: String = ""
                get() {
                    // The language is looked up again on every read, so the result follows changes
                    // to the app language. With duplicate codes, the first match wins.
                    for(t in translations) {
                        if (t.languageCode == Strings.getInstance().currentLng()) {
                            return t.value ?: ""
                        }
                    }
                    return ""
                }

            class Translation : Serializable{
                @SerializedName("languageCode")
                var languageCode: String? = ""
                @SerializedName("value")
                var value: String? = ""
            }
        }

        class InsuranceCompaniesResponse : Serializable{
            /**
             * The JSON nests its list as Response, then Companies, then Company, so the list is
             * reached as response.companies.companyList.
             */
            @SerializedName("Response")
            var response: Response = Response()

            class Response : Serializable{
                @SerializedName("Companies")
                var companies: Companies = Companies()

                class Companies : Serializable{
                    @SerializedName("Company")
                    var companyList: ArrayList<InsuranceCompanyModel> = ArrayList()

                    class InsuranceCompanyModel : Serializable{
                        @SerializedName("Id")
                        val id: Int = -1
                        @SerializedName("Name")
                        val name: String = ""

                        // Builds the logo address by placing id into a fixed template. An unparsed
                        // entry gives -1.
                        fun getUrl(): String {
                            return "https://logos.example/static/pagoid/logos/Provider/[t-Button][k-ASWA][$id].png;"
                        }
                    }
                }
            }
        }


    }
}
