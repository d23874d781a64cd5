/*
 * Shows one book ranking as a three-column grid whose first row holds the top three books and
 * whose later rows take the full width. The page data comes through the base class's presenter,
 * and fetchPage asks ApiManager for the ranking using the rank type and id that newInstance stored
 * in the arguments. Loading is put off until the page is visible to the user: initData loads only
 * when the visible hint is already true, and setUserVisibleHint loads when the page becomes
 * visible and nothing has arrived yet. onDataLoaded reorders the first page, and the adapter picks
 * a holder for each row by its position and its isLine flag.
 */
package com.tordetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.adapter2.BookRankFirstViewHolder;
import com.tordetor.adapter2.BookRankItemViewHolder;
import com.tordetor.adapter2.BookRankLineHolder;
import com.tordetor.adapter2.BookRankSecondViewHolder;
import com.tordetor.base.BaseMoreRefreshFragment;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.ListPresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookRank;
import com.tordetor.model.ApiManager;

import io.reactivex.Observable;

import java.util.Collections;

public class BookRankFragment extends BaseMoreRefreshFragment<BookRank,BookRank.BookRankItem> {
    private static final String TAG = "BookRankFragment";
    private int page = 1;
    private int rankId;
    private int rankType;
    /**
     * Set by onDataLoaded and checked in setUserVisibleHint, so showing the page again after data
     * has arrived does not start another load.
     */
    public boolean loaded;

    public static BookRankFragment newInstance(int type,int id){
        BookRankFragment fragment = new BookRankFragment();
        // Kept in the arguments, which the system gives back to a recreated page.
        Bundle args = new Bundle();
        args.putInt("extra_rankType", type);
        args.putInt("extra_rankId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected Observable<BaseBean<BookRank>> fetchPage(String tokenId, int pageIndex) {
        // rankType and rankId are still zero until onPostInit has read them from the arguments.
        return ApiManager.getInstance().getBookRank(tokenId,pageIndex,rankType,rankId,page);
    }
    /**
     * Sorting uses BookRankItem's own ordering. On the first page the top book is moved to index 1
     * and a divider row is inserted at index 3. For example, sorted [A,B,C,D,E] becomes
     * [B,A,C,line,D,E], so the top book sits in the middle of the first row. Two books give [B,A]
     * with no divider; a single book, or none, is left as it is.
     */
    @Override protected void onDataLoaded(BookRank bookRank) {
        loaded = true;
        Collections.sort(bookRank.bookList);
        if(pageIndex == 0 && bookRank.bookList.size() > 1){
            BookRank.BookRankItem divider = new BookRank.BookRankItem();
            divider.isLine = true;
            BookRank.BookRankItem topBook = bookRank.bookList.get(0);
            bookRank.bookList.remove(topBook);
            bookRank.bookList.add(1,topBook);
            // On a three-book list, add(3, …) puts the divider at the end, so [A,B,C] becomes
            // [B,A,C,line].
            if(bookRank.bookList.size() >= 3)
                bookRank.bookList.add(3,divider);
        }
    }
    @Override protected boolean useCustomLayout(RecyclerView recyclerView) {
        // Three spans per row. Together with the span lookup below, this gives the first three
        // rows of the list one row between them.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Positions 0 to 2 take one span each and share the first row. Every row from
                // position 3 on takes all three spans and fills the row by itself.
                if(position >= 3)
                    return 3;
                else return 1;
            }
        });
        recyclerView.setAdapter(itemAdapter = new BaseRecyclerAdapter<BookRank.BookRankItem>() {
            @Override public int getItemViewType(int position) {
                // The type depends on position only for the first three rows. Position 1, which
                // holds the top book after reordering, gets the first-place holder, and positions
                // 0 and 2 get the second-style holder with 2 or 3. From position 3 on, the isLine
                // flag picks the divider holder (4) or the plain row holder (5).
                if(position == 1)
                    return 1;
                else if(position == 0)
                    return 2;
                else if(position == 2)
                    return 3;
                else if(getMutableItems().get(position).isLine)
                    return 4;
                else return 5;
            }

            @Override protected void onItemClick(View view, int position) {
                BookRank.BookRankItem item = getItem(position);
                // Divider rows carry no book, so tapping one does nothing.
                if(!item.isLine){
                    Intent intent = new Intent(BookRankFragment.this.getContext(), BookDetailActivity.class);
                    // The book id is passed to BookDetailActivity as a string extra.
                    intent.putExtra("extra_bookId",""+item.bookId);
                    startActivity(intent);
                }
            }

            @Override protected ItemHolder createItemHolder(int type) {
                if(type == 1)
                    return new BookRankFirstViewHolder();
                else if(type == 2)
                    return new BookRankSecondViewHolder(2);
                else if(type == 3)
                    return new BookRankSecondViewHolder(3);
                else if(type == 4)
                    return new BookRankLineHolder();
                else return new BookRankItemViewHolder();
            }
        });
        // Returning true reports that this method has set up the layout manager and the adapter
        // itself.
        return true;
    }

    @Override protected void onPostInit(Bundle savedInstanceState) {
        // The arguments are read before the base setup runs, so rankType and rankId already hold
        // the values from newInstance by then.
        rankType = getArguments().getInt("extra_rankType");
        rankId = getArguments().getInt("extra_rankId");
        super.onPostInit(savedInstanceState);
    }

    @Override protected void initData() {
        // If the page is not visible yet, no load starts here, and setUserVisibleHint loads it
        // later.
        if(getUserVisibleHint())
            loadPage();
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_catogry;
    }

    /**
     * This can be called before the presenter exists. loadPage then does nothing, and initData
     * makes the load once setup is done if the hint is already true.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(!loaded)
                loadPage();
        }
    }

    @Override protected ItemHolder<BookRank.BookRankItem> createHolder() {
        // No single holder is supplied here. The adapter built in useCustomLayout creates its own
        // holders by view type.
        return null;
    }

    public void loadPage(){
        // Requests the current pageIndex with the app's current token. Without a presenter the
        // call is skipped.
        if(presenter != null) {
            ((ListPresenter.MessagePresenter) presenter).loadPage(App.getTokenId(), pageIndex);
        }
    }
}
