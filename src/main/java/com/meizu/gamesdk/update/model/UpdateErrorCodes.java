/*
 * Holds one mutable static error code that other classes can read or change.
 */
package com.meizu.gamesdk.update.model;

public final class UpdateErrorCodes {

    public static int errorCode = -164540;
}
