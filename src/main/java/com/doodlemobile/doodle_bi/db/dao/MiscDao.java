/*
 * Abstract storage contract: insert a MiscRecord and count stored records by key.
 */
package com.doodlemobile.doodle_bi.db.dao;

import com.doodlemobile.doodle_bi.db.entity.MiscRecord;

public abstract class MiscDao {
    public abstract void insert(MiscRecord record);

    public abstract int countByKey(String key);
}
