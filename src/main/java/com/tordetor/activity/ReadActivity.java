/*
 * Runs a book reader screen: it loads the book's chapter package through presenters, hands it to
 * the page loader taken from the PageView, and answers that loader's callbacks by fetching more
 * catalog blocks of 200 chapters and requesting chapter details. Tapping the page centre slides
 * the top and bottom menus in or out, and from them the user reaches the catalog drawer, settings,
 * night mode, font conversion, download and the more popup. Leaving first reports whole minutes of
 * reading time when at least one has passed; handleExit then re-adds the book to the shelf or asks
 * to add it. RxBus events for shelf additions, purchases and logins reload the chapter list from
 * the saved reading record. Presenters are built in createPresenters, pageLoader is set in
 * initView and released in onRelease.
 */
package com.tordetor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter.PageListAdapter;
import com.tordetor.base.BaseActivity3;
import com.tordetor.base.BasePopupWindow;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.event.BuySuccessEvent;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.bean.event.SetTimeEvent;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.dialog.DownloadDialog;
import com.tordetor.dialog.ReadSettingDialog;
import com.tordetor.dialog.ShareDialog;
import com.tordetor.presenter.BookPayPresenter;
import com.tordetor.presenter.ChapterPresenter;
import com.tordetor.presenter.CompositePresenter;
import com.tordetor.presenter.ReadPresenter;
import com.tordetor.presenter.SharePresenter;
import com.tordetor.presenter.ShelfAddPresenter;
import com.tordetor.presenter.contract.AccountContract;
import com.tordetor.presenter.contract.BookStatusContract;
import com.tordetor.presenter.contract.ChapterContract;
import com.tordetor.presenter.contract.ShelfContract;
import com.tordetor.presenter.contract.SimpleContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.model.UserManager;
import com.tordetor.service.DownloadService;
import com.tordetor.utils.BrightnessUtil;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ReadSettings;
import com.tordetor.utils.ShareUtils;
import com.tordetor.utils.StatusBarUtil;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.page.PageBackground;
import com.tordetor.widget.page.PageLoader;
import com.tordetor.widget.page.PageView;
import com.tordetor.widget.page.TxtChapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implements the download dialog listener and five presenter view contracts, so the show and set
 * callbacks further down arrive on this activity.
 */
