/*
 * Styles the radio buttons of a RadioGroup as joined segments of one control. updateSegments picks
 * background drawables by position (first, middle, last, or a lone default) and by orientation. It
 * pulls every segment except the last back by one stroke width, so neighbouring borders overlap
 * instead of doubling. styleSegment gives each segment a text color list and a checked or
 * unchecked background, built from the shared tintColor and strokeWidth. Styling runs after
 * inflation and again on setTintColor; segments added in code need another updateSegments call.
 */
package com.solteto.nxlibrary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.solteto.netx360.R;

public class SegmentedGroup extends RadioGroup {

  public Resources resources;
  public int tintColor;
  public int checkedTextColor = Color.WHITE;
  /**
   * One dp in pixels, for example 3 on a density-3 screen. It sets both the border thickness and
   * the overlap between segments.
   */
  public int strokeWidth;

  public SegmentedGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    resources = getResources();
    tintColor = resources.getColor(R.color.radio_button_selected_color);
    strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());;
  }

  public void updateSegments() {
    int numberOfSegments = super.getChildCount();

    if (numberOfSegments>1) {
      View v = getChildAt(0);
      RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) v.getLayoutParams();
      // The params are rebuilt from width, height and weight only, so any other margins are
      // replaced.
      lp = new RadioGroup.LayoutParams(lp.width, lp.height, lp.weight);
      if (getOrientation() == HORIZONTAL) {
        // With three horizontal segments and a 3 px stroke, segments 0 and 1 get a right margin of
        // -3, so each right border lies under the next segment's left border.
        lp.setMargins(0, 0, -strokeWidth, 0);
      } else {
        lp.setMargins(0, 0, 0, -strokeWidth);
      }
      v.setLayoutParams(lp);
    }

    if (numberOfSegments==1) {
      if (getOrientation()==HORIZONTAL) {
        styleSegment(getChildAt(0), R.drawable.radio_checked_default, R.drawable.radio_unchecked_default);
      }
      else {
        styleSegment(getChildAt(0), R.drawable.radio_checked_default, R.drawable.radio_unchecked_default);
      }
    }
    else if (numberOfSegments > 1) {
      if (getOrientation()==HORIZONTAL) {
        styleSegment(getChildAt(0), R.drawable.radio_checked_left, R.drawable.radio_unchecked_left);
      }
      else {
        styleSegment(getChildAt(0), R.drawable.radio_checked_top, R.drawable.radio_unchecked_top);
      }
      // Covers indices 1 to n-2; with two segments the loop does not run.
      for(int i=1; i<numberOfSegments-1; i++) {
        if (getOrientation()==HORIZONTAL) {
          styleSegment(getChildAt(i), R.drawable.radio_checked_middle, R.drawable.radio_unchecked_middle);
        }
        else {
          styleSegment(getChildAt(i), R.drawable.radio_checked_middle, R.drawable.radio_unchecked_middle_vertical);
        }

        View nextSegment = getChildAt(i);
        RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) nextSegment.getLayoutParams();
        lp = new RadioGroup.LayoutParams(lp.width, lp.height, lp.weight);
        if (getOrientation() == HORIZONTAL)
          lp.setMargins(0, 0, -strokeWidth, 0);
        else
          lp.setMargins(0, 0, 0, -strokeWidth);

        nextSegment.setLayoutParams(lp);
      }
      if (getOrientation()==HORIZONTAL) {
        styleSegment(getChildAt(numberOfSegments-1), R.drawable.radio_checked_right, R.drawable.radio_unchecked_right);
      }
      else {
        styleSegment(getChildAt(numberOfSegments-1), R.drawable.radio_checked_bottom, R.drawable.radio_unchecked_bottom);
      }
    }
  }

  public final void styleSegment(View segment, int checked, int unchecked) {
    // The first matching row wins: a pressed segment is gray, an unchecked one uses tintColor, and
    // a checked one uses checkedTextColor.
    int states[][] = {
        {android.R.attr.state_pressed},
        {-android.R.attr.state_pressed, -android.R.attr.state_checked},
        {-android.R.attr.state_pressed, android.R.attr.state_checked}
    };

    int colors[] = {Color.GRAY, tintColor, checkedTextColor};
    ColorStateList colorStateList = new ColorStateList(states, colors);
    ((Button) segment).setTextColor(colorStateList);

    // mutate keeps these color changes from reaching other users of the same drawable resource.
    // The casts require segments that are Buttons and drawables that are shape drawables.
    Drawable checkedState = resources.getDrawable(checked).mutate();
    Drawable uncheckedState = resources.getDrawable(unchecked).mutate();
    ((GradientDrawable) checkedState).setColor(tintColor);
    ((GradientDrawable) uncheckedState).setStroke(strokeWidth, tintColor);

    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedState);
    stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedState);

    segment.setBackground(stateListDrawable);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // This runs once the XML children exist, so segments declared in the layout are styled.
    updateSegments();
  }

  public void setTintColor(int color) {
    tintColor = color;
    updateSegments();
  }
}
