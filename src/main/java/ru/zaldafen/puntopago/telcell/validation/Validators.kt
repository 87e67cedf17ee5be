/*
 * Builds amount validators whose messages come from the shared Strings instance. The AMD variants
 * append the bound and "AMD" to min and max messages, and the bonus variant appends "BON". Every
 * one of them extends SimpleAmountValidator, which supplies the empty, balance and multiplicity
 * texts. The range parsing, balance check and multiplicity check are inherited from
 * AmountValidator.
 */
package ru.zaldafen.puntopago.telcell.validation

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.GiftCardSettings
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ProductDataUtil
import ru.zaldafen.puntopago.telcell.validation.base.AmountValidator

object Validators {
    private fun amountAMD(min: Double, max: Double, balance: Double? = null, multiplicity: Int? = null): SimpleAmountValidator = object : SimpleAmountValidator(min, max, balance, multiplicity) {
        override fun minMessage(): String = "${Strings.getInstance().minAmount()} $min AMD"

        override fun maxMessage(): String = "${Strings.getInstance().maxAmount()} $max AMD"
    }

    fun defAmountAMD() = amountAMD(100.0, 100000.0)

    /**
     * The bounds come from the product with !!, so a product lacking minAmount or maxAmount throws
     * here. The multiplicity is taken from ProductDataUtil.
     */
    fun ProductData.validatorAmountAMD(balance: Double? = null): SimpleAmountValidator = amountAMD(minAmount!!, maxAmount!!, balance, with(ProductDataUtil) { retrieveAmountMultiplicity() })

    /**
     * Falls back to 1000..999999 when the settings leave either bound null.
     */
    fun GiftCardSettings.validatorAmountAMD(): SimpleAmountValidator = amountAMD(minAmount ?: 1000.0, maxAmount ?: 999999.0)

    /**
     * Passes no multiplicity, so bonus amounts are checked only against the range and the balance.
     */
    fun bonAmountCurrency(min: Double, max: Double, balance: Double): SimpleAmountValidator = object : SimpleAmountValidator(min, max, balance) {
            override fun minMessage(): String = "${Strings.getInstance().minAmountBon()} $min BON"

            override fun maxMessage(): String = "${Strings.getInstance().maxAmountBon()} $max BON"
        }

    abstract class SimpleAmountValidator(min: Double, max: Double, balance: Double? = null, multiplicity: Int? = null) : AmountValidator(min, max, balance, multiplicity) {
        override fun emptyMessage(): String = Strings.getInstance().incorrectValue()

        override fun insufficientBalance(): String = Strings.getInstance().insufficientBalance()

        /**
         * The format string receives the multiplicity, which is null when none was given.
         */
        override fun multiplicityMessage(): String = String.format(Strings.getInstance().amountMultiplicityError(), this.multiplicity)

        /**
         * Accepts the boxed Double class or String, because RangeValidator parses either one from
         * its toString.
         */
        override fun supports(clazz: Class<*>): Boolean = Double::class.javaObjectType.isAssignableFrom(clazz) or String::class.java.isAssignableFrom(clazz)
    }
}
