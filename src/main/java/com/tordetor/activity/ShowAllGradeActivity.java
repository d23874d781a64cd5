/*
 * Shows a divided vertical list of the grades passed in the intent under "extra_grade" as a
 * GradePackage. A header row built from three string resources is put first. Every row, header
 * included, is a Grade drawn by GradeHolder through one adapter.
 */
package com.tordetor.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.adapter2.GradeHolder;
import com.tordetor.base.BaseActivity;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.Grade;
import com.tordetor.bean.pack.GradePackage;
import com.tordetor.utils.ResourceUtils;

import java.util.List;

public class ShowAllGradeActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_book_record;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.grade_des);
        GradePackage gradePackage = (GradePackage) getIntent().getSerializableExtra("extra_grade");
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final List<Grade> items = gradePackage.grades;
        // The header joins the three labels with underscores, so labels A, B and C give "A_B_C".
        String title = ResourceUtils.getString(R.string.user_grade) + "_" + ResourceUtils.getString(R.string.integral) +
                "_" + ResourceUtils.getString(R.string.privilege);
        // Inserting at index 0 changes the package's own list and shifts each grade down one row.
        items.add(0, new Grade(title));
        recyclerView.setAdapter(new BaseRecyclerAdapter<Grade>(items){
            @Override
            protected ItemHolder<Grade> createItemHolder(int viewType) {
                return new GradeHolder();
            }
        });
    }
}
