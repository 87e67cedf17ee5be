/*
 * Feeds a list of receipt header entries into a RecyclerView, one item_receipt_header row per
 * entry, with each row's text and colour set by TicketHeaderViewHolder.bind.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto;

public class TicketsHeaderRecyclerAdapter extends RecyclerView.Adapter<TicketHeaderViewHolder> {

    /**
     * Kept by reference, so entries the caller adds or removes appear only after the caller
     * notifies the adapter.
     */
    private ArrayList<TicketReceiptDto> items;

    public TicketsHeaderRecyclerAdapter(ArrayList<TicketReceiptDto> items) {
        this.items = items;
    }

    @Override
    public TicketHeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_receipt_header, viewGroup, false);
        return new TicketHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketHeaderViewHolder ticketHeaderViewHolder, int position) {
        ticketHeaderViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
