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

import io.reactivex.l;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class ApiManager {

    private Retrofit retrofit;
    private ApiService api;
    private static ApiManager instance;

    private ApiManager() {
        retrofit = HttpClient.getInstance().getRetrofit();
        this.api = retrofit.create(ApiService.class);
    }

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

    public l<BaseBean<User>> login(int loginType,
                                   String phoneNumber,
                                   String password,
                                   String smsCaptcha,
                                   int loginModel) {
        return api.login(loginType,
                phoneNumber,
                password,
                smsCaptcha,
                loginModel);
    }

    public l<BaseBean<BookShelf>> getBookShelf(String memId) {
        return api.getBookShelf(memId);
    }

    public l<BaseBean<CarouselAdvert>> getCarousel(String memId, int carouselFlag) {
        return api.getCarousel(memId, carouselFlag);
    }

    public l<BaseBean<SysMessage>> getSysMessages(String memId, int state, int type) {
        return api.getSysMessages(memId, state, 10, type);
    }

    public l<BaseBean<BookStatus>> getBookStatus(
            String memId,
            int bookId,
            int bookStatus,
            int bookCollectFlag) {
        return api.getBookStatus(memId, bookId, bookStatus, bookCollectFlag);
    }

    public l<BaseBean<BookRank>> getBookRank(
            String memId,
            int rankDate,
            int pageIndex,
            int pageSize,
            int rankSortType) {
        return api.getBookRank(memId, rankDate, 10, pageIndex, pageSize, rankSortType);
    }

    public l<BaseBean<Search>> searchBooks(
            String memId,
            int state,
            String searchKey) {
        return api.searchBooks(memId, state, 10, searchKey);
    }

    public l<BaseBean<BookStatus>> uploadAvatar(String memId, File file) {

        RequestBody requestBody = RequestBody.create(MediaType.b("multipart/form-data"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("imgHead", file.getName(), requestBody);

        return api.uploadAvatar(memId, part);
    }

    public l<BaseBean<BookStatus>> getBookState(String memId, String bookId) {
        return api.getBookState(memId, bookId);
    }

    public l<BaseBean<BookCharpterDetail>> getChapterDetail(String memId, String bookId, int chapterIndex) {
        return api.getChapterDetail(memId, bookId, chapterIndex);
    }

    public l<BaseBean<BookPay>> getBookPay(String memId, String bookId, String moneyFlag) {
        return api.getBookPay(memId, bookId, moneyFlag);
    }

    public l<BaseBean<BookPay>> payBook(String memId, String bookId, String moneyFlag, String buyType) {
        return api.payBook(memId, bookId, moneyFlag, buyType);
    }

    public l<BaseBean<RechargeStatus>> recharge(String memId,
                                                String rechargeScore,
                                                String rechargeMoney,
                                                String payWay,
                                                int payActivityId,
                                                String payIphone,
                                                String rechargeSign) {
        return api.recharge(memId,
                rechargeScore,
                rechargeMoney,
                payWay,
                payActivityId,
                payIphone,
                rechargeSign);
    }

    public l<BaseBean<RechargeSet>> getRechargeSet(String memId) {
        return api.getRechargeSet(memId);
    }

    public l<BaseBean<BookCity>> getBookCity(String memId, int boutiqueFlag) {
        return api.getBookCity(memId, boutiqueFlag);
    }

    public l<BaseBean<BookCity>> getBookCityByCategory(String memId, int cateId, int isBoutique) {
        return api.getBookCityByCategory(memId, cateId, isBoutique);
    }

    public l<BaseBean<BookCatogry>> getBookCategories(String memId, int bookId, int bookStatus, int bookCollectFlag, int bookType) {
        return api.getBookCategories(memId, bookId, 10, bookStatus, bookCollectFlag, bookType);
    }

    public l<BaseBean<BookStatus>> subscribeBook(String memId, String bookId) {
        return api.subscribeBook(memId, bookId);
    }

    public l<BaseBean<BookStatus>> buyChapter(String memId, String bookId, int buyNum) {
        return api.buyChapter(memId, bookId, buyNum);
    }

    public l<BaseBean<User>> loginByPassword(String userName, String password, String memId) {
        return api.loginByPassword(userName, password, memId);
    }

    public l<BaseBean<BookStatus>> updateBookStatus(String memId, String bookId, String optionType, String readMulu) {
        return api.updateBookStatus(memId, bookId, optionType, readMulu);
    }

    public l<BaseBean<Search>> getHotSearch(String memId) {
        return api.getHotSearch(memId);
    }

    public l<BaseBean<RechargeRecord>> getRechargeRecords(String memId, int recordType) {
        return api.getRechargeRecords(memId, recordType, 10);
    }

    public l<BaseBean<CarouselAdvert>> getAdverts(String memId, int pageIndex, int adFlag) {
        return api.getAdverts(memId, pageIndex, adFlag);
    }

    public l<BaseBean<BookCharpterPackage>> getChapterPackage(String memId, String bookId) {
        return api.getChapterPackage(memId, bookId);
    }

    public l<BaseBean<BookCharpterPackage>> getChapterPackageRange(String memId, String bookId, int page) {
        return api.getChapterPackageRange(memId, bookId, page, 200);
    }

    public l<BaseBean<User>> register(String memId, String userName, String password, String extraFlag) {
        return api.register(memId, userName, password, extraFlag);
    }

    public l<BaseBean<CheckVersion>> checkVersion(String memId) {
        return api.checkVersion(memId);
    }

    public l<BaseBean<GiveRecord>> getGiveRecords(String memId, int recordType) {
        return api.getGiveRecords(memId, recordType, 10);
    }

    public l<BaseBean<BookDetail>> getBookDetail(String type, String bookId) {
        return api.getBookDetail(type, bookId);
    }

    public l<BaseBean<MemberInfo>> getMemberInfo(String memId) {
        return api.getMemberInfo(memId);
    }

    public l<BaseBean<ConsumeRecord>> getConsumeRecords(String memId, int recordType) {
        return api.getConsumeRecords(memId, recordType, 10);
    }

    public l<BaseBean<BookStatus>> requestBookStatus(String memId, String bookId) {
        return api.requestBookStatus(memId, bookId);
    }

    public l<BaseBean<BigGiftStatus>> getBigGiftStatus(String memId) {
        return api.getBigGiftStatus(memId);
    }

    public l<BaseBean<BookStatus>> getBookStatusByType(String type, int bookId) {
        return api.getBookStatusByType(type, bookId);
    }

    public l<BaseBean<BookStatus>> getBookFlag(String memId, String bookId) {
        return api.getBookFlag(memId, bookId);
    }

    public l<BaseBean<MemberSign>> getMemberSign(String type) {
        return api.getMemberSign(type);
    }

    public l<BaseBean<BookStatus>> getBookStatusByPage(
            String memId, int bookId) {
        return api.getBookStatusByPage(memId, bookId);
    }

    public l<BaseBean<BookStatus>> getReadStatusByKey(String type, String mulu) {
        return api.getReadStatusByKey(type, mulu);
    }

    public l<BaseBean<List<TaskInfo>>> getTaskList(String memId) {
        return api.getTaskList(memId);
    }

    public l<BaseBean<MemberReSign>> getMemberReSign(String memId, int signFlag) {
        return api.getMemberReSign(memId, signFlag);
    }

    public l<BaseBean<List<Grade>>> getGrades(String memId) {
        return api.getGrades(memId);
    }

    public l<BaseBean<BookStatus>> getReadStatus(String memId, int bookId) {
        return api.getReadStatus(memId, bookId);
    }

    public l<BaseBean<BookCityCategory>> getBookCityCategories(String memId) {
        return api.getBookCityCategories(memId);
    }

    public l<BaseBean<UnreadNum>> getUnreadNum(String memId) {
        return api.getUnreadNum(memId);
    }

    public l<BaseBean<SignStatus>> getSignStatus(String memId) {
        return api.getSignStatus(memId);
    }
}
