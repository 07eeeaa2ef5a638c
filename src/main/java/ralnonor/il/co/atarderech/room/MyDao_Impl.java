/*
 * Implements MyDao over Room for four tables: exam_table, seen_table, wrong_table and
 * correct_table. The constructor builds one insertion adapter per entity, a delete-by-id adapter
 * for wrong rows and one reusable DELETE statement per table. Every write runs inside a
 * transaction that is marked successful only after its statement returns, so a thrown error rolls
 * it back. Each read returns LiveData that registers an invalidation observer on its table, runs
 * its SELECT on the query executor and maps every cursor row to a model object. A later write to
 * that table therefore makes the query run again.
 */
package ralnonor.il.co.atarderech.room;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.WrongQuestions;

/**
 * The adapter fields are declared with raw types, so calling them with entity arguments is
 * unchecked.
 */
@SuppressWarnings("unchecked")
public final class MyDao_Impl implements MyDao {
  /**
   * The database that every adapter, statement, transaction and query in this class goes through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfExamHistory;

  /**
   * One converter instance serves both directions: fromQuestions turns an exam's question list
   * into one string column on insert, and toQuestions turns it back on read.
   */
  private final ExamHistory.QuestionsConverter __questionsConverter = new ExamHistory.QuestionsConverter();

  private final EntityInsertionAdapter __insertionAdapterOfSeenQuestions;

  private final EntityInsertionAdapter __insertionAdapterOfWrongQuestions;

  private final EntityInsertionAdapter __insertionAdapterOfCorrectQuestions;

