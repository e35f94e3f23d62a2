/*
 * Reacts to a choice in the section dropdown: the chosen position picks a class name from
 * R.array.activity_classes, which is joined to packageName and started.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.markupartist.android.widget.ActionBar;

/**
 * The action bar's section dropdown: choosing another section opens it, and the bar goes back to
 * showing the current one.
 */
final class ActivityNavigationListener implements AdapterView.OnItemSelectedListener {
    private final Context context;
    private final int activityIndex;
    private final String packageName;
    private final ActionBar actionBar;

    ActivityNavigationListener(Context context, int activityIndex, String packageName, ActionBar actionBar) {
        this.context = context;
        this.activityIndex = activityIndex;
        this.packageName = packageName;
        this.actionBar = actionBar;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the position of the current section returns early, so no second copy of it is
        // started.
        if (position == activityIndex) {
            return;
        }
        String[] activityClasses = context.getResources().getStringArray(R.array.activity_classes);
        MivorioDashboardActivity.startSection(context, packageName + "." + activityClasses[position]);
        // Called with this listener's own activityIndex, not the chosen position, after the new
        // section has been asked to start.
        actionBar.b(activityIndex);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
