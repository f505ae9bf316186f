/*
 * Feeds a RecyclerView from a list of string maps, one per row, optionally sorted and split into
 * sections by inserting header rows. setRows builds displayRows from the caller's list.
 * getItemViewType reads each row's "viewType" entry, and onCreateViewHolder picks the layout for
 * that type. Subclasses bind a holder by calling bindValue once per view id, where the value is
 * either text to show or a directive string that changes a view and wires it to the static
 * clickListener or focusListener. sectionTitles, sectionsEnabled and both listeners are static, so
 * every adapter shares them, and any setRows call clears sectionTitles for all instances.
 */
package app.grid.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ScreenFragment;
import app.resources2.ResColors;
import app.ui.section.SectionItemHolder;
import com.solteto.netx360.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply onBindViewHolder; the layouts, sorting flags and row lists below are set
 * directly through the public fields.
 */
public abstract class BaseGridAdapter extends RecyclerView.Adapter {
    /**
     * Layout for viewType 1 and for any type that onCreateViewHolder does not list.
     */
    public int rowLayoutId;
    /**
     * Layout for viewType 0; these views also get the white background resource when created.
     */
    public int primaryLayoutId;
    /**
     * Layout shared by viewTypes 2 and 3, the section header rows that setRows inserts.
     */
    public int sectionLayoutId;
    /**
     * Row map key that setRows sorts on and reads each section label from; it is trimmed whenever
     * sortEnabled is set, so it must not be null then.
     */
    public String sortKey;
    /**
     * Selects the RowComparator mode and, for "date" and "alphabet", how setRows turns a row value
     * into a section label.
     */
    public String sortType;
    public String defaultText;
    /**
     * When set, setRows sorts and inserts section headers, and DefaultGridAdapter binds every row
     * from the first pageData entry.
     */
    public boolean sortEnabled = false;
    public boolean groupedMode = false;
    /**
     * When false, DefaultGridAdapter stripes rows by even or odd position; when true and no
     * explicit color is given, the background is left untouched.
     */
    public boolean alternateRows;
    /**
     * Together with sortEnabled, makes setRows record each header's index and label in
     * sectionTitles for the section_title directive.
     */
    public boolean sectionsIndexed = false;
    /**
     * Static map from a header's index in displayRows to its label, shared by every adapter
     * instance.
     */
    public static HashMap<Integer, String> sectionTitles = new HashMap<>();
    /**
     * Static switch for the section_title directive; when false, those text views are hidden.
     */
    public static boolean sectionsEnabled;
    /**
     * The list last passed to setRows, kept by reference; when sorting is on, it has been
     * reordered in place.
     */
    public LinkedList<HashMap<String, String>> sourceRows;
    /**
     * Static click handler attached by bindValue; each view it serves carries its row position as
     * a string tag.
     */
    public static ScreenFragment clickListener;
    /**
     * Rows actually shown, section headers included; every adapter position indexes this list,
     * modulo its size in circular mode.
     */
    public LinkedList<HashMap<String, String>> displayRows = new LinkedList<>();
    /**
     * Header rows made by the last sort, each holding viewType "2", its label under sortKey and
     * its own displayRows index under "position".
     */
    public List<HashMap<String, String>> sectionHeaders = new ArrayList<>();
    /**
     * Maps view ids to names; DefaultGridAdapter binds the section label to the ids named
     * "##SECTION_NAME##".
     */
    public HashMap<Integer,String> headerNames;
    /**
     * Per-row maps from view id to either a display value or, in grouped or sorted mode, the row
     * key to read the value from.
     */
    public List<HashMap<Integer,String>> pageData;
    public AdapterView.OnItemClickListener itemClickListener;
    public static View.OnFocusChangeListener focusListener;
    /**
     * Makes the list seem endless: getItemCount reports a huge count and positions wrap by the
     * size of displayRows.
     */
    public boolean circular;

    /**
     * Holder that forwards whole-row clicks to the adapter's itemClickListener and focus changes
     * to the static focusListener.
     */
    public static abstract class GridViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public BaseGridAdapter adapter;
        public GridViewHolder(View itemView, BaseGridAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if(adapter.itemClickListener != null){
                // There is no AdapterView here, so null is passed as the parent and listeners must
                // rely on the view and position.
                adapter.itemClickListener.onItemClick(null,itemView, getAdapterPosition(), getItemId());
            }
        }

