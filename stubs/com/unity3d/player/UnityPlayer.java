// Stand-in for Unity's UnityPlayer: UnitySendMessage logs what the Unity side would receive, under
// the tag "Unity", as "object.method(message)".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        // Unity's own UnitySendMessage delivers the message to the named GameObject's method; this
        // one delivers nothing.
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
