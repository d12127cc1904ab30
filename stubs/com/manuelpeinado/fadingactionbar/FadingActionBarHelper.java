/*
 * Stand-in for the fading action bar library (com.manuelpeinado.fadingactionbar, 3.x API), which no
 * registry serves for the stock action bar. Written for this app, with only the members that
 * CLSDMainAct calls: the header becomes the first row of the content's list, and the action bar's
 * background fades in as that header scrolls off the screen.
 */
package com.manuelpeinado.fadingactionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class FadingActionBarHelper {

    private int actionBarBackgroundResId;
    private int headerLayoutResId;
    private int contentLayoutResId;
    private Drawable actionBarBackground;
    private View header;

    public FadingActionBarHelper actionBarBackground(int drawableResId) {
        actionBarBackgroundResId = drawableResId;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutResId) {
        headerLayoutResId = layoutResId;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutResId) {
        contentLayoutResId = layoutResId;
        return this;
    }

    /**
     * Inflates the content, whose ListView (android.R.id.list) gets the header as its first row,
     * not selectable: the content's own rows start at position 1.
     */
    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(contentLayoutResId, null);
        ListView list = (ListView) content.findViewById(android.R.id.list);
        header = inflater.inflate(headerLayoutResId, list, false);
        list.addHeaderView(header, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                onHeaderScrolled(firstVisibleItem == 0 ? -header.getTop() : header.getHeight());
            }
        });
        return content;
    }

    /**
     * Sets the action bar's background, transparent until the header scrolls.
     */
    public void initActionBar(Activity activity) {
        actionBarBackground = activity.getResources().getDrawable(actionBarBackgroundResId).mutate();
        actionBarBackground.setAlpha(0);
        activity.getActionBar().setBackgroundDrawable(actionBarBackground);
    }

    private void onHeaderScrolled(int scrolled) {
        int height = header.getHeight();
        if (actionBarBackground != null && height > 0) {
            actionBarBackground.setAlpha(Math.min(255, 255 * scrolled / height));
        }
    }
}
