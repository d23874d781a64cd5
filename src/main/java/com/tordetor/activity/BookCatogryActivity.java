/*
 * Hosts a BookChapterFragment for one book's chapter list under the catalogue title. onPreInit
 * reads the book id from the intent so that initView can hand it to the fragment before the
 * fragment transaction is committed. initView also subscribes to BookCharpterPackage events on the
 * RxBus through addDisposable. showBookInfo fills the chapter count and the serial or complete
 * status from such a package.
 */
package com.tordetor.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.base.BaseActivity;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.fragment.BookChapterFragment;
import com.tordetor.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BookCatogryActivity extends BaseActivity {
    private String bookId;
    @BindView(R.id.total_count)
    TextView totalCount;
    @BindView(R.id.bookState)
    TextView bookState;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        bookId = getIntent().getStringExtra("extra_bookid");
    }

    /**
     * The total_capter string needs one format placeholder, which receives chapterNums. A
     * bookState of 0 shows the serialize text, and any other value shows complete.
     */
    public void showBookInfo(BookCharpterPackage pack) {
        totalCount.setText(String.format(getResources().getString(R.string.total_capter), pack.chapterNums));
        bookState.setText(pack.bookState == 0 ? R.string.serialize : R.string.complete);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_book_catogry;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.catogry_model);

        BookChapterFragment chapterFragment = new BookChapterFragment();
        // The id is set before the transaction is committed, so the fragment already has it when
        // it is attached.
        chapterFragment.setBookId(bookId);

        getSupportFragmentManager().beginTransaction().add(R.id.catogry_content, chapterFragment).commit();

        addDisposable(RxBus.getInstance().toObservable(BookCharpterPackage.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bookPack -> {
            // The received package is not handled here.
        }));
    }
}
