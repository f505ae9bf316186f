package app.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.ui.contract.PageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Adapter for symbol rows, each a map read by the keys "SymbolId", "SymInd" and "Description". Its
 * filter never narrows the rows. It only passes the typed text to the callback.
 */
public class SymbolListAdapter extends ArrayAdapter<HashMap<String,String>> implements Filterable {

    /**
     * getView reads rows from this list by the position ArrayAdapter reports. It must hold at
     * least getCount() entries.
     */
    public LinkedList<HashMap<String,String>> items;
    public int layoutId;
    public int textViewId;
    public int subtextViewId;
    /**
     * Holds the last non-blank text typed. A blank query leaves the previous value in place.
     */
    public String filterText = null;
    public PageView callback;

    public  SymbolListAdapter(Context context, int resource,
                              int textViewResourceId, int subtextViewResourceId, PageView cb)
    {
        // items stays null here. Rows added later through ArrayAdapter.add() are drawn with empty
        // text.
        super(context, resource);
        this.layoutId = resource;
        this.textViewId = textViewResourceId;
        this.subtextViewId = subtextViewResourceId;
        this.callback = cb;
    }

        /**
         * Used to create Views with the supplied array of data.
         *
         * @param context The current context.
         * @param resource The resource ID for a layout file containing a TextView to use when
         * instantiating views.
         * @param textViewResourceId The id of the TextView within the layout resource to be populated
         * @param subtextViewResourceId The id of the TextView showing the description
         * @param objects The objects to represent in the ListView.
         * @param cb Receives the typed filter text.
         */
        public SymbolListAdapter(Context context, int resource, int textViewResourceId, int subtextViewResourceId, LinkedList<HashMap<String,String>> objects, PageView cb) {
            super(context, resource, objects);
            this.items = objects;
            this.layoutId = resource;
            this.textViewId = textViewResourceId;
            this.subtextViewId = subtextViewResourceId;
            this.callback = cb;
        }

        /**
         * Returns a filter that hands the typed text to the callback and
         * publishes the current items unchanged. Empty text gives empty results.
         */
        @Override
        public Filter getFilter() {

            Filter addressFilter = new Filter() {

            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Whitespace-only text such as "  " returns a count of 0. publishResults then
                // invalidates the list.
                if (constraint!=null && !constraint.toString().trim().equalsIgnoreCase("")) {
                    filterText = constraint.toString();
                    // Text with a comma is kept in filterText but not sent to the callback. "AB"
                    // is sent, "AB,CD" is not.
                    if (callback != null && !filterText.contains(",") && !filterText.equalsIgnoreCase(""))
                        callback.showMessage(filterText);
                    // With no items the count stays 0, even for non-blank text.
                    if (items != null && items.size() > 0) {
                        // the items are published as they are, without filtering here
                        filterResults.values = items;
                        filterResults.count = items.size();
                    }
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence contraint, FilterResults filterResults) {

                // A positive count refreshes the rows. Anything else, including a null result,
                // invalidates the list.
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return addressFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if (convertView != null)
            view = convertView;
        else {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // attachToRoot is false because the list view attaches the returned row itself.
            view = layoutInflater.inflate(this.layoutId,parent,false);
        }

        // light grey row background
        view.setBackgroundColor(Color.parseColor("#fafafa"));

        // Both ids must exist in the inflated layout. Otherwise setText below is called on null.
        TextView txt = (TextView) view.findViewById(this.textViewId);
        TextView sub_txt = (TextView) view.findViewById(this.subtextViewId);

        if (this.items != null) {
            Map<String, String> row = this.items.get(position);
            // Shows SymbolId unless it is null or blank, then SymInd. SymInd must be non-null in
            // that case. {"SymbolId":" ","SymInd":" X1"} shows "X1".
            txt.setText((row.get("SymbolId") == null || row.get("SymbolId").trim().isEmpty() ? row.get("SymInd") : row.get("SymbolId")).trim());
            if (row.get("Description") != null) {
                String desc = row.get("Description").trim();
                sub_txt.setText(desc);
            }
            else {
                sub_txt.setText("");
            }
        }
        else {
            txt.setText("");
            sub_txt.setText("");
        }

        return view;
    }

}
