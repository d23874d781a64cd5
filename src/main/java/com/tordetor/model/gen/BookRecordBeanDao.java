/*
 * Maps BookRecordBean reading-progress objects to rows of BOOK_RECORD_BEAN for greenDAO's
 * AbstractDao, which calls these hooks on insert, query, load and refresh. Unlike the chapter
 * table, this one has a TEXT primary key in column ID, so insertOrReplace, load and delete work by
 * key, and UserManager.saveBookRecord overwrites the row with the same id. bindValues fills
 * statement positions 1–11 and readEntity reads cursor columns offset+0 to offset+10, both in
 * Properties order. All the key hooks go through getId().
 */
package com.tordetor.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordetor.bean.BookRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_RECORD_BEAN".
*/
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, String> {

    /**
     * Table name greenDAO uses in the statements it builds for this DAO.
     */
    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    /**
     * Properties of entity BookRecordBean.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes id the primary key, the only column greenDAO uses to identify a row.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property PagePos = new Property(3, int.class, "pagePos", false, "PAGE_POS");
        /**
         * Queries in UserManager filter on this column to keep each member's records apart.
         */
        public final static Property MemberId = new Property(4, String.class, "memberId", false, "MEMBER_ID");
        public final static Property BookCoverimg = new Property(5, String.class, "bookCoverimg", false, "BOOK_COVERIMG");
        public final static Property BookName = new Property(6, String.class, "bookName", false, "BOOK_NAME");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        /**
         * Stored as a long; getBrowseRecords sorts on it, newest first.
         */
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ChapterNumber = new Property(9, int.class, "chapterNumber", false, "CHAPTER_NUMBER");
        public final static Property CurrPage = new Property(10, int.class, "currPage", false, "CURR_PAGE");
    }


    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL INTEGER columns and strings to nullable TEXT, apart
        // from ID, which must always be present.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHAPTER_ID\" TEXT," + // 2: chapterId
                "\"PAGE_POS\" INTEGER NOT NULL ," + // 3: pagePos
                "\"MEMBER_ID\" TEXT," + // 4: memberId
                "\"BOOK_COVERIMG\" TEXT," + // 5: bookCoverimg
                "\"BOOK_NAME\" TEXT," + // 6: bookName
                "\"CHAPTER_NAME\" TEXT," + // 7: chapterName
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 9: chapterNumber
                "\"CURR_PAGE\" INTEGER NOT NULL );"); // 10: currPage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        // Statements are reused across entities. Clearing first makes any unbound string go in as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Position 1 is the primary key. An id must be set before saving: a null id leaves this
        // position unbound, and the NOT NULL constraint then rejects the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        stmt.bindLong(4, entity.getPagePos());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(5, memberId);
        }
 
        String bookCoverimg = entity.getBookCoverimg();
        if (bookCoverimg != null) {
            stmt.bindString(6, bookCoverimg);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        // updateTime, chapterNumber and currPage are primitives and always bound, so these columns
        // never hold NULL.
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getChapterNumber());
        stmt.bindLong(11, entity.getCurrPage());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        // Same binding for greenDAO's Database wrapper; keep both overloads in step when columns
        // change.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        stmt.bindLong(4, entity.getPagePos());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(5, memberId);
        }
 
        String bookCoverimg = entity.getBookCoverimg();
        if (bookCoverimg != null) {
            stmt.bindString(6, bookCoverimg);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getChapterNumber());
        stmt.bindLong(11, entity.getCurrPage());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read relative to offset like the
        // other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull first; the int and long columns are NOT
        // NULL and read directly.
        BookRecordBean entity = new BookRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.getInt(offset + 3), // pagePos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bookCoverimg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapterName
            cursor.getLong(offset + 8), // updateTime
            cursor.getInt(offset + 9), // chapterNumber
            cursor.getInt(offset + 10) // currPage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor
        // version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPagePos(cursor.getInt(offset + 3));
        entity.setMemberId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBookCoverimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setChapterNumber(cursor.getInt(offset + 9));
        entity.setCurrPage(cursor.getInt(offset + 10));
    }
    
    @Override
    protected final String updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // The key is the text id the caller supplied, so the SQLite rowId passed in is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(BookRecordBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecordBean entity) {
        // An entity with a null id counts as keyless to AbstractDao.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entity objects of this type may be changed in
        // place.
        return true;
    }
    
}