  /**
   * Matches rows by id only. A WrongQuestions passed to deleteWrongQuestion must carry the id Room
   * assigned, such as one read from getAllWrongQuestionsIds. One built with the constructor keeps
   * id 0 and matches no row, because AUTOINCREMENT ids start at 1.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWrongQuestions;

  /**
   * Each of the four shared statements is compiled once and then acquired and released on every
   * call, instead of being prepared anew.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExams;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSeenQuestions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWrongQuestions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCorrectQuestion;

  public MyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExamHistory = new EntityInsertionAdapter<ExamHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception. nullif(?, 0)
        // turns an id of 0 into NULL so SQLite assigns the next id, while a non-zero id is
        // inserted as given. For example, a new exam with id 0 after a row with id 4 gets id 5.
        return "INSERT OR ABORT INTO `exam_table`(`id`,`questionsList`,`timestamp`,`result`,`noanswercount`,`wronganswercount`,`rightanswercount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExamHistory value) {
        // Bind positions 1 to 7 must follow the column order named in createQuery.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The whole question list is stored as one string. A null result binds SQL NULL instead of
        // calling bindString with null.
        _tmp = __questionsConverter.fromQuestions(value.getQuestionsList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getResult() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResult());
        }
        // The three counts are plain ints, so they are bound directly without a null check.
        stmt.bindLong(5, value.getNoanswercount());
        stmt.bindLong(6, value.getWronganswercount());
        stmt.bindLong(7, value.getRightanswercount());
      }
    };
    this.__insertionAdapterOfSeenQuestions = new EntityInsertionAdapter<SeenQuestions>(__db) {
      @Override
      public String createQuery() {
        // Same id rule as the exam insert: 0 becomes NULL and SQLite assigns the id.
        return "INSERT OR ABORT INTO `seen_table`(`id`,`questionId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeenQuestions value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
      }
    };
    this.__insertionAdapterOfWrongQuestions = new EntityInsertionAdapter<WrongQuestions>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `wrong_table`(`id`,`questionId`,`questionCategory`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WrongQuestions value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionCategory());
        }
      }
    };
    this.__insertionAdapterOfCorrectQuestions = new EntityInsertionAdapter<CorrectQuestions>(__db) {
      @Override
      public String createQuery() {
        // Same shape as the wrong_table insert, but it writes to correct_table.
        return "INSERT OR ABORT INTO `correct_table`(`id`,`questionId`,`questionCategory`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CorrectQuestions value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionCategory());
        }
      }
    };
    this.__deletionAdapterOfWrongQuestions = new EntityDeletionOrUpdateAdapter<WrongQuestions>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the question id and category of the passed object play no part
        // in the match.
        return "DELETE FROM `wrong_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WrongQuestions value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllExams = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every exam row is removed.
        final String _query = "DELETE FROM exam_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSeenQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this clears seen_table.
        final String _query = "DELETE FROM SEEN_TABLE";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWrongQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wrong_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCorrectQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM correct_table";
        return _query;
      }
    };
  }

  @Override
  public void addExam(ExamHistory exam) {
    // Begin, insert, mark successful, end. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExamHistory.insert(exam);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSeenQuestionsIds(SeenQuestions... seenQuestions) {
    __db.beginTransaction();
    try {
      // All varargs rows go in one transaction: if any row aborts, none of them stay. An empty
      // array inserts nothing.
      __insertionAdapterOfSeenQuestions.insert(seenQuestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWrongQuestionsIds(WrongQuestions... wrongQuestions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWrongQuestions.insert(wrongQuestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCorrectQuestionsIds(CorrectQuestions... correctQuestions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCorrectQuestions.insert(correctQuestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWrongQuestion(WrongQuestions... wrongQuestions) {
    __db.beginTransaction();
    try {
      // Runs the delete once per item inside one transaction. Items whose id matches no row are
      // skipped without error, and the returned count is ignored.
      __deletionAdapterOfWrongQuestions.handleMultiple(wrongQuestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllExams() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExams.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExams.release(_stmt);
    }
  }

  @Override
  public void deleteAllSeenQuestions() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSeenQuestions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSeenQuestions.release(_stmt);
    }
  }

  @Override
  public void deleteAllWrongQuestions() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWrongQuestions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWrongQuestions.release(_stmt);
    }
  }

  @Override
  public void deleteAllCorrectQuestion() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCorrectQuestion.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCorrectQuestion.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ExamHistory>> getAllExams() {
    // Ids only grow under AUTOINCREMENT, so ordering by id lists exams in the order they were
    // inserted.
    final String _sql = "SELECT * FROM exam_table ORDER BY id";
    // Zero bind arguments. The statement is held until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on Room's query executor and posts the result to the
    // returned LiveData.
    return new ComputableLiveData<List<ExamHistory>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<ExamHistory> compute() {
        // The observer is created once per LiveData, on the first compute, and kept in a field.
        if (_observer == null) {
          _observer = new Observer("exam_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute runs again and a fresh list is posted.
              invalidate();
            }
          };
          // The tracker holds the observer weakly. The _observer field keeps it alive for as long
          // as this ComputableLiveData is reachable, and it can be collected after that.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in finally, even if a column lookup or row mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Throws IllegalArgumentException if the table lacks the column, so a schema that
          // differs from these names fails here and not while reading rows.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionsList = _cursor.getColumnIndexOrThrow("questionsList");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
          final int _cursorIndexOfNoanswercount = _cursor.getColumnIndexOrThrow("noanswercount");
          final int _cursorIndexOfWronganswercount = _cursor.getColumnIndexOrThrow("wronganswercount");
          final int _cursorIndexOfRightanswercount = _cursor.getColumnIndexOrThrow("rightanswercount");
          // Sized to the row count. An empty table yields an empty list, not null.
          final List<ExamHistory> _result = new ArrayList<ExamHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExamHistory _item;
            final List<Question> _tmpQuestionsList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestionsList);
            // The stored string is turned back into Question objects by the same converter that
            // wrote it.
            _tmpQuestionsList = __questionsConverter.toQuestions(_tmp);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpNoanswercount;
            _tmpNoanswercount = _cursor.getInt(_cursorIndexOfNoanswercount);
            final int _tmpWronganswercount;
            _tmpWronganswercount = _cursor.getInt(_cursorIndexOfWronganswercount);
            final int _tmpRightanswercount;
            _tmpRightanswercount = _cursor.getInt(_cursorIndexOfRightanswercount);
            // The constructor takes no id, so it is set afterwards from the id column.
            _item = new ExamHistory(_tmpQuestionsList,_tmpTimestamp,_tmpResult,_tmpNoanswercount,_tmpWronganswercount,_tmpRightanswercount);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<SeenQuestions>> getAllSeenQuestionsIds() {
    // No ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM seen_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SeenQuestions>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<SeenQuestions> compute() {
        if (_observer == null) {
          _observer = new Observer("seen_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final List<SeenQuestions> _result = new ArrayList<SeenQuestions>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeenQuestions _item;
            final String _tmpQuestionId;
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
            // SeenQuestions' constructor takes only the question id, and the assigned id follows
            // through setId.
            _item = new SeenQuestions(_tmpQuestionId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<WrongQuestions>> getAllWrongQuestionsIds() {
    // Unordered like the seen query. The rows keep their ids, so they can be passed back to
    // deleteWrongQuestion.
    final String _sql = "SELECT * FROM wrong_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WrongQuestions>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<WrongQuestions> compute() {
        if (_observer == null) {
          // Watches only wrong_table, so the single-row deletes and clearing of that table both
          // trigger a new query.
          _observer = new Observer("wrong_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfQuestionCategory = _cursor.getColumnIndexOrThrow("questionCategory");
          final List<WrongQuestions> _result = new ArrayList<WrongQuestions>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WrongQuestions _item;
            final String _tmpQuestionId;
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
            final String _tmpQuestionCategory;
            _tmpQuestionCategory = _cursor.getString(_cursorIndexOfQuestionCategory);
            // The id must be copied from the row, or deleteWrongQuestion would later match
            // nothing.
            _item = new WrongQuestions(_tmpQuestionId,_tmpQuestionCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<CorrectQuestions>> getAllCorrectQuestionsIds() {
    // Reads correct_table with no ORDER BY.
    final String _sql = "SELECT * FROM correct_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CorrectQuestions>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<CorrectQuestions> compute() {
        if (_observer == null) {
          _observer = new Observer("correct_table") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfQuestionCategory = _cursor.getColumnIndexOrThrow("questionCategory");
          final List<CorrectQuestions> _result = new ArrayList<CorrectQuestions>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CorrectQuestions _item;
            final String _tmpQuestionId;
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
            final String _tmpQuestionCategory;
            _tmpQuestionCategory = _cursor.getString(_cursorIndexOfQuestionCategory);
            // Same mapping as wrong rows: the question id and category go through the constructor,
            // then the id through setId.
            _item = new CorrectQuestions(_tmpQuestionId,_tmpQuestionCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
