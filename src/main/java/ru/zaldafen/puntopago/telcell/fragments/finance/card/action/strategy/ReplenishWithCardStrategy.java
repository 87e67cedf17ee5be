/*
 * Routes the result of a card top-up to ReplenishResultFragment, passing the success flag, the
 * Data response given at construction and, on the failure path with text, the message. Only
 * success posts a sticky balance update.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import ru.zaldafen.puntopago.telcell.events.UpdateEvent;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView;
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.result.ReplenishResultFragment;
import ru.zaldafen.puntopago.telcell.models.cards.response.Data;

public class ReplenishWithCardStrategy implements ActionCardStrategy, Serializable {

    /**
     * Serializing this strategy also serializes response, so Data must be serializable for that to
     * succeed.
     */
    private Data response;

    public ReplenishWithCardStrategy(Data response) {
        this.response = response;
    }

    @Override
    public void success(ActionWithCardView activity) {
        EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.UPDATE_BALANCE));
        activity.showNextFragment(ReplenishResultFragment.Companion.newInstance(true, response, null));
    }

    @Override
    public void failed(ActionWithCardView activity) {
        // Plain failure passes null as the message, just as success does.
        activity.showNextFragment(ReplenishResultFragment.Companion.newInstance(false, response, null));
    }

    @Override
    public void failed(ActionWithCardView activity, String message) {
        activity.showNextFragment(ReplenishResultFragment.Companion.newInstance(false, response, message));
    }
}
