/*
 * Shows one book-city module, featured or completed as chosen by the moduleType extra, as a
 * six-column grid under a banner header. initData asks the presenter to load the list, and the
 * presenter answers through showCityList. showCityList stores the package, fills the banner from
 * its carousel adverts and hands the items and section boundaries to BookCityItemAdapter. The
 * grid's span lookup and the item adapter read the same stored BookCityPackage boundaries, so the
 * package must be set before the grid lays out items. Pull-to-refresh repeats the load with the
 * refresh flag set to true.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ms.banner.Banner;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter.BookCityItemAdapter;
import com.tordetor.adapter.HeaderFooterAdapter;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.Contract;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.CarouselAdvert;
import com.tordetor.bean.pack.BookCityPackage;
import com.tordetor.presenter.BookCityPresenter;
import com.tordetor.presenter.contract.CityListContract;
import com.tordetor.utils.BannerImageLoader;
import com.tordetor.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BookCityModelActivity extends BaseActivity2 implements CityListContract.CityListView {
    private static final String TAG = "BookCityModelActivity";

    private int sex = 0;
    private int moduleType = 1;//1代表精选，2代表完结
    private HeaderFooterAdapter adapter;
    private BookCityItemAdapter cityAdapter;
    private Banner banner;

    /**
     * The last package delivered by the presenter. The span lookup reads its prefer, recommend and
     * hot boundaries, so it stays consistent with the view types that BookCityItemAdapter derives
     * from the same package.
     */
    private BookCityPackage cityPackage;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    MySwipeRefreshLayout mySwipeRefreshLayout;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        sex = getIntent().getIntExtra("extra_sex", 0);
        // The fallback here is 0, not the field's initial value of 1. A missing extra therefore
        // gives moduleType 0, and the next line then picks the complete title.
        moduleType = getIntent().getIntExtra("extra_moduleType", 0);
        setToolbarTitleRes(moduleType == 1 ? R.string.featured : R.string.complete);
    }

    @Override
    public void showCityList(BookCityPackage pack) {
        this.cityPackage = pack;
        List<CarouselAdvert.BannerItem> items = pack.carouselAdvert.advertlist;
        if (items != null && items.size() > 0) {
            // Image URLs are collected in advertlist order, so banner page i matches index i of
            // advertlist in the click handler below.
            List<String> bannerList = new ArrayList<>();
            for (CarouselAdvert.BannerItem item : items) {
                bannerList.add(item.advertImg);
            }
            banner.setPages(bannerList, new BannerImageLoader()).setAutoPlay(true).setDelayTime(3000).start();
            banner.setIndicatorRes(R.drawable.banner_select, R.drawable.banner_unselect);
            banner.setIndicatorGravity(6);
            banner.setOnBannerClickListener(new com.ms.banner.listener.OnBannerClickListener() {
                @Override
                public void onBannerClick(List bannerList, int i) {
                    // An advertisementKind of "1" opens the book detail screen with that advert's
                    // bookId. A kind of "2" opens AdvertLinkActivity with its advertisementLink.
                    // Any other kind is ignored.
                    String value = pack.carouselAdvert.advertlist.get(i).advertisementKind;
                    if (value.equals("1")) {
                        //跳转到详情界面
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        intent.putExtra("extra_bookId", items.get(i).bookId);
                        startActivity(intent);
                    } else if (value.equals("2")) {
                        //跳转到网页链接
                        Intent intent = new Intent(getContext(), AdvertLinkActivity.class);
                        intent.putExtra("advert_Link", items.get(i).advertisementLink);
                        startActivity(intent);
                    }
                }
            });
        }

        // The package is given to the item adapter before replaceItems, because that adapter
        // computes view types from the package's boundaries.
        cityAdapter.setBookCityPackage(pack);
        cityAdapter.replaceItems(pack.bookCityItems);
        // The wrapping adapter is notified, so positions shifted by the banner header are
        // refreshed too. setRefreshing(false) then stops the indicator after both the first load
        // and a pull refresh.
        adapter.notifyDataSetChanged();
        mySwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_book_city_model;
    }

    @Override
    protected void initData() {
        super.initData();
        ((CityListContract.CityListPresenter) presenter).loadCityList(App.getTokenId(), sex, moduleType, false);
    }

    @Override
    protected void initView() {
        hideToolbarLine();
        // Six columns: a span of 6 fills a row, 3 puts two items on a row and 2 puts three items
        // on a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives the outer adapter position, so the banner header count is
                // subtracted first. For example, with one header, grid position 5 is item 4; if
                // preferStart is 2 and preferEnd is 7, item 4 is inside the prefer range and takes
                // 3 spans. Module names and lines are checked first, so they stay full width
                // inside any section. Everything else falls through to 6.
                int pos = position - adapter.getHeaderCount();
                if (pos < cityAdapter.getItemCount()) {
                    BookCity.CityModelItem.BookCityItem item = cityAdapter.getItem(pos);
                    if (item.isModuleName()) {
                        return 6;
                    } else if (item.isLine()) {
                        return 6;
                    } else if (pos == cityPackage.preferStart) {
                        return 6;
                    } else if (pos > cityPackage.preferStart && pos < cityPackage.preferEnd) {
                        return 3;
                    } else if (pos >= cityPackage.recommandStart && pos < cityPackage.recommandEnd) {
                        return 6;
                    } else if (pos >= cityPackage.recommandHotStart) {
                        return 2;
                    }
                }
                return 6;
            }
        });
        recycler.setLayoutManager(layoutManager);
        cityAdapter = new BookCityItemAdapter(this);
        banner = new Banner(this);
        // The banner is full width and uses the dp_144 dimension as its height.
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dp_144)));
        adapter = new HeaderFooterAdapter(cityAdapter);
        // The header is added before setAdapter, so the header count is already 1 when the span
        // lookup and binding first run.
        adapter.addHeaderView(banner);
        recycler.setAdapter(adapter);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CityListContract.CityListPresenter) presenter).loadCityList(App.getTokenId(), sex, moduleType, true);
            }
        });
    }

    /**
     * createPresenter delegates here, so a subclass can supply another CityListPresenter. initData
     * and onRefresh cast presenter back to that interface.
     */
    protected CityListContract.CityListPresenter createCityListPresenter() {
        return new BookCityPresenter();
    }

    @Override
    protected Contract.Presenter createPresenter() {
        return createCityListPresenter();
    }

}
