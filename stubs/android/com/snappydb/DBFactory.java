package com.snappydb;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for SnappyDB's factory: opens the app's key-value store in the "snappydb" folder of its
 * files dir.
 */
public class DBFactory {
    public static DB open(Context context) throws SnappydbException {
        File dir = new File(context.getFilesDir(), "snappydb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Cannot create " + dir);
        }
        return new DB(dir);
    }
}
