/*
 * Takes the body out of a Retrofit response and stores the response's ETag header as the goods
 * hash before returning the body. Retrofit gives a null body for unsuccessful responses.
 */
package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.Goods

import rx.functions.Func1

object BonGoodsListResponseHandler :
    Func1<Response<DataResponse<List<Goods>>>, DataResponse<List<Goods>>?> {

    override fun call(response: Response<DataResponse<List<Goods>>>): DataResponse<List<Goods>>? {
        val goodsListDataResponse = response.body()
        val etag: String? = response.headers().get("ETag")
        // A missing ETag stores an empty string, which overwrites any earlier hash.
        Prefs.setBonProductsHash(etag ?: "")
        return goodsListDataResponse
    }

}
