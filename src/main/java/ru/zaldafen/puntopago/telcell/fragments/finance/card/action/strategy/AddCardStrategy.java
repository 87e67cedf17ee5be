/*
 * Handles the result of linking a new card: every path shows a message and then returns to the
 * preview screen, and success first posts sticky balance and card update events.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy;

import org.greenrobot.eventbus.EventBus;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.events.UpdateEvent;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView;

public class AddCardStrategy implements ActionCardStrategy {
    @Override
    public void success(ActionWithCardView activity) {
        EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.UPDATE_BALANCE));
        EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.UPDATE_CARD));
        activity.showMessage(Strings.getInstance().cardLinkSuccess());

        // Status 0 adds a second message; both are one-execution commands, so with status 0 the
        // view shows the success text, then the wait text, then the preview screen.
        if (Prefs.getStatus() == 0) {
            activity.showMessage(Strings.getInstance().cardLinkSuccessWaitVip());
        }
        activity.showPreviewScreen();
    }

    @Override
    public void failed(ActionWithCardView activity) {
        activity.showMessage(Strings.getInstance().cardLindFailed());
        activity.showPreviewScreen();
    }

    @Override
    public void failed(ActionWithCardView activity, String message) {
        activity.showMessage(message);
        activity.showPreviewScreen();
    }
}
