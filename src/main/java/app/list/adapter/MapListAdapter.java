/*
 * Holds list rows as string-keyed maps in a linked list and sends each row tap to one
 * AdapterView-style click listener stored on the adapter. Each holder registers itself as its item
 * view's click listener when it is built. It reads the adapter's listener at tap time, so the
 * listener may be set after holders exist.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapViewHolder>
{
	public static abstract class MapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public MapListAdapter adapter;
		
		public MapViewHolder(View itemView, MapListAdapter adapter)
		{
			super(itemView);
			
			itemView.setOnClickListener(this);
			
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v)
		{
			if (adapter.itemClickListener != null)
			{
				// The AdapterView argument is always null here, so listeners must not use it, and
				// getAdapterPosition can be -1 for a holder that is no longer bound.
				adapter.itemClickListener.onItemClick(null, itemView, getAdapterPosition(), getItemId());
			}
		}
		
		public void setText(CharSequence text, int id)
		{
			TextView view = itemView.findViewById(id);

			if (view != null)
			{
				// Visibility is forced on before the text is set, so a view hidden in the layout
				// appears once it gets text; an id not found in the row is ignored.
				view.setVisibility(View.VISIBLE);
				view.setText(text);
			}
		}
	}
	
	public LinkedList<HashMap<String, String>> items = new LinkedList<>();
	
	public AdapterView.OnItemClickListener itemClickListener;
	
	public Context context;
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
