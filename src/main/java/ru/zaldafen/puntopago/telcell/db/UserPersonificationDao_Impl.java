/*
 * Reads and writes the UserPersonificationRequest and CurrentPersonificationStatus tables through
 * Room. Two insertion adapters bind an object's fields to an INSERT OR ABORT statement, and two
 * shared DELETE statements clear each table. Each write runs inside a transaction that commits
 * only if setTransactionSuccessful is reached before endTransaction. Reads run SELECT * and build
 * an object from the first row only, giving null for an empty table. They run either once on the
 * calling thread or as Rx streams that re-run the query whenever the table changes. The two set
 * methods wrap the interface's own bodies in one transaction, so their calls commit or roll back
 * together.
 */
package ru.zaldafen.puntopago.telcell.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest;
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserPersonificationDao_Impl implements UserPersonificationDao {
  // The database that every adapter, shared statement and query in this class runs against; it
  // also supplies the transactions each write method opens.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertPersonificationRequest call; its
  // createQuery and bind decide the SQL text and the order of arguments.
  private final EntityInsertionAdapter<UserPersonificationRequest> __insertionAdapterOfUserPersonificationRequest;

  private final EntityInsertionAdapter<CurrentPersonificationStatus> __insertionAdapterOfCurrentPersonificationStatus;

  // Each shared statement is compiled once and handed out by acquire; callers must hand it back
  // with release, otherwise a later acquire cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeletePersonificationRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeletePersonificationStatus;

  public UserPersonificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPersonificationRequest = new EntityInsertionAdapter<UserPersonificationRequest>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of replacing the row. nullif turns an
        // id of 0 into NULL: id 0 binds NULL, id 7 binds 7. For an INTEGER PRIMARY KEY column,
        // that NULL lets SQLite assign the next rowid.
        return "INSERT OR ABORT INTO `UserPersonificationRequest` (`id`,`birthday`,`lName`,`fName`,`document`,`mName`,`expDate`,`soccard`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPersonificationRequest value) {
        // The id is bound as a plain long with no null check, so the nullif in the SQL is the only
        // place where 0 is treated specially.
        stmt.bindLong(1, value.getId());
        // A null String is bound with bindNull because Android's bindString does not accept null.
        // The same pattern repeats for every nullable text column up to index 8.
        if (value.getBirthday() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBirthday());
        }
        if (value.getLName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLName());
        }
        if (value.getFName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFName());
        }
        if (value.getDocument() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDocument());
        }
        if (value.getMName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMName());
        }
        if (value.getExpDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExpDate());
        }
        if (value.getSoccard() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSoccard());
        }
        // The nullable Integer status is unboxed only after the null check and widened to long by
        // bindLong; a null status is stored as SQL NULL, not 0.
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatus());
        }
      }
    };
    this.__insertionAdapterOfCurrentPersonificationStatus = new EntityInsertionAdapter<CurrentPersonificationStatus>(__db) {
      @Override
      public String createQuery() {
        // The status getter is written to the column named _status, and the reads below map that
        // column back to the same constructor argument.
        return "INSERT OR ABORT INTO `CurrentPersonificationStatus` (`id`,`result`,`inProgress`,`firstIdent`,`_status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentPersonificationStatus value) {
        stmt.bindLong(1, value.getId());
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getResult());
        }
        final Integer _tmp;
        // The nullable Boolean becomes 1, 0 or null before binding, so SQLite keeps all three
        // states. For example, true binds 1, false binds 0, and null binds NULL.
        _tmp = value.getInProgress() == null ? null : (value.getInProgress() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getFirstIdent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstIdent());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStatus());
        }
      }
    };
    // Neither DELETE has a WHERE clause, so each call empties its whole table.
    this.__preparedStmtOfDeletePersonificationRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from UserPersonificationRequest";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePersonificationStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from CurrentPersonificationStatus";
        return _query;
      }
    };
  }

  @Override
  public void insertPersonificationRequest(final UserPersonificationRequest userPersonificationRequest) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction;
    // it runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, for example on an OR ABORT conflict, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      __insertionAdapterOfUserPersonificationRequest.insert(userPersonificationRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPersonificationStatus(final CurrentPersonificationStatus userPersonification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurrentPersonificationStatus.insert(userPersonification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setPersonificationRequest(final UserPersonificationRequest uerPersonificationRequest) {
    // The interface's body runs between begin and end, so any DAO calls it makes join this outer
    // transaction. With Android's nested transactions, an inner failure or exception rolls back
    // everything done here.
    __db.beginTransaction();
    try {
      UserPersonificationDao.DefaultImpls.setPersonificationRequest(UserPersonificationDao_Impl.this, uerPersonificationRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setPersonificationStatus(final CurrentPersonificationStatus uerPersonification) {
    __db.beginTransaction();
    try {
      UserPersonificationDao.DefaultImpls.setPersonificationStatus(UserPersonificationDao_Impl.this, uerPersonification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePersonificationRequest() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePersonificationRequest.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePersonificationRequest.release(_stmt);
    }
  }

  @Override
  public Single<Integer> deletePersonificationStatus() {
    // Nothing is deleted until the Single is subscribed, and each new subscription runs the DELETE
    // again. It emits the number of rows removed: 1 if one row existed, 0 for an empty table.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePersonificationStatus.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeletePersonificationStatus.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<UserPersonificationRequest> getUserPersonificationRequestObs() {
    final String _sql = "SELECT * FROM UserPersonificationRequest";
    // This query object is acquired once when the method is called and kept for the life of the
    // stream, because call below may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room emits once on subscription and runs call again whenever the UserPersonificationRequest
    // table is invalidated. Per Room's Rx behaviour, a run that returns null produces no item, so
    // an empty table emits nothing.
    return RxRoom.createFlowable(__db, false, new String[]{"UserPersonificationRequest"}, new Callable<UserPersonificationRequest>() {
      @Override
      public UserPersonificationRequest call() throws Exception {
        // false asks for the live cursor rather than a copied one, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up every column index before reading makes a missing column throw at once,
          // rather than failing part-way through building the object.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLName = CursorUtil.getColumnIndexOrThrow(_cursor, "lName");
          final int _cursorIndexOfFName = CursorUtil.getColumnIndexOrThrow(_cursor, "fName");
          final int _cursorIndexOfDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "document");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
          final int _cursorIndexOfExpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expDate");
          final int _cursorIndexOfSoccard = CursorUtil.getColumnIndexOrThrow(_cursor, "soccard");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final UserPersonificationRequest _result;
          // Only the first row is read; further rows are ignored, and an empty table gives null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpLName;
            _tmpLName = _cursor.getString(_cursorIndexOfLName);
            final String _tmpFName;
            _tmpFName = _cursor.getString(_cursorIndexOfFName);
            final String _tmpDocument;
            _tmpDocument = _cursor.getString(_cursorIndexOfDocument);
            final String _tmpMName;
            _tmpMName = _cursor.getString(_cursorIndexOfMName);
            final String _tmpExpDate;
            _tmpExpDate = _cursor.getString(_cursorIndexOfExpDate);
            final String _tmpSoccard;
            _tmpSoccard = _cursor.getString(_cursorIndexOfSoccard);
            final Integer _tmpStatus;
            // The isNull check is needed because getInt returns 0 for NULL, which would make a
            // missing status look the same as a status of 0.
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _result = new UserPersonificationRequest(_tmpId,_tmpBirthday,_tmpLName,_tmpFName,_tmpDocument,_tmpMName,_tmpExpDate,_tmpSoccard,_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the query object stays held so later re-runs
          // can reuse it.
          _cursor.close();
        }
      }

      // The query object is returned to Room's pool only when this callable is garbage-collected,
      // because call can still run on every table change until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<CurrentPersonificationStatus> getUserPersonificationStatusObs() {
    final String _sql = "SELECT * FROM CurrentPersonificationStatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same shape as the request stream, but it is an Observable watching the
    // CurrentPersonificationStatus table.
    return RxRoom.createObservable(__db, false, new String[]{"CurrentPersonificationStatus"}, new Callable<CurrentPersonificationStatus>() {
      @Override
      public CurrentPersonificationStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
          final int _cursorIndexOfFirstIdent = CursorUtil.getColumnIndexOrThrow(_cursor, "firstIdent");
          // The status value lives in the _status column, which matches the name the insert
          // statement writes to.
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
          final CurrentPersonificationStatus _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpResult;
            if (_cursor.isNull(_cursorIndexOfResult)) {
              _tmpResult = null;
            } else {
              _tmpResult = _cursor.getInt(_cursorIndexOfResult);
            }
            final Boolean _tmpInProgress;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfInProgress)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfInProgress);
            }
            // Any non-zero integer reads as true, so a stored 2 gives true, a stored 0 gives
            // false, and NULL stays null.
            _tmpInProgress = _tmp == null ? null : _tmp != 0;
            final String _tmpFirstIdent;
            _tmpFirstIdent = _cursor.getString(_cursorIndexOfFirstIdent);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _result = new CurrentPersonificationStatus(_tmpId,_tmpResult,_tmpInProgress,_tmpFirstIdent,_tmpStatus);
          } else {
            _result = null;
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
    });
  }

  @Override
  public UserPersonificationRequest getUserPersonificationRequest() {
    // A one-shot, blocking read on the calling thread; unlike the streams, its query object is
    // released in finally as soon as the row is read.
    final String _sql = "SELECT * FROM UserPersonificationRequest";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfLName = CursorUtil.getColumnIndexOrThrow(_cursor, "lName");
      final int _cursorIndexOfFName = CursorUtil.getColumnIndexOrThrow(_cursor, "fName");
      final int _cursorIndexOfDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "document");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
      final int _cursorIndexOfExpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expDate");
      final int _cursorIndexOfSoccard = CursorUtil.getColumnIndexOrThrow(_cursor, "soccard");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final UserPersonificationRequest _result;
      // An empty table skips the mapping and returns null, so callers must handle a null result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpLName;
        _tmpLName = _cursor.getString(_cursorIndexOfLName);
        final String _tmpFName;
        _tmpFName = _cursor.getString(_cursorIndexOfFName);
        final String _tmpDocument;
        _tmpDocument = _cursor.getString(_cursorIndexOfDocument);
        final String _tmpMName;
        _tmpMName = _cursor.getString(_cursorIndexOfMName);
        final String _tmpExpDate;
        _tmpExpDate = _cursor.getString(_cursorIndexOfExpDate);
        final String _tmpSoccard;
        _tmpSoccard = _cursor.getString(_cursorIndexOfSoccard);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result = new UserPersonificationRequest(_tmpId,_tmpBirthday,_tmpLName,_tmpFName,_tmpDocument,_tmpMName,_tmpExpDate,_tmpSoccard,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query object are both freed in finally, so an exception while mapping
      // still returns them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CurrentPersonificationStatus getUserPersonificationStatus() {
    final String _sql = "SELECT * FROM CurrentPersonificationStatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
      final int _cursorIndexOfFirstIdent = CursorUtil.getColumnIndexOrThrow(_cursor, "firstIdent");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "_status");
      final CurrentPersonificationStatus _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        }
        final Boolean _tmpInProgress;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfInProgress)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
        }
        // This follows the same 1, 0 or NULL rule as the stream: non-zero is true, and NULL stays
        // null.
        _tmpInProgress = _tmp == null ? null : _tmp != 0;
        final String _tmpFirstIdent;
        _tmpFirstIdent = _cursor.getString(_cursorIndexOfFirstIdent);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result = new CurrentPersonificationStatus(_tmpId,_tmpResult,_tmpInProgress,_tmpFirstIdent,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
