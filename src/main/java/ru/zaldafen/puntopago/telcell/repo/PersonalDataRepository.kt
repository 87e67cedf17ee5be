/*
 * Gets personal data from the network or from the database's personal-data DAO. A remote response
 * whose result string is not "0" becomes an error, and a successful one is saved through the DAO
 * before it is emitted. The local read runs on the io scheduler.
 */
package ru.zaldafen.puntopago.telcell.repo

import io.reactivex.schedulers.Schedulers

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.PersonalData
import ru.zaldafen.puntopago.telcell.utils.AppDatabase

import rx.Single

object PersonalDataRepository {
    private val networkServices: NetworkServices = NetworkServices
    private val appDatabase: AppDatabase = App.db

    fun getRemotePersonalData(): Single<PersonalData> = networkServices.getPersonalData()
        .doOnSuccess {
            // The result is compared as a string here, not as the number used by the
            // additional-data repository.
            if (it?.result != "0") {
                throw RuntimeException("result is not 0")
            }
        }
        .doOnSuccess {
            appDatabase.personalDataDao().set(it)
        }

    fun getLocalPersonalData(): io.reactivex.Single<PersonalData> = appDatabase.personalDataDao().getAll()
        .subscribeOn(Schedulers.io())
}
