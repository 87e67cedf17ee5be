/*
 * Holds lists of group and shop ids and a replaceable price range, all empty or 0.0 to 0.0 by
 * default.
 */
package ru.zaldafen.puntopago.telcell.models.bon

data class BonFilter(
        val filterGroupIdArrayList: ArrayList<String> = arrayListOf(),
        val filterShopIdArrayList: ArrayList<String> = arrayListOf(),
        var filterPriceRange: Pair<Double, Double> = Pair<Double, Double>(0.0, 0.0)
)
