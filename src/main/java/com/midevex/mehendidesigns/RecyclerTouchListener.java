/*
 * Watches every touch the RecyclerView sees through onInterceptTouchEvent and feeds it to a
 * GestureDetector. When a single tap completes, it reports the cell under the finger and that
 * cell's adapter position to the listener.
 */
package com.midevex.mehendidesigns;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a cell of the RecyclerView into ItemClickListener.onClick with that
 * cell's view and adapter position; a scroll is not a tap.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    ItemClickListener clickListener;

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only this override returns true, so the detector reports true just for the up
                // event that ends a tap; a move past touch slop cancels the tap.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Never intercepting leaves scrolling and child clicks to RecyclerView, which is why the
        // other two callbacks are empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
