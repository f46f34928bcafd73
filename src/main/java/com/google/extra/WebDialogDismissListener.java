package com.google.extra;

import android.view.View;

final class WebDialogDismissListener implements android.view.View.OnClickListener {
    private WebDialog dialog;
    
    WebDialogDismissListener(WebDialog paramWebDialog) {
        this.dialog = paramWebDialog;
    }
    
    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
