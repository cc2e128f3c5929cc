/*
 * Draws one dot per pager page and fills the dot of the current page. setViewPager must run first:
 * it takes the pager's page change listener, reads the current page and asks for a new layout.
 * After that, each page selection updates mCurrentPage and redraws, and every pager event is
 * passed on to the outer listener. The size comes from the adapter's page count, the dot radius
 * and the gap, all scaled from dp to pixels once in the constructor.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenderex.android.Interfaces.PageIndicator;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled. The indicator
 * takes the pager's page change listener slot and forwards every event to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int DOT_RADIUS_DP = 4;
    private static final int DOT_GAP_DP = 8;

    private final float mRadius;
    private final float mGap;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCurrentPage = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a density of 2, the radius is 8 px and the gap 16 px; the outline stroke is one dp
        // wide.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = DOT_RADIUS_DP * density;
        mGap = DOT_GAP_DP * density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(density);
        mPaintPage.setColor(Color.WHITE);
        mPaintCurrentPage.setStyle(Paint.Style.FILL);
        mPaintCurrentPage.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener already set on the pager, which is why an outer listener is
        // given to this view and forwarded to.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs setViewPager to have run first, since it moves the pager itself.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count may have changed, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        // With no pager or no adapter the count is 0, which leaves only padding plus one pixel and
        // draws no dots.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Three pages at radius 8 and gap 16 with no padding give 3*16 + 2*16 + 1 = 81 px wide and
        // 17 px high; resolveSize then fits this to the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // the dots are centred in the view
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        // With a 100 px wide view and an 80 px row, left is 10.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int page = 0; page < count; page++) {
            // Each centre is one diameter plus one gap past the previous one; in the example the
            // centres are 18, 50 and 82.
            float centerX = left + mRadius + page * (2 * mRadius + mGap);
            // Only the dot whose index equals mCurrentPage is filled; a current page out of range
            // leaves every dot outlined.
            canvas.drawCircle(centerX, centerY, mRadius, page == mCurrentPage ? mPaintCurrentPage : mPaintPage);
        }
    }
}