public class ReadActivity extends BaseActivity3
    implements DownloadDialog.DownloadListener, ShelfContract.ShelfView, AccountContract.AccountView, ChapterContract.ChapterView, BookStatusContract.BookStatusView, SimpleContract.SimpleView {
  private static final String TAG = "ReadActivity";
  @BindView(R.id.read_abl_top_menu)
  View mAblTopMenu;
  @BindView(R.id.read_iv_category)
  ListView mLvCategory;
  @BindView(R.id.read_dl_slide)
  DrawerLayout mDlSlide;
  @BindView(R.id.read_pv_page)
  PageView mPvPage;
  @BindView(R.id.read_tv_page_tip)
  TextView mTvPageTip;
  @BindView(R.id.read_sb_chapter_progress)
  SeekBar mSbChapterProgress;
  @BindView(R.id.read_tv_category)
  TextView mTvCategory;
  @BindView(R.id.read_tv_night_mode)
  TextView mTvNightMode;
  @BindView(R.id.read_tv_setting)
  TextView mTvSetting;
  @BindView(R.id.read_ll_bottom_menu)
  LinearLayout mLlBottomMenu;
  @BindView(R.id.smart)
  SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.more)
  View more;
  @BindView(R.id.back)
  View back;
  @BindView(R.id.transparent)
  View transparent;
  @BindView(R.id.cat_title)
  TextView catTitle;
  @BindView(R.id.total_count)
  TextView totalCount;
  @BindView(R.id.bookState)
  TextView bookState;

  @BindView(R.id.read_tv_pre_chapter)
  TextView mTvPreChapter;
  @BindView(R.id.read_tv_next_chapter)
  TextView mTvNextChapter;
  @BindView(R.id.download)
  View mTvDownload;
  @BindView(R.id.font)
  ImageView font;
  @BindView(R.id.left_draw)
  View leftDraw;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.top_menu_ll)
  LinearLayout topMenull;
  /**
   * Read from the "extra_bookid" intent extra in onPreInit. It is matched by equals against shelf
   * items, and it is parsed as an int when push status is changed.
   */
  private String bookId;
  private ShelfAddPresenter shelfPresenter;
  private Animation slideTopIn;
  private Animation slideTopOut;
  private Animation slideBottomIn;
  private Animation slideBottomOut;
  private SharePresenter sharePresenter;
  /**
   * pauseTime stays 0 until the first onPause, so the first onResume adds nothing to
   * pausedDuration.
   */
  private long pauseTime;
  private long resumeTime;
  /**
   * Kept between onDownload and showAccount, which hands it to DownloadService as "extra_size".
   */
  private int downloadSize;
  /**
   * Guards the brightness observer so onStart and onStop never register or unregister it twice.
   */
  private boolean observerRegistered;
  private final Uri brightnessModeUri =
      Settings.System.getUriFor("screen_brightness_mode");
  private final Uri brightnessUri =
      Settings.System.getUriFor("screen_brightness");
  private final Uri autoBrightnessUri =
      Settings.System.getUriFor("screen_auto_brightness_adj");
  /**
   * One observer serves all three settings URIs. onChange(boolean, Uri) tells them apart by
   * comparing the URI.
   */
  private ContentObserver brightnessObserver = new BrightnessObserver();
  private long startTime;
  /**
   * Set when the book was already on the shelf at exit. showShelfItem then skips the success
   * toast.
   */
  private boolean addedToShelf;
  /**
   * Milliseconds spent paused, added up in onResume and subtracted from the elapsed time when
   * minutes are counted. showNightMode resets it to 0.
   */
  private long pausedDuration;
  private ChapterPresenter catalogPresenter;
  private PageListAdapter categoryAdapter;
  private ReadSettingDialog settingDialog;
  private PageLoader pageLoader;
  /**
   * Message 1 scrolls the catalog to the current chapter and message 2 opens the page. onRelease
   * removes both before nulling pageLoader, so no queued message reaches a null loader.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          mLvCategory.setSelection(pageLoader.getChapterIndex());
          break;
        case 2:
          pageLoader.openPage();
          break;
      }
    }
  };
  /**
   * Registered in initView and unregistered in onRelease. The battery level falls back to 0 when
   * the extra is missing, and each minute tick calls startPageAnim on the loader.
   */
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
        //当前剩余电量
        int level = intent.getIntExtra("level", 0);
        pageLoader.setBatteryLevel(level);
      } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
        pageLoader.startPageAnim();
      }
    }
  };
  /**
   * Toggled between 3 and 7 by the font button. 3 shows the simple icon and any other value shows
   * the traditional one.
   */
  private int fontType;
  private ShareDialog shareDialog;
  /**
   * Only set to true, by checkBookOnShelf. It stays false until the asynchronous shelf lookup
   * answers, and an error leaves it unchanged.
   */
  private boolean onShelf;
  /**
   * Loads the member's shelf items on the io scheduler and scans them on the main thread for this
   * bookId, stopping at the first match. Called from onPreInit and again from onBookAdded after a
   * shelf item arrives on RxBus.
   */
  private void checkBookOnShelf() {
    UserManager.getInstance()
        .loadShelfItems(App.getMemberId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<BookShelfItem>>() {
          @Override
          public void accept(List<BookShelfItem> bookShelfItems) {
            for (BookShelfItem item : bookShelfItems) {
              if (item.bookId.equals(bookId)) {
                onShelf = true;
                break;
              }
            }
          }
        }, error -> {
          // An unreadable shelf leaves onShelf as it is.
        });
  }
  /**
   * Reads the stored conversion type rather than trusting fontType, so the icon and the field both
   * follow ReadSettings after setConvertType.
   */
  private void updateFontIcon() {
    fontType = ReadSettings.getInstance().getChineseType();
    if (fontType == 3) {
      font.setImageResource(R.mipmap.simple);
    } else {
      font.setImageResource(R.mipmap.traditional);
    }
  }
  private void resetBottomMargin() {
    ViewGroup.MarginLayoutParams lp =
        (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
    lp.bottomMargin = 0;
    mLlBottomMenu.setLayoutParams(lp);
  }

  /**
   * Needs settingDialog and categoryAdapter to exist already. In initView, initCatalog runs and
   * settingDialog is built before this is first called, and reordering that would throw a
   * NullPointerException.
   */
  private void applyNightMode() {
    if (nightMode) {
      mTvNightMode.setText(R.string.read_morning);
      topMenull.setBackgroundColor(getResources().getColor(R.color.colorff212832));
      mLlBottomMenu.setBackgroundColor(
          getResources().getColor(R.color.colorff212832));

      leftDraw.setBackgroundColor(Color.parseColor("#131315"));
      title.setTextColor(Color.parseColor("#5D646F"));

      catTitle.setTextColor(Color.parseColor("#5D646F"));

      settingDialog.setNightMode();
    } else {
      mTvNightMode.setText(R.string.read_night);
      topMenull.setBackgroundColor(getResources().getColor(R.color.white));
      mLlBottomMenu.setBackgroundColor(getResources().getColor(R.color.white));

      leftDraw.setBackgroundColor(getResources().getColor(R.color.white));
      title.setTextColor(getResources().getColor(R.color.colorff212832));

      catTitle.setTextColor(getResources().getColor(R.color.colorff212832));
      settingDialog.setDayMode();
    }
    categoryAdapter.setNightMode(nightMode);
  }
  /**
   * Pull-to-refresh is disabled. Only load-more is wired, and it asks for the next 200-chapter
   * block.
   */
  private void initCatalog() {
    categoryAdapter = new PageListAdapter();
    mLvCategory.setAdapter(categoryAdapter);
    mLvCategory.setFastScrollEnabled(true);
    smartRefreshLayout.setEnableRefresh(false);
    smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // lastPageIndex is advanced before the request. appendPages later ends the load-more,
        // either closing it for good at the last block or leaving it open.
        lastPageIndex++;
        catalogPresenter.reloadChapters(App.getTokenId(), bookId, lastPageIndex);
      }
    });
  }
  /**
   * Unregisters first so a leftover registration cannot double the callbacks, then listens on the
   * mode, value and auto-adjust URIs. Any Throwable is swallowed and the flag stays false.
   */
  private void registerBrightnessObserver() {
    try {
      if (brightnessObserver != null && !observerRegistered) {
        final ContentResolver resolver = getContentResolver();
        resolver.unregisterContentObserver(brightnessObserver);
        resolver.registerContentObserver(brightnessModeUri, false, brightnessObserver);
        resolver.registerContentObserver(brightnessUri, false, brightnessObserver);
        resolver.registerContentObserver(autoBrightnessUri, false, brightnessObserver);
        observerRegistered = true;
      }
    } catch (Throwable ignore) {
    }
  }
  private void unregisterBrightnessObserver() {
    try {
      if (brightnessObserver != null && observerRegistered) {
        getContentResolver().unregisterContentObserver(brightnessObserver);
        observerRegistered = false;
      }
    } catch (Throwable ignore) {
    }
  }
  // 监听系统亮度设置的变化
  private class BrightnessObserver extends ContentObserver {
    public BrightnessObserver() {
      // The Handler is created when the activity's fields are initialised, so change callbacks run
      // on that thread's looper.
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      // The single-argument form passes a null URI, which matches none of the three equals checks
      // and ends in the last branch.
      onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      super.onChange(selfChange);
      // 如果是由本APP更改的系统亮度是不需要检测的
      if (selfChange || !settingDialog.isNightMode()) {
        return;
      }

      if (brightnessModeUri.equals(uri)) {
        // 亮度模式更改
        Logger.info(TAG, "亮度模式改变");
      } else if (brightnessUri.equals(uri)
          && !BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
        // 手动模式亮度改变,需要记录改变后的亮度
        Logger.info(TAG, "亮度模式为手动模式 值改变");
        // In manual mode the new system value is read back and applied through
        // BrightnessUtil.setBrightness.
        BrightnessUtil.setBrightness(ReadActivity.this,
            BrightnessUtil.getScreenBrightness(ReadActivity.this));
      } else if (autoBrightnessUri.equals(uri)
          && BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
        // 自动模式亮度调整
        Logger.info(TAG, "亮度模式为自动模式 值改变");
        BrightnessUtil.setDefaultBrightness(ReadActivity.this);
      } else {
        // 其它Uri，不需要检查
        Logger.info(TAG, "亮度调整 其他");
      }
    }
  }
  // 隐藏阅读界面的菜单显示
  private boolean dismissMenuOrDialog() {
    applyReadStyle();
    // 如果Dialog显示的话，那么就关闭
    if (topMenull.getVisibility() == View.VISIBLE) {
      toggleMenu(true);
      return true;
    } else if (settingDialog.isShowing()) {
      settingDialog.dismiss();
      return true;
    }
    return false;
  }

  private void applyMenuStyle() {
    StatusBarUtil.setMenuStyle(this);
  }

  private void applyReadStyle() {
    StatusBarUtil.setReadStyle(this);
  }
  /**
   * Loads the four slide animations once. slideTopIn being non-null stands for all four, because
   * they are assigned together, and the two out animations are shortened to 200 ms.
   */
  private void initAnimations() {
    if (slideTopIn != null) {
      return;
    }
    slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
    slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
    slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
    slideBottomOut =
        AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
    slideTopOut.setDuration(200L);
    slideBottomOut.setDuration(200L);
  }
  /**
   * 下载章节
   */
  private void showDownloadDialog() {
    DownloadDialog downloadDialog =
        new DownloadDialog(this, bookPackage, this);
    downloadDialog.show();
    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        applyReadStyle();
      }
    });
  }
  /**
   * orderOn and pushOn are taken when the popup is built, and each click sends the opposite value.
   * For example, autoOrder 1 sends 0, and any value other than 1 counts as off and sends 1.
   */
  private void showMorePopup() {
    final boolean orderOn = bookPackage.autoOrder == 1;
    final boolean pushOn = bookPackage.autoPush == 1;
    BasePopupWindow popupWindow = new BasePopupWindow(this) {
      @Override
      protected View getPanelView(View contentView) {
        return null;
      }
      @Override
      protected int getLayoutResId() {
        return R.layout.pop_more;
      }

      @Override
      protected void initViews(View contentView) {
        TextView orderView = contentView.findViewById(R.id.order);
        TextView shareView = contentView.findViewById(R.id.share);
        TextView pushView = contentView.findViewById(R.id.push);
        orderView.setText(orderOn ? R.string.cancel_order
            : R.string.auto_order);

        pushView.setText(pushOn ? R.string.close_push
            : R.string.open_push);
        orderView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            readPresenter.removeBook(App.getTokenId(), bookPackage.bookId,
                orderOn ? 0 : 1, true);
            MobclickAgent.onEvent(ReadActivity.this.getContext(), "READER_AUTO_SUBSCRIBE",
                "\u81ea\u52a8\u8ba2\u9605 \u5f00\u542f\u5173\u95ed\u6b21\u6570");
            App.logEvent("\u81ea\u52a8\u8ba2\u9605 \u5f00\u542f\u5173\u95ed\u6b21\u6570");
          }
        });
        pushView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            // bookId has to be a numeric string here, or Integer.parseInt throws
            // NumberFormatException. The requested state comes back through showBookStatus.
            readPresenter.loadBookStatus(App.getTokenId(), Integer.parseInt(bookId), pushOn ? 0 : 1);
          }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
            toggleMenu(true);
            MobclickAgent.onEvent(ReadActivity.this.getContext(), "READ_SHARE_NUM",
                "\u9605\u8bfb\u9875\u5206\u4eab\u6309\u94ae");
            App.logEvent("\u9605\u8bfb\u9875\u5206\u4eab\u6309\u94ae");
            shareDialog.show();
          }
        });
      }
      @Override
      protected boolean isFullWidth() {
        return false;
      }
    };
    // Drops the popup 5 dp below the more button. The transparent overlay stays visible until the
    // popup's dismiss listener hides it.
    int offset = (int) getResources().getDimension(
        R.dimen.dp_5);
    popupWindow.showAsDropDown(more, 0, offset);
    transparent.setVisibility(View.VISIBLE);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        transparent.setVisibility(View.GONE);
      }
    });
  }
  /**
   * 退出阅读器
   */
  private void exitReader() {
    // Calls super.onBackPressed so the overridden onBackPressed, with its menu checks and time
    // report, is bypassed.
    super.onBackPressed();
  }
  /**
   * With no chapter package loaded it exits at once. If the book is already on the shelf, it is
   * re-added locally with update false; otherwise a confirm dialog offers a remote add, and
   * cancelling exits.
   */
  private void handleExit() {
    if (bookPackage != null) {
      if (onShelf) {
        addedToShelf = true;
        BookShelfItem item = new BookShelfItem();
        item.memberId = App.getMemberId();
        item.bookId = bookId;
        // The shelf id joins book and member ids. For example, book "123" and member "45" give
        // "123_45".
        item.id = bookId + "_" + App.getMemberId();
        item.bookName = bookPackage.bookName;
        item.bookCoverimg = bookPackage.bookCoverimg;
        item.update = false;
        shelfPresenter.addToShelf(item);
      } else {
        new ConfirmDialog(this, getResources().getString(R.string.add_bookshelf), getResources().getString(R.string.add_shelf_message), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
          @Override
          public void onChoice(boolean confirmed) {
            if (confirmed && bookPackage != null) {
              BookShelfItem item = new BookShelfItem();
              item.memberId = App.getMemberId();
              item.bookId = bookId;
              item.id = bookId + "_" + App.getMemberId();
              item.bookName = bookPackage.bookName;
              item.bookCoverimg = bookPackage.bookCoverimg;
              shelfPresenter.addToShelfRemote(App.getTokenId(), item);
            } else {
              exitReader();
            }
          }
        }).show();
      }
      // In both shelf branches the exit is left to showShelfItem, or to the cancel choice, so the
      // activity is not finished here.
      return;
    }
    exitReader();
  }
  /**
   * Reacts only after onRegionTap has set purchasePending. pendingLoad is raised before the
   * chapter list is reloaded.
   */
  private void onBuySuccess(BuySuccessEvent event) {
    if (purchasePending) {
      pageLoader.pendingLoad = true;
      refreshReadRecord();
    }
  }
  /**
   * Loads the chapter list starting at the saved record's currPage, or at 0 when no record exists.
   * The answer arrives in showChapters.
   */
  public void refreshReadRecord() {
    BookRecordBean record = UserManager.getInstance()
        .getBookRecord(bookId, App.getMemberId());
    catalogPresenter.loadChapterList(App.getTokenId(), bookId, record != null ? record.currPage : 0);
  }
  private void openRechargePage(DialogInterface dialog, int which) {
    startActivity(new Intent(this, ReChargeSetActivity.class));
  }
  private void toggleNightMode(View view) {
    nightMode = !nightMode;
    pageLoader.setNightMode(nightMode);
    applyNightMode();
    MobclickAgent.onEvent(getContext(), "READ_PAGE_NIGHT_MODE",
        "\u9605\u8bfb\u9875\u591c\u95f4\u6a21\u5f0f\u70b9\u51fb");
    App.logEvent("\u9605\u8bfb\u9875\u591c\u95f4\u6a21\u5f0f\u70b9\u51fb");
  }
  private void onLoginSuccess(LoginSuccess success) {
    pageLoader.pendingLoad = true;
    refreshReadRecord();
  }
  /**
   * The seek bar range tracks the catalog size. For example, 400 catalog items give a max of 399,
   * so progress runs from 0 to 399.
   */
  private void appendPages(List<TxtChapter> chapterList) {
    categoryAdapter.addItems(chapterList);
    mSbChapterProgress.setMax(categoryAdapter.getSize() - 1);
    // allPages counts blocks and lastPageIndex is zero-based, so allPages - 1 is the final block
    // and load-more is closed with no more data.
    if (lastPageIndex == bookPackage.allPages - 1) {
      smartRefreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      smartRefreshLayout.finishLoadMore(true);
    }
  }
  /**
   * Used as the negative button of the low-balance dialog, so cancelling just closes it.
   */
  private static void ignoreDialog(DialogInterface dialog, int which) {
  }
  /**
   * The catalog highlight is moved only when the loader actually changed chapter.
   */
  private void openPrevChapter(View view) {
    if (pageLoader.prevChapter()) {
      categoryAdapter.setCurrentPosition(pageLoader.getChapterIndex());
    }
  }
  private void onBookAdded(BookShelfItem item) {
    Logger.info(TAG, "add success");
    checkBookOnShelf();
  }
  private void openRechargeFromDownload(DialogInterface dialog, int which) {
    MobclickAgent.onEvent(this, "DOWNLOAD_GOTOPAY", "\u4e0b\u8f7d\u53bb\u5145\u503c\u9875\u9762");
    App.logEvent("\u4e0b\u8f7d\u53bb\u5145\u503c\u9875\u9762");
    startActivity(new Intent(this, ReChargeSetActivity.class));
  }
  private void openNextChapter(View view) {
    if (pageLoader.nextChapter()) {
      categoryAdapter.setCurrentPosition(pageLoader.getChapterIndex());
    }
  }
  private void showSettings(View view) {
    MobclickAgent.onEvent(this, "READ_SETTING", "\u9605\u8bfb\u9875\u8bbe\u7f6e\u6309\u94ae\u70b9\u51fb\u6570");
    App.logEvent("\u9605\u8bfb\u9875\u8bbe\u7f6e\u6309\u94ae\u70b9\u51fb\u6570");
    toggleMenu(true);
    settingDialog.show();
  }
  /**
   * Selecting in an empty list is skipped. The drawer is opened after the menu is hidden.
   */
  private void showCatalog(View view) {
    if (categoryAdapter.getCount() > 0) {
      mLvCategory.setSelection(pageLoader.getChapterIndex());
    }
    toggleMenu(true);
    mDlSlide.openDrawer(Gravity.START);
    MobclickAgent.onEvent(getContext(), "NOVEL_READ_CATALOG", "\u9605\u8bfb\u9875\u76ee\u5f55\u70b9\u51fb");
    App.logEvent("\u9605\u8bfb\u9875\u76ee\u5f55\u70b9\u51fb");
  }
  /**
   * lastPageIndex is the zero-based index of the last loaded 200-chapter block. sharePlatform
   * holds the target between shareTo and showShareSuccess.
   */
  private int lastPageIndex, sharePlatform;
  /**
   * Stops onLoadRequested from starting a second block request. It is cleared only in
   * showChapterRemoved.
   */
  private boolean loadingNextPage;
  public void shareTo(int platform) {
    // The platform is kept for showShareSuccess, which shares to it once the share request answers.
    sharePlatform = platform;
    sharePresenter.shareBook(App.getTokenId(), bookId);
  }
  /**
   * Toasts only when prompt is set and followed is 1 or 0. The value is stored in
   * bookPackage.autoOrder in every case.
   */
  @Override
  public void setFollowed(int followed, boolean prompt) {
    if (prompt) {
      if (followed == 1) {
        ToastUtil.showToast(getResources().getString(R.string.auto_order_success));
      } else if (followed == 0) {
        ToastUtil.showToast(getResources().getString(R.string.cancel_auto_order_success));
      }
    }
    bookPackage.autoOrder = followed;
  }
  /**
   * startTime set here is the base for counting reading minutes. nightMode is read before any view
   * exists, and the shelf lookup is started early.
   */
  @Override
  protected void onPreInit(Bundle savedInstanceState) {
    super.onPreInit(savedInstanceState);
    startTime = System.currentTimeMillis();
    nightMode = ReadSettings.getInstance().isNightMode();
    bookId = getIntent().getStringExtra("extra_bookid");
    checkBookOnShelf();
  }
  /**
   * Posts the item on RxBus, which this activity also receives through onBookAdded, and then
   * leaves.
   */
  @Override
  public void showShelfItem(BookShelfItem item) {
    if (!addedToShelf) {
      // 书架中不存在该书籍
      ToastUtil.showToast(getResources().getString(R.string.add_bookshelf_success));
    }
    RxBus.getInstance().post(item);
    exitReader();
  }
  /**
   * autoPush flips only when setStatus is 1, and the toast names the new state. Any other status
   * leaves it unchanged.
   */
  @Override
  public void showBookStatus(BookStatus bookStatus) {
    if (bookStatus.setStatus == 1) {
      if (bookPackage.autoPush == 0) {
        bookPackage.autoPush = 1;
        ToastUtil.showToast(R.string.push_open_tips);
      } else {
        bookPackage.autoPush = 0;
        ToastUtil.showToast(R.string.push_close_tips);
      }
    }
  }
  /**
   * Derives the last loaded block from the list size. For example, 200 gives 0, 201 gives 1, 450
   * gives 2, and an empty list gives -1.
   */
  @Override
  public void showChapters(BookCharpterPackage bcp) {
    bookPackage = bcp;
    lastPageIndex = bookPackage.chapterList.size() % 200 == 0 ? bookPackage.chapterList.size() / 200 - 1 : bookPackage.chapterList.size() / 200;
    if (lastPageIndex == bookPackage.allPages - 1) {
      smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }
    totalCount.setText(String.format(getResources().getString(R.string.total_capter), bcp.chapterNums));
    // bookState 0 shows the serializing label and any other value shows complete.
    bookState.setText(bookPackage.bookState == 0 ? R.string.serialize : R.string.complete);
    mSbChapterProgress.setMax(bookPackage.chapterList.size() - 1);
    pageLoader.setBookPackage(bookPackage);
    pageLoader.loadChapterList();
  }
  /**
   * Choosing a page background always leaves night mode before the theme is applied.
   */
  public void applyPageBackground(PageBackground background) {
    nightMode = false;
    pageLoader.setNightModeWithTheme(nightMode, background);
    applyNightMode();
  }
  public void payChapter(TxtChapter chapter) {
    readPresenter.payOrder(App.getTokenId(), bookId, chapter.getChapterId(), 1);
  }
  /**
   * The message text is ignored. The chapter list is reloaded with pendingLoad raised.
   */
  @Override
  public void showMessage(String message) {
    pageLoader.pendingLoad = true;
    refreshReadRecord();
  }
  /**
   * Runs after a download payment. The reading record is refreshed and DownloadService gets the
   * size saved by onDownload together with the whole package.
   */
  @Override
  public void showAccount(String startChapter, String endChapter) {
    refreshReadRecord();
    Intent intent = new Intent(this, DownloadService.class);
    intent.putExtra("extra_size", downloadSize);
    intent.putExtra("extra_book", bookPackage);
    startService(intent);
  }
  /**
   * Only stores the size and requests payment. The download service starts later in showAccount.
   */
  @Override
  public void onDownload(String startChapter, String endChapter, int size) {
    downloadSize = size;
    downloadPresenter.payForBook(App.getTokenId(), bookPackage.bookId, startChapter, endChapter, size);
  }

  private ReadPresenter readPresenter;

  private BookPayPresenter downloadPresenter;
  /**
   * One composite wraps the five presenters. The fields set here are used by nearly every handler,
   * so they must exist before any click arrives.
   */
  protected CompositePresenter createPresenters() {
    CompositePresenter presenter = new CompositePresenter(this);
    readPresenter = new ReadPresenter();
    sharePresenter = new SharePresenter();
    shelfPresenter = new ShelfAddPresenter();
    catalogPresenter = new ChapterPresenter();
    downloadPresenter = new BookPayPresenter();
    presenter.attachPresenters(readPresenter, sharePresenter, shelfPresenter, catalogPresenter, downloadPresenter);
    return presenter;
  }
  @Override
  protected int getLayoutResId() {
    return R.layout.activity_read;
  }
  @Override
  protected int getContentLayoutId() {
    return 0;
  }
  @Override
  protected boolean isSwipeEnabled() {
    return false;
  }
  @Override
  public boolean isImmersive() {
    return false;
  }
  /**
   * The receiver is unregistered and the handler queue is emptied before pageLoader is released
   * and nulled. The package is posted on RxBus only when memberOrderType is 0 and chapters were
   * loaded.
   */
  @Override
  protected void onRelease() {
    // The presenters let go of the view and cancel what is still coming in, the chapters too.
    super.onRelease();
    unregisterReceiver(batteryReceiver);
    handler.removeMessages(1);
    handler.removeMessages(2);
    pageLoader.release();
    pageLoader = null;
    if (App.getCurrentUser().memberOrderType == 0 && bookPackage != null) {
      RxBus.getInstance().post(bookPackage);
    }
  }
  @Override
  protected void initData() {
    super.initData();
    refreshReadRecord();
  }
  /**
   * pageLoader is taken from the page view before the page listener, settingDialog and the first
   * applyNightMode, which all depend on it.
   */
  @SuppressLint("InvalidWakeLockTag")
  @Override
  protected void initView() {
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    StatusBarUtil.setupReadWindow(this);
    // API levels 11 through 17 draw the page view with a software layer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    // Locked closed so an edge swipe cannot open the catalog. It is unlocked while open so it can
    // be swiped shut, then locked again when it closes.
    mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mDlSlide.setFocusableInTouchMode(false);
    mDlSlide.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override
      public void onDrawerOpened(View drawerView) {
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }
      @Override
      public void onDrawerClosed(View drawerView) {
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }
    });
    initCatalog();
    if (ReadSettings.getInstance().isBrightnessAuto()) {
      BrightnessUtil.setDefaultBrightness(this);
    } else {
      BrightnessUtil.setBrightness(this, ReadSettings.getInstance().getBrightness());
    }
    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    // Acquired in onResume and released in onPause, together with FLAG_KEEP_SCREEN_ON set above.
    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
    // Posted so the read style is applied after the page view is attached and laid out.
    mPvPage.post(() -> applyReadStyle());
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Counts whole minutes. For example, 130000 ms elapsed minus 10000 paused gives 2 and a
        // time report, while anything under a minute gives 0 and handleExit runs at once.
        long now = System.currentTimeMillis();
        int realDuration = (int) ((now - startTime - pausedDuration) / 1000 / 60);
        if (realDuration > 0) {
          readPresenter.reportReadTime(App.getTokenId(), realDuration);
        } else {
          handleExit();
        }
      }
    });
    Context context = this;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAblTopMenu.getLayoutParams();
    // Pushes the top menu down by the status bar height so it sits below the bar.
    lp.setMargins(0, com.jaeger.library.StatusBarUtil.getStatusBarHeight(context), 0, 0);
    mAblTopMenu.setLayoutParams(lp);
    resetBottomMargin();
    updateFontIcon();
    pageLoader = mPvPage.getPageLoader();
    pageLoader.setPageListener(new PageLoader.PageListener() {
      @Override
      public void onLoadRequested() {
        // Fetches the next block only when none is in flight and the last block is not yet loaded.
        // The index is advanced before the request.
        if (!loadingNextPage && lastPageIndex < bookPackage.allPages - 1) {
          loadingNextPage = true;
          lastPageIndex++;
          catalogPresenter.downloadAllChapters(App.getTokenId(), bookId, lastPageIndex);
        }
      }
      @Override
      public void onChaptersRequested(List<TxtChapter> chapterList) {
        applyReadStyle();
        // Requests details for the chapters the loader asked for, with the book's autoOrder flag.
        // Message 1 then scrolls the catalog to the current chapter.
        readPresenter.downloadChapterDetails(App.getTokenId(), bookId, chapterList, bookPackage.autoOrder);
        handler.sendEmptyMessage(1);
        mTvPageTip.setVisibility(View.GONE);
      }
      @Override
      public void onPageSeek(int page) {
      }
      @Override
      public void onPageChanged(final int pos) {
        categoryAdapter.setCurrentPosition(pageLoader.getChapterIndex());

        if (mSbChapterProgress != null) {
          // The progress is set from a posted runnable, and the seek bar is checked for null both
          // before posting and when it runs.
          mSbChapterProgress.post(new Runnable() {
            @Override
            public void run() {
              if (mSbChapterProgress != null) {
                mSbChapterProgress.setProgress(pos);
              }
            }
          });
        }
      }
      @Override
      public void onPageCountChanged(int count) {
        // 状态为 1 或 3 时禁止拖动进度条
        mSbChapterProgress.setEnabled(
            pageLoader.getStatus() != 1
                && pageLoader.getStatus() != 3);
      }
      @Override
      public void onChaptersUpdated(List<TxtChapter> list) {
        // Replaces the catalog items with the loader's list, unlike appendPages, which adds to
        // them.
        categoryAdapter.setItems(list);
      }
    });
    //注册广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    // Battery and minute-tick broadcasts drive the battery level and the tick redraw on the page.
    registerReceiver(batteryReceiver, intentFilter);
    settingDialog = new ReadSettingDialog(this, pageLoader);
    shareDialog = new ShareDialog(this);
    applyNightMode();
    more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (bookPackage != null) {
          showMorePopup();
        }
      }
    });

    // Each subscription goes through addDisposable and is observed on the main thread.
    addDisposable(RxBus.getInstance().toObservable(BookShelfItem.class).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> onBookAdded(item)));
    addDisposable(RxBus.getInstance().toObservable(BuySuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onBuySuccess(event)));
    mTvDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleMenu(true);
        MobclickAgent.onEvent(getContext(), "DOWNLOAD_FUNCTION",
            "\u9605\u8bfb\u9875\u4e0b\u8f7d\u6309\u94ae\u70b9\u51fb\u6b21\u6570");
        App.logEvent("\u9605\u8bfb\u9875\u4e0b\u8f7d\u6309\u94ae\u70b9\u51fb\u6b21\u6570");
        catalogPresenter.loadChapterPackage(App.getTokenId(), bookId);
      }
    });
    font.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles the stored type between 3 and 7. Any stored value other than 3 becomes 3, and
        // the toast says simple when the new value is 7.
        if (fontType == 3) {
          fontType = 7;
        } else {
          fontType = 3;
        }
        ReadSettings.getInstance().setConvertType(fontType);
        mPvPage.getPageLoader().refreshFont();
        updateFontIcon();
        toggleMenu(true);
        MobclickAgent.onEvent(getContext(), "READ_ZH_TW",
            "\u9605\u8bfb\u9875\u7e41\u7b80\u4f53\u5207\u6362\u6309\u94ae\u70b9\u51fb\u6570");
        App.logEvent("\u9605\u8bfb\u9875\u7e41\u7b80\u4f53\u5207\u6362\u6309\u94ae\u70b9\u51fb\u6570");
        ToastUtil.showToast(fontType == 7 ? R.string.set_simple : R.string.set_traditional);
      }
    });
    addDisposable(RxBus.getInstance().toObservable(LoginSuccess.class).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> onLoginSuccess(success)));
  }
  /**
   * Set from the page view's onModeChanged. While false, onChapterClick skips switching auto order
   * on.
   */
  public boolean pageTurnEnabled = true;
  /**
   * Stays null until showChapters. The more button, centre tap and handleExit all check it first.
   */
  public BookCharpterPackage bookPackage;
  private boolean nightMode = false;
  private PowerManager.WakeLock wakeLock;
  @Override
  protected void initListener() {
    super.initListener();
    mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows a one-based position. For example, progress 0 with max 99 reads "1/100", and the
        // tip only appears while the bottom menu is visible.
        if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
          mTvPageTip.setText((progress + 1) + "/"
              + (mSbChapterProgress.getMax() + 1));
          mTvPageTip.setVisibility(View.VISIBLE);
        }
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Jumps on release, and only when the chosen chapter differs from the current one.
        int chapter = mSbChapterProgress.getProgress();
        if (chapter != pageLoader.getChapterIndex()) {
          pageLoader.jumpToChapter(chapter);
        }
        mTvPageTip.setVisibility(View.GONE);
      }
    });
    mPvPage.setTouchListener(new PageView.TouchListener() {
      @Override
      public boolean isTouchAllowed() {
        return !dismissMenuOrDialog();
      }
      @Override
      public void onModeChanged(boolean canCapture) {
        pageTurnEnabled = canCapture;
      }
      @Override
      public void onMenuTap() {
        Intent intent = new Intent(ReadActivity.this, LoginActivity.class);
        startActivity(intent);
      }
      @Override
      public void onRegionTap() {
        // Marks a recharge as started here, so a later BuySuccessEvent reloads the chapters
        // through onBuySuccess.
        purchasePending = true;
        MobclickAgent.onEvent(ReadActivity.this, "READ_PAGE_CHARGE",
            "\u9605\u8bfb\u9875\u5145\u503c\u70b9\u51fb");
        App.logEvent("\u9605\u8bfb\u9875\u5145\u503c\u70b9\u51fb");
        Intent intent = new Intent(ReadActivity.this, ReChargeSetActivity.class);
        startActivity(intent);
      }
      @Override
      public void onChapterClick(TxtChapter chapter) {
        // With auto order off and page turning enabled, auto order is first switched on without a
        // toast, then the chapter order is placed with -1.
        if (bookPackage.autoOrder == 0 && pageTurnEnabled) {
          readPresenter.removeBook(App.getTokenId(), bookId, 1, false);
        }
        readPresenter.payOrder(App.getTokenId(), bookId, chapter.getChapterId(), -1);
      }
      @Override
      public void onPageRefresh() {
      }
      @Override
      public void onNextPage() {
      }
      @Override
      public void onPrevPage() {
      }
      @Override
      public void onCenterTap() {
        if (bookPackage != null) {
          toggleMenu(true);
        }
      }
    });
    mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDlSlide.closeDrawer(Gravity.START);
        // chapterNumber is one-based while the loader index is zero-based. For example, chapter 5
        // jumps to index 4.
        pageLoader.jumpToChapter(((TxtChapter) categoryAdapter.getItem(position)).chapterNumber - 1);
      }
    });
    mTvCategory.setOnClickListener(view -> showCatalog(view));
    mTvSetting.setOnClickListener(view -> showSettings(view));
    mTvPreChapter.setOnClickListener(view -> openPrevChapter(view));
    mTvNextChapter.setOnClickListener(view -> openNextChapter(view));
    mTvNightMode.setOnClickListener(view -> toggleNightMode(view));

  }
  @Override
  public void showShareSuccess() {
    ShareUtils.shareToPlatform(this, sharePlatform);
  }
  @Override
  protected BasePresenter createPresenter() {
    return createPresenters();
  }

  /**
   * When the loader status is 1 the page is opened through handler message 2, and the catalog is
   * redrawn in every case.
   */
  @Override
  public void showReadMode() {
    if (pageLoader.getStatus() == 1) {
      handler.sendEmptyMessage(2);
    }
    categoryAdapter.notifyDataSetChanged();
  }
  /**
   * Each press closes one layer in this order: menu, settings dialog, share dialog, catalog
   * drawer. Only then is the time reported, or handleExit runs when less than a minute was read.
   */
  @Override
  public void onBackPressed() {
    if (topMenull.getVisibility() == View.VISIBLE) {
      toggleMenu(true);
      return;
    } else if (settingDialog.isShowing()) {
      settingDialog.dismiss();
      return;
    } else if (shareDialog.isShowing()) {
      shareDialog.dismiss();
      return;
    } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
      mDlSlide.closeDrawer(Gravity.START);
      return;
    } else {
      long now = System.currentTimeMillis();
      int realDuration = (int) ((now - startTime - pausedDuration) / 1000 / 60);
      Logger.info(TAG, "minute:" + realDuration);
      if (realDuration > 0) {
        readPresenter.reportReadTime(App.getTokenId(), realDuration);
        return;
      }
    }
    handleExit();
  }
  /**
   * Volume keys turn pages only when the setting is on, and the loader's result decides whether
   * the key is consumed. Otherwise the default key handling runs.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean enabled = ReadSettings.getInstance().isVolumeTurnPage();
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        if (enabled) {
          return pageLoader.turnPrevPage();
        }
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (enabled) {
          return pageLoader.turnNextPage();
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }
  /**
   * Saves the reading position and records the pause time used by onResume.
   */
  @Override
  public void onPause() {
    super.onPause();
    wakeLock.release();
    pageLoader.saveReadingRecord();
    pauseTime = System.currentTimeMillis();
  }
  /**
   * Adds the pause length to pausedDuration. For example, pausing at 10:00:00 and resuming at
   * 10:05:00 adds 300000 ms, and the read style is reapplied unless the menu is open.
   */
  @Override
  public void onResume() {
    super.onResume();
    wakeLock.acquire();
    resumeTime = System.currentTimeMillis();
    if (pauseTime > 0) {
      pausedDuration += (resumeTime - pauseTime);
    }
    if (topMenull.getVisibility() != View.VISIBLE) {
      applyReadStyle();
    }
  }
  @Override
  protected void onStart() {
    // Observer registration follows the visible lifetime, with onStop undoing it.
    super.onStart();
    registerBrightnessObserver();
  }
  @Override
  protected void onStop() {
    super.onStop();
    unregisterBrightnessObserver();
  }
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    Log.d(TAG,"onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
  }

  /**
   * Sets the error status only when the loader status is 1.
   */
  @Override
  public void showFontMode() {
    if (pageLoader.getStatus() == 1) {
      pageLoader.setErrorStatus();
    }
  }
  @Override
  public void showNightMode() {
    // The time event is posted before the exit flow starts. The reported minutes are counted once.
    RxBus.getInstance().post(new SetTimeEvent());
    // Resetting both values means a later exit attempt starts counting from zero.
    startTime = System.currentTimeMillis();
    pausedDuration = 0;
    handleExit();
  }
  @Override
  public void showLoadError() {
    exitReader();
  }
  @Override
  public void showEmptyShelf() {
    exitReader();
  }
  @Override
  public void showNoChapters() {
    if (pageLoader.getStatus() == 1) {
      pageLoader.setErrorStatus();
    }
  }
  /**
   * Copies only the new chapter fees into the existing package before showing the download dialog.
   */
  @Override
  public void showChapterAdded(BookCharpterPackage bcp) {
    bookPackage.chaptersFee = bcp.chaptersFee;
    showDownloadDialog();
  }
  /**
   * Appends the new block and recomputes lastPageIndex from the total size. For example, 200 + 200
   * chapters gives 1.
   */
  @Override
  public void showChapterUpdated(BookCharpterPackage bcp) {
    bookPackage.currPage = bcp.currPage;
    bookPackage.chapterList.addAll(bcp.chapterList);
    lastPageIndex = bookPackage.chapterList.size() % 200 == 0 ? bookPackage
        .chapterList.size() / 200 - 1 : bookPackage.chapterList.size() / 200;
    pageLoader.onBookPackageLoaded(bcp);
    appendPages(bcp.getList());
  }
  /**
   * Same as showChapterUpdated, but it first clears loadingNextPage so onLoadRequested can fetch
   * the next block.
   */
  @Override
  public void showChapterRemoved(BookCharpterPackage bcp) {
    loadingNextPage = false;
    bookPackage.currPage = bcp.currPage;
    bookPackage.chapterList.addAll(bcp.chapterList);
    lastPageIndex = bookPackage.chapterList.size() % 200 == 0 ? bookPackage
        .chapterList.size() / 200 - 1 : bookPackage.chapterList.size() / 200;
    pageLoader.onBookPackageLoaded(bcp);
    appendPages(bcp.getList());
  }
  @Override
  public void showProgress() {
    // Low-balance dialog: OK opens the recharge screen with analytics, and cancel only closes it.
    new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.monney_low).setPositiveButton(R.string.ok, (dialog, which) -> openRechargeFromDownload(dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> ignoreDialog(dialog, which)).create().show();
  }
  @Override
  public void showLoginSuccess() {
    // Payment-error dialog with a single button that opens the recharge screen.
    new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.pay_error).setPositiveButton(R.string.ok, (dialog, which) -> openRechargePage(dialog, which)).create().show();
  }
  /**
   * Set by onRegionTap and read by onBuySuccess.
   */
  public boolean purchasePending;
  /**
   * The parameter is read only when the menu closes. Opening always calls applyMenuStyle.
   */
  public void toggleMenu(boolean hideStatusBar) {
    // Opening sets the menus visible before starting the slide-in animations, while closing starts
    // the slide-out animations and then hides them. The page tip is hidden whenever the menu
    // closes.
    initAnimations();
    if (topMenull.getVisibility() == View.VISIBLE) {
      // 关闭
      topMenull.startAnimation(slideTopOut);
      mLlBottomMenu.startAnimation(slideBottomOut);
      topMenull.setVisibility(View.GONE);
      mLlBottomMenu.setVisibility(View.GONE);
      mTvPageTip.setVisibility(View.GONE);
      if (hideStatusBar) {
        applyReadStyle();
      }
    } else {
      topMenull.setVisibility(View.VISIBLE);
      mLlBottomMenu.setVisibility(View.VISIBLE);
      topMenull.startAnimation(slideTopIn);
      mLlBottomMenu.startAnimation(slideBottomIn);
      applyMenuStyle();
    }
  }
}
