/*
 * Maps BookChapterItem objects to rows of the BOOK_CHAPTER_ITEM table and back for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, queries and refreshes. The table has
 * twelve columns and no primary key: the key type is Void and every key hook returns null or
 * false. Rows are therefore matched through queries or raw SQL on several columns, which is why
 * UserManager deletes old chapters with a query before inserting. bindValues writes fields to
 * statement positions 1–12 and readEntity reads them back from cursor columns offset+0 to
 * offset+11, both in Properties order.
 */
package com.tordetor.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordetor.bean.BookChapterItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_CHAPTER_ITEM".
*/
public class BookChapterItemDao extends AbstractDao<BookChapterItem, Void> {

    /**
     * Table name used by greenDAO and also written out in the raw UPDATE statements in
     * UserManager.
     */
    public static final String TABLENAME = "BOOK_CHAPTER_ITEM";

    /**
     * Properties of entity BookChapterItem.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that bindValues uses plus one and readEntity
         * uses plus offset; changing it means changing both methods and createTable.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        /**
         * Stored as an integer; the unlock updates in UserManager set it to 0.
         */
        public final static Property ChapterLock = new Property(2, int.class, "chapterLock", false, "CHAPTER_LOCK");
        public final static Property ChapterNumber = new Property(3, int.class, "chapterNumber", false, "CHAPTER_NUMBER");
        public final static Property ChapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterWords = new Property(5, long.class, "chapterWords", false, "CHAPTER_WORDS");
        public final static Property ChapterPrice = new Property(6, double.class, "chapterPrice", false, "CHAPTER_PRICE");
        public final static Property Start = new Property(7, long.class, "start", false, "START");
        public final static Property End = new Property(8, long.class, "end", false, "END");
        /**
         * Boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property Unreadble = new Property(9, boolean.class, "unreadble", false, "UNREADBLE");
        public final static Property LastChapter = new Property(10, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * Every property passes false for the primary-key flag, so no single column identifies a
         * row; UserManager matches on bookId, memberId and chapterId together.
         */
        public final static Property MemberId = new Property(11, String.class, "memberId", false, "MEMBER_ID");
    }


    public BookChapterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT, which matches
        // the values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_ITEM\" (" + //
                "\"BOOK_ID\" TEXT," + // 0: bookId
                "\"CHAPTER_ID\" TEXT," + // 1: chapterId
                "\"CHAPTER_LOCK\" INTEGER NOT NULL ," + // 2: chapterLock
                "\"CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 3: chapterNumber
                "\"CHAPTER_NAME\" TEXT," + // 4: chapterName
                "\"CHAPTER_WORDS\" INTEGER NOT NULL ," + // 5: chapterWords
                "\"CHAPTER_PRICE\" REAL NOT NULL ," + // 6: chapterPrice
                "\"START\" INTEGER NOT NULL ," + // 7: start
                "\"END\" INTEGER NOT NULL ," + // 8: end
                "\"UNREADBLE\" INTEGER NOT NULL ," + // 9: unreadble
                "\"LAST_CHAPTER\" TEXT," + // 10: lastChapter
                "\"MEMBER_ID\" TEXT);"); // 11: memberId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterItem entity) {
        // Statements are reused across entities. Clearing first makes any string left unbound
        // below go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        // A null string is skipped rather than bound, so the column stores NULL; position 1 is
        // bookId, one more than its property ordinal.
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
        stmt.bindLong(3, entity.getChapterLock());
        stmt.bindLong(4, entity.getChapterNumber());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
        stmt.bindLong(6, entity.getChapterWords());
        stmt.bindDouble(7, entity.getChapterPrice());
        stmt.bindLong(8, entity.getStart());
        stmt.bindLong(9, entity.getEnd());
        // The boolean becomes 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getUnreadble() ? 1L: 0L);
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(12, memberId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterItem entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; when a
        // column is added, both overloads must change together.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
        stmt.bindLong(3, entity.getChapterLock());
        stmt.bindLong(4, entity.getChapterNumber());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
        stmt.bindLong(6, entity.getChapterWords());
        stmt.bindDouble(7, entity.getChapterPrice());
        stmt.bindLong(8, entity.getStart());
        stmt.bindLong(9, entity.getEnd());
        stmt.bindLong(10, entity.getUnreadble() ? 1L: 0L);
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(11, lastChapter);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(12, memberId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public BookChapterItem readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the same code works when these columns follow
        // others in a cursor. isNull is checked before each string column so that NULL becomes a
        // null field, while the NOT NULL numeric columns are read directly.
        BookChapterItem entity = new BookChapterItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.getInt(offset + 2), // chapterLock
            cursor.getInt(offset + 3), // chapterNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterName
            cursor.getLong(offset + 5), // chapterWords
            cursor.getDouble(offset + 6), // chapterPrice
            cursor.getLong(offset + 7), // start
            cursor.getLong(offset + 8), // end
            cursor.getShort(offset + 9) != 0, // unreadble
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastChapter
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // memberId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookChapterItem entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor
        // version above.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterLock(cursor.getInt(offset + 2));
        entity.setChapterNumber(cursor.getInt(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterWords(cursor.getLong(offset + 5));
        entity.setChapterPrice(cursor.getDouble(offset + 6));
        entity.setStart(cursor.getLong(offset + 7));
        entity.setEnd(cursor.getLong(offset + 8));
        // getShort != 0 reads the 1 or 0 written by bindValues back as a boolean.
        entity.setUnreadble(cursor.getShort(offset + 9) != 0);
        entity.setLastChapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMemberId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }
    
    /**
     * The SQLite row id is not stored anywhere, because the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(BookChapterItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(BookChapterItem entity) {
        // Always null, so greenDAO never gets a key for this entity.
        return null;
    }

    @Override
    public boolean hasKey(BookChapterItem entity) {
        // Reports every entity as keyless, whatever its field values are.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entity objects of this type may be changed in
        // place.
        return true;
    }
    
}
