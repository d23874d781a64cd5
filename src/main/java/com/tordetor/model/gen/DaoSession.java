/*
 * Builds one session over a database for the five entity DAOs. For each DAO it copies the config
 * the master registered and gives that copy its own identity scope of the requested type. It then
 * creates the DAO on the copy and registers it under its entity class, so the base session's
 * generic operations can find it. The getters return those same DAO instances for the whole life
 * of the session. All configs come from DaoMaster's map, which must therefore hold all five DAO
 * classes.
 */
package com.tordetor.model.gen;

import com.tordetor.bean.BookChapterItem;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SearchHistory;
import com.tordetor.bean.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; the identity scope lives on these, so entity
     * caches are not shared between sessions.
     */
    private final DaoConfig bookChapterItemDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig bookShelfItemDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig userDaoConfig;

    private final BookChapterItemDao bookChapterItemDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final BookShelfItemDao bookShelfItemDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's config untouched; without the
        // clone, every session would set its scope on one shared object. A DAO class missing from
        // the map throws a NullPointerException here.
        bookChapterItemDaoConfig = daoConfigMap.get(BookChapterItemDao.class).clone();
        bookChapterItemDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        bookShelfItemDaoConfig = daoConfigMap.get(BookShelfItemDao.class).clone();
        bookShelfItemDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope. Each DAO receives this session
        // as well.
        bookChapterItemDao = new BookChapterItemDao(bookChapterItemDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        bookShelfItemDao = new BookShelfItemDao(bookShelfItemDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registration is keyed by entity class, so base methods that take an entity, such as
        // insert, pick the DAO from the object's class.
        registerDao(BookChapterItem.class, bookChapterItemDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(BookShelfItem.class, bookShelfItemDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(User.class, userDao);
    }
    
    public BookChapterItemDao getBookChapterItemDao() {
        return bookChapterItemDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public BookShelfItemDao getBookShelfItemDao() {
        return bookShelfItemDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
