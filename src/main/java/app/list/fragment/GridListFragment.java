/*
 * Supplies a vertical grid layout for the shared recycler list fragment, with the column count
 * read from an integer resource, plus a holder subclass that adds nothing to the base holder.
 */
package app.list.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.R;
import app.list.adapter.MapListAdapter;

public abstract class GridListFragment extends RecyclerListFragment
{
	public static Bundle gridArgs;
	
	public static class GridViewHolder extends MapListAdapter.MapViewHolder
	{
		public GridViewHolder(View itemView, MapListAdapter adapter)
		{
			super(itemView, adapter);
		}
	}
	
	@Override
	public RecyclerView.LayoutManager createLayoutManager()
	{
		// getContext is non-null only while the fragment is attached; the base class calls this
		// from onCreateView, when it is.
		int columnCount = getContext().getResources().getInteger(R.integer.column_count);
		
		return new GridLayoutManager(getContext(), columnCount, GridLayoutManager.VERTICAL,
				false);
	}
}
