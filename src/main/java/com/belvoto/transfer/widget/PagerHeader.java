/*
 * Keeps a row of equal-width title views in step with a ViewPager. setViewPager subscribes to page
 * changes and builds the titles at once, so the creator must be set first. refreshTitles asks the
 * creator for each page's view and passes the existing child for reuse. onPageSelected marks only
 * the current page's title as selected.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager: one title view per page from the TitleViewCreator. A tap on a title
 * shows its page, and the title of the current page is selected.
 */
public class PagerHeader extends LinearLayout implements ViewPager.OnPageChangeListener {
    public interface TitleViewCreator {
        View createTitleView(int index, View view, ViewGroup parent);
    }

    private TitleViewCreator creator;
    ViewPager pager;

    public PagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitleViewCreator(TitleViewCreator creator) {
        this.creator = creator;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        refreshTitles();
    }

    /** Re-creates every title through the creator, reusing the views already shown. */
    public void refreshTitles() {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The child at this index is handed back for reuse; only views made for new indexes
            // are added and wired to their page.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View title = creator.createTitleView(i, old, this);
            if (old == null) {
                // page is copied into a final variable so each click listener keeps its own index.
                final int page = i;
                // Width 0 with weight 1 gives each title an equal share of the row.
                addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
            }
        }
        // Re-applies selection so newly added titles match the current page.
        onPageSelected(pager == null ? 0 : pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
