/*
 * Maps a Retrofit banner response to its ScreenBanner list, turning HTTP 304 into an error and
 * saving the ETag header for later requests.
 */
package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.models.banner.BannerResult

import rx.functions.Func1

object ScreenBannerListMapper : Func1<Response<BannerResult>, List<ScreenBanner>?> {
    override fun call(response: Response<BannerResult>): List<ScreenBanner>? {
        // Throwing sends the 304 into the subscriber's error path with message "304", which lets a
        // caller tell it apart from other failures.
        if (response.code() == 304) {
            throw RuntimeException("304")
        } else {
            // The ETag is saved for every non-304 code before the body is read, and a null body
            // yields null.
            response.headers().get("ETag")?.let {
                Prefs.setBannerMethodsHash(it)
            }
            return response.body()?.bannersResult
        }
    }
}
