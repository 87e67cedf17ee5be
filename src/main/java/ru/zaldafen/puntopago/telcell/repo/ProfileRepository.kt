/*
 * Keeps the user's personification request and status in step between the network and the local
 * database, and copies parts of them into Prefs. The update methods fetch from the network and, on
 * success, write to the database and Prefs. The get methods return the database's own streams.
 */
package ru.zaldafen.puntopago.telcell.repo

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift
import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus
import ru.zaldafen.puntopago.telcell.utils.AppDatabase

import rx.Single

object ProfileRepository {
    private val appDatabase: AppDatabase = App.db
    private val networkServices: NetworkServices = NetworkServices

    fun getPersonificationRequest(): Flowable<UserPersonificationRequest> {
        return appDatabase.userPersonification.getUserPersonificationRequestObs()
    }

    fun updatePersonificationRequest(): Single<UserPersonificationRequest> {
        return networkServices.getUserPersonification()
            .doOnSuccess {
                setPersonificationRequest(it)
            }
            .doOnSuccess {
                // Pending is true only when the status is present and equal to 1. A null or any
                // other value stores false.
                val isPending = it.status != null && it.status.toInt() == 1
                Prefs.setStatusConfirmPending(isPending)
            }
    }

    private fun setPersonificationRequest(userPersonificationRequest: UserPersonificationRequest) {
        appDatabase.userPersonification.setPersonificationRequest(userPersonificationRequest)
    }

    fun getPersonificationStatus(): Observable<CurrentPersonificationStatus> {
        return appDatabase.userPersonification.getUserPersonificationStatusObs()
    }

    /**
     * Runs the delete on the io scheduler without returning it to the caller, so a failure is only
     * printed.
     */
    fun deletePersonificationStatus() {
        appDatabase.userPersonification.deletePersonificationStatus()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }


    fun updatePersonificationStatus(): Single<CurrentPersonificationStatus> {
        return networkServices.getCurrentPersonificationStatus()
            .doOnSuccess {
                // A null status throws, which fails the Single before Prefs, the change check or
                // the database are touched.
                if (it?.status?.toInt() != null) {
                    Prefs.setStatus(it.status!!)
                    Prefs.setEntity(it.isEntity())
                } else {
                    throw RuntimeException()
                }
            }
            .doOnSuccess {
                // This must run before setPersonificationStatus, because it reads the previously
                // stored status that the next step overwrites.
                handleStatusChanging(it)
            }
            .doOnSuccess {
                setPersonificationStatus(it)
            }
    }

    private fun setPersonificationStatus(currentPersonificationStatus: CurrentPersonificationStatus) {
        appDatabase.userPersonification.setPersonificationStatus(currentPersonificationStatus)
    }

    // Posts a sticky event when the stored status changes to 0 or away from 1
    private fun handleStatusChanging(userPersonificationRequest: CurrentPersonificationStatus?) {
        val oldStatus = appDatabase.userPersonification?.getUserPersonificationStatus()?.status
        val newStatus = userPersonificationRequest?.status
        if (oldStatus != null && newStatus != null && oldStatus != newStatus) {
            // For example, 1 to 2 and 3 to 0 both post an event, while 2 to 3 does not. Equal or
            // missing values never post.
            if (newStatus == 0 || oldStatus == 1) {
                val change = PersonificationStatusShift(oldStatus, newStatus)
                // The event is sticky, so a subscriber that registers later still receives the
                // latest shift.
                EventBus.getDefault().postSticky(UpdateEvent(change))
            }
        }
    }
}
