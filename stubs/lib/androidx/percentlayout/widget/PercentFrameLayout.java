// Stand-in for androidx.percentlayout's PercentFrameLayout, which no registry serves. The app only
// uses it as a FrameLayout; percentage sizes are not supported.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {
    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
