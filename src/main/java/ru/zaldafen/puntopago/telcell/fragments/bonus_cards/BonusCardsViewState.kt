/*
 * Implements BonusCardsView as a Moxy view state that records each presenter call and passes it on
 * to attached views. Each override wraps its arguments in an inner ViewCommand and registers it
 * with viewCommands before dispatch. It then calls every attached view and reports the command as
 * applied. The queue uses the command's strategy class to keep or drop it, and apply replays the
 * call on views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch

/**
 * Attached views and the viewCommands queue come from MvpViewState. This class adds no fields of
 * its own.
 */
class `BonusCardsView$$State`: MvpViewState<BonusCardsView>(), BonusCardsView {
    override fun showMerchList(merchList: List<BonusCardMerch>) {
        // beforeApply runs even with no view attached. Under AddToEndSingle, calls with lists of 3
        // and then 5 items leave only the 5-item command queued.
        val command = ShowMerchListCommand(merchList).apply { viewCommands.beforeApply(this) }
        // With no view attached the call ends here. The queued command reaches the next view
        // through apply.
        if (hasNotView()) return
        for (view in views) {
            view.showMerchList(merchList)
        }
        // afterApply lets the strategy prune the queue after the views have run the command.
        // AddToEndSingle leaves it queued for views that attach later.
        viewCommands.afterApply(command)
    }

    /**
     * Each call creates a new instance that holds its argument, and apply repeats the call on a
     * later view.
     */
    inner class ShowMerchListCommand( val merchList: List<BonusCardMerch>) :
        ViewCommand<BonusCardsView>(
            "showMerchList",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showMerchList(merchList)
        }
    }


    override fun showBonusCardList(bonusList: List<BonusCard>) {
        val command = ShowBonusCardListCommand(bonusList).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.showBonusCardList(bonusList)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBonusCardListCommand(val bonusList: List<BonusCard>) :
        ViewCommand<BonusCardsView>(
            "showBonusCardList",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showBonusCardList(bonusList)
        }
    }

    /**
     * Takes the same list type as showBonusCardList but has its own command class, so the two
     * lists keep separate queued entries.
     */
    override fun showShareCardList(bonusList: List<BonusCard>) {
        val command = ShowShareCardListCommand(bonusList).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.showShareCardList(bonusList)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowShareCardListCommand(val bonusList: List<BonusCard>) :
        ViewCommand<BonusCardsView>(
            "showShareCardList",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showShareCardList(bonusList)
        }
    }


    override fun showProgressDialog(isShowing: Boolean) {
        val command = ShowProgressDialogCommand(isShowing).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(isShowing)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand(val isShowing: Boolean) :
        ViewCommand<BonusCardsView>(
            "showProgressDialog",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showProgressDialog(isShowing)
        }
    }

    override fun showErrorScreen(error: String) {
        val command = ShowErrorScreenCommand(error).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.showErrorScreen(error)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorScreenCommand(val error: String) :
        ViewCommand<BonusCardsView>(
            "showErrorScreen",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showErrorScreen(error)
        }
    }

    override fun processCreateCardSuccess(bonusCardId: String) {
        // OneExecution: if no view is attached the command waits in the queue. Once a view has run
        // it, afterApply removes it, so an id such as "42" is delivered once.
        val command = ProcessCreateCardSuccessCommand(bonusCardId).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.processCreateCardSuccess(bonusCardId)
        }
        viewCommands.afterApply(command)
    }

    inner class ProcessCreateCardSuccessCommand(val bonusCardId: String) :
        ViewCommand<BonusCardsView>(
            "processCreateCardSuccess",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.processCreateCardSuccess(bonusCardId)
        }
    }

    override fun processCreateCardError() {
        // The command carries no arguments, but each call is still queued and delivered once.
        val command = ProcessCreateCardErrorCommand().apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.processCreateCardError()
        }
        viewCommands.afterApply(command)
    }

    inner class ProcessCreateCardErrorCommand() :
        ViewCommand<BonusCardsView>(
            "processCreateCardError",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.processCreateCardError()
        }
    }

    override fun openBonusCardScreen(bonusCard: BonusCard) {
        // The BonusCard is stored in the command. If no view is present, the screen opens once
        // when a view attaches.
        val command = OpenBonusCardScreenCommand(bonusCard).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.openBonusCardScreen(bonusCard)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenBonusCardScreenCommand(val bonusCard: BonusCard) :
        ViewCommand<BonusCardsView>(
            "openBonusCardScreen",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.openBonusCardScreen(bonusCard)
        }
    }

    override fun showSyncProgress(isVisible: Boolean) {
        val command = ShowSyncProgressCommand(isVisible).apply { viewCommands.beforeApply(this) }
        if (hasNotView()) return
        for (view in views) {
            view.showSyncProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Follows the same AddToEndSingle flow as showProgressDialog but has a separate command class,
     * so sync and dialog visibility are restored independently.
     */
    inner class ShowSyncProgressCommand(val isVisible: Boolean) :
        ViewCommand<BonusCardsView>(
            "showSyncProgress",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonusCardsView) {
            view.showSyncProgress(isVisible)
        }
    }

}
