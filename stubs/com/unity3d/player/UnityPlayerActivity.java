// Stand-in for Unity's player activity: the Unity engine is not shipped, so the game's activity
// runs on a plain Activity that shows nothing of its own.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which creates its player view and passes lifecycle calls to it.
 */
public class UnityPlayerActivity extends Activity {
}
