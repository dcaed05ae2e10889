/*
 * Implements BiDatabase on top of Room for a single table, BiMisc, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * that table, and each callback passes the event on to the registered callbacks. The invalidation
 * tracker watches BiMisc for changes, and getMiscDao lazily builds the one MiscDaoImpl that
 * callers query through. clearAllTables empties BiMisc and then compacts the file.
 */
package com.doodlemobile.doodle_bi.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.doodlemobile.doodle_bi.db.dao.MiscDao;
import com.doodlemobile.doodle_bi.db.dao.MiscDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BiDatabase_Impl extends BiDatabase {
  /**
   * volatile so that the unlocked null check in getMiscDao sees a fully built MiscDaoImpl
   * published by another thread.
   */
  private volatile MiscDao _miscDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash passed below must equal the one createAllTables() writes into room_master_table. Room
    // checks the stored value on open, so changing the BiMisc schema without updating both breaks
    // existing databases.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs when the database file has no tables yet, before onCreate. The IF NOT EXISTS clauses
      // leave existing tables untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must stay in step with the expected columns in onValidateSchema(). key is the only primary key, and
        // num1 to num5 are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BiMisc` (`key` TEXT NOT NULL, `str1` TEXT, `str2` TEXT, `str3` TEXT, `str4` TEXT, `str5` TEXT, `num1` INTEGER NOT NULL, `num2` INTEGER NOT NULL, `num3` INTEGER NOT NULL, `num4` INTEGER NOT NULL, `num5` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps exactly one row holding the schema hash, and INSERT OR REPLACE
        // overwrites that row rather than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd995fda85b2bf21c62993fd2f9fffe1a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every stored BiMisc row is lost here. The entries in mCallbacks run only after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `BiMisc`");
        if (BiDatabase_Impl.this.mCallbacks != null) {
          final int _size = BiDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BiDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // When mCallbacks is null the loops are skipped and nothing else is notified.
        if (BiDatabase_Impl.this.mCallbacks != null) {
          final int _size = BiDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BiDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the open database first means the tracker setup and every onOpen callback
        // already find it on this instance.
        BiDatabase_Impl.this.mDatabase = _db;
        BiDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BiDatabase_Impl.this.mCallbacks != null) {
          final int _size = BiDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BiDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // No post-migration work: the delegate is at version 1 and no auto migrations are declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type, NOT NULL flag, primary-key position and default.
        // key is the only entry with a nonzero position, and no column has a default.
        final HashMap<String, TableInfo.Column> _columnsBiMisc = new HashMap<String, TableInfo.Column>(11);
        _columnsBiMisc.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsBiMisc.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str3", new TableInfo.Column("str3", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str4", new TableInfo.Column("str4", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str5", new TableInfo.Column("str5", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("num1", new TableInfo.Column("num1", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num2", new TableInfo.Column("num2", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num3", new TableInfo.Column("num3", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num4", new TableInfo.Column("num4", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num5", new TableInfo.Column("num5", "INTEGER", true, 0, null, 1));
        // Empty sets: the entity declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiMisc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiMisc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiMisc = new TableInfo("BiMisc", _columnsBiMisc, _foreignKeysBiMisc, _indicesBiMisc);
        // TableInfo.read inspects the live table. Any difference in columns, types, nullability or
        // keys returns false, and RoomOpenHelper then fails the open with the Expected/Found text.
        final TableInfo _existingBiMisc = TableInfo.read(_db, "BiMisc");
        if (!_infoBiMisc.equals(_existingBiMisc)) {
          return new RoomOpenHelper.ValidationResult(false, "BiMisc(com.doodlemobile.doodle_bi.db.entity.BiMisc).\n"
                  + " Expected:\n" + _infoBiMisc + "\n"
                  + " Found:\n" + _existingBiMisc);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d995fda85b2bf21c62993fd2f9fffe1a", "b1325e5cddc8b190ff2f6a25dd4ed584");
    // The file name comes from config, which carries the name given to Room.databaseBuilder in
    // BiDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory returns a helper without opening the file, so the delegate callbacks above run
    // on first access.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only direct writes to BiMisc notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BiMisc");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, and BiDatabase.initialize
    // does not allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BiMisc`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even if the DELETE throws. The checkpoint folds
      // the WAL into the main file, and the cursor is closed at once because only its side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so if the caller still holds an outer one the file
      // is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters MiscDaoImpl reports for MiscDao so that Room can check the builder
    // supplied them.
    _typeConvertersMap.put(MiscDao.class, MiscDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns no auto migrations, matching the empty spec set above.
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the fast path skips the lock once _miscDao is set. The second check
   * inside the lock keeps two threads from each building a MiscDaoImpl, so every caller gets the
   * same one.
   */
  @Override
  public MiscDao getMiscDao() {
    if (_miscDao != null) {
      return _miscDao;
    } else {
      synchronized(this) {
        if(_miscDao == null) {
          _miscDao = new MiscDaoImpl(this);
        }
        return _miscDao;
      }
    }
  }
}
