/*
 * Shows one book city channel for the sex value stored in its arguments. Its six-column grid has a
 * header, holding an ad banner and a four-item shortcut grid, followed by the items of a
 * BookCityPackage. A HomeContract presenter loads the package when the page is created while
 * visible, or later when it becomes visible; pull-to-refresh asks again with the refresh flag set.
 * showCityPackage takes the result, fills the banner, shortcuts and item adapter, marks the page
 * loaded and stops the spinner. The span lookup reads index ranges from the latest package.
 */
package com.tordetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ms.banner.Banner;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.AdvertLinkActivity;
import com.tordetor.activity.BookCityModelActivity;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.CatogryActivity;
import com.tordetor.activity.RankActivity;
import com.tordetor.adapter.BookCityItemAdapter;
import com.tordetor.adapter.HeaderFooterAdapter;
import com.tordetor.adapter2.CategoryHolder;
import com.tordetor.base.BaseFragment2;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.CarouselAdvert;
import com.tordetor.bean.CheckVersion;
import com.tordetor.bean.pack.BookCityPackage;
import com.tordetor.presenter.BookCityVersionPresenter;
import com.tordetor.presenter.contract.HomeContract;
import com.tordetor.utils.BannerImageLoader;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书城频道 Fragment
 */
public class BookCityModelFragment extends BaseFragment2 implements HomeContract.HomeView{
    /**
     * Runs parallel to ACTIVITIES and to the book_city_catogry_name string array: index i gives
     * the icon, target screen and label of the i-th shortcut, so all three must keep the same
     * order.
     */
    private static final int[] ICONS = {
            R.mipmap.rank,
            R.mipmap.featured,
            R.mipmap.complete,
            R.mipmap.catogry
    };
    /**
     * Indices 1 and 2 open the same screen. The clicked position is sent as extra_moduleType, so
     * that screen receives a different value for each.
     */
    private static final Class<?>[] ACTIVITIES = {
            RankActivity.class,
            BookCityModelActivity.class,
            BookCityModelActivity.class,
            CatogryActivity.class
    };
    private static final String TAG = "BookCityModelFragment";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    MySwipeRefreshLayout mySwipeRefreshLayout;

    private int sex;
	/**
	 * Set only in showCityPackage; once true, setUserVisibleHint stops requesting the page again.
	 */
	public boolean hasLoaded;

    private BookCityItemAdapter bookCityAdapter;
    private HeaderFooterAdapter<BookCityItemAdapter> headerAdapter;
    private Banner banner;
    private BaseRecyclerAdapter catogryAdapter;

