/*
 * Shows a non-cancelable info dialog that explains how red and gold chips are earned. newInstance
 * stores the chip list in the fragment arguments. onCreateDialog only builds the custom-layout
 * dialog. onResume reads the list back, picks the RedChips and GoldChips entries and formats each
 * rules text from their first three multipliers. The close button is the only way to leave the
 * dialog.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BasarBlotExtendedParams
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

class BazarBlotInfoDialog : AppCompatDialogFragment() {

    companion object {
        /**
         * Bundle key used by both newInstance and onResume, so the list written in one can be read
         * in the other.
         */
        private const val BLOT_EXTENDED_PARAMS = "blotExtendedParams"

        @JvmStatic
        fun newInstance(extendedParams: ArrayList<BasarBlotExtendedParams.Chip>) =
                BazarBlotInfoDialog().apply {
                    arguments = Bundle().apply {
                        // The list goes in as a Serializable, so onResume reads it back with an
                        // unchecked safe cast.
                        putSerializable(BLOT_EXTENDED_PARAMS, extendedParams)
                    }
                }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.dialog_bazar_blot_info, false)
                .cancelable(false)
                .autoDismiss(false)
                .build()
        // The transparent decor background lets the custom layout's own shape show instead of the
        // window frame.
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        val blotExtendedParams =
                arguments?.getSerializable(BLOT_EXTENDED_PARAMS) as? ArrayList<BasarBlotExtendedParams.Chip>

        // firstOrNull takes the first chip whose key matches exactly, and any later duplicates are
        // ignored; a missing key or missing arguments gives null here.
        val redChipsMultipliers =
                blotExtendedParams?.firstOrNull { it.key == "RedChips" }?.multipliersList
        val goldChipsMultipliers =
                blotExtendedParams?.firstOrNull { it.key == "GoldChips" }?.multipliersList

        val strings = Strings.getInstance()

        dialog?.findViewById<TextView>(R.id.more_chips_tv)?.text = strings.moreChips()

        // Установим названия и правила начисления фишек
        dialog?.findViewById<TextView>(R.id.red_chips_tv)?.text = strings.redChips()
        dialog?.findViewById<TextView>(R.id.red_chips_rules_tv)?.apply {
            // This needs a RedChips entry with at least three multipliers, otherwise the !! or the
            // indexing throws. The format gets eight values: from, to and name for the first two
            // multipliers, and only from and name for the third.
            text = HtmlUtils.parseHtml(
                    String.format(strings.chipPaymentRules(),
                            redChipsMultipliers!![0].from,
                            redChipsMultipliers[0].to,
                            redChipsMultipliers[0].name,
                            redChipsMultipliers[1].from,
                            redChipsMultipliers[1].to,
                            redChipsMultipliers[1].name,
                            redChipsMultipliers[2].from,
                            redChipsMultipliers[2].name)
            )
        }
        dialog?.findViewById<TextView>(R.id.gold_chips_tv)?.text = strings.goldChips()
        dialog?.findViewById<TextView>(R.id.gold_chips_rules_tv)?.apply {
            // This uses the same eight-argument rules format and the same precondition as the red
            // rules, applied to the gold multipliers.
            text = HtmlUtils.parseHtml(
                    String.format(strings.chipPaymentRules(),
                            goldChipsMultipliers!![0].from,
                            goldChipsMultipliers[0].to,
                            goldChipsMultipliers[0].name,
                            goldChipsMultipliers[1].from,
                            goldChipsMultipliers[1].to,
                            goldChipsMultipliers[1].name,
                            goldChipsMultipliers[2].from,
                            goldChipsMultipliers[2].name)
            )
        }

        dialog?.findViewById<TextView>(R.id.close_blot_info_tv)?.text = strings.close()
        // Because the dialog is built with cancelable(false) and autoDismiss(false), this listener
        // is the only thing that dismisses it.
        dialog?.findViewById<TextView>(R.id.close_blot_info_tv)?.setOnClickListener { dismiss() }
    }
}
