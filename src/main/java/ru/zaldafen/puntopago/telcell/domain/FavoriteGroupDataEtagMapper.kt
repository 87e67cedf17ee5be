package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.models.FavoritesGroupDataResponse

import rx.functions.Func1

internal object FavoriteGroupDataEtagMapper : Func1<Response<FavoritesGroupDataResponse>, FavoritesGroupDataResponse> {
    override fun call(response: Response<FavoritesGroupDataResponse>): FavoritesGroupDataResponse {
        // Stores the response ETag under "fav_group_hash"; a 304 or a null body throws.
        return NetworkServices.setEtagHash(response, "fav_group_hash")
    }
}
