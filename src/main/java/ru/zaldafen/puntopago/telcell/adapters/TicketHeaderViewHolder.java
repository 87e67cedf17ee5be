/*
 * Shows one receipt header line in a RecyclerView row. bind sets the text from the dto's value and
 * colours it charcoal grey when the dto is bold, or blue grey otherwise. The text view is bound by
 * ButterKnife in the constructor.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto;

public class TicketHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_txt)
    TextView titleTxt;

    public TicketHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(TicketReceiptDto ticketReceiptDto){
        titleTxt.setText(ticketReceiptDto.getValue());
        // Only the colour depends on the bold flag; the typeface stays as the layout defines it.
        if (ticketReceiptDto.isBold()){
            titleTxt.setTextColor(ContextCompat.getColor(titleTxt.getContext(), R.color.charcoal_grey));
        } else {
            titleTxt.setTextColor(ContextCompat.getColor(titleTxt.getContext(), R.color.blue_grey));
        }
    }

}
