/*
 * Stores and reads banner rows in the screen_banner table through Room. The constructor builds the
 * SQL once: an insertion adapter, a delete-by-id adapter and two reusable statements, all tied to
 * the one database held in __db. Each write method opens a transaction, runs one of these, marks
 * success and always ends the transaction, so a throw rolls the write back. Reads run a plain
 * query and turn each cursor row back into a ScreenBanner, parsing the images column from text
 * into a list of Image. Writes go the other way and flatten that list into one text value.
 */
package ru.zaldafen.puntopago.telcell.db.banner.screen;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.utils.RoomConverters;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScreenBannerDao_Impl implements ScreenBannerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ScreenBanner> __insertionAdapterOfScreenBanner;
    // This instance is used only on the read path to parse the images text; the write paths call
    // the converter's static method instead.
    private final RoomConverters __roomConverters = new RoomConverters();
    private final EntityDeletionOrUpdateAdapter<ScreenBanner> __deletionAdapterOfScreenBanner;
    private final SharedSQLiteStatement __preparedStmtOfUpdateImages;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ScreenBannerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfScreenBanner = new EntityInsertionAdapter<ScreenBanner>(__db) {
            public String createQuery() {
                // An id of 0 is bound as NULL so the database assigns the key, while any other id
                // is stored as given. OR REPLACE makes a duplicate id replace the stored row.
                return "INSERT OR REPLACE INTO `screen_banner` (`id`,`images`,`name`,`type`,`typeData`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            // Binds the entity in the INSERT's column order after flattening the image list to one
            // string. Each null field becomes SQL NULL rather than being skipped, so placeholders
            // 1 to 5 are always all bound.
            public void bind(SupportSQLiteStatement statement, ScreenBanner value) {
                statement.bindLong(1, (long) value.getId());
                String _tmp = RoomConverters.convertBannerImagesDataArr(value.getImages());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                if (value.getTypeData() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTypeData());
                }
            }
        };
        this.__deletionAdapterOfScreenBanner = new EntityDeletionOrUpdateAdapter<ScreenBanner>(__db) {
            public String createQuery() {
                return "DELETE FROM `screen_banner` WHERE `id` = ?";
            }

            // Only the primary key is bound, so the row removed is the one whose id equals the
            // entity's id, and the entity's other fields play no part.
            public void bind(SupportSQLiteStatement statement, ScreenBanner value) {
                statement.bindLong(1, (long) value.getId());
            }
        };
        this.__preparedStmtOfUpdateImages = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "UPDATE screen_banner SET images = ? WHERE type = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM screen_banner";
            }
        };
    }

    // The whole list goes through the adapter inside one transaction, so if any row fails, rows
    // already inserted from the same list are rolled back too.
    public void insert(List<ScreenBanner> banners) {
        // Room's guard that throws if this blocking call runs inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfScreenBanner.insert(banners);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insert(ScreenBanner element) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfScreenBanner.insert(element);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(ScreenBanner element) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfScreenBanner.handle(element);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Runs the interface's default clear-and-insert logic, passing this DAO, inside one outer
    // transaction. The transaction is marked successful only when that logic returns normally; a
    // throw skips setTransactionSuccessful, so ending the transaction rolls everything back.
    public void clearAndInsert(List<ScreenBanner> banners) {
        this.__db.beginTransaction();
        try {
            ScreenBannerDao.DefaultImpls.clearAndInsert(this, banners);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Rewrites the images column of every row whose type equals the given type and leaves the
    // other columns alone. Parameters are bound before the transaction opens, and the statement is
    // released only after the transaction ends, even on failure, so the shared statement can be
    // reused. With a null type the WHERE becomes type = NULL, which in SQL matches no row, so
    // nothing is updated.
    public void updateImages(List<Image> images, String type) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateImages.acquire();
        String _tmp = RoomConverters.convertBannerImagesDataArr(images);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (type == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, type);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateImages.release(_stmt);
        }
    }

    // Removes every row with one statement; on an empty table it simply changes nothing.
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Runs the query once on the calling thread and returns a finished list; a later change to the
    // table is not reflected in it. An empty table gives an empty list, not null.
    public List<ScreenBanner> observeAll() {
        RoomSQLiteQuery rmq = RoomSQLiteQuery.acquire("SELECT * FROM screen_banner", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(this.__db, rmq, false, null);
        List<ScreenBanner> _result;
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column throws instead of reading the wrong
            // field.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(c, "id");
            int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(c, "images");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(c, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(c, "type");
            int _cursorIndexOfTypeData = CursorUtil.getColumnIndexOrThrow(c, "typeData");
            _result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                int id = c.getInt(_cursorIndexOfId);
                List<Image> _tmpImages = this.__roomConverters.toBannerImageDataList(c.getString(_cursorIndexOfImages));
                String _tmpName = c.getString(_cursorIndexOfName);
                String _tmpType = c.getString(_cursorIndexOfType);
                String _tmpTypeData = c.getString(_cursorIndexOfTypeData);
                _result.add(new ScreenBanner(id, _tmpImages, _tmpName, _tmpType, _tmpTypeData));
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps both from leaking
            // when a row fails to map.
            c.close();
            rmq.release();
        }
        return _result;
    }

    // Uses the same row mapping as observeAll, limited to rows whose type matches exactly. For
    // example, with rows of type "a", "b" and "a", passing "a" returns two banners. A null type
    // binds NULL, and type = NULL matches nothing in SQL, so the result is an empty list.
    public List<ScreenBanner> getImages(String type) {
        RoomSQLiteQuery rmq = RoomSQLiteQuery.acquire("SELECT * FROM screen_banner WHERE type = ?", 1);
        if (type == null) {
            rmq.bindNull(1);
        } else {
            rmq.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(this.__db, rmq, false, null);
        List<ScreenBanner> _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(c, "id");
            int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(c, "images");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(c, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(c, "type");
            int _cursorIndexOfTypeData = CursorUtil.getColumnIndexOrThrow(c, "typeData");
            _result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                int id = c.getInt(_cursorIndexOfId);
                List<Image> _tmpImages = this.__roomConverters.toBannerImageDataList(c.getString(_cursorIndexOfImages));
                String _tmpName = c.getString(_cursorIndexOfName);
                String _tmpType = c.getString(_cursorIndexOfType);
                String _tmpTypeData = c.getString(_cursorIndexOfTypeData);
                _result.add(new ScreenBanner(id, _tmpImages, _tmpName, _tmpType, _tmpTypeData));
            }
        } finally {
            c.close();
            rmq.release();
        }
        return _result;
    }
}
