/*
 * Builds a request for a product's first custom API from the user's field values, and reads the
 * product's amount multiplicity.
 */
package ru.zaldafen.puntopago.telcell.utils

import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileRequest
import ru.zaldafen.puntopago.telcell.models.products.ProductData

object ProductDataUtil {

    fun ProductData.getArmenianMobileRequest(detailDataMap: DetailDataMap): ArmenianMobileRequest {
        val armenianMobileRequest = ArmenianMobileRequest()
        armenianMobileRequest.id = this.serviceId
        // Requires productPaymentDetail, product and customApi to be non-null and customApi to
        // hold at least one entry; only entry 0 is used.
        armenianMobileRequest.customApiName = this.productPaymentDetail?.product?.customApi!![0].api
        armenianMobileRequest.customApiMehtodName =
            this.productPaymentDetail?.product?.customApi!![0].method
        val properties = this.productPaymentDetail.product.propertySchema.properties
        val hashMap = HashMap<String, String>()
        val customApi0Parameters = this.productPaymentDetail?.product?.customApi!![0].parameters
        // A field's value is stored when its group and index match the property's serverConvert
        // group and index, keyed by the parameter bound to the property id; e.g. field 0/1 with
        // value 555, property phone at 0/1, and parameter msisdn bound to phone gives msisdn=555.
        properties.forEach { property ->
            detailDataMap.values.forEach { detailData ->
                if (property.serverConvert.group.toLong() == detailData.groupIndex &&
                    property.serverConvert.index.toLong() == detailData.index
                ) {
                    // only the first parameter bound to this property is used
                    for (serverConvert in customApi0Parameters) {
                        if (serverConvert.value == property.id) {
                            hashMap[serverConvert.key] = detailData.value
                            break
                        }
                    }
                }
            }
        }
        armenianMobileRequest.parametersHashMap = hashMap
        return armenianMobileRequest
    }

    fun ProductData.retrieveAmountMultiplicity(): Int? {
        val amountMultiplicity: String?
        val extendedParameters = this.productPaymentDetail?.product?.extendedParameters

        amountMultiplicity = extendedParameters?.firstOrNull { it.key == "AmountMultiplicity" }?.value

        // Null when the key is absent or its value is not an integer; "5" gives 5, "5.0" gives
        // null.
        return amountMultiplicity?.toIntOrNull()
    }
}
