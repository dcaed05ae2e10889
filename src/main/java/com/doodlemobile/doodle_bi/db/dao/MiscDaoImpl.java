/*
 * Backs MiscDao with the BiMisc table through Room's runtime helpers. insert writes one record
 * inside a transaction, using an insertion adapter built once in the constructor that binds the
 * record's eleven fields to the statement's eleven placeholders. countByKey binds the key to a
 * pooled query, reads the single count row, then closes the cursor and returns the query to the
 * pool. Both methods first check that the database is not inside a suspending transaction.
 */
package com.doodlemobile.doodle_bi.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.doodlemobile.doodle_bi.db.entity.MiscRecord;

import java.util.Collections;
import java.util.List;

public final class MiscDaoImpl extends MiscDao {
    private final RoomDatabase __db;

    /**
     * Built once per DAO and reused by every insert; it prepares the statement from createQuery
     * and fills it through bind.
     */
    private final EntityInsertionAdapter<MiscRecord> __insertionAdapterOfMiscRecord;

    public MiscDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMiscRecord = new EntityInsertionAdapter<MiscRecord>(__db) {
            @Override
            public String createQuery() {
                // The column order must match the bind indexes below: key is 1, str1 to str5 are 2
                // to 6, and num1 to num5 are 7 to 11. With OR ABORT, a constraint violation aborts
                // the statement and the insert call throws.
                return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MiscRecord value) {
                // Android's bindString rejects null, so each nullable string is bound as SQL NULL
                // instead.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getStr1() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStr1());
                }
                if (value.getStr2() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStr2());
                }
                if (value.getStr3() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStr3());
                }
                if (value.getStr4() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStr4());
                }
                if (value.getStr5() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStr5());
                }
                // Primitive long fields cannot be null and are bound directly; an unset number is
                // stored as 0.
                stmt.bindLong(7, value.getNum1());
                stmt.bindLong(8, value.getNum2());
                stmt.bindLong(9, value.getNum3());
                stmt.bindLong(10, value.getNum4());
                stmt.bindLong(11, value.getNum5());
            }
        };
    }

    @Override
    public void insert(final MiscRecord record) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMiscRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countByKey(String key) {
        // SQLite table names are case-insensitive, so bimisc reaches the BiMisc table; key is
        // backquoted to match the quoted column name used by the insert.
        final String _sql = "Select count(*) from bimisc where `key`=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as NULL, and `key`=NULL is never true in SQL, so countByKey(null)
        // returns 0 rather than the number of rows with a null key.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) without GROUP BY always yields exactly one row, so the 0 branch only covers
            // an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released back to RoomSQLiteQuery's
            // pool, so the pooled object is not reused while still in use.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every column is a String or a long, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
