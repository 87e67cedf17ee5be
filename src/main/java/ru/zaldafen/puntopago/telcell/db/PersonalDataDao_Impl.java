/*
 * Keeps PersonalData records in a Room table and offers them to callers both directly and through
 * RxJava. Writes go through an insertion adapter and a shared DELETE statement, each built once in
 * the constructor and run inside a transaction on the shared RoomDatabase. set runs the
 * interface's default body inside a single transaction. getAll returns a Single that runs the
 * query on each subscription and fails when the table is empty. observeAll returns a Flowable that
 * reruns the query whenever the personaldata table changes. Both read only the first row.
 */
package ru.zaldafen.puntopago.telcell.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

import ru.zaldafen.puntopago.telcell.models.PersonalData;

@SuppressWarnings("unchecked") public final class PersonalDataDao_Impl implements PersonalDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PersonalData> __insertionAdapterOfPersonalData;

  /**
   * One compiled DELETE statement, handed out by acquire and taken back by release, so every
   * acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PersonalDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersonalData = new EntityInsertionAdapter<PersonalData>(__db) {
      @Override
      public String createQuery() {
        // The bind indexes below must follow this exact column list, from lName at 1 to mName at
        // 15. OR ABORT makes a constraint conflict throw out of insert.
        return "INSERT OR ABORT INTO `PersonalData` (`lName`,`pass`,`identTime`,`addrBuilding`,`soccard`,`addrFlat`,`fullName`,`birthTime`,`result`,`addrCity`,`addrStreet`,`regTime`,`fName`,`phone`,`mName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalData value) {
        // All fifteen fields are Strings and get the same check: a null getter value binds SQL
        // NULL instead of being passed to bindString.
        if (value.getLName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLName());
        }
        if (value.getPass() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPass());
        }
        if (value.getIdentTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdentTime());
        }
        if (value.getAddrBuilding() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddrBuilding());
        }
        if (value.getSoccard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSoccard());
        }
        if (value.getAddrFlat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddrFlat());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFullName());
        }
        if (value.getBirthTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBirthTime());
        }
        if (value.getResult() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResult());
        }
        if (value.getAddrCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddrCity());
        }
        if (value.getAddrStreet() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddrStreet());
        }
        if (value.getRegTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRegTime());
        }
        if (value.getFName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhone());
        }
        if (value.getMName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM personaldata";
      }
    };
  }

  @Override
  public void insert(PersonalData personalData) {
    // Refuses to run inside a suspending transaction, then commits only if insert returns without
    // throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPersonalData.insert(personalData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void set(PersonalData personalData) {
    // The whole default set body runs inside this transaction with no suspend check. If it throws
    // midway, endTransaction rolls back every write it made.
    __db.beginTransaction();
    try {
      PersonalDataDao.DefaultImpls.set(PersonalDataDao_Impl.this, personalData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the
    // statement returns to its slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count this returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<PersonalData> getAll() {
    // Same SQL as observeAll. The lowercase name matches the PersonalData table because SQLite
    // table names ignore case.
    final String _sql = "SELECT * FROM personaldata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until the Single is subscribed. Each subscription calls this Callable anew on
    // the subscribing thread, with no suspend check.
    return RxRoom.createSingle(new Callable<PersonalData>() {
      @Override
      public PersonalData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All fifteen indexes are resolved by name before any read. A missing column makes call
          // throw, which the Single delivers as an error.
          final int _cursorIndexOfLName = CursorUtil.getColumnIndexOrThrow(_cursor, "lName");
          final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
          final int _cursorIndexOfIdentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "identTime");
          final int _cursorIndexOfAddrBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "addrBuilding");
          final int _cursorIndexOfSoccard = CursorUtil.getColumnIndexOrThrow(_cursor, "soccard");
          final int _cursorIndexOfAddrFlat = CursorUtil.getColumnIndexOrThrow(_cursor, "addrFlat");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfBirthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "birthTime");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfAddrCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addrCity");
          final int _cursorIndexOfAddrStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addrStreet");
          final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
          final int _cursorIndexOfFName = CursorUtil.getColumnIndexOrThrow(_cursor, "fName");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
          final PersonalData _result;
          // Only the first row is read, and any later rows are ignored. An empty table leaves
          // _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpLName;
            _tmpLName = _cursor.getString(_cursorIndexOfLName);
            final String _tmpPass;
            _tmpPass = _cursor.getString(_cursorIndexOfPass);
            final String _tmpIdentTime;
            _tmpIdentTime = _cursor.getString(_cursorIndexOfIdentTime);
            final String _tmpAddrBuilding;
            _tmpAddrBuilding = _cursor.getString(_cursorIndexOfAddrBuilding);
            final String _tmpSoccard;
            _tmpSoccard = _cursor.getString(_cursorIndexOfSoccard);
            final String _tmpAddrFlat;
            _tmpAddrFlat = _cursor.getString(_cursorIndexOfAddrFlat);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpBirthTime;
            _tmpBirthTime = _cursor.getString(_cursorIndexOfBirthTime);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final String _tmpAddrCity;
            _tmpAddrCity = _cursor.getString(_cursorIndexOfAddrCity);
            final String _tmpAddrStreet;
            _tmpAddrStreet = _cursor.getString(_cursorIndexOfAddrStreet);
            final String _tmpRegTime;
            _tmpRegTime = _cursor.getString(_cursorIndexOfRegTime);
            final String _tmpFName;
            _tmpFName = _cursor.getString(_cursorIndexOfFName);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpMName;
            _tmpMName = _cursor.getString(_cursorIndexOfMName);
            _result = new PersonalData(_tmpLName,_tmpPass,_tmpIdentTime,_tmpAddrBuilding,_tmpSoccard,_tmpAddrFlat,_tmpFullName,_tmpBirthTime,_tmpResult,_tmpAddrCity,_tmpAddrStreet,_tmpRegTime,_tmpFName,_tmpPhone,_tmpMName);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty table becomes EmptyResultSetException delivered
          // through onError, with the query text in its message.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed per call. The statement stays open so later subscriptions
          // can run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, which ties its
        // lifetime to the Single holding it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<PersonalData> observeAll() {
    final String _sql = "SELECT * FROM personaldata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the Callable on subscription and again after each committed change to personaldata. The
    // false flag means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"personaldata"}, new Callable<PersonalData>() {
      @Override
      public PersonalData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLName = CursorUtil.getColumnIndexOrThrow(_cursor, "lName");
          final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
          final int _cursorIndexOfIdentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "identTime");
          final int _cursorIndexOfAddrBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "addrBuilding");
          final int _cursorIndexOfSoccard = CursorUtil.getColumnIndexOrThrow(_cursor, "soccard");
          final int _cursorIndexOfAddrFlat = CursorUtil.getColumnIndexOrThrow(_cursor, "addrFlat");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfBirthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "birthTime");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfAddrCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addrCity");
          final int _cursorIndexOfAddrStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "addrStreet");
          final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
          final int _cursorIndexOfFName = CursorUtil.getColumnIndexOrThrow(_cursor, "fName");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
          final PersonalData _result;
          // As in getAll, only the first row is read.
          if(_cursor.moveToFirst()) {
            final String _tmpLName;
            _tmpLName = _cursor.getString(_cursorIndexOfLName);
            final String _tmpPass;
            _tmpPass = _cursor.getString(_cursorIndexOfPass);
            final String _tmpIdentTime;
            _tmpIdentTime = _cursor.getString(_cursorIndexOfIdentTime);
            final String _tmpAddrBuilding;
            _tmpAddrBuilding = _cursor.getString(_cursorIndexOfAddrBuilding);
            final String _tmpSoccard;
            _tmpSoccard = _cursor.getString(_cursorIndexOfSoccard);
            final String _tmpAddrFlat;
            _tmpAddrFlat = _cursor.getString(_cursorIndexOfAddrFlat);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpBirthTime;
            _tmpBirthTime = _cursor.getString(_cursorIndexOfBirthTime);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final String _tmpAddrCity;
            _tmpAddrCity = _cursor.getString(_cursorIndexOfAddrCity);
            final String _tmpAddrStreet;
            _tmpAddrStreet = _cursor.getString(_cursorIndexOfAddrStreet);
            final String _tmpRegTime;
            _tmpRegTime = _cursor.getString(_cursorIndexOfRegTime);
            final String _tmpFName;
            _tmpFName = _cursor.getString(_cursorIndexOfFName);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpMName;
            _tmpMName = _cursor.getString(_cursorIndexOfMName);
            _result = new PersonalData(_tmpLName,_tmpPass,_tmpIdentTime,_tmpAddrBuilding,_tmpSoccard,_tmpAddrFlat,_tmpFullName,_tmpBirthTime,_tmpResult,_tmpAddrCity,_tmpAddrStreet,_tmpRegTime,_tmpFName,_tmpPhone,_tmpMName);
          } else {
            _result = null;
          }
          // Unlike getAll, an empty table returns null instead of throwing. RxRoom wraps this
          // Callable in a Maybe, so a null result emits nothing for that change and the stream
          // keeps running.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalization, as in getAll, because the Callable reruns for every table
        // change and needs the statement each time.
        _statement.release();
      }
    });
  }
}
