/*
 * Looks up the title text view of a TicketHeaderViewHolder by id and clears it on unbind. The
 * lookup throws when the layout has no such TextView, and a second unbind throws because the
 * target was already cleared.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class TicketHeaderViewHolder_ViewBinding implements Unbinder {
  private TicketHeaderViewHolder target;

  public TicketHeaderViewHolder_ViewBinding(TicketHeaderViewHolder target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
  }
}
