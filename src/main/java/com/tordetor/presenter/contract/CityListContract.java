/*
 * Pairs a city list loader, keyed by member, channel, type and an isMore flag, with a view that
 * shows the BookCityPackage.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.pack.BookCityPackage;

public interface CityListContract extends Contract{

    interface CityListPresenter extends Presenter<CityListView>{
        void loadCityList(String memberId, int channelId, int type, boolean isMore);
    }

    interface CityListView extends Contract.View2{
        void showCityList(BookCityPackage cityPackage);
    }
}
