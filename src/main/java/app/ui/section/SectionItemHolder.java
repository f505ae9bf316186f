package app.ui.section;

import android.view.View;

import app.grid.adapter.BaseGridAdapter;

/**
 * The holder BaseGridAdapter creates for every view type; all binding is inherited from
 * GridViewHolder.
 */
public class SectionItemHolder extends BaseGridAdapter.GridViewHolder {
    public SectionItemHolder(View itemView, BaseGridAdapter adapter) {
        super(itemView, adapter);
    }
}
