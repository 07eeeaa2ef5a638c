/*
 * Supplies the open helper that creates, drops and checks the four tables behind ExamsDatabase.
 * Room's RoomOpenHelper calls back into the delegate defined here. createAllTables runs on a fresh
 * file, dropAllTables runs before a destructive rebuild, and validateMigration compares the real
 * schema with the expected one after an upgrade. onOpen hooks up the invalidation tracker so that
 * LiveData queries refresh after writes. myDao lazily creates one MyDao_Impl per database, and
 * clearAllTables empties every table in one transaction.
 */
package ralnonor.il.co.atarderech.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class ExamsDatabase_Impl extends ExamsDatabase {
  /**
   * The field is volatile so the double-checked locking in myDao publishes a fully constructed DAO
   * to other threads.
   */
  private volatile MyDao _myDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 2 must equal the @Database version. RoomOpenHelper compares it with the
    // version stored in the file to decide between create, drop-and-recreate, and validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // exam_table has an autoincrement id and three nullable TEXT columns. Its three counters
        // are NOT NULL, so inserts must always supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exam_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionsList` TEXT, `timestamp` TEXT, `result` TEXT, `noanswercount` INTEGER NOT NULL, `wronganswercount` INTEGER NOT NULL, `rightanswercount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `seen_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wrong_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `questionCategory` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `correct_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `questionCategory` TEXT)");
        // The row written here is what Room reads on open to check the schema. Its string must
        // match the first of the two strings passed to RoomOpenHelper below, or the open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"de16a5f9a832ceabc91b9fac5a8d83dc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `exam_table`");
        _db.execSQL("DROP TABLE IF EXISTS `seen_table`");
        _db.execSQL("DROP TABLE IF EXISTS `wrong_table`");
        _db.execSQL("DROP TABLE IF EXISTS `correct_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, which is the case in
        // ExamsDatabaseService.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised. The
        // tracker then records changes to the four tables so that MyDao's LiveData queries re-run
        // after a write.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, NOT NULL flag and primary-key position. id is at position
        // 1 and every other column is at 0.
        final HashMap<String, TableInfo.Column> _columnsExamTable = new HashMap<String, TableInfo.Column>(7);
        _columnsExamTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExamTable.put("questionsList", new TableInfo.Column("questionsList", "TEXT", false, 0));
        _columnsExamTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsExamTable.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        _columnsExamTable.put("noanswercount", new TableInfo.Column("noanswercount", "INTEGER", true, 0));
        _columnsExamTable.put("wronganswercount", new TableInfo.Column("wronganswercount", "INTEGER", true, 0));
        _columnsExamTable.put("rightanswercount", new TableInfo.Column("rightanswercount", "INTEGER", true, 0));
        // The expected sets of foreign keys and indices are empty, so an index added to this table
        // by other means would also fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExamTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExamTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExamTable = new TableInfo("exam_table", _columnsExamTable, _foreignKeysExamTable, _indicesExamTable);
        // TableInfo.read inspects the live file. Any difference in columns, types, nullability,
        // foreign keys or indices makes the equality check fail, and the method then throws with
        // both the expected and the found descriptions.
        final TableInfo _existingExamTable = TableInfo.read(_db, "exam_table");
        if (! _infoExamTable.equals(_existingExamTable)) {
          throw new IllegalStateException("Migration didn't properly handle exam_table(ralnonor.il.co.atarderech.model.ExamHistory).\n"
                  + " Expected:\n" + _infoExamTable + "\n"
                  + " Found:\n" + _existingExamTable);
        }
        // seen_table is expected to hold only id and a nullable questionId.
        final HashMap<String, TableInfo.Column> _columnsSeenTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSeenTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSeenTable.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeenTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeenTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeenTable = new TableInfo("seen_table", _columnsSeenTable, _foreignKeysSeenTable, _indicesSeenTable);
        final TableInfo _existingSeenTable = TableInfo.read(_db, "seen_table");
        if (! _infoSeenTable.equals(_existingSeenTable)) {
          throw new IllegalStateException("Migration didn't properly handle seen_table(ralnonor.il.co.atarderech.model.SeenQuestions).\n"
                  + " Expected:\n" + _infoSeenTable + "\n"
                  + " Found:\n" + _existingSeenTable);
        }
        // wrong_table and correct_table share the same three-column layout and are checked the
        // same way.
        final HashMap<String, TableInfo.Column> _columnsWrongTable = new HashMap<String, TableInfo.Column>(3);
        _columnsWrongTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWrongTable.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0));
        _columnsWrongTable.put("questionCategory", new TableInfo.Column("questionCategory", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWrongTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWrongTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWrongTable = new TableInfo("wrong_table", _columnsWrongTable, _foreignKeysWrongTable, _indicesWrongTable);
        final TableInfo _existingWrongTable = TableInfo.read(_db, "wrong_table");
        if (! _infoWrongTable.equals(_existingWrongTable)) {
          throw new IllegalStateException("Migration didn't properly handle wrong_table(ralnonor.il.co.atarderech.model.WrongQuestions).\n"
                  + " Expected:\n" + _infoWrongTable + "\n"
                  + " Found:\n" + _existingWrongTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCorrectTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCorrectTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCorrectTable.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0));
        _columnsCorrectTable.put("questionCategory", new TableInfo.Column("questionCategory", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCorrectTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCorrectTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCorrectTable = new TableInfo("correct_table", _columnsCorrectTable, _foreignKeysCorrectTable, _indicesCorrectTable);
        final TableInfo _existingCorrectTable = TableInfo.read(_db, "correct_table");
        if (! _infoCorrectTable.equals(_existingCorrectTable)) {
          throw new IllegalStateException("Migration didn't properly handle correct_table(ralnonor.il.co.atarderech.model.CorrectQuestions).\n"
                  + " Expected:\n" + _infoCorrectTable + "\n"
                  + " Found:\n" + _existingCorrectTable);
        }
      }
    }, "de16a5f9a832ceabc91b9fac5a8d83dc", "0cebb0c0a9a3b57675e9fc4ccbcd1160");
    // The callback is wrapped in a configuration that carries the database name from the builder,
    // "exams_database". The factory taken from the Room configuration then opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to any of these four tables mark them as changed, so every observed query that reads
    // them is re-run.
    return new InvalidationTracker(this, "exam_table","seen_table","wrong_table","correct_table");
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, because the deletes and the VACUUM below do disk
    // I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All four deletes share one transaction, so either every table is emptied or none is.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `exam_table`");
      _db.execSQL("DELETE FROM `seen_table`");
      _db.execSQL("DELETE FROM `wrong_table`");
      _db.execSQL("DELETE FROM `correct_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so an exception before setTransactionSuccessful rolls back
      // all four deletes. The WAL checkpoint then writes the pending changes into the main file.
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyDao myDao() {
    // The fast path reads the volatile field without locking. Only the first callers enter the
    // synchronized block, which rechecks the field so that exactly one MyDao_Impl is created.
    if (_myDao != null) {
      return _myDao;
    } else {
      synchronized(this) {
        if(_myDao == null) {
          _myDao = new MyDao_Impl(this);
        }
        return _myDao;
      }
    }
  }
}
