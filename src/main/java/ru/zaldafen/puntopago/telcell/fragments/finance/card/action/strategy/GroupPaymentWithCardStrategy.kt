/*
 * Ends a group card payment by opening the group result screen with the list of payment records.
 * On success the product list goes along; on either failure every record's transCode is blanked
 * and products are dropped, so the result screen gets the same records without codes. The failure
 * message is ignored.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy

import java.io.Serializable
import java.util.ArrayList

import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView
import ru.zaldafen.puntopago.telcell.fragments.group_result.GroupResultFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class GroupPaymentWithCardStrategy(
        private val paymentDataList: ArrayList<TransactionData?>,
        private val productsDataList: ArrayList<ProductData?>?
) : ActionCardStrategy, Serializable {

    override fun success(cardView: ActionWithCardView?) {
        cardView?.showNextFragment(GroupResultFragment.newInstance(paymentDataList, productsDataList))
    }

    override fun failed(cardView: ActionWithCardView?) {
        // Records are changed in place; null entries are skipped by the safe call.
        for (data in paymentDataList) {
            data?.transCode = ""
        }
        cardView?.showNextFragment(GroupResultFragment.newInstance(paymentDataList, null))
    }

    override fun failed(cardView: ActionWithCardView?, message: String?) {
        for (data in paymentDataList) {
            data?.transCode = ""
        }
        cardView?.showNextFragment(GroupResultFragment.newInstance(paymentDataList, null))
    }
}
