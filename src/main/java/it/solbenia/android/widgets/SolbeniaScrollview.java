/*
 * Scroll view that shares touches with an optional ViewPager inside its content. Touches inside
 * the pager's hit rect are passed to the pager. The first move past a threshold fixes the gesture
 * as horizontal, which goes to the pager, or vertical, which scrolls this view. A short press
 * fires the click listener. While scrolling, the pager is shifted up by half the scroll offset,
 * and without a pager the view behaves as its base class.
 */
package it.solbenia.android.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.zenvolio.handroix.baseuiwidgets.widgets.HdxScrollView;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class SolbeniaScrollview extends HdxScrollView {

    private ViewPager mViewPager;
    /**
     * Set on ACTION_DOWN inside the pager's hit rect and cleared on ACTION_UP; only while it is
     * set do moves add to the distances and count toward a tap.
     */
    private boolean mPagerTouchedDown = false;
    /**
     * 0 until this gesture's direction is decided, -1 once horizontal movement wins, 1 once
     * vertical movement wins; reset to 0 on ACTION_UP.
     */
    private int mScrollDirection = 0;
    private int mThreshold = 10; //unita scrolling threshold
    /**
     * The distances add up absolute moves since ACTION_DOWN, so back-and-forth motion still
     * counts; lastX and lastY hold the previous touch point.
     */
    private float xDistance, yDistance, lastX, lastY;
    private SolbeniaScrollViewPagerClickListener mSolbeniaScrollViewPagerClickListener;

    public SolbeniaScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager){
        mViewPager = viewPager;
    }

    public void setSolbeniaScrollViewPagerClickListener(SolbeniaScrollViewPagerClickListener solbeniaScrollViewPagerClickListener){
        mSolbeniaScrollViewPagerClickListener = solbeniaScrollViewPagerClickListener;
    }

    /**
     * Shows each event inside the pager's area to the pager, but the result always comes from the
     * base class, so the pager's own interception answer is ignored.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            if(mViewPager!=null){
                final Rect rect = new Rect();
                mViewPager.getHitRect(rect);
                if (rect.contains((int)ev.getX(), (int)ev.getY() + getScrollY())) {
                    mViewPager.onInterceptTouchEvent(ev);
                }
            }
        }catch(Exception e){}
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(mViewPager!=null){
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Zeroing the distances here makes the tap test on ACTION_UP see only
                        // movement from this press.
                        xDistance=yDistance=0;
                        lastX = ev.getX();
                        lastY = ev.getY();
                        final Rect rect = new Rect();
                        mViewPager.getHitRect(rect);
                        final int x = (int)ev.getX();
                        // The scroll offset is added to the touch y, as the hit rect is in content
                        // coordinates.
                        final int y = (int)ev.getY() + getScrollY();
                        if (rect.contains(x, y)) {
                            mPagerTouchedDown = true;
                            mViewPager.onTouchEvent(ev);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int dist = HdxUiUtility.fromDptoPx(mViewPager.getContext(), 15);
                        // A tap must start on the pager and stay within dist in each axis, e.g.
                        // xDistance 4 and yDistance 6 against a dist of 15 fires onPageClick.
                        if( xDistance>=0 && xDistance <= dist && yDistance>=0 && yDistance <= dist && mPagerTouchedDown){
                            if(mSolbeniaScrollViewPagerClickListener!=null)
                                mSolbeniaScrollViewPagerClickListener.onPageClick();
                        }
                        mPagerTouchedDown = false;
                        // A horizontal gesture passes its release to the pager so it can settle on
                        // a page, and returns true so the base class does not also handle it.
                        if(mScrollDirection==-1){
                            mScrollDirection = 0;
                            mViewPager.onTouchEvent(ev);
                            return true;
                        }else {
                            mScrollDirection = 0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(mPagerTouchedDown){
                            final float curX = ev.getX();
                            final float curY = ev.getY();
                            xDistance += Math.abs(curX - lastX);
                            yDistance += Math.abs(curY - lastY);
                            lastX = curX;
                            lastY = curY;
                            // The direction is set once per gesture: with threshold 10, moves
                            // summing to xDistance 12 and yDistance 3 give -1, which holds until
                            // ACTION_UP.
                            if(mScrollDirection==0){
                                if (xDistance > yDistance && xDistance > mThreshold)
                                    mScrollDirection = -1;
                                else if (yDistance > xDistance && yDistance > mThreshold )
                                    mScrollDirection = 1;
                            }
                        }
                        if(mScrollDirection==-1){
                            mViewPager.onTouchEvent(ev);
                            return true;
                        }else{
                            mViewPager.setTranslationY((getScrollY() / 2) * -1);
                        }
                        break;
                }
            } else{
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {}
        // Exceptions from the pager handling are swallowed, and the event still reaches the base
        // class.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if(mViewPager!=null){
            // Integer division rounds the offset, e.g. t=101 gives a translation of -50, so the
            // pager moves at half the scroll rate.
            mViewPager.setTranslationY((t / 2) * -1);
        }
    }

    public interface SolbeniaScrollViewPagerClickListener{
        abstract public void onPageClick();
    };
}