	public static BookCityModelFragment newInstance(int sex) {
		BookCityModelFragment fragment = new BookCityModelFragment();
		// Kept in the arguments, which the system gives back to a recreated page.
		Bundle args = new Bundle();
		args.putInt("extra_sex", sex);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    protected void onPostInit(Bundle savedInstanceState) {
        sex = getArguments().getInt("extra_sex");
        // Six columns let span sizes 6, 3 and 2 place one, two or three items in a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter positions are shifted by the header count to index bookCityAdapter.
                // Module-name items, line items, the preferStart item and the recommend range take
                // a full row. Items strictly between preferStart and preferEnd take half a row,
                // and items from recommandHotStart on take a third. Example with one header,
                // preferStart 2 and preferEnd 6: position 5 is item 4, which gets span 3.
                // Positions past the item list get 6.
                int actPosition = position - headerAdapter.getHeaderCount();
                if (actPosition < bookCityAdapter.getItemCount()) {
                    BookCity.CityModelItem.BookCityItem bookCityItem = bookCityAdapter.getItem(actPosition);
                    if (!bookCityItem.isModuleName()) {
                        if (bookCityItem.isLine()) {
                            return 6;
                        }
                        if (actPosition == cityPackage.preferStart)
                            return 6;
                        if (actPosition > cityPackage.preferStart && actPosition < cityPackage.preferEnd) {
                            return 3;
                        }
                        if (actPosition >= cityPackage.recommandStart && actPosition < cityPackage.recommandEnd) {
                            return 6;
                        }
                        if (actPosition >= cityPackage.recommandHotStart) {
                            return 2;
                        }
                    }
                }
                return 6;
            }
        });
        recycler.setLayoutManager(layoutManager);
        bookCityAdapter = new BookCityItemAdapter(getActivity());

        // HeaderFooterAdapter places this header ahead of the book city items.
        View header = getLayoutInflater().inflate(R.layout.book_city_head, null);
        banner = header.findViewById(R.id.banner);
        RecyclerView showCatogry = header.findViewById(R.id.show_catogry);
        showCatogry.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        catogryAdapter = new BaseRecyclerAdapter<String>() {
            @Override
            protected void onItemClick(View view, int position) {
                // The position indexes ACTIVITIES directly, so the shortcut list must not be
                // longer than that array.
                Intent intent = new Intent(getActivity(), ACTIVITIES[position]);
                intent.putExtra("extra_sex", sex);
                intent.putExtra("extra_moduleType", position);
                startActivity(intent);
            }

            @Override
            protected ItemHolder<String> createItemHolder(int viewType) {
                return new CategoryHolder(ICONS, ResourceUtils.getStringArray(R.array.book_city_catogry_name));
            }
        };
        showCatogry.setAdapter(catogryAdapter);
        headerAdapter = new HeaderFooterAdapter<BookCityItemAdapter>(bookCityAdapter);
        headerAdapter.addHeaderView(header);
        recycler.setAdapter(headerAdapter);

        // Unlike loadData, refresh passes true. The spinner is turned off at the end of
        // showCityPackage.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomeContract.HomePresenter) presenter).loadHomePage(App.getTokenId(), sex, true);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_book_city_model;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the page visible at this point loads here; the other pages load from
        // setUserVisibleHint when they are swiped to.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    protected HomeContract.HomePresenter createPresenter() {
        return new BookCityVersionPresenter();
    }

    public void loadData() {
        // setUserVisibleHint can reach this before a presenter exists, so the request is skipped
        // while presenter is null.
        if (presenter != null)
            ((HomeContract.HomePresenter) presenter).loadHomePage(App.getTokenId(), sex, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// hasLoaded becomes true only when a package arrives, so showing the page again before
		// that sends another request.
		if (isVisibleToUser && !hasLoaded) {
			loadData();
		}
    }

    @Override
    public void showVersion(CheckVersion checkVersion) {
    }

    private BookCityPackage cityPackage;
    @Override
    public void showCityPackage(final BookCityPackage cityPackage) {
		hasLoaded = true;
        this.cityPackage = cityPackage;
        List<CarouselAdvert.BannerItem> advertlist = cityPackage.carouselAdvert.advertlist;
        // The banner is set up only when the package has at least one ad; a null or empty list
        // leaves it untouched.
        if (advertlist != null && advertlist.size() > 0) {
            List<String> bannerUrls = new ArrayList<>();
            for (CarouselAdvert.BannerItem bannerItem : advertlist) {
                bannerUrls.add(bannerItem.advertImg);
            }
            // Each ad adds its image URL in list order, so banner position i matches advertlist
            // entry i, which the click listener relies on. Pages advance every 3000 ms.
            banner.setPages(bannerUrls, new BannerImageLoader())
                    .setAutoPlay(true)
                    .setDelayTime(3000)
                    .start();
            banner.setIndicatorRes(R.drawable.banner_select, R.drawable.banner_unselect);
            banner.setIndicatorGravity(6);
            banner.setOnBannerClickListener(new com.ms.banner.listener.OnBannerClickListener() {
                @Override
                public void onBannerClick(List banners, int position) {
                    // Kind "1" opens the book detail screen with the ad's bookId. Kind "2" opens
                    // the link screen with its link. Any other kind returns without starting
                    // anything.
                    String advertisementKind = cityPackage.carouselAdvert.advertlist.get(position).advertisementKind;
                    Intent intent = null;
                    if (advertisementKind.equals("1")) { //书籍
                        intent = new Intent(getContext(), BookDetailActivity.class);
                        intent.putExtra("extra_bookId", advertlist.get(position).bookId);

                    }
                    else if (advertisementKind.equals("2")) { //链接
                        intent = new Intent(getContext(), AdvertLinkActivity.class);
                        intent.putExtra("advert_Link", advertlist.get(position).advertisementLink);
                    } else return;
                    startActivity(intent);
                }
            });
        }

        catogryAdapter.replaceItems(Arrays.asList(ResourceUtils.getStringArray(R.array.book_city_catogry_name)));
        // The adapter receives the whole package as well as its item list. The header adapter then
        // redraws the header and items together.
        bookCityAdapter.setBookCityPackage(cityPackage);
        bookCityAdapter.replaceItems(cityPackage.bookCityItems);
        headerAdapter.notifyDataSetChanged();
        mySwipeRefreshLayout.setRefreshing(false);
    }
}
