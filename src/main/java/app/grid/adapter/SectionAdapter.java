/*
 * Builds and shows a compact index of rows, such as the years and months present in a sorted list.
 * buildSections sorts the given rows and turns them into index entries, each carrying the source
 * row's "position" so that a click can be mapped back. For date sorts, a bold year header comes
 * before each year's month entries. onBindViewHolder sizes the entries so the index fills
 * availableHeight, using sectionCount from the last build, and a click marks the view before it is
 * forwarded to itemClickListener.
 */
package app.grid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solteto.netx360.R;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SectionAdapter adapter;
        public TextView label;

        public SectionViewHolder(View v, SectionAdapter adapter) {
            super(v);
            v.setOnClickListener(this);
            label = v.findViewById(ViewIds.section_label);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if(adapter.itemClickListener != null){
                // Marks the row view under grid_section_active before forwarding, so the listener
                // can tell the click came from this index; the mark is set only when a listener
                // exists.
                itemView.setTag(StringIds.grid_section_active,new String("true"));
                adapter.itemClickListener.onItemClick(null,itemView,getAdapterPosition(),getItemId());
            }
        }
    }

    public Context context;
    public String textColor;
    /**
     * Height in pixels that the entries are spread over; at zero, non-alphabet items fall to the
     * 80 minimum and alphabet items keep their laid-out height.
     */
    public int availableHeight = 0;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Entries built by buildSections, with headers (viewType 2) and items (viewType 1) mixed in
     * display order.
     */
    public List<HashMap<String, String>> rows = new ArrayList<>();

    public String sectionKey;

    public String sortType;
    /**
     * Number of headers in rows; the height math reserves 50 pixels for each one.
     */
    public int sectionCount = 0;

    public SectionAdapter(Context context, String sectionKey, String sortType) {
        this.context = context;
        this.sectionKey = sectionKey;
        this.sortType = sortType;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, String> row = rows.get(position);
        int viewType = 1;
        if (row.get("viewType") != null)
            viewType = Integer.parseInt(row.get("viewType"));
        return viewType;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every type; headers differ only by the styling applied in
        // onBindViewHolder.
        return createSectionHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) baseHolder;
        holder.label.setText(rows.get(position).get(sectionKey));
        // textColor applies to every row first; headers then override it with bold dark blue.
        if (this.textColor != null) {
            holder.label.setTextColor(Color.parseColor(this.textColor));
            holder.label.setTextSize(12f);
        }
        int nTemp = 0;
        int rowHeight = 50;

        if (holder.getItemViewType() == 2) {
            holder.label.setTypeface(null, Typeface.BOLD);
            holder.label.setTextColor(Color.parseColor("#01579b"));
        } else {
            // Items share what the headers leave: availableHeight minus 50 per header, divided
            // among the items, at least 80. E.g. 1000 pixels, 2 headers and 8 items give (1000 -
            // 100) / 8 = 112.
            rowHeight = 0;
            // If every row is a header the divisor is zero; the exception is swallowed, rowHeight
            // stays 0 and the label keeps its height.
            try {
                nTemp = availableHeight - (sectionCount * 50);
                nTemp = nTemp / (rows.size() - sectionCount);

                rowHeight = (int) Math.ceil(nTemp);
                if (rowHeight < 80)
                    rowHeight = 80;

                // Alphabet indexes instead split the full height evenly over all rows with no
                // minimum, e.g. 1000 pixels over 10 rows gives 100.
                if (sortType != null && sortType.equals("alphabet")) {
                    nTemp = (int) Math.ceil(availableHeight / rows.size()); // extra height
                    rowHeight = (int) Math.ceil(nTemp);
                    System.out.print("****row hght****" + rowHeight + "$$$ Available height $$$$" + availableHeight);
                }

            } catch (Exception e) {
            }
        }

        // setHeight takes pixels; zero means the label keeps its laid-out height.
        if(rowHeight > 0)
            holder.label.setHeight(rowHeight);
    }

    public SectionViewHolder createSectionHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.section_layout, parent, false);
        return new SectionViewHolder(view, this);
    }

    /**
     * Sorts the caller's list in place with dates read as "MMMM yyyy", so for date sorts each
     * sectionKey value must be a full month name and year, and the newest come first. A year
     * header is added whenever the year changes, then each row becomes a month entry showing the
     * short month name. Other sort types copy each row's label unchanged and add no headers.
     */
    public void buildSections(List<HashMap<String, String>> rows) {
        this.rows.clear();
        int index = 0;
        this.sectionCount = 0;

        Collections.sort(rows, new RowComparator(sectionKey, sortType, "MMMM yyyy"));

        String curSection;
        try {
            curSection = "";
            for (HashMap<String, String> nextRow : rows) {
                String value = nextRow.get(sectionKey);
                if ("date".equalsIgnoreCase(sortType)) {

                    SimpleDateFormat sdfInput = new SimpleDateFormat("MMMM yyyy");
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy");
                    // Only the year is kept, to decide where a section starts.
                    value = sdfOutput.format(sdfInput.parse(value));
                }
                if ("date".equalsIgnoreCase(sortType)) {
                    if (index == 0 || !curSection.equals(value)) {
                        HashMap<String, String> sectionRow = new HashMap<>();
                        sectionRow.put("viewType", String.valueOf(2));
                        sectionRow.put(sectionKey, value);
                        // The header reuses the first row's position, so tapping a year leads to
                        // its first month's row.
                        sectionRow.put("position", nextRow.get("position"));

                        this.sectionCount++;
                        this.rows.add(sectionRow);
                    }
                }
                if ("date".equalsIgnoreCase(sortType)) {
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("MMM");
                    SimpleDateFormat sdfInput = new SimpleDateFormat("MMMM yyyy");
                    HashMap<String, String> monthRow = new HashMap<>();
                    monthRow.put("viewType", String.valueOf(1));
                    monthRow.put(sectionKey, sdfOutput.format(sdfInput.parse(nextRow.get(sectionKey))));
                    monthRow.put("position", nextRow.get("position"));
                    this.rows.add(monthRow);
                } else {
                    HashMap<String, String> monthRow = new HashMap<>();
                    monthRow.put("viewType", String.valueOf(1));
                    monthRow.put(sectionKey, nextRow.get(sectionKey));
                    monthRow.put("position", nextRow.get("position"));
                    this.rows.add(monthRow);
                }
                index++;
                curSection = value;
            }

        } catch (ParseException ex) {
            // On a parse failure the partly built index is discarded and the sorted source rows
            // are shown as they are, with no headers.
            this.rows = new ArrayList<>(rows);
            this.sectionCount = 0;
        }
    }
}
