package app.ui.section;

import android.view.View;

import app.fieldmap.impl.ScreenFragment;

/**
 * What a ConfigSectionFragment shows: the row and section-header layouts, the screen that supplies
 * and handles the rows, the grid key that screen knows the rows by, and the row to start at.
 */
public class SectionConfig {

	/**
	 * Layout resource of one row (an R.layout id).
	 */
	public int rowLayout;

	/**
	 * Layout resource of a section header row, used when the rows are sorted into sections. 0
	 * uses R.layout.section_layout, whose section_label shows the section name.
	 */
	public int headerLayout;

	/**
	 * Supplies the rows and gets the taps. Without a sectionKey: getLinkedRows, getListMaps,
	 * getLocalizedStrings, onOptionSelected(row, index) and onIndexChanged(lastVisible) for the
	 * next page. With one: getLinkedRowsFor, getListMapsFor, getStringMap, onItemResult(row,
	 * index, key) and onStatusUpdate(lastVisible, key). Clicks on tagged row views and on the
	 * footer go to its onClick, and a pull down at the top of the list to its reloadPage.
	 */
	public ScreenFragment dataSource;

	/**
	 * Row scrolled to when the list is first drawn, so a rebuilt list keeps the reader's place.
	 */
	public int scrollPosition;

	/**
	 * Name of this grid on a screen that feeds several grids; the fragment copies it into its
	 * sectionFilter. Null for a screen with one list.
	 */
	public String sectionKey;

	/**
	 * Focus listener for the edit texts of the rows; the fragment copies it into its
	 * focusListener.
	 */
	public View.OnFocusChangeListener focusChangeListener;
}
