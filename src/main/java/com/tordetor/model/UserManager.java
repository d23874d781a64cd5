/*
 * Keeps the reader's local data in one greenDAO session over the "reader.db" SQLite database:
 * users, shelf items, reading records, chapter lists and search history, plus chapter text written
 * to cache files. Every method uses the one session held by the lazily created singleton, so
 * callers reach the data only through getInstance(). Most write and list methods wrap their work
 * in fromCallable, so the database is touched only when the returned stream is subscribed, and any
 * error then arrives through onError. The plain methods run on the calling thread. When users are
 * written through saveUser there is at most one guest row (loginType 0) and one logged-in row, and
 * the sp_login preference decides which of them getUser returns.
 */
package com.tordetor.model;

import com.tordetor.App;
import com.tordetor.bean.BookChapterItem;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SearchHistory;
import com.tordetor.bean.User;
import com.tordetor.model.gen.BookChapterItemDao;
import com.tordetor.model.gen.BookRecordBeanDao;
import com.tordetor.model.gen.BookShelfItemDao;
import com.tordetor.model.gen.DaoMaster;
import com.tordetor.model.gen.DaoSession;
import com.tordetor.model.gen.UserDao;
import com.tordetor.utils.CacheUtil;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.PrefsManager;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * 本地数据：用户、书架、阅读记录、章节目录、章节内容和搜索历史。
 * 游客（loginType 0）和登录用户（loginType 非 0）各保存一个；当前用户由 sp_login 决定。
 * 返回 Observable 的方法在订阅时执行（调用者自己指定线程），saveUser 除外：它立即保存。
 */
public class UserManager {
    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static UserManager instance;
    /**
     * One session for the whole process; every DAO below comes from it, so the runInTx blocks here
     * all work on the same database.
     */
    private DaoSession session;

