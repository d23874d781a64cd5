/*
 * Builds one book-city page from two requests for the same member, city type and city id: a module
 * list and an advert. Observable.zip pairs their results, and buildCityPackage flattens the pair
 * into a BookCityPackage. The package is handed to the view on the main thread. A failure of
 * either request, or a null package, ends in showCityError.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.CarouselAdvert;
import com.tordetor.bean.pack.BookCityPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.CityListContract;
import com.tordetor.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookCityPresenter extends BasePresenter<CityListContract.CityListView> implements CityListContract.CityListPresenter {

    /**
     * Returns null when either status is not 1, and RxJava 2 turns a null zip result into a
     * NullPointerException, so the view gets the error page. Each module adds an item built from
     * its name, then its bookInfos, then an item built with true, except after the last module.
     * Start fields hold the index of a module's first book, and end fields hold the index just
     * past its last book. With 2, 3 and 1 books: preferStart 1, preferEnd 3, recommandStart 5,
     * recommandEnd 8, recommandHotStart 10, size 11.
     */
    private static BookCityPackage buildCityPackage(BaseBean<BookCity> cityBean, BaseBean<CarouselAdvert> advertBean) {
        if (advertBean.status != 1 || cityBean.status != 1) {
            return null;
        }
        BookCityPackage cityPackage = new BookCityPackage();
        List<BookCity.CityModelItem.BookCityItem> bookCityItems = new ArrayList<>();
        List<BookCity.CityModelItem> cityModelList = cityBean.data.cityModules;
        for (int i = 0; i < cityModelList.size(); i++) {
            bookCityItems.add(new BookCity.CityModelItem.BookCityItem(cityModelList.get(i).moduleName));
            if (i == 0) {
                cityPackage.preferStart = bookCityItems.size();
            } else if (i == 1) {
                cityPackage.recommandStart = bookCityItems.size();
            } else if (i == 2) {
                cityPackage.recommandHotStart = bookCityItems.size();
            }
            bookCityItems.addAll(cityModelList.get(i).bookInfos);
            if (i == 0) {
                cityPackage.preferEnd = bookCityItems.size();
            } else if (i == 1) {
                cityPackage.recommandEnd = bookCityItems.size();
            }
            if (i < cityModelList.size() - 1) {
                bookCityItems.add(new BookCity.CityModelItem.BookCityItem(true));
            }
        }
        cityPackage.carouselAdvert = advertBean.data;
        cityPackage.bookCityItems = bookCityItems;
        return cityPackage;
    }

    private void showCityPackage(BookCityPackage cityPackage) {
        this.view.showPageContent();
        this.view.showCityList(cityPackage);
    }

    private void showCityError(Throwable e) {
        this.view.showPageError(NetworkUtils.isNetworkAvailable() ? R.string.error_service : R.string.no_net);

    }

    /**
     * The page loading state is shown only when showLoading is false, so callers passing true get
     * no page-level loading view from this chain.
     */
    private void handleCityLoading(final boolean showLoading, Disposable disposable) {
        if (!showLoading) {
            this.view.showPageLoading();
        }
    }

    @Override
    public void loadCityList(String memberId, int cityType, int cityId, final boolean showLoading) {
        // The inner subscribeOn puts both requests on the io scheduler. The outer
        // subscribeOn(mainThread) makes the subscription, and so the doOnSubscribe loading call,
        // happen on the main thread, and observeOn delivers the result there as well. The
        // Disposable is registered through addDisposable.
        Disposable subscription = Observable.zip(ApiManager.getInstance().getBookCityByCategory(memberId, cityType, cityId), ApiManager.getInstance().getAdverts(memberId, cityType, cityId), new BiFunction<BaseBean<BookCity>, BaseBean<CarouselAdvert>, BookCityPackage>() {
            @Override
            public BookCityPackage apply(BaseBean<BookCity> cityBean, BaseBean<CarouselAdvert> carouselAdvertBaseBean) {
                return buildCityPackage(cityBean, carouselAdvertBaseBean);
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
