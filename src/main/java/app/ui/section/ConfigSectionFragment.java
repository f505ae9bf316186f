package app.ui.section;

import android.os.Bundle;

import app.fieldmap.impl.ScreenFragment;

/**
 * The section list of one SectionConfig: its row and header layouts, its data source screen, its
 * grid name and its start row (firstVisibleItem). Callers hand the constructor's bundle to
 * setArguments before adding the fragment.
 */
public class ConfigSectionFragment extends BaseSectionFragment {

	public ScreenFragment dataSource;
	public int rowLayout;
	public int headerLayout;

	/**
	 * Used by the framework when it recreates the fragment; the list then stays empty because no
	 * data source is known.
	 */
	public ConfigSectionFragment() {
		this(new SectionConfig(), new Bundle());
	}

	/**
	 * Copies what it needs from the config now, since callers go on to reuse one config for the
	 * next grid before this one has drawn.
	 */
	public ConfigSectionFragment(SectionConfig config, Bundle arguments) {
		this.arguments = arguments;
		this.dataSource = config.dataSource;
		this.rowLayout = config.rowLayout;
		this.headerLayout = config.headerLayout;
		this.sectionFilter = config.sectionKey;
		this.focusListener = config.focusChangeListener;
		this.firstVisibleItem = config.scrollPosition;
	}

	@Override
	public ScreenFragment getDataSource() {
		return dataSource;
	}

	@Override
	public int getRowLayout() {
		return rowLayout;
	}

	@Override
	public int getHeaderLayout() {
		return headerLayout;
	}
}
