/*
 * Returns the favorite group list from a favorites group response as is; unlike the bonus card
 * extractors, a null list is not rejected.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.FavoritesGroupDataResponse

import rx.functions.Func1

//extracts result
object FavoriteGroupListExtractor : Func1<FavoritesGroupDataResponse, List<FavoriteGroup>?> {
    override fun call(it: FavoritesGroupDataResponse): List<FavoriteGroup>? {
        return it.valfavoriteGroupList
    }
}
