/*
 * Converts a Retrofit response into the mining methods list and stores the ETag as the mining
 * methods hash. The list is null if the body is missing.
 */
package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.models.bon.BonMiningMethodsListResponse

import rx.functions.Func1

object BonMiningMethodsListResponseHandler : Func1<Response<BonMiningMethodsListResponse>, List<BonMiningMethod>?> {

    override fun call(response: Response<BonMiningMethodsListResponse>): List<BonMiningMethod>? {
        // HTTP 304 Not Modified carries no body, so it is raised as an error instead.
        if (response.code() == 304) {
            throw RuntimeException("304")
        } else {
            val etag: String? = response.headers().get("ETag");
            // A missing ETag leaves the stored hash as it was.
            if (etag != null) {
                Prefs.setMiningMethodsHash(etag)
            }
            val bonMiningMethodsListResponse: BonMiningMethodsListResponse? = response.body();
            return bonMiningMethodsListResponse?.bonMiningMethodsList;
        }
    }

}
