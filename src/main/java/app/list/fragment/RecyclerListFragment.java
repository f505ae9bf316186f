/*
 * Builds a RecyclerView list screen whose layout manager, adapter and row maps come from subclass
 * hooks, then turns row taps into a call that carries the tapped map and its position.
 * onCreateView wires the parts in a fixed order: layout manager, animation timings, adapter,
 * items, click listener, then attachment to the view. The fragment itself serves as the adapter's
 * click listener and as the list's context-menu listener.
 */
package app.list.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;

import app.list.R;
import app.list.adapter.MapListAdapter;

public abstract class RecyclerListFragment extends Fragment implements AdapterView.OnItemClickListener
{
	public MapListAdapter adapter;
	
	public RecyclerView recyclerView;
	
	public View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_recycler1, container, false);

		recyclerView = rootView.findViewById(R.id.section_list);
		
		recyclerView.setLayoutManager(createLayoutManager());
		// Each of the four animation kinds is set to 1000 ms.
		recyclerView.getItemAnimator().setMoveDuration(1000);
		recyclerView.getItemAnimator().setChangeDuration(1000);
		recyclerView.getItemAnimator().setRemoveDuration(1000);
		recyclerView.getItemAnimator().setAddDuration(1000);
		
		adapter = createAdapter();
		LinkedList<HashMap<String, String>> items = createItems();
		// The adapter's own starting list is cleared and then replaced by the subclass's list,
		// which the adapter holds directly, so later edits to that list reach the screen after a
		// notify call.
		adapter.items.clear();
		adapter.items = items;
		adapter.notifyDataSetChanged();
		adapter.itemClickListener = this;
		
		recyclerView.setAdapter(adapter);
		recyclerView.setOnCreateContextMenuListener(this);
		
		return rootView;
	}
	
	public abstract MapListAdapter createAdapter();
	
	public abstract LinkedList<HashMap<String, String>> createItems();
	
	public abstract RecyclerView.LayoutManager createLayoutManager();
	
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id)
	{
		// position comes straight from the holder. A stale -1 is ignored, and get
		// walks the list, so cost grows with position.
		if (position < 0)
		{
			return;
		}
		// The map object itself from the adapter's list is passed on, so any change the subclass
		// makes to it changes the row data.
		onItemSelected2(adapter.items.get(position), position);
	}
	
	public abstract void onItemSelected2(HashMap map, int position);
}
