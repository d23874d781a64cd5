/*
 * Connects a GradeActivity to its layout views and later disconnects them through ButterKnife's
 * Unbinder contract. The constructor fills eight of the activity's fields from the given root
 * view, and unbind clears them again, so unbind must follow construction and run only once.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;
import com.tordetor.widget.ArcProgress;
import com.tordetor.widget.TaskView;

public class GradeActivity_ViewBinding implements Unbinder {
  private GradeActivity target;

  @UiThread
  public GradeActivity_ViewBinding(GradeActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and throws an exception naming the field when
    // the id is absent or the view is not of the requested class; gToolbar and back are taken as
    // plain views with no type check.
    target.showGrades = Utils.findRequiredViewAsType(source, R.id.show_grade, "field 'showGrades'", RecyclerView.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.seeGrade = Utils.findRequiredViewAsType(source, R.id.see_grade, "field 'seeGrade'", TextView.class);
    target.taskNew = Utils.findRequiredViewAsType(source, R.id.task_new, "field 'taskNew'", TaskView.class);
    target.taskDay = Utils.findRequiredViewAsType(source, R.id.task_day, "field 'taskDay'", TaskView.class);
    target.gToolbar = Utils.findRequiredView(source, R.id.g_toolbar, "field 'gToolbar'");
    target.need = Utils.findRequiredViewAsType(source, R.id.need, "field 'need'", NestedScrollView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showGrades = null;
    target.arcProgress = null;
    target.seeGrade = null;
    target.taskNew = null;
    target.taskDay = null;
    target.gToolbar = null;
    target.need = null;
    target.back = null;
  }
}
