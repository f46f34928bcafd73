/*
 * Runnable that hands the update context's callback to the manager and then launches
 * UpdateActivity from the stored context.
 */
package com.meizu.gamesdk.update;

import android.content.Intent;

final class UpdateActivityStarter implements Runnable {

    private UpdateContext updateContext;

    UpdateActivityStarter(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public void run() {
        // The manager's callback is assigned before the activity is started, so it is already set
        // when the launch happens.
        this.updateContext.manager.callback = this.updateContext.callback;
        Intent intent = new Intent(this.updateContext.context, UpdateActivity.class);
        // NEW_TASK lets startActivity work when the stored context is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.updateContext.context.startActivity(intent);
    }
}
