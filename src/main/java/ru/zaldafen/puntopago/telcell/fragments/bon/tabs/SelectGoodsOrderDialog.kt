package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.Strings

/**
 * Picks the goods order that BonGoodsPresenter sorts by: 0 its own order, 1 price high to low,
 * 2 price low to high, 3 start date, 4 end date. The choice goes to the target goods tab.
 */
class SelectGoodsOrderDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val strings = Strings.getInstance()
        return MaterialDialog.Builder(requireContext())
            .title(strings.sortBy())
            .items(strings.popularGoods(), "${strings.price()} ↓", "${strings.price()} ↑", strings.startDate(), strings.endDate())
            .itemsCallbackSingleChoice(requireArguments().getInt(ORDER_TYPE_EXTRA)) { _, _, which, _ ->
                (targetFragment as BonGoodsTabFragment).setOrderType(which)
                true
            }
            .build()
    }

    companion object {
        private const val ORDER_TYPE_EXTRA = "orderTypeExtra"

        fun newInstance(orderType: Int) = SelectGoodsOrderDialog().apply {
            arguments = bundleOf(ORDER_TYPE_EXTRA to orderType)
        }
    }
}
