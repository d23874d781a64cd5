/*
 * Shows the user's bookshelf as a three-column grid under a collapsing app bar, with sign-in
 * state, a read-time count and an optional floating gift button. A SignInContract presenter syncs
 * the shelf and loads gift and sign-in status from initData and onUserChanged. The first two
 * requests are also repeated from onHiddenChanged while no shelf data has arrived. Results come
 * back through the SignInView methods. RxBus events for added books, shelf packages, time changes
 * and sign-in success update the same views. The shelf events do this by re-reading the shelf from
 * UserManager.
 */
package com.tordetor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.statusbar.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.AdvertLinkActivity;
import com.tordetor.activity.ManagerBookShelfActivity;
import com.tordetor.activity.SearchActivity;
import com.tordetor.activity.SignInActivity;
import com.tordetor.adapter.BookShelfAdapter;
import com.tordetor.base.BaseFragment2;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SignStatus;
import com.tordetor.bean.event.SetTimeEvent;
import com.tordetor.bean.event.SignSuccess;
import com.tordetor.bean.pack.BookShelfPackage;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.BookShelfPresenter;
import com.tordetor.presenter.contract.SignInContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 书架界面
 */
public class BookShelfFragment extends BaseFragment2 implements SignInContract.SignInView {
    private static final String TAG = "BookShelfFragment";
    @BindView(R.id.show_shelf)
    RecyclerView showShelf;
    @BindView(R.id.float_button)
    ImageView floatButton;
    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.readTime)
    TextView readTime;
    @BindView(R.id.t_toolbar)
    Toolbar toolbar;
    @BindView(R.id.shelf_content)
    View shelfContent;
    @BindView(R.id.AppFragment_AppBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.line)
    View line;
    private BookShelfAdapter bookShelfAdapter;

    @Override
    protected void onPostInit(Bundle savedInstanceState) {

        // Clears the toolbar's own children so only the custom shelf header added next appears in
        // it.
        toolbar.removeAllViews();

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        View header = getLayoutInflater().inflate(R.layout.toolbar_book_shelf, null);
        toolbar.addView(header, params);
        header.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "BOOKSHELF_EDIT_BUTTON", "书架编辑书架按钮点击数");
                App.logEvent("书架编辑书架按钮点击数");
                startActivity(new Intent(getActivity(), ManagerBookShelfActivity.class));
            }
        });
        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        toolbar.setLayoutParams(toolbarParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) shelfContent.getLayoutParams();
        // Content starts below both the status bar and the toolbar area: dp_45 plus the status bar
        // height.
        contentParams.topMargin = ResourceUtils.getDimensionPx(R.dimen.dp_45) + StatusBarUtils.getStatusBarHeight(getContext());
        shelfContent.setLayoutParams(contentParams);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse fraction is the absolute offset over the total scroll range.
                // Example: offset -50 with range 200 gives 0.25, so the toolbar turns white at
                // alpha 63 and the divider line gets alpha 0.25. When fully collapsed, both are
                // opaque.
                toolbar.setBackgroundColor(blendColor(getResources().getColor(R.color.white), ((float)Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange())));
                line.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
            }
        });

        header.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        showShelf.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items with the empty flag set span all 3 columns; every other item takes one
                // cell.
                BookShelfItem item = bookShelfAdapter.getItem(position);
                return (item.empty) ? 3 : 1;
            }
        });
        showShelf.setAdapter(bookShelfAdapter = new BookShelfAdapter(getContext()));
        // Each handler touches views, so the events are observed on the main thread. Registering
        // through addDisposable ties them to the fragment's disposables.
        addDisposable(RxBus.getInstance().toObservable(BookShelfItem.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bookShelfItem -> onBookAdded(bookShelfItem))
        );
        addDisposable(RxBus.getInstance().toObservable(BookShelfPackage.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(shelfPackage -> reloadShelf(shelfPackage))
        );
        addDisposable(RxBus.getInstance().toObservable(SetTimeEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(setTimeEvent -> showReadTime(setTimeEvent))
        );

        addDisposable(RxBus.getInstance().toObservable(SignSuccess.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(signSuccess -> showSignedIn(signSuccess))
        );

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SignInActivity.class);
                startActivity(intent);
            }
        });

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AdvertLinkActivity.class);
                // linkUrl comes from the latest showBigGift call and stays null until one arrives.
                intent.putExtra("advert_Link", linkUrl);
                startActivity(intent);
            }
        });


        // The read time is filled here only when a current user exists. Later changes arrive
        // through SetTimeEvent.
        if (App.getCurrentUser() != null) {
            this.readTime.setText("" + App.getCurrentUser().readTime);
        }
    }

    /**
     * Ignores the event's contents and reads readTime from the current user.
     */
    private void showReadTime(SetTimeEvent setTimeEvent) {
        readTime.setText("" + App.getCurrentUser().readTime);
    }

    /**
     * Gives the same look that showSignStatus gives for status 1: signed-in text, pale color and
     * signed-in icon.
     */
    private void showSignedIn(SignSuccess signSuccess) {
        Drawable drawable = getResources().getDrawable(R.mipmap.signin_ed);
        signin.setText(R.string.check_in_ed);
        signin.setTextColor(Color.parseColor("#FFF9B0AC"));
        signin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Like onBookAdded, this ignores the event payload, re-reads the current member's whole shelf
     * from UserManager and renders it through showShelfBooks.
     */
    private void reloadShelf(BookShelfPackage bookShelfPackage) {
        List<BookShelfItem> data = UserManager.getInstance().getBookShelf(App.getMemberId());
        showShelfBooks(data);
    }

    /**
     * Keeps the RGB of color and scales only its alpha by percent, which is expected in 0..1.
     * Example: white with 0.5 gives alpha 127, because 255 × 0.5 is truncated.
     */
    public int blendColor(int color, float percent) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * percent);
        return Color.argb(alpha, red, green, blue);
    }

    private void onBookAdded(BookShelfItem bookShelfItem) {
        Logger.info(TAG, "add success");
        List<BookShelfItem> items = UserManager.getInstance().getBookShelf(App.getMemberId());
        showShelfBooks(items);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_book_shelf;
    }

    @Override
    protected void initData() {
        // The shelf sync, gift and sign-in requests are sent here; their results return through
        // showShelfBooks, showBigGift and showSignStatus.
        super.initData();
        ((SignInContract.SignInPresenter) presenter).syncShelf(App.getTokenId(), App.getMemberId());
        ((SignInContract.SignInPresenter) presenter).loadBigGift(App.getTokenId());
        ((SignInContract.SignInPresenter) presenter).loadSignStatus(App.getTokenId());
    }

    protected SignInContract.SignInPresenter createPresenter() {
        return new BookShelfPresenter();
    }

    /**
     * Repeats initData's three requests for the new user and refreshes the read time, which
     * requires a current user.
     */
    public void onUserChanged() {
        ((SignInContract.SignInPresenter) presenter).syncShelf(App.getTokenId(), App.getMemberId());
        ((SignInContract.SignInPresenter) presenter).loadBigGift(App.getTokenId());
        ((SignInContract.SignInPresenter) presenter).loadSignStatus(App.getTokenId());
        this.readTime.setText("" + App.getCurrentUser().readTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike initData, sign-in status is not reloaded here.
        if (!hidden) {
            // Sign-in is retried on show only while no shelf data has arrived. hasShelfData is set
            // in showShelfBooks.
            if (!hasShelfData) {
                ((SignInContract.SignInPresenter) presenter).syncShelf(App.getTokenId(), App.getMemberId());
                ((SignInContract.SignInPresenter) presenter).loadBigGift(App.getTokenId());
            }
        }
    }

    private boolean hasShelfData;
    private String linkUrl;

    @Override
    public void showBooksRemoved(List<BookShelfItem> bookShelfItems) {

    }

    @Override
    public void showShelfBooks(List<BookShelfItem> bookShelfItems) {
        // Set by any list, even an empty one, so onHiddenChanged stops re-requesting after the
        // first result.
        hasShelfData = true;
        // One placeholder is appended to the given list itself. An empty shelf gets
        // BookShelfItem(true); otherwise a plain BookShelfItem follows the books. Example: 4 books
        // become 5 items, filling one row of 3 and then 2 cells of the next.
        if (bookShelfItems.size() == 0) {
            bookShelfItems.add(new BookShelfItem(true));
        }
        else {
            bookShelfItems.add(new BookShelfItem());
        }
        bookShelfAdapter.replaceItems(bookShelfItems);
    }

    @Override
    public void showSignStatus(SignStatus signStatus) {
        // Status 1 gives the signed-in text, pale color and icon; any other value shows the
        // check-in state with the stronger color.
        this.signin.setText(signStatus.status == 1 ? R.string.check_in_ed : R.string.check_in);
        this.signin.setTextColor(Color.parseColor(signStatus.status == 1 ? "#FFF9B0AC" : "#FFFF8276"));
        this.signin.setCompoundDrawablesWithIntrinsicBounds(signStatus.status == 1 ? getResources().getDrawable(R.mipmap.signin_ed) : getResources().getDrawable(R.mipmap.signin), null, null, null);
    }

    @Override
    public void showBigGift(BigGiftStatus bigGiftStatus) {
        Logger.info(TAG, "bigGiftStatus:" + bigGiftStatus.toString());
        linkUrl = bigGiftStatus.linkUrl;
        // linkUrl is stored before this check, so clicks always use the latest value. isShow "1"
        // shows the button and loads its image only when bigGifImgUrl is non-null; any other value
        // hides the button.
        if (bigGiftStatus.isShow.equals("1")) {
            floatButton.setVisibility(View.VISIBLE);
            if (bigGiftStatus.bigGifImgUrl != null)
                Glide.with(getContext()).load(bigGiftStatus.bigGifImgUrl).into(floatButton);
        }
        else {
            floatButton.setVisibility(View.GONE);
        }
    }
}
