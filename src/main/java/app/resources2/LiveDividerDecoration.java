/*
 * Draws a divider drawable right below every visible child, across the list's padded width, unless
 * the disabled flag is set. It reserves no item offsets, so each divider shares space with the
 * child below it.
 */
package app.resources2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LiveDividerDecoration extends RecyclerView.ItemDecoration
{
	/**
	 * Public and checked on each draw, so a change takes effect at the next redraw.
	 */
	public boolean disabled;

	public Drawable divider;

	public LiveDividerDecoration(Context context, boolean disabled)
	{
		this.disabled = disabled;

		divider = context.getResources().getDrawable(R.drawable.live_divider);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (disabled)
		{
			return;
		}

		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++)
		{
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
