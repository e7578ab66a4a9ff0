// Stand-in for com.astuetz.PagerSlidingTabStrip: the served 1.0.1 lacks the selected-tab typeface
// and colour. A row of text tabs, one per page of a ViewPager, titled by its adapter; tapping a tab
// selects its page, and the tab of the current page shows the selected colour and typeface.
package com.astuetz;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which draws an indicator under the current tab plus an underline and
 * dividers, this stub draws none; only text colour, typeface and the selected state mark the
 * current tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mPager;

    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.NORMAL;
    private Typeface mSelectedTypeface;
    private int mSelectedTypefaceStyle = Typeface.BOLD;
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF000000;
    private boolean mShouldExpand = true;
    private int mTabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mTabsContainer.removeAllViews();
        // A pager without an adapter fails here with a NullPointerException, whereas the library
        // throws IllegalStateException.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
                View tab = mTabsContainer.getChildAt(position);
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        updateTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabs();
    }

    public void setSelectedTabTypeface(Typeface typeface, int style) {
        mSelectedTypeface = typeface;
        mSelectedTypefaceStyle = style;
        updateTabs();
    }

    /** Text size in px. */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabs();
    }

    public void setTextColorResource(int resId) {
        mTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    public void setSelectedTabTextColorResource(int resId) {
        mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    /** True: the tabs share the strip's width; false: each tab keeps its natural width. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabs();
    }

    private void updateTabs() {
        int current = mPager != null ? mPager.getCurrentItem() : -1;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == current;
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
            tab.setTypeface(selected ? mSelectedTypeface : mTypeface, selected ? mSelectedTypefaceStyle : mTypefaceStyle);
            tab.setSelected(selected);
        }
    }
}
