/*
 * Builds a selector screen with one entry per map in list. For each map, only the Amount, Currency
 * and NewEndDate entries become label/value detail rows, with labels looked up through the
 * product's resource texts. Each entry also keeps its full source map. The finished list goes to
 * SelectorFragment with a VarksExtSelectorStrategy built from the same product, logo and detail
 * data. The getter does this work again on every read, so each access gives a new fragment.
 */
package ru.zaldafen.puntopago.telcell.commands

import androidx.fragment.app.Fragment

import ru.zaldafen.puntopago.telcell.fragments.selector.SelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.selector.strategy.VarksExtSelectorStrategy
import ru.zaldafen.puntopago.telcell.interfaces.GetFragmentCommand
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.SelectorItem
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class VarksInfoCommand(
    val list: List<Map<String, String>>,
    val productData: ProductData?,
    val logoImageData: LogoImageData?,
    val detailDataMap: DetailDataMap
) : GetFragmentCommand {
    override val fragment: Fragment get() {
        val resultList = arrayListOf<SelectorItem>()
        for (map in list) {
            val details = mutableListOf<KeyValue>()
            // Map.filter keeps the source map's iteration order, so the rows follow the map's
            // order, not the order of this key list. A map with none of these keys gives an item
            // with no rows.
            val valuesMap =
                ((map.filter { it.key in listOf("Amount", "Currency", "NewEndDate") }) as MutableMap<String, String>)
            for (value in valuesMap) {
                details.add(
                    KeyValue(
                        getTranslatedText(value.key),
                        value.value,
                        null
                    )
                )
            }
            val selectorItem = SelectorItem(
                details,
                "",
                map
            )
            resultList.add(selectorItem)
        }

        return SelectorFragment.newInstance(
            productData,
            VarksExtSelectorStrategy(productData, logoImageData, detailDataMap),
            resultList
        )
    }

    // Falls back to the raw key when no localized title is available
    private fun getTranslatedText(key: String): String {
        // Example: key "Amount" looks up "AmountTitle". If there is no product, or the text is
        // empty, the label shown is "Amount".
        return (productData?.productPaymentDetail?.product?.getResourceText(key + "Title") ?: "")
            .takeIf { it != "" } ?: key
    }

}
