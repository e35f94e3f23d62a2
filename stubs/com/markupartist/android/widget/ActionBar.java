package com.markupartist.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Stand-in for the action bar library's title bar (its shortened member names kept), written from
 * the app's calls: a home button, a title or a section dropdown, a progress indicator, action
 * buttons and, where the activity has an options menu, a button that opens it, in one row. Each
 * button shows a word under its icon.
 */
public class ActionBar extends LinearLayout {
    private final Button home;
    private final TextView title;
    private final Spinner list;
    private final ProgressBar progress;
    private final LinearLayout actions;
    private Menu menu;
    private e homeItem;
    private int selected = -1;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF37474F);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setPadding(8, 0, 8, 0);
        home = style(new Button(context));
        home.setVisibility(GONE);
        addView(home);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(18);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        list = new Spinner(context, Spinner.MODE_DROPDOWN);
        list.setVisibility(GONE);
        addView(list, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress);
        actions = new LinearLayout(context);
        addView(actions);
        Button menuButton = style(new Button(context));
        menuButton.setText("Menu");
        menuButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((Activity) getContext()).openOptionsMenu();
            }
        });
        if (!hasOptionsMenu(context)) menuButton.setVisibility(GONE);
        addView(menuButton);
    }

    /** Whether the activity makes its own options menu. */
    private static boolean hasOptionsMenu(Context context) {
        try {
            return context.getClass().getMethod("onCreateOptionsMenu", Menu.class).getDeclaringClass() != Activity.class;
        } catch (NoSuchMethodException notAnActivity) {
            return false;
        }
    }

    /** A flat button with light text under its icon, lighter while pressed. */
    static Button style(Button button) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF607D8B));
        background.addState(new int[0], new ColorDrawable(0));
        button.setBackground(background);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(12);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(6, 0, 6, 0);
        button.setCompoundDrawablePadding(4);
        return button;
    }

    /** Sets the title. */
    public void a(String text) {
        title.setText(text);
    }

    /** Sets the navigation mode: 1 shows the section dropdown in place of the title. */
    public void a(int mode) {
        boolean listMode = mode == 1;
        list.setVisibility(listMode ? VISIBLE : GONE);
        title.setVisibility(listMode ? GONE : VISIBLE);
    }

    /** Fills the dropdown; the listener hears each choice after the current one is shown. */
    public void a(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        list.setAdapter(adapter);
        if (selected >= 0 && selected < adapter.getCount()) list.setSelection(selected, false);
        list.setOnItemSelectedListener(listener);
    }

    /** Adds an action button. */
    public void a(e action) {
        actions.addView(action.bind(style(new Button(getContext()))));
    }

    /** Kept for the app's call; the bar needs no further setup. */
    public void b() {
    }

    /** Selects a dropdown entry. */
    public void b(int position) {
        selected = position;
        if (list.getAdapter() != null) list.setSelection(position, false);
    }

    /** Sets the home action. */
    public void b(e action) {
        homeItem = action;
        action.bind(home).setVisibility(VISIBLE);
    }

    /** Kept for the app's call; the bar needs no further setup. */
    public void c() {
    }

    /** Makes an action item with this id. */
    public e c(int id) {
        return new e(id);
    }

    /** Shows the home action taken from the bar's menu. */
    public void d() {
        if (homeItem != null) b(homeItem);
    }

    /** Shows or hides the progress indicator. */
    public void d(int visibility) {
        progress.setVisibility(visibility);
    }

    /** The bar's menu, for the app to inflate its home item into. */
    public Menu f() {
        if (menu == null) menu = new PopupMenu(getContext(), this).getMenu();
        return menu;
    }

    /** The home item of the bar's menu, or null when the menu has none. */
    public e g() {
        if (menu == null || menu.size() == 0) return null;
        MenuItem item = menu.getItem(0);
        homeItem = new e(item.getItemId());
        homeItem.word = item.getTitle();
        home.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        return homeItem;
    }

    /** Makes a home action item. */
    public e h() {
        return new e(android.R.id.home);
    }
}
