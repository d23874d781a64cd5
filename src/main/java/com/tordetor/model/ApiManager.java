/*
 * Wraps the Retrofit-generated ApiService in a process-wide singleton so callers reach every
 * backend endpoint through one object. The constructor takes the shared Retrofit from HttpClient,
 * so every call made here passes through that client's header, signing and logging interceptors.
 * Nearly every method forwards its arguments unchanged and returns the RxJava stream ApiService
 * produces. A few fill in fixed values the caller cannot choose, and uploadAvatar builds a
 * multipart body from a file. Nothing is sent until a caller subscribes to the returned Observable
 * or Flowable.
 */
package com.tordetor.model;

import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookCatogry;
import com.tordetor.bean.BookCharpterDetail;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.bean.BookDetail;
import com.tordetor.bean.BookPay;
import com.tordetor.bean.BookRank;
import com.tordetor.bean.BookShelf;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.CarouselAdvert;
import com.tordetor.bean.CheckVersion;
import com.tordetor.bean.ConsumeRecord;
import com.tordetor.bean.GiveRecord;
import com.tordetor.bean.Grade;
import com.tordetor.bean.MemberInfo;
import com.tordetor.bean.MemberReSign;
import com.tordetor.bean.MemberSign;
import com.tordetor.bean.RechargeRecord;
import com.tordetor.bean.RechargeSet;
import com.tordetor.bean.RechargeStatus;
import com.tordetor.bean.Search;
import com.tordetor.bean.SignStatus;
import com.tordetor.bean.SysMessage;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.UnreadNum;
import com.tordetor.bean.User;
import com.tordetor.bean.pack.BookCharpterPackage;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class ApiManager {

    /**
     * Used only to create api; it is the instance held by the HttpClient singleton, not one built
     * here.
     */
    private Retrofit retrofit;
    /**
     * Retrofit proxy created once in the constructor; every public method delegates to it.
     */
    private ApiService api;
    /**
     * Volatile so that, with the double-checked locking below, another thread never sees a
     * reference to a half-constructed ApiManager.
     */
    private static volatile ApiManager instance;

    /**
     * Forces HttpClient to exist first, so ApiService calls use its OkHttpClient, base URL, Gson
     * converter and RxJava2 call adapter.
     */
    private ApiManager() {
        retrofit = HttpClient.getInstance().getRetrofit();
        this.api = retrofit.create(ApiService.class);
    }

    /**
     * The unlocked null test skips locking once the instance exists, and the second test inside
     * the lock stops two racing threads from both constructing. The lock is HttpClient.class, the
     * same one HttpClient.getInstance takes. The constructor calls that method while this lock is
     * held, which works because Java monitors are reentrant.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public Observable<BaseBean<User>> login(int loginType,
                                   String phoneNumber,
                                   String password,
                                   String smsCaptcha,
                                   int loginModel) {
        // All five arguments go through in the same order with no null or range checks, so
        // whatever the caller passes reaches ApiService as is.
        return api.login(loginType,
                phoneNumber,
                password,
                smsCaptcha,
                loginModel);
    }

    public Observable<BaseBean<BookShelf>> getBookShelf(String memId) {
        return api.getBookShelf(memId);
    }

    public Observable<BaseBean<CarouselAdvert>> getCarousel(String memId, int carouselFlag) {
        return api.getCarousel(memId, carouselFlag);
    }

    public Observable<BaseBean<SysMessage>> getSysMessages(String memId, int state, int type) {
        // Inserts a fixed 10 between state and type, so callers pass three values while the
        // ApiService method takes four.
        return api.getSysMessages(memId, state, 10, type);
    }

    public Observable<BaseBean<BookStatus>> getBookStatus(
            String memId,
            int bookId,
            int bookStatus,
            int bookCollectFlag) {
        return api.getBookStatus(memId, bookId, bookStatus, bookCollectFlag);
    }

    public Observable<BaseBean<BookRank>> getBookRank(
            String memId,
            int rankDate,
            int pageIndex,
            int pageSize,
            int rankSortType) {
        // A fixed 10 goes in as the third argument, ahead of the caller's paging values, which are
        // forwarded untouched. For example getBookRank(id, 1, 2, 20, 0) calls api.getBookRank(id,
        // 1, 10, 2, 20, 0).
        return api.getBookRank(memId, rankDate, 10, pageIndex, pageSize, rankSortType);
    }

    public Observable<BaseBean<Search>> searchBooks(
            String memId,
            int state,
            String searchKey) {
        // A fixed 10 sits between state and searchKey.
        return api.searchBooks(memId, state, 10, searchKey);
    }

    public Observable<BaseBean<BookStatus>> uploadAvatar(String memId, File file) {

        // Only wraps the file; OkHttp reads its bytes when the request is written, so the file
        // must still exist when the Observable is subscribed.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The field name imgHead and the file's own name go into this part's Content-Disposition
        // header. HttpClient's signing interceptor parses exactly these two quoted values back out
        // when it rebuilds the multipart body.
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgHead", file.getName(), requestBody);

        return api.uploadAvatar(memId, part);
    }

    public Observable<BaseBean<BookStatus>> getBookState(String memId, String bookId) {
        return api.getBookState(memId, bookId);
    }

    /**
     * The only method here returning a Flowable rather than an Observable, since it hands back
     * ApiService's stream as is.
     */
    public Flowable<BaseBean<BookCharpterDetail>> getChapterDetail(String memId, String bookId, int chapterIndex) {
        return api.getChapterDetail(memId, bookId, chapterIndex);
    }

    public Observable<BaseBean<BookPay>> getBookPay(String memId, String bookId, String moneyFlag) {
        return api.getBookPay(memId, bookId, moneyFlag);
    }

    public Observable<BaseBean<BookPay>> payBook(String memId, String bookId, String moneyFlag, String buyType) {
        return api.payBook(memId, bookId, moneyFlag, buyType);
    }

    public Observable<BaseBean<RechargeStatus>> recharge(String memId,
                                                String rechargeScore,
                                                String rechargeMoney,
                                                String payWay,
                                                int payActivityId,
                                                String payIphone,
                                                String rechargeSign) {
        // rechargeSign is supplied by the caller and is separate from the sign field that
        // HttpClient's interceptor adds to every request.
        return api.recharge(memId,
                rechargeScore,
                rechargeMoney,
                payWay,
                payActivityId,
                payIphone,
                rechargeSign);
    }

    public Observable<BaseBean<RechargeSet>> getRechargeSet(String memId) {
        return api.getRechargeSet(memId);
    }

    public Observable<BaseBean<BookCity>> getBookCity(String memId, int boutiqueFlag) {
        return api.getBookCity(memId, boutiqueFlag);
    }

    public Observable<BaseBean<BookCity>> getBookCityByCategory(String memId, int cateId, int isBoutique) {
        return api.getBookCityByCategory(memId, cateId, isBoutique);
    }

    public Observable<BaseBean<BookCatogry>> getBookCategories(String memId, int bookId, int bookStatus, int bookCollectFlag, int bookType) {
        // A fixed 10 is placed third, between bookId and bookStatus.
        return api.getBookCategories(memId, bookId, 10, bookStatus, bookCollectFlag, bookType);
    }

    public Observable<BaseBean<BookStatus>> subscribeBook(String memId, String bookId) {
        return api.subscribeBook(memId, bookId);
    }

    public Observable<BaseBean<BookStatus>> buyChapter(String memId, String bookId, int buyNum) {
        return api.buyChapter(memId, bookId, buyNum);
    }

    public Observable<BaseBean<User>> loginByPassword(String userName, String password, String memId) {
        return api.loginByPassword(userName, password, memId);
    }

    public Observable<BaseBean<BookStatus>> updateBookStatus(String memId, String bookId, String optionType, String readMulu) {
        return api.updateBookStatus(memId, bookId, optionType, readMulu);
    }

    public Observable<BaseBean<Search>> getHotSearch(String memId) {
        return api.getHotSearch(memId);
    }

    public Observable<BaseBean<RechargeRecord>> getRechargeRecords(String memId, int recordType) {
        // A fixed 10 is appended after recordType; getGiveRecords and getConsumeRecords below do
        // the same.
        return api.getRechargeRecords(memId, recordType, 10);
    }

    public Observable<BaseBean<CarouselAdvert>> getAdverts(String memId, int pageIndex, int adFlag) {
        return api.getAdverts(memId, pageIndex, adFlag);
    }

    public Observable<BaseBean<BookCharpterPackage>> getChapterPackage(String memId, String bookId) {
        return api.getChapterPackage(memId, bookId);
    }

    public Observable<BaseBean<BookCharpterPackage>> getChapterPackageRange(String memId, String bookId, int page) {
        // A fixed 200 is appended after page, so callers choose only the page number.
        return api.getChapterPackageRange(memId, bookId, page, 200);
    }

    public Observable<BaseBean<User>> register(String memId, String userName, String password, String extraFlag) {
        return api.register(memId, userName, password, extraFlag);
    }

    public Observable<BaseBean<CheckVersion>> checkVersion(String memId) {
        return api.checkVersion(memId);
    }

    public Observable<BaseBean<GiveRecord>> getGiveRecords(String memId, int recordType) {
        return api.getGiveRecords(memId, recordType, 10);
    }

    public Observable<BaseBean<BookDetail>> getBookDetail(String type, String bookId) {
        // Unlike most methods here, the first argument is a type string rather than a member id;
        // the same holds for getBookStatusByType, getMemberSign and getReadStatusByKey.
        return api.getBookDetail(type, bookId);
    }

    public Observable<BaseBean<MemberInfo>> getMemberInfo(String memId) {
        return api.getMemberInfo(memId);
    }

    public Observable<BaseBean<ConsumeRecord>> getConsumeRecords(String memId, int recordType) {
        return api.getConsumeRecords(memId, recordType, 10);
    }

    public Observable<BaseBean<BookStatus>> requestBookStatus(String memId, String bookId) {
        return api.requestBookStatus(memId, bookId);
    }

    public Observable<BaseBean<BigGiftStatus>> getBigGiftStatus(String memId) {
        return api.getBigGiftStatus(memId);
    }

    public Observable<BaseBean<BookStatus>> getBookStatusByType(String type, int bookId) {
        return api.getBookStatusByType(type, bookId);
    }

    public Observable<BaseBean<BookStatus>> getBookFlag(String memId, String bookId) {
        return api.getBookFlag(memId, bookId);
    }

    public Observable<BaseBean<MemberSign>> getMemberSign(String type) {
        return api.getMemberSign(type);
    }

    public Observable<BaseBean<BookStatus>> getBookStatusByPage(
            String memId, int bookId) {
        return api.getBookStatusByPage(memId, bookId);
    }

    public Observable<BaseBean<BookStatus>> getReadStatusByKey(String type, String mulu) {
        return api.getReadStatusByKey(type, mulu);
    }

    public Observable<BaseBean<List<TaskInfo>>> getTaskList(String memId) {
        // The payload is a List placed directly inside BaseBean rather than a wrapper bean, as
        // with getGrades.
        return api.getTaskList(memId);
    }

    public Observable<BaseBean<MemberReSign>> getMemberReSign(String memId, int signFlag) {
        return api.getMemberReSign(memId, signFlag);
    }

    public Observable<BaseBean<List<Grade>>> getGrades(String memId) {
        return api.getGrades(memId);
    }

    public Observable<BaseBean<BookStatus>> getReadStatus(String memId, int bookId) {
        return api.getReadStatus(memId, bookId);
    }

    public Observable<BaseBean<BookCityCategory>> getBookCityCategories(String memId) {
        return api.getBookCityCategories(memId);
    }

    public Observable<BaseBean<UnreadNum>> getUnreadNum(String memId) {
        return api.getUnreadNum(memId);
    }

    public Observable<BaseBean<SignStatus>> getSignStatus(String memId) {
        return api.getSignStatus(memId);
    }
}
