/*
 * Binds each row by walking a map from view id to value and passing every pair to bindValue, after
 * setting the row background from a reserved key. In grouped or sorted mode, the first pageData
 * map is a template that names, per view id, the displayRows key to read. Otherwise pageData holds
 * one ready map per position. Section header rows only receive their label, on the views that
 * headerNames marks as ##SECTION_NAME##.
 */
package app.grid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResColors;
import app.resources2.ViewIds;

import java.util.HashMap;

public class DefaultGridAdapter extends BaseGridAdapter {
    /**
     * The context is not kept.
     */
    public DefaultGridAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        GridViewHolder holder = (GridViewHolder) baseHolder;
        int viewType = holder.getItemViewType();

        // Rows of viewType 4 stay exactly as inflated.
        if (viewType != 4) {
            HashMap<Integer, String> map = null;
            if (this.circular)
                position = position % this.displayRows.size();
            if (groupedMode || sortEnabled) {
                map = pageData.get(0); // Always use first row with grouped views
            } else {
                map = pageData.get(position);
            }


            if (viewType == 2) {
                // This is a section header
                for (Integer key : headerNames.keySet()) {
                    if ("##SECTION_NAME##".equals(headerNames.get(key)))
                        holder.bindValue(displayRows.get(position).get(sortKey), key, position);
                }
            } else {

                // Key 999999999 carries the row background color
                if (map.get(Integer.parseInt("999999999")) != null) {
                    String color = map.get(Integer.parseInt("999999999"));
                    applyRowBackground(position, holder.itemView, color);
                    map.remove("999999999");
                } else
                    applyRowBackground(position, holder.itemView, null);

                // holder.textColor is set again for each row, to an empty string when the color
                // key is absent, so a recycled holder does not keep the previous row's color.
                for (Integer key : map.keySet()) {
                    if (key == Integer.parseInt("999999999"))
                        continue;
                    // Key 888888888 carries the text color
                    holder.textColor = (map.get(Integer.parseInt("888888888")) != null)
                            ? map.get(Integer.parseInt("888888888"))
                            : "";

                    Object val = null;

                    // The section_title directive is passed through as it is instead of being
                    // looked up as a displayRows key.
                    if (groupedMode || sortEnabled) {
                        if(!"section_title".equalsIgnoreCase(map.get(key)))
                            val = (CharSequence)displayRows.get(position).get(map.get(key));
                        else {
                            String message = "For key <" + key + "> Sending <" + map.get(key) + ">";
                            val = map.get(key);
                        }
                    } else {
                        val = (CharSequence)map.get(key);
                    }

                    holder.bindValue((CharSequence) val, key, position);
                }
                // The menu and navigation buttons are hidden but are still tagged with the
                // position and wired to clickListener.
                ImageView menuButton = holder.itemView.findViewById(ViewIds.context_menu_button);
                if (menuButton != null) {
                    menuButton.setVisibility(View.INVISIBLE);
                    menuButton.setTag(Integer.toString(position));
                    menuButton.setOnClickListener(clickListener);
                }

                ImageView parentButton = holder.itemView.findViewById(ViewIds.navigation_button);
                if (parentButton != null) {
                    parentButton.setVisibility(View.INVISIBLE);
                    parentButton.setTag(Integer.toString(position));
                    parentButton.setOnClickListener(clickListener);
                }
            }
        }
    }

    /**
     * An explicit color must be a decimal ARGB integer string. Without one, rows are striped by
     * position parity unless alternateRows is set, and then the background is not touched. In
     * sorted mode the parity also counts header rows.
     */
    public void applyRowBackground(int position, View view, String color) {
        if (color != null)
            view.setBackgroundColor(Integer.parseInt(color));
        else if (!alternateRows)
            view.setBackgroundResource(position % 2 == 0 ? ResColors.gridEvenRowColor : ResColors.gridOddRowColor);
    }
}
