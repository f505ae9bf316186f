/*
 * Supplies an ExpandableListView with a menu. Its groups are the strings in groupTitles, and each
 * group's children are the list stored under the same title in childrenByGroup. Group rows pick an
 * icon, background and text color by matching the title text, and show an expand or collapse arrow
 * only when the group has children. Child rows show black text, with a divider only under "My
 * Revenue". Both kinds of row inflate the list_group layout, and each reuses convertView when the
 * list passes one in.
 */
package app.myday;

import com.solteto.netx360.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

public class SettingsListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to obtain a LayoutInflater for new rows.
     */
    public Context context;
    /**
     * A title's index in this list is its group position. Every title must be a key in
     * childrenByGroup; otherwise getChild and getChildrenCount dereference a null list and throw.
     */
    public List<String> groupTitles; // header titles
    // child data in format of header title, child title
    public LinkedHashMap<String, List<String>> childrenByGroup;


    /**
     * Stores the caller's list and map without copying, so later changes to them are seen by the
     * next adapter call.
     */
    public SettingsListAdapter(Context context, List<String> groupTitles,
                               LinkedHashMap<String, List<String>> listChildData) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenByGroup = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup, first position to title and then title to child list. For example,
        // group 1 with titles ["Home", "My Day"] reads childrenByGroup.get("My
        // Day").get(childPosititon).
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {


        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Child rows use the group layout too, so only the title text, its color and the
            // divider are set here.
            convertView = vi.inflate(R.layout.list_group, null);
        }

        TextView listChild = (TextView) convertView.findViewById(R.id.listTitle);
        listChild.setText(childText);
        listChild.setTextColor(Color.BLACK);

        View line1 = convertView.findViewById(R.id.horizontal_line);
        line1.setVisibility(View.GONE);
        // The divider is hidden first and shown only for "My Revenue", compared trimmed and
        // ignoring case, so a recycled row does not keep a divider from another child.
        if (childText != null && childText.trim().equalsIgnoreCase("My Revenue")) {
            line1.setVisibility(View.VISIBLE);
        }


        // The tag holds the child text, so the row view itself carries the item it shows.
        convertView.setTag(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        ImageView groupImage = (ImageView) convertView.findViewById(R.id.groupImage);
        groupImage.setVisibility(View.VISIBLE);

        TextView listTitle = (TextView) convertView.findViewById(R.id.listTitle);
        listTitle.setText(headerTitle);

        ImageView expandImageView = (ImageView) convertView
                .findViewById(R.id.expand_icon);
        expandImageView.setColorFilter(Color.WHITE);
        expandImageView.setVisibility(View.VISIBLE);
        // The collapse icon appears only when the group is expanded and has children. Every other
        // case gets the expand icon, which the check below then hides when the group is empty.
        if (isExpanded && getChildrenCount(groupPosition) > 0) {
            expandImageView.setImageResource(R.drawable
                    .ic_action_collapse);
        } else if (getChildrenCount(groupPosition) > 0) {
            expandImageView.setImageResource(R.drawable.ic_action_expand);
        } else {
            expandImageView.setImageResource(R.drawable.ic_action_expand);
        }

        //Set visibility depending upon the presence of any children
        if (getChildrenCount(groupPosition) > 0) {
            expandImageView.setVisibility(View.VISIBLE);
        } else {
            expandImageView.setVisibility(View.GONE);
        }

        // Titles map to an index 0 to 7 for the second switch. A title that matches none stays at
        // -1 and takes the default branch, which sets a white background and black text but leaves
        // groupImage's current image. A null title throws NullPointerException in the string
        // switch.
        int drawable = -1;
        switch(headerTitle) {
            case "My Day":
                drawable = 1;
                break;
            case "My Clients":
                drawable = 2;
                break;
            case "My Practice":
                drawable = 3;
                break;
            case "Home":
                drawable = 0;
                break;
            case "Settings":
                drawable = 4;
                break;
            case "Feedback":
                drawable = 5;
                break;
            case "Privacy Statement":
                drawable = 6;
                break;
            case "Terms of Use":
                drawable = 7;
                break;
        }
        int textColor = Color.BLACK;

        // Home, Settings, Feedback, Privacy Statement and Terms of Use get a white background with
        // grey text. My Day, My Clients and My Practice each get their own background color and
        // white text.
        switch(drawable) {
            case 0:
                groupImage.setImageResource(R.drawable.ico_home);
                convertView.setBackgroundResource(R.color.white);
                textColor = Color.parseColor("#525252");
                break;
            case 1:
                groupImage.setImageResource(R.drawable.ico_myday);
                convertView.setBackgroundResource(R.color.myDayColor);
                textColor = Color.WHITE;
                break;
            case 2:
                groupImage.setImageResource(R.drawable.ico_myclients);
                convertView.setBackgroundResource(R.color.myClientColor);
                textColor = Color.WHITE;
                break;
            case 3:
                groupImage.setImageResource(R.drawable.ico_mypractice);
                convertView.setBackgroundResource(R.color.myPracticeColor);
                textColor = Color.WHITE;
                break;
            case 4:
                groupImage.setImageResource(R.drawable.ico_settings);
                convertView.setBackgroundResource(R.color.white);
                textColor = Color.parseColor("#525252");
                break;
            case 5:
                groupImage.setImageResource(R.drawable.ico_feedback_dark);
                convertView.setBackgroundResource(R.color.white);
                textColor = Color.parseColor("#525252");
                break;
            case 6:
                groupImage.setImageResource(R.drawable.ico_privacypolicy);
                convertView.setBackgroundResource(R.color.white);
                textColor = Color.parseColor("#525252");

                break;
            case 7:
                groupImage.setImageResource(R.drawable.ico_termsofuse);
                convertView.setBackgroundResource(R.color.white);
                textColor = Color.parseColor("#525252");
                break;
            default:
                convertView.setBackgroundResource(R.color.white);
                break;

        }
        listTitle.setTextColor(textColor);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that ids may change when the data changes, which fits
        // position-based ids.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's child click listener.
        return true;
    }
}
