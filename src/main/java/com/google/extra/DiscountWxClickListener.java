/*
 * Click handler that forwards the click to the DiscountDialog's wxClickListener when one is set,
 * and otherwise ignores it.
 */
package com.google.extra;

import android.view.View;

final class DiscountWxClickListener implements android.view.View.OnClickListener {
    private DiscountDialog dialog;
    
    DiscountWxClickListener(DiscountDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        // The field is read at click time, so a listener assigned after construction still
        // receives clicks.
        if (this.dialog.wxClickListener != null) {
            this.dialog.wxClickListener.onClick(view);
        }
    }
}
