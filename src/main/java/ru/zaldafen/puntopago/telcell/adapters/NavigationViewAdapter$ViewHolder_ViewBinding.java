/*
 * Connects NavigationViewAdapter.ViewHolder to the views of one drawer row. The constructor looks
 * up five views in the given source by id and assigns them to the holder's fields, casting four of
 * them to TextView or AppCompatImageView. unbind later clears those fields and the stored holder,
 * so the holder lets go of its views.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class NavigationViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavigationViewAdapter.ViewHolder target;

  public NavigationViewAdapter$ViewHolder_ViewBinding(NavigationViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.menuName = Utils.findRequiredViewAsType(source, R.id.menu_name, "field 'menuName'", TextView.class);
    target.countImage = Utils.findRequiredView(source, R.id.count_image, "field 'countImage'");
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.count_txt, "field 'countTxt'", TextView.class);
    target.newHint = Utils.findRequiredViewAsType(source, R.id.new_hint, "field 'newHint'", TextView.class);
    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    NavigationViewAdapter.ViewHolder target = this.target;
    // Because target is set to null after the first call, a second unbind reaches this check and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuName = null;
    target.countImage = null;
    target.countTxt = null;
    target.newHint = null;
    target.menuIcon = null;
  }
}
