/*
 * Lets the user pick shelf books and delete them. initData asks the presenter to sync the shelf,
 * and showShelfBooks fills a three-column grid and wires the toolbar "all" toggle, the complete
 * button and the delete counter. updateCount keeps the counter text and the allSelected flag in
 * step with a selected count. Confirmed deletions go to removeFromShelf, and showBooksRemoved
 * updates the adapter. selectAllView is assigned only in showShelfBooks, so updateCount needs that
 * callback to have run first.
 */
package com.tordetor.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter.BookShelfSelectAdapter;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SignStatus;
import com.tordetor.bean.pack.BookShelfPackage;
import com.tordetor.presenter.contract.SignInContract;
import com.tordetor.presenter.BookShelfPresenter;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.utils.ToastUtil;

import java.util.List;

public class ManagerBookShelfActivity extends BaseActivity2 implements SignInContract.SignInView {
    @BindView(R.id.show_shelf)
    RecyclerView showShelf;
    private BookShelfSelectAdapter adapter;
    @BindView(R.id.count)
    TextView countTv;
    /**
     * Custom toolbar inflated in initView; the all toggle and complete button are looked up from
     * it.
     */
    private View toolbarView;
    TextView selectAllView;
    /**
     * True only while every item is selected; flipped by the all toggle and recomputed in
     * updateCount.
     */
    private boolean allSelected;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_book_shelf_manager;
    }

    @Override
    protected void initData() {
        super.initData();
        ((SignInContract.SignInPresenter) presenter).syncShelf(App.getTokenId(), App.getMemberId());
    }

    @Override
    protected void initView() {
        toolbarView = setCustomToolbar(R.layout.toolbar_manager_bookshelf);
        showShelf.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new BookShelfSelectAdapter(this);
        showShelf.setAdapter(adapter);
    }

    /**
     * Example: with 3 items, selected 3 sets allSelected and shows check_unall, while selected 2
     * shows check_all. Selected 0 shows the plain delete label instead of the formatted count.
     */
    public void updateCount(int selected) {
        if (selected > 0) {
            countTv.setText(String.format(getResources().getString(R.string.delete_count), selected));
            countTv.setTextColor(getResources().getColor(R.color.colorffef404f));
        } else {
            countTv.setText(R.string.delete);
            countTv.setTextColor(getResources().getColor(R.color.colorEF404F));
        }
        // Without this guard an empty shelf would give selected 0 equal to the item count 0 and
        // show check_unall.
        if (adapter.getItemCount() > 0) {
            if (selected == adapter.getItemCount()) {
                allSelected = true;
                selectAllView.setText(R.string.check_unall);
            } else {
                allSelected = false;
                selectAllView.setText(R.string.check_all);
            }
        } else {
            // An emptied shelf has nothing left selected.
            allSelected = false;
            selectAllView.setText(R.string.check_all);
        }
    }

    /**
     * The SignInPresenter casts in this class rely on this returning a BookShelfPresenter.
     */
    protected SignInContract.SignInPresenter createPresenter() {
        return new BookShelfPresenter();
    }

    @Override
    public void showBigGift(BigGiftStatus bigGiftStatus) {

    }

    @Override
    public void showSignStatus(SignStatus status) {

    }

    @Override
    public void showShelfBooks(final List<BookShelfItem> shelfItemList) {
        // Items are replaced before the all view is looked up, and an empty list greys that view
        // out.
        adapter.replaceItems(shelfItemList);
        selectAllView = toolbarView.findViewById(R.id.all);
        if (shelfItemList.size() == 0) {
            selectAllView.setTextColor(ResourceUtils.getColor(R.color.colorBEBEBE));
        }

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() > 0) {
                    // The flag flips before acting, so the label afterwards names the opposite
                    // action; the toggle does nothing when there are no items.
                    allSelected = !allSelected;
                    if (allSelected) {
                        adapter.selectAll();
                        selectAllView.setText(R.string.check_unall);
                    } else {
                        adapter.deselectAll();
                        selectAllView.setText(R.string.check_all);
                    }
                }
            }
        });

        toolbarView.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is captured when the counter is clicked and sent only if the
                // dialog is confirmed; with nothing selected a tip is shown instead.
                final List<BookShelfItem> selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() > 0) {
                    new ConfirmDialog(ManagerBookShelfActivity.this,
                            getResources().getString(R.string.delete_shelf),
                            "",
                            getResources().getString(R.string.ok),
                            getResources().getString(R.string.cancel),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onChoice(boolean confirm) {
                                    if (confirm) {
                                        ((SignInContract.SignInPresenter) presenter).removeFromShelf(App.getTokenId(), selectedItems);
                                    }
                                }
                            }).show();
                } else {
                    ToastUtil.showToast(R.string.delete_tips);
                }
            }
        });
        // Sets the initial labels; this must follow the selectAllView assignment above.
        updateCount(0);
    }

    @Override
    public void showBooksRemoved(List<BookShelfItem> books) {
        // The removed list is posted on RxBus before the adapter drops those items and resets its
        // count, and updateCount(0) then restores the labels.
        RxBus.getInstance().post(new BookShelfPackage(books));
        adapter.removeItems(books);
        adapter.resetSelectedCount();
        updateCount(0);
    }
}
