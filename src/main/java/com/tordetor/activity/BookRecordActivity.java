/*
 * Lists the current member's reading history and lets the user clear it. initData asks the
 * presenter for the member's records. showRecords puts them into the adapter, and showEmptyRecords
 * empties the adapter and shows the empty-record page. The toolbar clear button first asks for
 * confirmation, and only an OK choice asks the presenter to clear the records.
 */
package com.tordetor.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.ReadHistoryViewHolder;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.BaseListAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.presenter.BrowseRecordPresenter;
import com.tordetor.presenter.contract.RecordContract;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.DisplayUtils;

import java.util.List;

public class BookRecordActivity extends BaseActivity2 implements RecordContract.RecordView {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Assigned in initView. Both presenter callbacks use it, so initView must have run before any
     * records arrive.
     */
    private BaseRecyclerAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_book_record;
    }

    @Override
    protected void initData() {
        super.initData();

        ((RecordContract.RecordPresenter) presenter).loadRecords(App.getMemberId());
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.browse);
        addToolbarButton(R.string.clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(BookRecordActivity.this,
                        getResources().getString(R.string.delete_record_tips),
                        "",
                        getResources().getString(R.string.ok),
                        getResources().getString(R.string.cancel),
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onChoice(boolean ok) {
                                // Cancel, or any other non-OK choice, leaves the records
                                // untouched.
                                if (ok) {
                                    ((RecordContract.RecordPresenter) presenter).clearRecords(App.getMemberId());
                                }
                            }
                        }).show();
            }
        });

        // Adds 10dp of space above and below each item, converted to pixels before it is given to
        // the decoration.
        Rect rect = new Rect(0, DisplayUtils.dpToPx(10), 0,
                DisplayUtils.dpToPx(10));

        RecyclerView.ItemDecoration itemDecoration = new RectOffsetDecoration(rect);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BaseListAdapter(this, true) {
            @Override
            protected ItemHolder createItemHolder(int position) {
                // Every position uses the same read-history holder, so the position argument is
                // ignored.
                return new ReadHistoryViewHolder();
            }
        });
    }

    protected RecordContract.RecordPresenter createPresenter() {
        return new BrowseRecordPresenter();
    }

    @Override
    public void showEmptyRecords() {
        // Clears the items, then shows the empty-record message.
        adapter.clearItems();
        // The list is redrawn after clearing; without this call the RecyclerView would keep
        // showing the old rows.
        adapter.notifyDataSetChanged();
        showPageEmpty(R.string.empty_record);
    }

    @Override
    public void showRecords(List<BookRecordBean> records) {
        // New records replace the current list instead of being appended to it.
        adapter.replaceItems(records);
    }
}
