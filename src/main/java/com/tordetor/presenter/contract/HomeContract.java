/*
 * Pairs a home presenter, which loads the home data or a home page by type, with a view that shows
 * a CheckVersion result and a BookCityPackage.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.CheckVersion;
import com.tordetor.bean.pack.BookCityPackage;

public interface HomeContract extends Contract {
    interface HomePresenter extends Presenter<HomeView> {

        void loadHome(String memberId);

        void loadHomePage(String memberId, int type, boolean showLastPage);
    }

    interface HomeView extends Contract.View2 {
        void showVersion(CheckVersion checkVersion);

        void showCityPackage(BookCityPackage bookCityPackage);
    }
}
