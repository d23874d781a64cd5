/*
 * Declares the Retrofit endpoints; Retrofit generates the implementation from the annotations.
 * Every call yields a BaseBean wrapping the typed payload, so callers read status and errMsg
 * alongside data. getChapterDetail alone returns a Flowable and the rest return Observables.
 * uploadAvatar is the one multipart call, with memId in the query string.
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

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The server's calls. Each one is a POST to the path named after the method; the parameters go as
 * form fields named after ApiManager's parameters (uploadAvatar sends the part "imgHead").
 */
public interface ApiService {

    /**
     * Five fields: the two ints go as decimal text, and a null String is left out of the form
     * rather than sent.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseBean<User>> login(@Field("loginType") int loginType,
                                     @Field("phoneNumber") String phoneNumber,
                                     @Field("password") String password,
                                     @Field("smsCaptcha") String smsCaptcha,
                                     @Field("loginModel") int loginModel);

    /**
     * Sends memId alone; the payload is a BookShelf.
     */
    @FormUrlEncoded
    @POST("getBookShelf")
    Observable<BaseBean<BookShelf>> getBookShelf(@Field("memId") String memId);

    /**
     * carouselFlag is an int and goes into the body as decimal text.
     */
    @FormUrlEncoded
    @POST("getCarousel")
    Observable<BaseBean<CarouselAdvert>> getCarousel(@Field("memId") String memId,
                                                     @Field("carouselFlag") int carouselFlag);

    /**
     * Four fields; the SysMessage payload sits under data.
     */
    @FormUrlEncoded
    @POST("getSysMessages")
    Observable<BaseBean<SysMessage>> getSysMessages(@Field("memId") String memId,
                                                    @Field("state") int state,
                                                    @Field("pageSize") int pageSize,
                                                    @Field("type") int type);

    /**
     * Here bookId is an int, while most other calls take it as a String; both reach the form as
     * text.
     */
    @FormUrlEncoded
    @POST("getBookStatus")
    Observable<BaseBean<BookStatus>> getBookStatus(@Field("memId") String memId,
                                                   @Field("bookId") int bookId,
                                                   @Field("bookStatus") int bookStatus,
                                                   @Field("bookCollectFlag") int bookCollectFlag);

    /**
     * Six fields, all ints except memId, passed through as text.
     */
    @FormUrlEncoded
    @POST("getBookRank")
    Observable<BaseBean<BookRank>> getBookRank(@Field("memId") String memId,
                                               @Field("rankDate") int rankDate,
                                               @Field("limit") int limit,
                                               @Field("pageIndex") int pageIndex,
                                               @Field("pageSize") int pageSize,
                                               @Field("rankSortType") int rankSortType);

    /**
     * Retrofit form-encodes searchKey, so spaces and non-ASCII characters are escaped in the body.
     */
    @FormUrlEncoded
    @POST("searchBooks")
    Observable<BaseBean<Search>> searchBooks(@Field("memId") String memId,
                                             @Field("state") int state,
                                             @Field("pageSize") int pageSize,
                                             @Field("searchKey") String searchKey);

    @Multipart
    @POST("uploadAvatar")
    Observable<BaseBean<BookStatus>> uploadAvatar(@Query("memId") String memId,
                                                  @Part MultipartBody.Part part);

    /**
     * Returns BookStatus, the same payload type as several other book calls.
     */
    @FormUrlEncoded
    @POST("getBookState")
    Observable<BaseBean<BookStatus>> getBookState(@Field("memId") String memId,
                                                  @Field("bookId") String bookId);

    /**
     * The only Flowable here, so it works with backpressure-aware RxJava operators; each
     * subscription issues its own request.
     */
    @FormUrlEncoded
    @POST("getChapterDetail")
    Flowable<BaseBean<BookCharpterDetail>> getChapterDetail(@Field("memId") String memId,
                                                            @Field("bookId") String bookId,
                                                            @Field("chapterIndex") int chapterIndex);

    /**
     * moneyFlag is a String here and in payBook.
     */
    @FormUrlEncoded
    @POST("getBookPay")
    Observable<BaseBean<BookPay>> getBookPay(@Field("memId") String memId,
                                             @Field("bookId") String bookId,
                                             @Field("moneyFlag") String moneyFlag);

    /**
     * Same fields as getBookPay plus buyType; as with the other calls, each subscription sends the
     * request again.
     */
    @FormUrlEncoded
    @POST("payBook")
    Observable<BaseBean<BookPay>> payBook(@Field("memId") String memId,
                                          @Field("bookId") String bookId,
                                          @Field("moneyFlag") String moneyFlag,
                                          @Field("buyType") String buyType);

