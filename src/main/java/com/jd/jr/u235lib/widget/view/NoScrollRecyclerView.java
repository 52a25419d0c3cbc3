/*
 * A RecyclerView that measures to the full height of its content, so a parent ScrollView scrolls
 * it instead of the RecyclerView scrolling itself.
 */
package com.jd.jr.u235lib.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
* @Description: full height for direct to scrollview
**/

public class NoScrollRecyclerView extends RecyclerView {
	
	public NoScrollRecyclerView(Context context) {
		super(context);
	}
	
	public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is AT_MOST with a size of Integer.MAX_VALUE >> 2 (536870911), leaving
		// the two mode bits clear. The layout manager can then size the view to its items rather
		// than to the parent's height.
		int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, height);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
