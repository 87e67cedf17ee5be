/*
 * Maps a DataResponse holding an Int to that Int, for use in an RxJava map.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object LikeStoryMapper : Func1<DataResponse<Int>, Int> {
    override fun call(response: DataResponse<Int>): Int {
        return response.dataResponse
    }
}