        /**
         * Color for plain text values, as a decimal ARGB integer string; null or blank keeps the
         * layout's color. DefaultGridAdapter sets it again on every bind.
         */
        public String textColor;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // One static handler serves every holder; nothing happens while it is unset.
            if (focusListener != null)
                focusListener.onFocusChange(v, hasFocus);
        }

        /**
         * Treats value either as a directive for the view componentId or as plain text to show in
         * it. Directive handlers store the position as a string tag and attach clickListener, so
         * the shared handler can find the row. A null value leaves the view as it was.
         */
        public void bindValue(CharSequence value, int componentId, int position) {
            String color = "";

            if (value == null)
                return;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // "QuotesError" with id -1 grows the row to 128dp, converted to pixels with the system
            // display metrics; the chain below still runs for this value.
            if (componentId == -1 && value.equals("QuotesError")) {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, Resources.getSystem().getDisplayMetrics());
                itemView.setLayoutParams(layoutParams);
            }
            // Percent signs are dropped so that the valueBasedTextColor check below sees a bare
            // number.
            String newValue = value.toString().replace("%", "");
            // Exact directive strings come first; the contains and startsWith tests further down
            // make order matter, e.g. any value containing "edittext" is caught before the
            // plain-text branch.
            if (value.equals("image")) {
                ImageView image = itemView.findViewById(componentId);
                if (image != null) {
                    image.setTag(Integer.toString(position));
                    // Made visible again because a recycled view may have been hidden by an
                    // earlier binding.
                    image.setOnClickListener(clickListener);
                    image.setVisibility(View.VISIBLE);
                }
            } else if (value.equals("memoimagefalse")) {
                ImageView image = (ImageView) itemView.findViewById(componentId);
                if (image != null) {

                    image.setVisibility(View.INVISIBLE);

                }
            } else if (value.equals("PDF")) {
                ImageView image = (ImageView) itemView.findViewById(componentId);

                if (image != null) {

                    // Setting the PDF icon also clears any tint that an OFCDOC binding left on
                    // this recycled view.
                    image.setImageResource(R.drawable.tab_ico_pdf);

                    image.setColorFilter(null);
                }
            } else if (value.equals("OFCDOC")) {
                ImageView image = (ImageView) itemView.findViewById(componentId);
                if (image != null) {

                    image.setImageResource(R.drawable.description_white);
                    image.setColorFilter(Color.parseColor("#FF00BFFF"));

                }
            } else if (value.equals("button")) {
                Button button = (Button) itemView.findViewById(componentId);
                if (button != null) {
                    button.setTag(Integer.toString(position));
                    button.setOnClickListener(clickListener);

                }
            } else if (value.equals("radiobutton")) {
                RadioButton radioButton = (RadioButton) itemView.findViewById(componentId);
                if (radioButton != null) {
                    radioButton.setTag(Integer.toString(position));
                    radioButton.setOnClickListener(clickListener);
                }
            } else if (value.equals("typenotselected")) {
                ImageView image = itemView.findViewById(componentId);
                if (image != null) {
                    image.setTag(Integer.toString(position));
                    image.setOnClickListener(clickListener);
                }
            } else if (String.valueOf(value).contains("edittext")) {
                EditText edittext = (EditText) itemView.findViewById(componentId);
                if (String.valueOf(value).length() > 8)
                    edittext.setText(String.valueOf(value).substring(0, Math.min(10, String.valueOf(value).length())));
                if (edittext != null) {
                    edittext.setTag(Integer.toString(position));
                    // Focus changes, not clicks, go to the static focusListener, with the position
                    // in the tag.
                    edittext.setOnFocusChangeListener(focusListener);

                }
            } else if (value.equals("memofalse")) {
                TextView textView = itemView.findViewById(componentId);
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
            } else if (value.equals("Rlayout")) {
                RelativeLayout rlayout = (RelativeLayout) itemView.findViewById(componentId);
                if (rlayout != null) {
                    rlayout.setVisibility(View.VISIBLE);
                    rlayout.setTag(Integer.toString(position));
                    rlayout.setOnClickListener(clickListener);
                }
            } else if (value.equals("visible")) {

                TextView textView = itemView.findViewById(componentId);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(Integer.toString(position));
                    textView.setOnClickListener(clickListener);
                }
            } else if (value.equals("disable")) {


                ImageView image = itemView.findViewById(componentId);
                if (image != null) {
                    image.setEnabled(false);
                }

            } else if (value.toString().startsWith("setVisibility")) {


                // Only the exact endings ON and OFF act; any other value starting with
                // setVisibility changes nothing.
                View layout = itemView.findViewById(componentId);
                if (value.toString().equals("setVisibilityON")) {

                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                        layout.setTag(Integer.toString(position));
                        layout.setOnClickListener(clickListener);
                    }

                } else if (value.toString().equals("setVisibilityOFF")) {


                    if (layout != null) {
                        // INVISIBLE keeps the view's space, so the row layout does not shift.
                        layout.setVisibility(View.INVISIBLE);

                    }
                }


            } else if (value.toString().startsWith("setImageForGrid")) {


                ImageView image = itemView.findViewById(componentId);

                // The file path follows the 15-character "setImageForGrid" prefix.
                String path = value.toString().substring(15);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // The first pass reads only the image bounds into options and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                final int REQUIRED_SIZE = 170;
                final int REQUIRED_SIZEWIDTH = 150;

                int imageWidth = options.outWidth, imageHeight = options.outHeight;
                int scale = 1;
                // Picks a power-of-two sample size from the halved dimensions, doubling it while
                // both halves divided by it still reach 170 high and 150 wide. E.g. for 1200x1600,
                // the halves are 600x800 and scale goes 2, 4, 8; then 800/8=100 is below 170, so
                // the image decodes at 1/8, about 150x200.
                if (imageHeight > REQUIRED_SIZE || imageWidth > REQUIRED_SIZEWIDTH) {
                    final int heightRatio = imageHeight / 2;
                    final int widthRatio = imageWidth / 2;
                    while (heightRatio / scale >= REQUIRED_SIZE && widthRatio / scale >= REQUIRED_SIZEWIDTH) {
                        scale *= 2;
                    }
                }

                // The second pass decodes pixels at the chosen sample size, in RGB_565 at two
                // bytes per pixel.
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;

                // If the file cannot be decoded this is null, and setImageBitmap then clears the
                // image.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                if (image != null) {

                    image.setVisibility(View.VISIBLE);
                    image.setTag(Integer.toString(position));

                    image.setImageBitmap(bitmap);
                }

            } else if ("section_title".equalsIgnoreCase(value.toString())) {

                // With sections off, the view is removed from the layout (GONE) and nothing else
                // is done.
                if (!sectionsEnabled) {

                    TextView textView = (TextView) itemView.findViewById(componentId);
                    textView.setVisibility(View.GONE);
                    return;

                }
                if (sectionTitles.isEmpty()) {

                    TextView textView = (TextView) itemView.findViewById(componentId);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(sectionTitles.get(position));

                }

                // sectionTitles is keyed by header index, so a row shows a label only when the row
                // above it is a header, i.e. it is the first row of its section; with headers at 0
                // and 3, rows 1 and 4 show labels.
                if (sectionTitles.containsKey(position - 1)) {

                    TextView textView = (TextView) itemView.findViewById(componentId);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(sectionTitles.get(position - 1));

                } else {
                    TextView textView = (TextView) itemView.findViewById(componentId);
                    textView.setVisibility(View.INVISIBLE);
                }
                return;

            }
            else {
                // Plain text: shown as given, colored with the holder's textColor parsed as a
                // decimal integer color.
                TextView textView = itemView.findViewById(componentId);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(value);
                    if (textColor != null && !textColor.trim().isEmpty())
                        textView.setTextColor(Integer.parseInt(textColor));

                    // The layout's tag selects extra behavior; it is cast to String, so tags on
                    // these text views are expected to be strings.
                    Object tag = textView.getTag();
                    if (tag != null && ((String) tag).equalsIgnoreCase("valueBasedTextColor")) {
                        textView.setVisibility(View.VISIBLE);

                        // Removes a bracketed part: a value wholly in brackets keeps what is
                        // inside, otherwise only the text before "(" stays. E.g. "(1.25%)" becomes
                        // "1.25", and "-3.10 (-2.5%)" becomes "-3.10 ".
                        if (newValue != null && newValue.contains("(")) {
                            if (newValue.startsWith("("))
                                newValue = newValue.substring(1, newValue.length() - 1);
                            else
                                newValue = newValue.substring(0, newValue.indexOf("("));
                        }

                        // Exactly zero is grey, any minus sign red and anything else green; the
                        // shown text keeps its original form.
                        if (newValue != null && newValue.trim().equalsIgnoreCase("0.00")) {
                            textView.setText(value);
                            color = "#888888";
                        } else if (newValue != null && newValue.trim().contains("-")) {
                            textView.setText(value);
                            color = "#f44336";
                        } else {
                            textView.setText(value);
                            color = "#4caf50";
                        }

                        textView.setTextColor(Color.parseColor(color));

                    } else if (tag != null && ((String) tag).equalsIgnoreCase("setOnClick")) {
                        // The tag is replaced with the position, so later binds of this recycled
                        // view no longer match setOnClick, while the listener set here stays
                        // attached.
                        textView.setTag(Integer.toString(position));
                        textView.setOnClickListener(clickListener);
                    }
                }
            }
        }
    }

    /**
     * Chooses the layout from the viewType given by getItemViewType; every type gets the same
     * holder class, which DefaultGridAdapter casts to GridViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(primaryLayoutId, parent, false);
                // This background is applied only when the view is created; binding may override
                // it.
                view.setBackgroundResource(ResColors.whiteColor);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false);
                break;
            case 2:
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(sectionLayoutId, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false);
                break;
        }

        return new SectionItemHolder(view, this);
    }

    /**
     * Rebuilds displayRows from rows. With sorting on, rows is sorted in place and then walked
     * once, inserting a header map before each run of equal labels; otherwise displayRows becomes
     * a shallow copy. Null rows leave displayRows empty. E.g. with alphabet, banana, avocado,
     * apple give [header a, apple, avocado, header b, banana].
     */
    public void setRows(LinkedList<HashMap<String, String>> rows) {
        this.displayRows.clear();
        sectionHeaders.clear();
        // This clears the static map for every adapter instance, not only this one.
        this.sectionTitles.clear();

        sourceRows = rows;

        // Verify sort parameters
        if (sortEnabled && rows != null && !this.sortKey.trim().isEmpty()) {
            // A date value that is missing or not in MM/dd/yyyy ends up in the catch below.
            try {

                // Sort the data
                Collections.sort(rows, new RowComparator(sortKey, sortType));

                // Prep group sections
                String curSection = "";
                int index = 0;

                for (HashMap<String, String> nextRow : rows) {

                    String value = nextRow.get(sortKey);
                    // Date sorts group by month: the value is reformatted as the full month name
                    // and year, so all days of one month share a label.
                    if ("date".equalsIgnoreCase(sortType)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        Date date = sdf.parse(value);
                        sdf = new SimpleDateFormat("MMMM yyyy");
                        value = sdf.format(date);
                    } else if (value != null && "alphabet".equalsIgnoreCase(sortType)) {
                        if (value.trim().length() == 0 || !Character.isAlphabetic(value.replace(" ", "").substring(0, 1).charAt(0))) { // values not starting with a letter go under "#"
                            value = "#";
                        } else {
                            // Case is kept, so "a" and "A" form separate sections.
                            value = value.replace(" ", "").substring(0, 1);
                        }
                    }
                    // A header starts on the first row and whenever the label differs from the
                    // previous row's, so sections depend on the sort having brought equal labels
                    // together.
                    if (index == 0 || !curSection.equals(value)) {
                        HashMap<String, String> sectionRow = new HashMap<>();
                        sectionRow.put("viewType", String.valueOf(2));
                        sectionRow.put(sortKey, value);
                        // Headers so far plus data rows so far give this header's index in
                        // displayRows, e.g. the second header after two data rows lands at 1 + 2 =
                        // 3.
                        sectionRow.put("position", String.valueOf(sectionHeaders.size() + index));
                        this.displayRows.add(sectionRow);
                        sectionHeaders.add(sectionRow);

                    }
                    this.displayRows.add(nextRow);
                    index++;
                    curSection = value;
                }

            } catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
                // On failure the headers are dropped and displayRows falls back to a copy of rows,
                // which may already be sorted because Collections.sort ran in place.
                sectionHeaders.clear();
                this.displayRows = sourceRows;
                if (rows != null) {
                    this.displayRows = (LinkedList<HashMap<String, String>>) rows.clone();
                }
            }
        } else if (rows != null) {
            // Shallow copy: the row maps themselves are shared with the caller.
            this.displayRows = (LinkedList<HashMap<String, String>>) rows.clone();
        }

        if (sortEnabled) {
            // Header indices reach sectionTitles only when both flags are set; bindValue's
            // section_title directive reads them.
            if (sectionsIndexed) {
                for (HashMap<String, String> item : sectionHeaders) {
                    sectionTitles.put(Integer.parseInt(item.get("position")), item.get(sortKey));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Every position is wrapped by the size of displayRows, so swiping in either direction
        // keeps cycling through the same rows.
        return (circular) ? Integer.MAX_VALUE - 2 : this.displayRows.size();// for circular effect to swipe while not last or first
    }

    @Override
    public long getItemId(int position) {
        if (circular) {
            int index = position % this.displayRows.size();
        }
        // Every position returns -1, so rows carry no stable ids.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Wrapped positions map back into displayRows; a row without a viewType entry is a normal
        // row (1), and inserted headers carry 2.
        int pos = (circular) ? position % this.displayRows.size() : position;
        HashMap<String, String> row = displayRows.get(pos);
        int viewType = 1;
        if (row.get("viewType") != null) {
            viewType = Integer.parseInt(row.get("viewType"));
        }
        return viewType;
    }
}
