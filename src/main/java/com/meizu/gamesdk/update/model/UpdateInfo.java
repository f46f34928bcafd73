/*
 * Plain holder with public fields and no checks; size is read with getLong, and description may be
 * empty when the answer lacks it.
 */
package com.meizu.gamesdk.update.model;

/**
 * The version the update server offers, as UpdateChecker read it from the answer.
 */
public final class UpdateInfo {

    public String version;
    public String url;
    public long size;
    public String description;
}
