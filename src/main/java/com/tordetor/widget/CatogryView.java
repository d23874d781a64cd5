/*
 * Compound view showing book-city categories in two three-column grids, one for items with
 * categoryGender 0 and one for every other gender value. The constructor inflates catogry_view
 * into itself, binds the two RecyclerViews through ButterKnife and builds both adapters.
 * setCategory then splits a BookCityCategory's list between them. A tap either opens
 * CityCatogriesActivity with the item and category or, after setDetailOnClick(false), goes to the
 * OnCatogryClickListener. The binding is released on detach and redone on re-attach.
 */
package com.tordetor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordetor.R;
import com.tordetor.activity.CityCatogriesActivity;
import com.tordetor.adapter2.BookCityCategoryHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CatogryView extends FrameLayout {

    @BindView(R.id.show_man)
    RecyclerView showMan;
    @BindView(R.id.show_woman)
    RecyclerView showWoman;

    private BaseRecyclerAdapter<BookCityCategory.BookCityCategoryItem> manAdapter;
    private BaseRecyclerAdapter<BookCityCategory.BookCityCategoryItem> womanAdapter;
    private Unbinder unbinder;
    /**
     * Holds the last BookCityCategory passed to setCategory; it is sent to the detail screen, and
     * its myCategoryList is overwritten on each detail tap.
     */
    private BookCityCategory category;

    /**
     * True by default, so taps open the detail screen; false routes them to catogryClickListener
     * instead.
     */
    private boolean detailOnClick=true;

   OnCatogryClickListener catogryClickListener;

    public interface OnCatogryClickListener {
        void onCatogryClick(BookCityCategory.BookCityCategoryItem item);
    }

    public CatogryView(@NonNull Context context) {
        this(context, null);
    }

    public CatogryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatogryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.catogry_view, this);
        // inflate with a parent returns that parent, so rootView is this view and the bind fills
        // this view's own fields.
        unbinder = ButterKnife.bind(rootView);

        setupAdapters();
    }

    private void setupAdapters() {
        // One Rect instance feeds both decorations, so both grids get the same 7dp offset on every
        // side of each cell.
        Rect offsetRect = new Rect(DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(7));
        showMan.addItemDecoration(new RectOffsetDecoration(offsetRect));
        showWoman.addItemDecoration(new RectOffsetDecoration(offsetRect));

        showMan.setLayoutManager(new GridLayoutManager(getContext(), 3));
        showWoman.setLayoutManager(new GridLayoutManager(getContext(), 3));

        manAdapter = new BaseRecyclerAdapter<BookCityCategory.BookCityCategoryItem>() {
            @Override
            protected ItemHolder createItemHolder(int type) {
                return new BookCityCategoryHolder();
            }

            @Override
            protected void onItemClick(View view, int position) {
                // In detail mode, setCategory must already have been called, since category's
                // myCategoryList is assigned below.
                if (detailOnClick){
                    // 打开分类页
                    Intent intent = new Intent(getContext(), CityCatogriesActivity.class);
                    intent.putExtra("extra_catogryItem",manAdapter.getMutableItems().get(position));
                    // The detail screen receives the whole grid the tapped item came from, so its
                    // list matches the men's or women's side.
                    category.myCategoryList=manAdapter.getMutableItems();
                    intent.putExtra("extra_catogry",category);
                    getContext().startActivity(intent);
                }else {
                    // With no listener set, a tap in this mode does nothing.
                    if (catogryClickListener!=null){
                        catogryClickListener.onCatogryClick(manAdapter.getMutableItems().get(position));
                    }
                }

            }
        };

        showMan.setAdapter(manAdapter);

        womanAdapter = new BaseRecyclerAdapter<BookCityCategory.BookCityCategoryItem>() {
            @Override
            protected ItemHolder createItemHolder(int type) {
                return new BookCityCategoryHolder();
            }

            @Override
            protected void onItemClick(View view, int position) {

                // Same handling as the men's grid, using the women's items.
                if (detailOnClick){
                    // 打开分类页
                    Intent intent = new Intent(getContext(), CityCatogriesActivity.class);
                    intent.putExtra("extra_catogryItem",womanAdapter.getMutableItems().get(position));
                   category.myCategoryList=womanAdapter.getMutableItems();
                    intent.putExtra("extra_catogry",category);
                    getContext().startActivity(intent);
                }else {
                    if (catogryClickListener!=null){
                        catogryClickListener.onCatogryClick(womanAdapter.getMutableItems().get(position));
                    }
                }
            }
        };
        showWoman.setAdapter(womanAdapter);
    }

    public void setCategory(BookCityCategory item) {
        category=item;
        List<BookCityCategory.BookCityCategoryItem> menCategoryList = new ArrayList<>();
        List<BookCityCategory.BookCityCategoryItem> womenCategoryList = new ArrayList<>();
        // item and its categoryList must be non-null; an empty list leaves both new lists empty.
        List<BookCityCategory.BookCityCategoryItem> categoryList = item.categoryList;
        for (int i = 0; i < categoryList.size(); i++) {

            BookCityCategory.BookCityCategoryItem bookCityCategoryItem = categoryList.get(i);
            // Only gender 0 goes to the men's grid; 1, 2 or any other value lands in the women's
            // grid.
            if (bookCityCategoryItem.categoryGender == 0) {
                menCategoryList.add(bookCityCategoryItem);
            } else {
                womenCategoryList.add(bookCityCategoryItem);
            }
        }

        manAdapter.replaceItems(menCategoryList);
        womanAdapter.replaceItems(womenCategoryList);
    }


    public void setDetailOnClick(boolean onClick){
        detailOnClick=onClick;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached before is bound again.
        if (showMan == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The binding allows only one unbind, so onAttachedToWindow binds again. showMan and
        // showWoman are null until then.
        unbinder.unbind();
    }

    public void setOnCatogryClick(OnCatogryClickListener catogryClickListener) {
        this.catogryClickListener = catogryClickListener;
    }
}
