/*
 * Turns raw touches on a RecyclerView into row-level tap and long-press callbacks.
 * onInterceptTouchEvent passes every touch to a GestureDetector and reports a click when the
 * detector sees a single tap lift over a row. The detector's own onLongPress reports long presses.
 * Positions come from getChildAdapterPosition.
 */
package com.gardavel.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on the rows of a RecyclerView. */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Implemented by callers to learn which row view and adapter position was tapped or
     * long-pressed.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This true is what gestureDetector.onTouchEvent returns for the lifting event of
                // a tap, and onInterceptTouchEvent treats it as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A press held over empty space between rows finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView keeps receiving its touches and can still scroll; this
        // listener only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
