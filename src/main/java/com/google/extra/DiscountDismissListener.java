/*
 * Click handler that dismisses the DiscountDialog it was constructed with, whichever view was
 * clicked.
 */
package com.google.extra;

import android.view.View;

final class DiscountDismissListener implements View.OnClickListener {
    private DiscountDialog dialog;
    
    DiscountDismissListener(DiscountDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
