/*
 * Shows one book's details, loaded from an id passed in the launch intent, and handles the actions
 * around that book: reading, adding it to the shelf, downloading, sharing and opening its
 * category. A composite of five presenters does the requests and calls back through the view
 * interfaces this class implements. Each callback either fills the UI or stores state that a later
 * step reads. Shelf status has two sources, the local shelf load at start and items posted on the
 * RxBus, and both end in markAddedToShelf. Downloading runs as a chain: load the chapter package,
 * open the dialog in showChapterAdded, request payment in onDownload, then start the download
 * service in showAccount using the values those steps stored.
 */
package com.tordetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.LikeBookViewHolder;
import com.tordetor.base.BaseActivity3;
import com.tordetor.base.BaseListAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BookDetail;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.dialog.DownloadDialog;
import com.tordetor.dialog.ShareDialog;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.BookDetailPresenter;
import com.tordetor.presenter.BookPayPresenter;
import com.tordetor.presenter.ChapterPresenter;
import com.tordetor.presenter.CompositePresenter;
import com.tordetor.presenter.ShelfAddPresenter;
import com.tordetor.presenter.SharePresenter;
import com.tordetor.presenter.contract.AccountContract;
import com.tordetor.presenter.contract.ChapterContract;
import com.tordetor.presenter.contract.DetailContract;
import com.tordetor.presenter.contract.ShelfContract;
import com.tordetor.presenter.contract.SimpleContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.service.DownloadService;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ShareUtils;
import com.tordetor.utils.TextFormatUtils;
import com.tordetor.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookDetailActivity extends BaseActivity3 implements
		DownloadDialog.DownloadListener, ShelfContract.ShelfView,
		DetailContract.DetailView, AccountContract.AccountView,
		ChapterContract.ChapterView, SimpleContract.SimpleView {

	private static final String TAG = "BookDetailActivity";

	@BindView(R.id.bookCoverimg)
	ImageView bookCoverimg;

	@BindView(R.id.bookName)
	TextView bookName;

	@BindView(R.id.bookReadnum_value)
	TextView bookReadnum;

	@BindView(R.id.bookPopularity_value)
	TextView bookPopularity;

	@BindView(R.id.show_like)
	RecyclerView recyclerView;

	@BindView(R.id.bookState)
	TextView bookState;

	@BindView(R.id.bookWords)
	TextView bookWords;

	@BindView(R.id.bookCategory)
	TextView bookCategory;

	@BindView(R.id.bookAuthor)
	TextView bookAuthor;

	@BindView(R.id.free_read)
	TextView freeRead;

	@BindView(R.id.add_bookshelf)
	TextView addBookShelf;

	@BindView(R.id.bookBrief)
	TextView bookBrief;

	@BindView(R.id.lastUpdate)
	TextView lastUpdate;

	@BindView(R.id.lastChapter)
	TextView lastChapter;

	@BindView(R.id.download)
	TextView download;

	@BindView(R.id.catogry_rl)
	View catogryRl;

	/**
	 * Each presenter field is created in createPresenter and kept as its own type, so handlers can
	 * call its specific methods directly.
	 */
	private BookDetailPresenter detailPresenter;

	private ShelfAddPresenter shelfPresenter;

	private BookPayPresenter payPresenter;

	private ChapterPresenter downloadPresenter;

	/**
	 * Stays null until showBookDetail runs; the read and shelf handlers check it before using it.
	 */
	private BookDetail bookDetail;

	/**
	 * Read from the launch intent in initData. It is the id used for requests and for matching
	 * shelf items against this book.
	 */
	private String bookId;

	/**
	 * Set by showChapters or showChapterAdded. onDownload and showAccount both read it, so one of
	 * those callbacks must have run first.
	 */
	private BookCharpterPackage charpterPackage;

	/**
	 * Stored by onDownload and passed as "extra_size" when showAccount starts the download
	 * service.
	 */
	private int bookSize;

	/**
	 * Once set to true it is never reset here, so every later tap on the shelf button only shows a
	 * toast.
	 */
	private boolean addedToShelf;

	private SharePresenter sharePresenter;

	/**
	 * Platform position picked in shareTo. showShareSuccess reads it later.
	 */
	private int sharePlatform;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_book_detail;
	}

	@Override
	protected void initData() {
		super.initData();
		// Read under the key "extra_bookId". The reader and chapter screens are given their id
		// under "extra_bookid".
		bookId = getIntent().getStringExtra("extra_bookId");
		detailPresenter.loadBookDetail(App.getTokenId(), bookId);
	}

	@Override
	protected void initView() {
		setToolbarTitleRes(R.string.book_detail);

		// One dialog is built per initView and reused for every tap on the toolbar share button,
		// because the listener captures it.
		ShareDialog shareDialog = new ShareDialog(this);
		addRightButton(R.mipmap.share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.show();
			}
		});

		// Logs the same detail-open event twice, once through the analytics agent and once through
		// App.logEvent.
		MobclickAgent.onEvent(this, "READER_NOVEL_DETAIL",
				"\u4e66\u7c4d\u8be6\u60c5\u70b9\u51fb\u6570");

		App.logEvent("\u4e66\u7c4d\u8be6\u60c5\u70b9\u51fb\u6570");

		freeRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BookDetailActivity.this,
						"NOVEL_DETAIL_PAGE_START_READING", "\u4e66\u7c4d\u8be6\u60c5\u9875\u5f00\u59cb\u9605\u8bfb\u70b9\u51fb\u6570");
				App.logEvent("\u4e66\u7c4d\u8be6\u60c5\u9875\u5f00\u59cb\u9605\u8bfb\u70b9\u51fb\u6570");
				// Uses the id from the loaded detail, so the tap does nothing until showBookDetail
				// has run.
				if (bookDetail == null) {
					return;
				}
				Intent intent = new Intent(BookDetailActivity.this,
						ReadActivity.class);
				intent.putExtra("extra_bookid", bookDetail.bookId);
				startActivity(intent);
			}
		});

		addBookShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This check runs before the analytics event, so a book already on the shelf never
				// counts a tap or sends a second add request.
				if (addedToShelf) {
					ToastUtil.showToast(getString(R.string.has_add_bookshelf));
					return;
				}

				MobclickAgent.onEvent(BookDetailActivity.this,
						"COMIC_READER_BOOK_SHELF_CLICK",
						"\u4e66\u7c4d\u8be6\u60c5\u52a0\u5165\u4e66\u67b6\u6309\u94ae\u70b9\u51fb\u6570");

				App.logEvent("\u4e66\u7c4d\u8be6\u60c5\u52a0\u5165\u4e66\u67b6\u6309\u94ae\u70b9\u51fb\u6570");

				// The entry is built from the loaded detail.
				if (bookDetail == null) {
					return;
				}
				BookShelfItem item = new BookShelfItem();
				item.memberId = App.getMemberId();
				item.bookCoverimg = bookDetail.bookCoverimg;
				item.bookId = bookDetail.bookId;
				item.bookName = bookDetail.bookName;
				item.updateTime = bookDetail.lastUpdate;
				// The id joins the intent's book id and the member id with an underscore. For
				// example, book "42" and member "7" give "42_7".
				item.id = bookId + "_" + App.getMemberId();
				shelfPresenter.addToShelfRemote(App.getTokenId(), item);
			}
		});

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the chapter package. showChapterAdded is the callback here that stores
				// the package and opens the download dialog.
				downloadPresenter.loadChapterPackage(App.getTokenId(), bookId);
			}
		});

		bookCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BookDetailActivity.this,
						CatogryActivity.class));
			}
		});

		// Receives every BookShelfItem posted on the bus on the main thread, including the one
		// this activity posts in showShelfItem. onBookAddedToShelf then keeps only items for this
		// book.
		addDisposable(RxBus.getInstance()
				.toObservable(BookShelfItem.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						item -> {
							onBookAddedToShelf(item);
						}));

		loadShelfStatus();
	}

	/**
	 * All five presenters are attached to one composite bound to this view, and the typed
	 * references are kept so each presenter can be called directly.
	 */
	protected CompositePresenter createPresenter() {
		CompositePresenter presenters = new CompositePresenter<>(this);
		detailPresenter = new BookDetailPresenter();
		sharePresenter = new SharePresenter();
		shelfPresenter = new ShelfAddPresenter();
		payPresenter = new BookPayPresenter();
		downloadPresenter = new ChapterPresenter();
		presenters.attachPresenters(detailPresenter, sharePresenter,
				shelfPresenter, downloadPresenter, payPresenter);
		return presenters;
	}

	@Override
	public void showProgress() {
		// Shows a low-balance prompt. OK opens the recharge screen and Cancel only closes the
		// dialog. A new dialog is built on each call.
		new AlertDialog.Builder(this).setTitle(R.string.tips)
				.setMessage(R.string.monney_low)
				.setPositiveButton(R.string.ok, (dialog, which) -> onRechargeConfirm(dialog, which))
				.setNegativeButton(R.string.cancel, (dialog, which) -> onDialogNoOp(dialog, which)).create().show();
	}

	@Override
	public void showLoginSuccess() {
		// Shows a payment-error prompt with a single OK button, which also opens the recharge
		// screen.
		new AlertDialog.Builder(this)
				.setTitle(R.string.tips)
				.setMessage(R.string.pay_error)
				.setPositiveButton(R.string.ok, (dialog, which) -> openRechargePage(dialog, which)).create().show();
	}

	/**
	 * Has an empty body because an AlertDialog button already dismisses its dialog when tapped.
	 */
	private static void onDialogNoOp(DialogInterface dialog, int which) {
	}

	private void onRechargeConfirm(DialogInterface dialog, int which) {
		startActivity(new Intent(BookDetailActivity.this,
				ReChargeSetActivity.class));
	}

	private void openRechargePage(DialogInterface dialog, int which) {
		startActivity(new Intent(BookDetailActivity.this,
				ReChargeSetActivity.class));
	}

	private void onBookAddedToShelf(BookShelfItem item) {
		Logger.info(TAG, "add success");
		// A post for a different book is ignored. For example, an item for book "9" leaves the
		// button unchanged while "42" is displayed.
		if (item.bookId.equals(bookId)) {
			markAddedToShelf();
		}
	}

	/**
	 * Can be called more than once and sets the same state each time. This lets the local load,
	 * the bus and showShelfItem all call it without conflict.
	 */
	private void markAddedToShelf() {
		addedToShelf = true;
		addBookShelf.setTextColor(getResources().getColor(R.color.colorBEBEBE));
		addBookShelf.setText(R.string.has_add_bookshelf);
	}

	// Marks the shelf button when the book is already on the member's shelf
	private void loadShelfStatus() {
		addDisposable(UserManager.getInstance().loadShelfItems(App.getMemberId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<BookShelfItem>>() {
					@Override
					public void accept(List<BookShelfItem> shelves) {
						// Stops at the first shelf item whose id matches this book.
						for (BookShelfItem item : shelves) {
							if (item.bookId.equals(bookId)) {
								markAddedToShelf();
								break;
							}
						}
					}

				}, error -> {
					// An unreadable shelf leaves the button unmarked.
				}));
	}

	/**
	 * Runs after a successful remote add. It shows a toast, marks the button, then posts the item
	 * so other bus subscribers learn of it. This activity's own subscription also receives the
	 * post and marks the button again.
	 */
	@Override
	public void showShelfItem(BookShelfItem item) {
		ToastUtil.showToast(getResources()
				.getString(R.string.add_bookshelf_success));

		markAddedToShelf();

		RxBus.getInstance().post(item);
	}

	@Override
	public void showBookDetail(BookDetail detail) {
		Logger.info(TAG, "showBookDetail:" + detail.toString());
		// The detail is stored before the views are filled, so the click handlers that read
		// bookDetail see it from this point on.
		this.bookDetail = detail;

		// Glide shows the covering placeholder until the cover image has loaded.
		Glide.with(this).load(detail.bookCoverimg).placeholder(R.mipmap.covering).into(bookCoverimg);

		bookName.setText(detail.bookName);

		bookAuthor.setText(detail.bookAuthor);

		// A state of 0 shows the serialize text; any other value shows complete.
		bookState.setText(detail.bookState == 0 ? R.string.serialize
				: R.string.complete);

		bookWords.setText(TextFormatUtils
				.formatWordCount(this, detail.bookWords));

		bookCategory.setText(detail.bookCategory);

		// The empty-string prefix turns the number into text. Passing an int straight to setText
		// would look it up as a string resource id.
		bookPopularity.setText("" + detail.bookPopularity);

		bookReadnum.setText("" + detail.bookReadnum);
		lastChapter.setText(detail.lastChapter);

		lastUpdate.setText(TextFormatUtils.formatDate(detail.lastUpdate));

		// The brief is inserted into the bookBrief format string resource.
		bookBrief.setText(String.format(
				getResources().getString(R.string.bookBrief), detail.bookBrief));

		// The category row listener is set only once details have arrived. It passes the intent's
		// book id, not the detail's id.
		catogryRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookDetailActivity.this, BookCatogryActivity.class);
				intent.putExtra("extra_bookid", bookId);
				startActivity(intent);
			}
		});

		// Tapping the cover opens the reader just like the free-read button and logs the same
		// event. It uses the id of the detail captured here.
		bookCoverimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BookDetailActivity.this,
						"NOVEL_DETAIL_PAGE_START_READING", "\u4e66\u7c4d\u8be6\u60c5\u9875\u5f00\u59cb\u9605\u8bfb\u70b9\u51fb\u6570");
				App.logEvent("\u4e66\u7c4d\u8be6\u60c5\u9875\u5f00\u59cb\u9605\u8bfb\u70b9\u51fb\u6570");
				Intent intent = new Intent(BookDetailActivity.this,
						ReadActivity.class);
				intent.putExtra("extra_bookid", detail.bookId);
				startActivity(intent);
			}
		});

		showLikeBooks(detail.alikeBooks);
	}

	private void showLikeBooks(List<BookDetail.LikeBook> alikeBooks) {
		// Similar books are shown in a three-column grid. The layout manager and adapter are
		// replaced each time details arrive.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(new BaseListAdapter<BookDetail.LikeBook>(this,
				alikeBooks) {
			@Override
			protected ItemHolder<BookDetail.LikeBook>
			createItemHolder(int position) {
				return new LikeBookViewHolder();
			}
		});
	}

	@Override
	public void showChapters(BookCharpterPackage charpterPackage) {
		// Only stores the package and opens no dialog; onDownload reads it later.
		this.charpterPackage = charpterPackage;
	}

	@Override
	public void showEmptyShelf() {

	}

	@Override
	public void showShareSuccess() {
		// Needs shareTo to have set sharePlatform before the share result arrives.
		ShareUtils.shareToPlatform(this, sharePlatform);
	}

	@Override
	public void showAccount(String startChapter, String endChapter) {
		// Starts the download with the size from onDownload and the stored package, which must
		// already be set. The loaded detail's name, if any, replaces the package's.
		Intent intent = new Intent(this, DownloadService.class);
		// The size is the one stored by the most recent onDownload.
		intent.putExtra("extra_size", bookSize);

		//更新标题为实际书名
		if (bookDetail != null) {
			// Changes the name on the stored package object itself, before that object is put into
			// the intent.
			charpterPackage.bookName = bookDetail.bookName;
		}
		intent.putExtra("extra_book", charpterPackage);
		startService(intent);
	}

	@Override
	public void onDownload(String start, String end, int size) {
		// The size is stored before the payment request so that showAccount can read it when
		// payment finishes.
		this.bookSize = size;
		// The book id is taken from the chapter package rather than from the intent.
		payPresenter.payForBook(App.getTokenId(), charpterPackage.bookId,
				start, end, size);
	}

	public void shareTo(int platform) {
		// Stored before the request so showShareSuccess can share to the chosen platform.
		this.sharePlatform = platform;
		sharePresenter.shareBook(App.getTokenId(), bookId);
	}

	@Override
	public void showChapterAdded(BookCharpterPackage pack) {
		this.charpterPackage = pack;
		showDownloadDialog();
	}

	private void showDownloadDialog() {
		// This activity is passed in as the dialog's listener, so the user's chapter range and
		// size come back through onDownload.
		new DownloadDialog(this, charpterPackage, this).show();
	}

	@Override
	public void showChapterUpdated(BookCharpterPackage pack) {

	}

	@Override
	public void showNoChapters() {
	}

	@Override
	public void showChapterRemoved(BookCharpterPackage pack) {

	}
}