    private UserManager() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so rows stored under an older schema do not survive that change.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getAppContext(), "reader.db");
        // IdentityScopeType.None turns off greenDAO's entity cache, so each query builds fresh
        // objects. This is why the deletes below can skip detaching entities, and why the raw SQL
        // updates leave no cached copies behind.
        session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    /**
     * Checks instance once without the lock for the common case, then again inside it, so two
     * callers racing on first use do not both construct a session.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    //----------------------------------------------用户----------------------------------------------

    /**
     * 当前用户：已登录时为登录用户，否则为游客
     */
    public User getUser() {
        // When sp_login is set this returns the non-guest row, or null if none has been saved yet;
        // it does not fall back to the guest.
        if (PrefsManager.getInstance().getBoolean("sp_login", false)) {
            return getLoginUser();
        }
        return getLocalUser(0);
    }

    public User getUser(int loginType) {
        return getLocalUser(loginType);
    }

    /**
     * 按登录类型取本地用户，0 为游客
     */
    public User getLocalUser(int loginType) {
        // Matches loginType exactly, so getLocalUser(2) finds nothing when the stored logged-in
        // row has loginType 1.
        return firstUser(UserDao.Properties.LoginType.eq(loginType));
    }

    public User getLoginUser() {
        // Accepts any non-zero loginType, since saveUser keeps at most one such row.
        return firstUser(UserDao.Properties.LoginType.notEq(0));
    }

    private User firstUser(WhereCondition condition) {
        // limit(1) with no ordering returns whichever matching row SQLite yields first; an empty
        // result becomes null rather than an exception.
        List<User> users = session.getUserDao().queryBuilder().where(condition).limit(1).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 立即保存，同类（游客或登录用户）的其他用户被替换
     */
    public Observable<EmptyResult> saveUser(final User user) {
        final UserDao dao = session.getUserDao();
        // The delete and the insert share one transaction, so a failure leaves the earlier user
        // rows in place.
        session.runInTx(() -> {
            // Removes rows of the same group whose memberId differs, and all non-zero login types
            // form one group. Example: a stored guest a and a logged-in b with type 1; saving a
            // type-2 user c deletes b, keeps a and inserts c.
            dao.queryBuilder()
                    .where(user.loginType == 0 ? UserDao.Properties.LoginType.eq(0) : UserDao.Properties.LoginType.notEq(0),
                            UserDao.Properties.MemberId.notEq(user.memberId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Replaces by the User key, so saving the same member again updates its row instead of
            // adding a second one.
            dao.insertOrReplace(user);
        });
        // The write has already happened above; subscribing only emits this value, and subscribing
        // twice does not save twice.
        return Observable.just(new EmptyResult());
    }

    public Observable<EmptyResult> updateUser(User user) {
        return saveUser(user);
    }

    /**
     * 删除登录用户，保留游客
     */
    public void clearUser() {
        // The guest row (loginType 0) is kept and getLocalUser(0) still finds it afterwards; the
        // sp_login flag is not changed here.
        session.getUserDao().queryBuilder().where(UserDao.Properties.LoginType.notEq(0))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void logout() {
        clearUser();
    }

    //----------------------------------------------书架----------------------------------------------

    public List<BookShelfItem> getBookShelf(String memberId) {
        // Runs on the calling thread and returns an empty list, not null, when the member has no
        // items.
        return session.getBookShelfItemDao().queryBuilder()
                .where(BookShelfItemDao.Properties.MemberId.eq(memberId)).list();
    }

    public Observable<List<BookShelfItem>> loadShelfItems(final String memberId) {
        // Deferred form of getBookShelf: the query runs on whichever scheduler the subscriber
        // chooses.
        return Observable.fromCallable(() -> getBookShelf(memberId));
    }

    public Observable<List<BookShelfItem>> getLocalShelf(String memberId) {
        return loadShelfItems(memberId);
    }

    /**
     * 订阅时才读取列表，调用者在 doOnSubscribe 中填充它
     */
    public Observable<EmptyResult> saveBookShelf(final List<BookShelfItem> items) {
        return Observable.fromCallable(() -> {
            // insertOrReplaceInTx writes all items in one transaction, and an item whose key
            // matches a stored row replaces that row.
            session.getBookShelfItemDao().insertOrReplaceInTx(items);
            return new EmptyResult();
        });
    }

    public Observable<EmptyResult> removeBookShelf(final List<BookShelfItem> items) {
        return Observable.fromCallable(() -> {
            // deleteInTx removes the items by their keys in one transaction; the objects in the
            // list are left as they are.
            session.getBookShelfItemDao().deleteInTx(items);
            return new EmptyResult();
        });
    }

    public Observable<EmptyResult> addBookShelfItem(final BookShelfItem item) {
        return Observable.fromCallable(() -> {
            // A stored item with the same key is replaced, not duplicated.
            session.getBookShelfItemDao().insertOrReplace(item);
            return new EmptyResult();
        });
    }

    public Observable<EmptyResult> addToShelf(BookShelfItem item) {
        return addBookShelfItem(item);
    }

    //----------------------------------------------阅读记录----------------------------------------------

    public BookRecordBean getBookRecord(String bookId, String memberId) {
        // Both bookId and memberId must match, so each member sees only their own progress; null
        // when no record exists.
        List<BookRecordBean> records = session.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId), BookRecordBeanDao.Properties.MemberId.eq(memberId))
                .limit(1).list();
        return records.isEmpty() ? null : records.get(0);
    }

    public void saveBookRecord(BookRecordBean record) {
        // Writes on the calling thread. The row is matched on its ID primary key, so a record with
        // an existing id overwrites it.
        session.getBookRecordBeanDao().insertOrReplace(record);
    }

    public Observable<List<BookRecordBean>> getBrowseRecords(final String memberId) {
        // orderDesc on UpdateTime puts the most recently updated record first.
        return Observable.fromCallable(() -> session.getBookRecordBeanDao().queryBuilder()
                .where(BookRecordBeanDao.Properties.MemberId.eq(memberId))
                .orderDesc(BookRecordBeanDao.Properties.UpdateTime).list());
    }

    public Observable<EmptyResult> clearRecords() {
        return Observable.fromCallable(() -> {
            // deleteAll is not filtered by memberId, so the records of every member are removed.
            session.getBookRecordBeanDao().deleteAll();
            return new EmptyResult();
        });
    }

    //----------------------------------------------章节----------------------------------------------

    /**
     * 订阅时才保存，调用者在 doOnSubscribe 中填入 bookId 和 memberId；同一章节的旧记录被替换
     */
    public Observable<EmptyResult> saveChapters(final List<BookChapterItem> chapters) {
        return Observable.fromCallable(() -> {
            final BookChapterItemDao dao = session.getBookChapterItemDao();
            // All the deletes and the insert run in one transaction, so a failure partway through
            // keeps the old chapter rows intact.
            session.runInTx(() -> {
                // The chapter table has no primary key, so insertOrReplace cannot find an existing
                // chapter; matching rows are deleted here before the insert instead. The statement
                // is built once, and its three parameters, at positions 0 to 2 in where order, are
                // rebound for each chapter.
                DeleteQuery<BookChapterItem> delete = dao.queryBuilder()
                        .where(BookChapterItemDao.Properties.BookId.eq(""),
                                BookChapterItemDao.Properties.MemberId.eq(""),
                                BookChapterItemDao.Properties.ChapterId.eq(""))
                        .buildDelete();
                for (BookChapterItem chapter : chapters) {
                    delete.setParameter(0, chapter.bookId);
                    delete.setParameter(1, chapter.memberId);
                    delete.setParameter(2, chapter.chapterId);
                    delete.executeDeleteWithoutDetachingEntities();
                }
                // Example: saving chapter c1 of book b for member m twice leaves one row, because
                // the second call deletes the first row before inserting. Two entries with the
                // same ids in one list both stay, since every delete runs before any insert.
                dao.insertInTx(chapters);
            });
            return new EmptyResult();
        });
    }

    public Observable<EmptyResult> saveBookChapters(List<BookChapterItem> chapters) {
        return saveChapters(chapters);
    }

    public Observable<List<BookChapterItem>> getChapterList(final String bookId, final String memberId) {
        // Sorted by ChapterNumber ascending so the list follows reading order; empty when nothing
        // is stored.
        return Observable.fromCallable(() -> session.getBookChapterItemDao().queryBuilder()
                .where(BookChapterItemDao.Properties.BookId.eq(bookId), BookChapterItemDao.Properties.MemberId.eq(memberId))
                .orderAsc(BookChapterItemDao.Properties.ChapterNumber).list());
    }

    /**
     * 批量购买后把第 page 章标记为已解锁
     */
    public Flowable<EmptyResult> loadPage(final String bookId, final int page) {
        return Flowable.fromCallable(() -> {
            // Raw SQL bypasses the DAO. The member comes from App.getMemberId() when the stream
            // runs, not from an argument, and no row changes if no chapter has that number.
            session.getDatabase().execSQL("UPDATE BOOK_CHAPTER_ITEM SET CHAPTER_LOCK = 0 WHERE BOOK_ID = ? AND CHAPTER_NUMBER = ? AND MEMBER_ID = ?",
                    new Object[]{bookId, page, App.getMemberId()});
            return new EmptyResult();
        });
    }

    /**
     * 购买单章后把它标记为已解锁
     */
    public Observable<EmptyResult> markBookPaid(final String bookId, final String chapterId) {
        return Observable.fromCallable(() -> {
            // Same unlock as loadPage, but matched by CHAPTER_ID instead of chapter number, again
            // for App.getMemberId().
            session.getDatabase().execSQL("UPDATE BOOK_CHAPTER_ITEM SET CHAPTER_LOCK = 0 WHERE BOOK_ID = ? AND CHAPTER_ID = ? AND MEMBER_ID = ?",
                    new Object[]{bookId, chapterId, App.getMemberId()});
            return new EmptyResult();
        });
    }

    /**
     * 章节内容写入 CacheUtil 的缓存文件（chapterId 为章节序号）
     */
    public void saveChapter(String bookId, String chapterId, String content) {
        // FileWriter truncates any existing file and encodes with the platform default charset;
        // try-with-resources closes it even when the write fails.
        try (Writer writer = new FileWriter(CacheUtil.getCacheFile(bookId, chapterId))) {
            writer.write(content);
        } catch (IOException e) {
            // The error is only printed, and the caller gets no signal that the chapter was not
            // cached.
            e.printStackTrace();
        }
    }

    public void saveChapterContent(String bookId, String chapterId, String content) {
        saveChapter(bookId, chapterId, content);
    }

    //----------------------------------------------搜索历史----------------------------------------------

    public void saveSearchHistory(SearchHistory history) {
        // insertOrReplace replaces a stored entry with the same key instead of adding a duplicate.
        session.getSearchHistoryDao().insertOrReplace(history);
    }

    public List<SearchHistory> getSearchHistory() {
        // loadAll applies no ordering, so entries come in whatever order the table returns them.
        return session.getSearchHistoryDao().loadAll();
    }

    public Observable<EmptyResult> clearSearchHistory() {
        return Observable.fromCallable(() -> {
            // Removes every entry, only once the returned stream is subscribed.
            session.getSearchHistoryDao().deleteAll();
            return new EmptyResult();
        });
    }
}