    /**
     * Seven fields, of which payActivityId is the only int; null Strings are left out of the form.
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<BaseBean<RechargeStatus>> recharge(@Field("memId") String memId,
                                                  @Field("rechargeScore") String rechargeScore,
                                                  @Field("rechargeMoney") String rechargeMoney,
                                                  @Field("payWay") String payWay,
                                                  @Field("payActivityId") int payActivityId,
                                                  @Field("payIphone") String payIphone,
                                                  @Field("rechargeSign") String rechargeSign);

    /**
     * Sends memId alone; the payload is a RechargeSet.
     */
    @FormUrlEncoded
    @POST("getRechargeSet")
    Observable<BaseBean<RechargeSet>> getRechargeSet(@Field("memId") String memId);

    /**
     * boutiqueFlag is an int sent as text.
     */
    @FormUrlEncoded
    @POST("getBookCity")
    Observable<BaseBean<BookCity>> getBookCity(@Field("memId") String memId,
                                               @Field("boutiqueFlag") int boutiqueFlag);

    /**
     * Same BookCity payload type as getBookCity, with cateId and isBoutique added as fields.
     */
    @FormUrlEncoded
    @POST("getBookCityByCategory")
    Observable<BaseBean<BookCity>> getBookCityByCategory(@Field("memId") String memId,
                                                         @Field("cateId") int cateId,
                                                         @Field("isBoutique") int isBoutique);

    /**
     * Six fields, five of them ints.
     */
    @FormUrlEncoded
    @POST("getBookCategories")
    Observable<BaseBean<BookCatogry>> getBookCategories(@Field("memId") String memId,
                                                        @Field("bookId") int bookId,
                                                        @Field("pageSize") int pageSize,
                                                        @Field("bookStatus") int bookStatus,
                                                        @Field("bookCollectFlag") int bookCollectFlag,
                                                        @Field("bookType") int bookType);

    /**
     * Sends memId and bookId as Strings.
     */
    @FormUrlEncoded
    @POST("subscribeBook")
    Observable<BaseBean<BookStatus>> subscribeBook(@Field("memId") String memId,
                                                   @Field("bookId") String bookId);

    /**
     * buyNum is the only int field.
     */
    @FormUrlEncoded
    @POST("buyChapter")
    Observable<BaseBean<BookStatus>> buyChapter(@Field("memId") String memId,
                                                @Field("bookId") String bookId,
                                                @Field("buyNum") int buyNum);

    /**
     * userName and password go in the form body together with memId.
     */
    @FormUrlEncoded
    @POST("loginByPassword")
    Observable<BaseBean<User>> loginByPassword(@Field("userName") String userName,
                                               @Field("password") String password,
                                               @Field("memId") String memId);

    /**
     * All four fields are Strings.
     */
    @FormUrlEncoded
    @POST("updateBookStatus")
    Observable<BaseBean<BookStatus>> updateBookStatus(@Field("memId") String memId,
                                                      @Field("bookId") String bookId,
                                                      @Field("optionType") String optionType,
                                                      @Field("readMulu") String readMulu);

    /**
     * Shares the Search payload type with searchBooks.
     */
    @FormUrlEncoded
    @POST("getHotSearch")
    Observable<BaseBean<Search>> getHotSearch(@Field("memId") String memId);

    /**
     * Three fields; the RechargeRecord payload is the page type of ReChargeRecordActivity.
     */
    @FormUrlEncoded
    @POST("getRechargeRecords")
    Observable<BaseBean<RechargeRecord>> getRechargeRecords(@Field("memId") String memId,
                                                            @Field("recordType") int recordType,
                                                            @Field("pageSize") int pageSize);

    /**
     * Returns CarouselAdvert, like getCarousel.
     */
    @FormUrlEncoded
    @POST("getAdverts")
    Observable<BaseBean<CarouselAdvert>> getAdverts(@Field("memId") String memId,
                                                    @Field("pageIndex") int pageIndex,
                                                    @Field("adFlag") int adFlag);

    /**
     * Sends memId and bookId; the payload is a BookCharpterPackage.
     */
    @FormUrlEncoded
    @POST("getChapterPackage")
    Observable<BaseBean<BookCharpterPackage>> getChapterPackage(@Field("memId") String memId,
                                                                @Field("bookId") String bookId);

    /**
     * Same payload type as getChapterPackage, with page and rangeSize added as ints.
     */
    @FormUrlEncoded
    @POST("getChapterPackageRange")
    Observable<BaseBean<BookCharpterPackage>> getChapterPackageRange(@Field("memId") String memId,
                                                                     @Field("bookId") String bookId,
                                                                     @Field("page") int page,
                                                                     @Field("rangeSize") int rangeSize);

    /**
     * All four fields are Strings, including extraFlag.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<BaseBean<User>> register(@Field("memId") String memId,
                                        @Field("userName") String userName,
                                        @Field("password") String password,
                                        @Field("extraFlag") String extraFlag);

    /**
     * Sends memId alone; the payload is a CheckVersion.
     */
    @FormUrlEncoded
    @POST("checkVersion")
    Observable<BaseBean<CheckVersion>> checkVersion(@Field("memId") String memId);

