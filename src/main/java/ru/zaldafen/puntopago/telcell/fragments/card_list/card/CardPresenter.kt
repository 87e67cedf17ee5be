package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.cards.CardItem
import ru.zaldafen.puntopago.telcell.models.cards.response.BankBinNameMap

@InjectViewState
class CardPresenter(private var cardItem: CardItem? = null) : BaseMvpPresenter<CardView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Bank name is set only when the catalog is enabled; errors are only printed.
        addToDisposable(ConfigurationManager.getBankBinsCatalog().subscribe(
            { catalog ->
                if (catalog.isEnabled) findBankName(catalog.bankBinsList)
            },
            { it.printStackTrace() }
        ))
    }

    private fun findBankName(binNameMapList: List<BankBinNameMap>) {
        binNameMapList.forEach {
            // Match is a prefix of the number. The first matching
            // entry wins, so list order sets priority. A null card or number throws here.
            if (cardItem?.number?.startsWith(it.bin)!!) {
                viewState.setBankName(it.bankName)
                return@findBankName
            }
        }
    }
}
