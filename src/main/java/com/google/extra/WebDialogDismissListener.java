/*
 * Click handler for WebDialog's close button that dismisses the dialog it was built with.
 */
package com.google.extra;

import android.view.View;

final class WebDialogDismissListener implements android.view.View.OnClickListener {
    private WebDialog dialog;
    
    WebDialogDismissListener(WebDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
