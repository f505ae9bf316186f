/*
 * Routes touches on a pager that carries a date picker and a time picker. A gesture goes to the
 * normal pager dispatch only once a move travels further sideways than the paging touch slop and
 * further sideways than vertically. Every other event goes to the picker for the current page and
 * then to the pager's own onTouchEvent. onMeasure fits the pager's height to its first child and
 * looks the two pickers up, so forwarding starts only after a measure pass.
 */
package com.solteto.nxlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.res.IdRes;

/**
 *  Another ViewPager override - forwards touch events to the date or
 *  time picker on the current page, and only lets the ViewPager handle
 *  horizontal swipes.
 */
public class CustomViewPager extends androidx.viewpager.widget.ViewPager {

    public float touchSlop;
    public float lastX;
    public float lastY;
    /**
     * Point of the latest ACTION_DOWN; every move delta is measured from here.
     */
    public float downX;
    public float downY;
    /**
     * Set by onMeasure; while a picker is null, events for its page reach only the pager.
     */
    public DatePicker datePicker;
    public TimePicker timePicker;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //Проверяем начало касания
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                float deltaX = lastX - downX;
                float deltaY = lastY - downY;
                //Проверяем сработал ли тачслоп
                boolean scroll = Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY);
                // With a slop of 16, a move of dx=20, dy=5 goes to the pager and skips the
                // pickers, while dx=20, dy=30 falls through to them.
                if (scroll) {
                    return super.dispatchTouchEvent(ev);
                }
        }
        //У нас календарь и в зависимости от текущей страницы поведение различается
        switch (getCurrentItem()) {
            // Page 0 forwards to the date picker, page 1 to the time picker, and other pages to
            // neither.
            case 0:
                if (datePicker != null) {
                    datePicker.dispatchTouchEvent(ev);
                }
                break;
            case 1:
                if (timePicker != null) {
                    timePicker.dispatchTouchEvent(ev);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child != null) {
                // The first child is measured with the pager's own specs and its height is
                // adopted, while the width stays as super measured it.
                child.measure(widthMeasureSpec, heightMeasureSpec);
                int baseHeight = child.getMeasuredHeight();
                int setWidth = getMeasuredWidth();
                setMeasuredDimension(setWidth, baseHeight);
                getLayoutParams().height = baseHeight;
            }
        }
        datePicker = findViewById(IdRes.datePicker);
        timePicker = findViewById(IdRes.timePicker);
    }
}
