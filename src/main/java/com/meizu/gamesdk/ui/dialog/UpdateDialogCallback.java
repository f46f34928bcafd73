/*
 * Hooks to show the update dialog and to react when the dialog is cancelled.
 */
package com.meizu.gamesdk.ui.dialog;

public interface UpdateDialogCallback {

    void showUpdateDialog();

    void onDialogCancel();
}
