/*
 * Saves the response's ETag header as the branches hash, then returns the parsed branch-office
 * body. Retrofit gives a null body for non-2xx replies.
 */
package ru.zaldafen.puntopago.telcell.domain

import java.io.IOException

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.office.BranchOfficeRes

import rx.functions.Func1

internal object BranchOfficeFunc : Func1<Response<BranchOfficeRes>, BranchOfficeRes> {
    override fun call(response: Response<BranchOfficeRes>?): BranchOfficeRes? {
        // Without an ETag header the stored hash is left as it was.
        response!!.headers()["ETag"]?.let { Prefs.setBranchesHash(it) }
        try {
            return response.body()
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException()
        }

    }
}
