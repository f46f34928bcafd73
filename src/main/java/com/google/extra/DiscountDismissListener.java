package com.google.extra;

import android.view.View;

final class DiscountDismissListener implements View.OnClickListener {
    private DiscountDailog dialog;
    
    DiscountDismissListener(DiscountDailog paramDiscountDailog) {
        this.dialog = paramDiscountDailog;
    }
    
    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
