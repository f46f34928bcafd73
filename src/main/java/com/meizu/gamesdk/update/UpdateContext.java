/*
 * Holds the manager, Android context and callback for one update check, fixed at construction and
 * passed to UpdateChecker and UpdateActivityStarter.
 */
package com.meizu.gamesdk.update;

import android.content.Context;

public final class UpdateContext {

    final UpdateManager manager;
    final Context context;
    final ReflectionHelper callback;

    UpdateContext(UpdateManager manager, Context context, ReflectionHelper callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }
}
