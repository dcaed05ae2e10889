/*
 * Keeps one process-wide Room database named doodle_bi_database, built by initialize and handed
 * out by getInstance, with MiscDao as its only data access.
 */
package com.doodlemobile.doodle_bi.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.doodlemobile.doodle_bi.db.dao.MiscDao;

public abstract class BiDatabase extends RoomDatabase {
    private static BiDatabase instance;
    private volatile boolean ready = false;

    /**
     * Returns null until initialize has run.
     */
    public static BiDatabase getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        if (instance != null) {
            return;
        }
        instance = Room.databaseBuilder(context, BiDatabase.class, "doodle_bi_database")
            .build();
    }

    public abstract MiscDao getMiscDao();
}
