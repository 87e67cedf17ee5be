/*
 * A full-screen bottom sheet inflates the goods details layout and fills it from the GoodsHistory
 * stored in its arguments, using the showGoodsHistory view extension from the bon details package.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenBottomSheetDialogFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.details.showGoodsHistory
import ru.zaldafen.puntopago.telcell.models.GoodsHistory

/**
 * Details of one bon transaction from the history.
 */
class BonHistoryDetailsDialog : FullScreenBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_goods_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.showGoodsHistory(requireArguments().getSerializable(GOODS_EXTRA) as GoodsHistory)
    }

    companion object {
        private const val GOODS_EXTRA = "goodsExtra"

        /**
         * The transaction is stored in the arguments as a Serializable, so it is restored with the
         * fragment and read back in onViewCreated.
         */
        fun newInstance(goods: GoodsHistory) = BonHistoryDetailsDialog().apply {
            arguments = Bundle().apply { putSerializable(GOODS_EXTRA, goods) }
        }
    }
}
