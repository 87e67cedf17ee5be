/*
 * Keeps a like flag per banner story in the StoryLikeInfo table through Room. The constructor
 * builds an insert-or-replace adapter and a reusable UPDATE statement. Writes run inside a
 * transaction that is always ended, and reads bind the banner and story ids and then look only at
 * the first matching row. The like flag is stored as an integer: 1 for true, 0 for false and NULL
 * for null. When it is read back, any nonzero value means true.
 */
package ru.zaldafen.puntopago.telcell.db.banner.story_like;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryLikeInfoDao_Impl implements StoryLikeInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StoryLikeInfo> __insertionAdapterOfStoryLikeInfo;
    private final SharedSQLiteStatement __preparedStmtOfSetIsLiked;

    public StoryLikeInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStoryLikeInfo = new EntityInsertionAdapter<StoryLikeInfo>(__db) {
            public String createQuery() {
                // Unlike the banner insert, ids are bound exactly as given, with nulls kept as
                // NULL. OR REPLACE makes a conflicting row be replaced.
                return "INSERT OR REPLACE INTO `StoryLikeInfo` (`storyLikeInfoId`,`bannerId`,`bannerStoryId`,`isLiked`) VALUES (?,?,?,?)";
            }

            // Every field is nullable, so each placeholder gets either NULL or its value. The
            // two-step conversion from Boolean to Integer keeps null as NULL instead of turning it
            // into false.
            public void bind(SupportSQLiteStatement statement, StoryLikeInfo value) {
                Integer num;
                if (value.getStoryLikeInfoId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) value.getStoryLikeInfoId().intValue());
                }
                if (value.getBannerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, (long) value.getBannerId().intValue());
                }
                if (value.getBannerStoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, (long) value.getBannerStoryId().intValue());
                }
                Boolean bool = value.isLiked();
                if (bool == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(bool.booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, (long) num.intValue());
                }
            }
        };
        this.__preparedStmtOfSetIsLiked = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE storylikeinfo SET isLiked = ? WHERE bannerId = ? AND bannerStoryId = ?";
            }
        };
    }

    // The single row goes through the adapter inside its own transaction, so a failed insert
    // leaves the table unchanged.
    public void insert(StoryLikeInfo storyLikeInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStoryLikeInfo.insert(storyLikeInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Sets the flag on every row with this banner and story id pair. If no row has the pair yet,
    // the update touches nothing and no row is created, so the flag sticks only once a row has
    // been inserted.
    public void setIsLiked(boolean isLiked, int bannerId, int bannerStoryId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfSetIsLiked.acquire();
        _stmt.bindLong(1, isLiked ? 1 : 0);
        _stmt.bindLong(2, (long) bannerId);
        _stmt.bindLong(3, (long) bannerStoryId);
        // Parameters are bound before the transaction opens, and release happens after it ends,
        // even on failure, so the shared statement goes back for reuse.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetIsLiked.release(_stmt);
        }
    }

    // Returns false both when no row matches and when the first matching row holds 0. With several
    // matches only the first is read, in whatever order the query returns them.
    public boolean getIsLiked(int bannerId, int bannerStoryId) {
        RoomSQLiteQuery rmq = RoomSQLiteQuery.acquire("SELECT isLiked FROM storylikeinfo WHERE bannerId = ? AND bannerStoryId = ?", 2);
        rmq.bindLong(1, (long) bannerId);
        rmq.bindLong(2, (long) bannerStoryId);
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        Cursor c = DBUtil.query(roomDatabase, rmq, false, null);
        boolean z = false;
        try {
            if (c.moveToFirst()) {
                // Column 0 is isLiked, the only selected column; a stored 2 would also count as
                // true, since only 0 means false.
                z = c.getInt(0) != 0;
            }
            return z;
        } finally {
            c.close();
            rmq.release();
        }
    }

    // Returns null when no row matches the pair; otherwise it returns a StoryLikeInfo built from
    // the first matching row.
    public StoryLikeInfo getStoryLikeItem(int bannerId, int bannerStoryId) {
        Boolean _result;
        Integer _result2;
        Integer _result3;
        RoomSQLiteQuery rmq = RoomSQLiteQuery.acquire("SELECT * FROM storylikeinfo WHERE bannerId = ? AND bannerStoryId = ?", 2);
        rmq.bindLong(1, (long) bannerId);
        rmq.bindLong(2, (long) bannerStoryId);
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        Cursor c = DBUtil.query(roomDatabase, rmq, false, null);
        try {
            int _cursorIndexOfStoryLikeInfoId = CursorUtil.getColumnIndexOrThrow(c, "storyLikeInfoId");
            int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(c, "bannerId");
            int _cursorIndexOfBannerStoryId = CursorUtil.getColumnIndexOrThrow(c, "bannerStoryId");
            int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(c, "isLiked");
            StoryLikeInfo _result4 = null;
            if (c.moveToFirst()) {
                // Each nullable column is checked with isNull before it is read, so a NULL column
                // stays null in the entity instead of becoming a number.
                if (c.isNull(_cursorIndexOfStoryLikeInfoId)) {
                    _result2 = null;
                } else {
                    _result2 = Integer.valueOf(c.getInt(_cursorIndexOfStoryLikeInfoId));
                }
                if (c.isNull(_cursorIndexOfBannerId)) {
                    _result3 = null;
                } else {
                    _result3 = Integer.valueOf(c.getInt(_cursorIndexOfBannerId));
                }
                Integer _tmpBannerStoryId = c.isNull(_cursorIndexOfBannerStoryId) ? null : Integer.valueOf(c.getInt(_cursorIndexOfBannerStoryId));
                boolean z = false;
                // isLiked is decoded in three cases: NULL gives null, 0 gives false and any other
                // value gives true, so a stored 1 becomes Boolean true.
                Integer _tmp = c.isNull(_cursorIndexOfIsLiked) ? null : Integer.valueOf(c.getInt(_cursorIndexOfIsLiked));
                if (_tmp == null) {
                    _result = null;
                } else {
                    if (_tmp.intValue() != 0) {
                        z = true;
                    }
                    _result = Boolean.valueOf(z);
                }
                _result4 = new StoryLikeInfo(_result2, _result3, _tmpBannerStoryId, _result);
            }
            return _result4;
        } finally {
            // The cursor is closed and the query released on every path, including the return from
            // inside the try.
            c.close();
            rmq.release();
        }
    }
}
