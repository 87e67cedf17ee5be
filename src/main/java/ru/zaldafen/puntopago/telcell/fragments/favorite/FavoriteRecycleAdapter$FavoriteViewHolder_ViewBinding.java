/*
 * Wires the five fields of a FavoriteViewHolder to child views of its item layout by resource id,
 * checking each view's type, and can later clear them. The constructor must run before the
 * holder's fields are used, and unbind may run only once for each binding.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class FavoriteRecycleAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
    private FavoriteRecycleAdapter.FavoriteViewHolder target;

    @UiThread
    public FavoriteRecycleAdapter$FavoriteViewHolder_ViewBinding(FavoriteRecycleAdapter.FavoriteViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type, so every
        // layout handed to FavoriteViewHolder, the add-favourite layout included, needs all five
        // views.
        target.nameProduct = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameProduct'", TextView.class);
        target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.prb, "field 'progressBar'", ProgressBar.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", PercentFrameLayout.class);
        target.alphaLayout = Utils.findRequiredViewAsType(source, R.id.alpha_layout, "field 'alphaLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FavoriteRecycleAdapter.FavoriteViewHolder target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached first, so a repeat call fails at the null check above.
        this.target = null;

        target.nameProduct = null;
        target.logoImg = null;
        target.progressBar = null;
        target.containerLayout = null;
        target.alphaLayout = null;
    }
}
