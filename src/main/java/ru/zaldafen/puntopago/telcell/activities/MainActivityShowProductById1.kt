package ru.zaldafen.puntopago.telcell.activities

import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.functions.Func2

/**
 * Combiner for two streams. It pairs product and button data in that order: product first, button
 * second.
 */
internal object MainActivityShowProductById1 : Func2<ProductData, ButtonData, Pair<ProductData, ButtonData>> {
    override fun call(productData: ProductData, buttonData: ButtonData): Pair<ProductData, ButtonData> =
            Pair(productData, buttonData)
}
