package ru.zaldafen.puntopago.telcell.adapters

import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

/**
 * One row of a short product list: the shown title, the product behind it and its button (logo).
 */
class ProductAdapterItem(val title: String, val productData: ProductData?, val buttonData: ButtonData)
