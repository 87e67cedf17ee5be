/*
 * Gson model holding three payment-method blocks, each a PaymentMethodConfig over a different
 * SourceList subtype; private setters leave filling to Gson, and absent keys stay null.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ConfigurationPaymentMethodRaw : Serializable {
    @SerializedName("cards")
    var cards: PaymentMethodConfig<CustomInvoice>? = null
        private set

    @SerializedName("invoices")
    var invoices: PaymentMethodConfig<CustomCard>? = null
        private set

    @SerializedName("products")
    var products: PaymentMethodConfig<CustomProduct>? = null
        private set
}
