/*
 * Checks a group name, asks NetworkServices to create the group, and reports the result through
 * the view state. The progress dialog goes up before the request and down in both the success and
 * the error callback. A reply counts as success only when it carries a nonzero group id; the
 * screen then closes and a sticky update event is posted. Every other outcome shows a message
 * instead.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

import rx.functions.Action1

@InjectViewState
class FavoriteGroupPresenter : BaseMvpPresenter<FavoriteGroupView>() {

    fun onAddClicked(groupName: String){
        // Empty names and names of just spaces are rejected.
        if(groupName.isNotBlank()){
            viewState.showProgressDialog(true)
            NetworkServices.createNewFavoriteGroup(groupName)
                .subscribe(Action1<FavoritePayment> {
                    viewState.showProgressDialog(false)
                    // A reply with a groupId of null or 0L is treated as a failure, so the user
                    // sees the retry message even though the request itself returned.
                    if(it.groupId != null && it.groupId != 0L) {
                        viewState.showPrevFragment()
                        // With `postSticky` the event stays held, so a subscriber that registers
                        // after this screen closes still gets the UPDATE_FAVORITE notice.
                        EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                    }else{
                        viewState.showDialog(Strings.getInstance().errorRepeatLater())
                    }
                }, Action1<Throwable> {
                    viewState.showProgressDialog(false)
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                })
        }else{
            viewState.showDialog(Strings.getInstance().addGroupName())
        }
    }
}
