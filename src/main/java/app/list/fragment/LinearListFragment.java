/*
 * Supplies a vertical, non-reversed linear layout for the shared recycler list fragment and a
 * holder subclass that adds nothing to the base holder; its static fields hold a Bundle and a
 * session state shared by every instance.
 */
package app.list.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.MapListAdapter;
import app.ui.contract.SessionState;

public abstract class LinearListFragment extends RecyclerListFragment
{
	public static class LinearViewHolder extends MapListAdapter.MapViewHolder
	{
		public LinearViewHolder(View itemView, MapListAdapter adapter)
		{
			super(itemView, adapter);
		}
	}
	
	public static Bundle savedArgs;

	public static SessionState sharedState;
	
	@Override
	public RecyclerView.LayoutManager createLayoutManager()
	{
		return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
	}
}
