/*
 * Maps BookShelfItem objects to rows of the BOOK_SHELF_ITEM table for greenDAO, keyed by a text
 * id. createTable and dropTable manage the schema, bindValues writes an entity's fields into an
 * insert or update statement, and the readEntity methods rebuild entities from a cursor. All of
 * them share one column order. The Property ordinals, the CREATE TABLE column list, the 1-based
 * bind indexes (ordinal + 1) and the cursor positions (offset + ordinal) must stay in step, so
 * adding or moving a column means changing every one of these places together.
 */
package com.tordetor.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordetor.bean.BookShelfItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_SHELF_ITEM".
*/
public class BookShelfItemDao extends AbstractDao<BookShelfItem, String> {

    /**
     * The bare table name; the SQL strings below quote it themselves.
     */
    public static final String TABLENAME = "BOOK_SHELF_ITEM";

    /**
     * Properties of entity BookShelfItem.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is the key, and its ordinal 0 is the position readKey reads.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookCoverimg = new Property(3, String.class, "bookCoverimg", false, "BOOK_COVERIMG");
        public final static Property Recommend = new Property(4, int.class, "recommend", false, "RECOMMEND");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property MemberId = new Property(6, String.class, "memberId", false, "MEMBER_ID");
        /**
         * UPDATE is an SQL keyword, which is one more reason the column name stays quoted in every
         * statement. The boolean is kept as an INTEGER 0 or 1.
         */
        public final static Property Update = new Property(7, boolean.class, "update", false, "UPDATE");
    }


    public BookShelfItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields recommend, updateTime and update get NOT NULL columns because
        // readEntity reads them without a null check. The text columns may hold NULL, and ID is a
        // text primary key rather than the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"BOOK_NAME\" TEXT," + // 2: bookName
                "\"BOOK_COVERIMG\" TEXT," + // 3: bookCoverimg
                "\"RECOMMEND\" INTEGER NOT NULL ," + // 4: recommend
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"MEMBER_ID\" TEXT," + // 6: memberId
                "\"UPDATE\" INTEGER NOT NULL );"); // 7: update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfItem entity) {
        // Clearing first matters because null strings are simply left unbound. Without it, a
        // statement reused for the next entity would keep that column's previous value instead of
        // writing NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String bookCoverimg = entity.getBookCoverimg();
        if (bookCoverimg != null) {
            stmt.bindString(4, bookCoverimg);
        }
        // Primitives are always bound, so an unset recommend or updateTime is written as 0.
        stmt.bindLong(5, entity.getRecommend());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(7, memberId);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getUpdate() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfItem entity) {
        // These are the same bindings as the SQLiteStatement variant above, made through
        // greenDAO's DatabaseStatement. Both variants must keep identical indexes.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String bookCoverimg = entity.getBookCoverimg();
        if (bookCoverimg != null) {
            stmt.bindString(4, bookCoverimg);
        }
        stmt.bindLong(5, entity.getRecommend());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(7, memberId);
        }
        stmt.bindLong(8, entity.getUpdate() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column. offset is where this entity's columns start in the cursor,
        // which is 0 unless other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookShelfItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor in column order. Nullable text
        // columns become null, while the NOT NULL primitive columns are read directly.
        BookShelfItem entity = new BookShelfItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookCoverimg
            cursor.getInt(offset + 4), // recommend
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberId
            cursor.getShort(offset + 7) != 0 // update
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookShelfItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookCoverimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecommend(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setMemberId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Fills an existing instance instead of creating one, using the same positions as the
        // constructor call above.
        entity.setUpdate(cursor.getShort(offset + 7) != 0);
    }
    
    @Override
    protected final String updateKeyAfterInsert(BookShelfItem entity, long rowId) {
        // The key is the entity's own text id, so the rowid SQLite returns from the insert is
        // ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(BookShelfItem entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookShelfItem entity) {
        // An entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
