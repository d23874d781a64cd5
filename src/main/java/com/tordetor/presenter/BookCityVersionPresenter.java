/*
 * Drives a home screen with two independent loads. loadHome checks the version for a member and
 * passes the result to showVersion. loadHomePage zips a carousel request with a book-city request
 * for one city type, then turns the pair into a BookCityPackage through
 * buildCityPackageWithAdvert. That package, or an error page chosen by network state, reaches the
 * view on the main thread.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.CarouselAdvert;
import com.tordetor.bean.CheckVersion;
import com.tordetor.bean.pack.BookCityPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.HomeContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.NetworkUtils;
import com.tordetor.utils.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookCityVersionPresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    /**
     * Returns null when either status is not 1, which RxJava 2 zip reports as an error, so
     * showCityError runs. Unlike the page presenter, every module starts with an item built with
     * true, then an item built from its name, then its bookInfos. Start fields point at a module's
     * first book, and end fields point just past its last book. With 2, 3 and 1 books: preferStart
     * 2, preferEnd 4, recommandStart 6, recommandEnd 9, recommandHotStart 11, size 12.
     */
    private static BookCityPackage buildCityPackageWithAdvert(BaseBean<CarouselAdvert> advertBean, BaseBean<BookCity> cityBean) {
        if (advertBean.status != 1 || cityBean.status != 1) {
            return null;
        }
        BookCityPackage cityPackage = new BookCityPackage();
        List<BookCity.CityModelItem.BookCityItem> dataList = new ArrayList<>();
        List<BookCity.CityModelItem> cityModelList = cityBean.data.cityModules;
        for (int i = 0; i < cityModelList.size(); i++) {
            dataList.add(new BookCity.CityModelItem.BookCityItem(true));
            dataList.add(new BookCity.CityModelItem.BookCityItem(cityModelList.get(i).moduleName));
            if (i == 0) {
                cityPackage.preferStart = dataList.size();
            } else if (i == 1) {
                cityPackage.recommandStart = dataList.size();
            } else if (i == 2) {
                cityPackage.recommandHotStart = dataList.size();
            }
            dataList.addAll(cityModelList.get(i).bookInfos);
            if (i == 0) {
                cityPackage.preferEnd = dataList.size();
            } else if (i == 1) {
                cityPackage.recommandEnd = dataList.size();
            }
        }
        cityPackage.carouselAdvert = advertBean.data;
        cityPackage.bookCityItems = dataList;
        return cityPackage;
    }

    private void showVersion(CheckVersion checkVersion) {
        view.showVersion(checkVersion);
    }

    private void showCityPackage(BookCityPackage cityPackage) {
        this.view.showPageContent();
        this.view.showCityPackage(cityPackage);
    }

    private void showCityError(Throwable e) {
        // The Throwable is ignored: R.string.error_service is shown when a network is available,
        // otherwise R.string.no_net.
        this.view.showPageError(NetworkUtils.isNetworkAvailable() ? R.string.error_service : R.string.no_net);
    }

    /**
     * The page loading view appears only when showLoading is false.
     */
    private void handleCityLoading(final boolean showLoading, Disposable disposable) {
        if (!showLoading) {
            view.showPageLoading();
        }
    }

    @Override
    public void loadHome(String memberId) {
        // The version check runs without a loading view, and the view hears only of success.
        Observable observable = ApiManager.getInstance().checkVersion(memberId);
        RxHelper.subscribeWithoutLoading(observable, this, new DataCallback<CheckVersion>() {
            @Override
            public void onSuccessData(CheckVersion checkVersion) {
                showVersion(checkVersion);
            }
        });
    }

    @Override
    public void loadHomePage(String memberId, int cityType, final boolean showLoading) {
        // The io scheduler runs both requests. The later subscribeOn(mainThread) makes
        // doOnSubscribe fire on the main thread, and observeOn returns the package or the error
        // there.
        Disposable subscription = Observable.zip(ApiManager.getInstance().getCarousel(memberId, cityType), ApiManager.getInstance().getBookCity(memberId, cityType), new BiFunction<BaseBean<CarouselAdvert>, BaseBean<BookCity>, BookCityPackage>() {
            @Override
            public BookCityPackage apply(BaseBean<CarouselAdvert> advertBean, BaseBean<BookCity> bookCityBaseBean) {
                return buildCityPackageWithAdvert(advertBean, bookCityBaseBean);
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                handleCityLoading(showLoading, disposable);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BookCityPackage>() {
            @Override
            public void accept(BookCityPackage cityPackage) {
                showCityPackage(cityPackage);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showCityError(throwable);
            }
        });
        addDisposable(subscription);

    }
}
