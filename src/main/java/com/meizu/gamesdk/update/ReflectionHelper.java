/*
 * updateFile is static and shared by the three update methods. downloadUpdate sets it before
 * downloading, cancelUpdate deletes the file and clears the field, and applyUpdate installs only
 * while it is set. The expected order is therefore downloadUpdate, then applyUpdate or
 * cancelUpdate; calling applyUpdate before any download does nothing. The reflection helpers are
 * separate static utilities that reach private static members of named classes.
 */
package com.meizu.gamesdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meizu.gamesdk.update.model.UpdateInfo;
import com.meizu.gamesdk.utils.Downloader;
import com.meizu.gamesdk.utils.filetransfer.LoadException;
import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on system classes, and the caller's update callback: the caller's subclass says where
 * the update is saved, the static methods download, install or drop that file.
 */
public abstract class ReflectionHelper {

    // The file of the current update; null once it is dropped or failed to download.
    private static File updateFile;

    public abstract String getDownloadTarget();

    /**
     * Finds the method by its name and the classes of the given arguments; any failure reaches the
     * caller.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            // Parameter types come from the arguments' runtime classes, so a method declared with
            // an int parameter is not found when given an Integer, and a null argument throws
            // here.
            types[i] = args[i].getClass();
        }
        // getDeclaredMethod sees only the class's own methods, not inherited ones.
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Downloads the update's file into target on the calling thread; a failed download is dropped,
     * so applyUpdate then has nothing to install.
     */
    public static void downloadUpdate(Context context, String target, UpdateInfo updateInfo, ProgressListener listener) {
        // Set before the download starts, so a failure can delete the partial file through
        // cancelUpdate.
        updateFile = new File(target);
        Downloader downloader = new Downloader(updateInfo.url, target);
        downloader.setListener(listener);
        boolean downloaded = false;
        try {
            downloaded = downloader.download();
        } catch (LoadException e) {
            Log.w("ReflectionHelper", e);
        }
        // A false return and a caught LoadException both end up here.
        if (!downloaded) {
            cancelUpdate(context);
        }
    }

    public static void applyUpdate(Context context) {
        if (updateFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void cancelUpdate(Context context) {
        if (updateFile != null) {
            updateFile.delete();
            updateFile = null;
        }
    }
}