    /**
     * Same three-field shape as getRechargeRecords and getConsumeRecords.
     */
    @FormUrlEncoded
    @POST("getGiveRecords")
    Observable<BaseBean<GiveRecord>> getGiveRecords(@Field("memId") String memId,
                                                    @Field("recordType") int recordType,
                                                    @Field("pageSize") int pageSize);

    /**
     * Sends no memId; type and bookId are both Strings.
     */
    @FormUrlEncoded
    @POST("getBookDetail")
    Observable<BaseBean<BookDetail>> getBookDetail(@Field("type") String type,
                                                   @Field("bookId") String bookId);

    /**
     * Sends memId alone; the payload is a MemberInfo.
     */
    @FormUrlEncoded
    @POST("getMemberInfo")
    Observable<BaseBean<MemberInfo>> getMemberInfo(@Field("memId") String memId);

    /**
     * recordType and pageSize are ints, as in the other record calls.
     */
    @FormUrlEncoded
    @POST("getConsumeRecords")
    Observable<BaseBean<ConsumeRecord>> getConsumeRecords(@Field("memId") String memId,
                                                          @Field("recordType") int recordType,
                                                          @Field("pageSize") int pageSize);

    /**
     * Sends memId and bookId as Strings; the payload is a BookStatus.
     */
    @FormUrlEncoded
    @POST("requestBookStatus")
    Observable<BaseBean<BookStatus>> requestBookStatus(@Field("memId") String memId,
                                                       @Field("bookId") String bookId);

    /**
     * Sends memId alone; the payload is a BigGiftStatus.
     */
    @FormUrlEncoded
    @POST("getBigGiftStatus")
    Observable<BaseBean<BigGiftStatus>> getBigGiftStatus(@Field("memId") String memId);

    /**
     * type is a String and bookId an int; no memId is sent.
     */
    @FormUrlEncoded
    @POST("getBookStatusByType")
    Observable<BaseBean<BookStatus>> getBookStatusByType(@Field("type") String type,
                                                         @Field("bookId") int bookId);

    /**
     * Sends memId and bookId as Strings; BookStatus is the payload again.
     */
    @FormUrlEncoded
    @POST("getBookFlag")
    Observable<BaseBean<BookStatus>> getBookFlag(@Field("memId") String memId,
                                                 @Field("bookId") String bookId);

    /**
     * Sends one field, type, and no memId.
     */
    @FormUrlEncoded
    @POST("getMemberSign")
    Observable<BaseBean<MemberSign>> getMemberSign(@Field("type") String type);

    /**
     * bookId goes as an int.
     */
    @FormUrlEncoded
    @POST("getBookStatusByPage")
    Observable<BaseBean<BookStatus>> getBookStatusByPage(@Field("memId") String memId,
                                                         @Field("bookId") int bookId);

    /**
     * Sends type and mulu, both Strings, and no memId.
     */
    @FormUrlEncoded
    @POST("getReadStatusByKey")
    Observable<BaseBean<BookStatus>> getReadStatusByKey(@Field("type") String type,
                                                        @Field("mulu") String mulu);

    /**
     * data is typed as List<TaskInfo>, so the payload is a list rather than a single bean.
     */
    @FormUrlEncoded
    @POST("getTaskList")
    Observable<BaseBean<List<TaskInfo>>> getTaskList(@Field("memId") String memId);

    /**
     * signFlag is an int sent as text.
     */
    @FormUrlEncoded
    @POST("getMemberReSign")
    Observable<BaseBean<MemberReSign>> getMemberReSign(@Field("memId") String memId,
                                                       @Field("signFlag") int signFlag);

    /**
     * As with getTaskList, data is a list, here of Grade.
     */
    @FormUrlEncoded
    @POST("getGrades")
    Observable<BaseBean<List<Grade>>> getGrades(@Field("memId") String memId);

    /**
     * bookId goes as an int; the payload is a BookStatus.
     */
    @FormUrlEncoded
    @POST("getReadStatus")
    Observable<BaseBean<BookStatus>> getReadStatus(@Field("memId") String memId,
                                                   @Field("bookId") int bookId);

    /**
     * Sends memId alone; the payload is a BookCityCategory.
     */
    @FormUrlEncoded
    @POST("getBookCityCategories")
    Observable<BaseBean<BookCityCategory>> getBookCityCategories(@Field("memId") String memId);

    /**
     * Sends memId alone; the payload is an UnreadNum.
     */
    @FormUrlEncoded
    @POST("getUnreadNum")
    Observable<BaseBean<UnreadNum>> getUnreadNum(@Field("memId") String memId);

    /**
     * Sends memId alone; the payload is a SignStatus.
     */
    @FormUrlEncoded
    @POST("getSignStatus")
    Observable<BaseBean<SignStatus>> getSignStatus(@Field("memId") String memId);
}
