/*
 * Gives every list item the same margin on all four sides and, when the horizontal flag is set,
 * draws divider drawables. Horizontal lines repeat down the list at the first child's full pitch,
 * which assumes every row has that child's height and margins. Vertical lines go to the right of
 * each child and are skipped after a grid's last column. The divider comes from the theme's list
 * divider attribute, and the inset comes from the argument or a dimension resource.
 */
package app.resources2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardDividerDecoration extends RecyclerView.ItemDecoration
{
	public static final int[] DIVIDER_ATTRS = new int[] { android.R.attr.listDivider };

	public Drawable divider;

	public int insets;

	public boolean gridLayout;
	public boolean horizontal;

	public int spanCount;

	public CardDividerDecoration(Context context, boolean gridLayout, boolean horizontal, int spanCount, int insets)
	{
		TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
		divider = a.getDrawable(0);

		this.gridLayout = gridLayout;
		this.horizontal = horizontal;

		this.spanCount = spanCount;

		a.recycle();

		// Zero selects the resource default, so an explicit zero inset cannot be requested.
		if (insets != 0)
		{
			this.insets = insets;
		}
		else
		{
			this.insets = context.getResources().getDimensionPixelSize(R.dimen.card_insets);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(insets, insets, insets, insets);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (horizontal && parent.getChildCount() != 0)
		{
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();

			View child = parent.getChildAt(0);

			// a child without height would never advance the divider position
			if (child.getHeight() != 0)
			{
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				int top = child.getBottom() + params.bottomMargin + insets;
				int bottom = top + divider.getIntrinsicHeight();

				while (bottom < parent.getHeight() - parent.getPaddingBottom())
				{
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);

					// Example: a 100 px child with 4 px top and bottom margins and 8 px insets
					// moves top down by 4 + 8 + 100 + 4 + 8 = 124 px per line.
					top += params.topMargin + insets + child.getHeight() + params.bottomMargin + insets;
					bottom = top + divider.getIntrinsicHeight();
				}
			}
		}

		if (horizontal)
		{
			int top = parent.getPaddingTop();
			int bottom = parent.getHeight() - parent.getPaddingBottom();

			int childCount = parent.getChildCount();

			for (int i = 0; i < childCount; i++)
			{
				// i is the visible child index, so with spanCount 3, children 2, 5 and 8 get no
				// divider because (1 + i) % 3 is 0; spanCount must be non-zero when gridLayout is
				// set.
				if (!gridLayout || (1 + i) % spanCount != 0)
				{
					View child = parent.getChildAt(i);

					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

					int left = child.getRight() + params.rightMargin + insets;
					int right = left + divider.getIntrinsicWidth();

					divider.setBounds(left, top, right, bottom);
					divider.draw(c);
				}
			}
		}
	}
}
