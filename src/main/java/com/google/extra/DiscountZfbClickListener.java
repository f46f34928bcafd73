package com.google.extra;

import android.view.View;

final class DiscountZfbClickListener implements android.view.View.OnClickListener {
    private DiscountDailog dialog;
    
    DiscountZfbClickListener(DiscountDailog paramDiscountDailog) {
        this.dialog = paramDiscountDailog;
    }
    
    @Override
    public final void onClick(View paramView) {
        if (this.dialog.zfbClickListener != null) {
            this.dialog.zfbClickListener.onClick(paramView);
        }
    }
}
