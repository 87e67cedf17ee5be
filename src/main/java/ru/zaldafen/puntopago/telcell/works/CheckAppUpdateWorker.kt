/*
 * Background WorkManager job that posts a CheckForUpdateEvent on the default EventBus when run.
 */
package ru.zaldafen.puntopago.telcell.works

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.events.CheckForUpdateEvent

class CheckAppUpdateWorker(val context: Context, val params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        EventBus.getDefault().post(CheckForUpdateEvent())
        // Reports success right after posting, without waiting for or checking how any subscriber
        // handles the event.
        return Result.success()
    }
}
