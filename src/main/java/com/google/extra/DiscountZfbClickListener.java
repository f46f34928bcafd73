/*
 * Click handler that forwards the click to the DiscountDialog's zfbClickListener when one is set,
 * and otherwise ignores it.
 */
package com.google.extra;

import android.view.View;

final class DiscountZfbClickListener implements android.view.View.OnClickListener {
    private DiscountDialog dialog;
    
    DiscountZfbClickListener(DiscountDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        // The field is read at click time, so a listener assigned after construction still
        // receives clicks.
        if (this.dialog.zfbClickListener != null) {
            this.dialog.zfbClickListener.onClick(view);
        }
    }
}
