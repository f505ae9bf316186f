/*
 * Shows the reasons list in a dialog, writes the chosen item's label and value back to the
 * fragment that opened it, and then closes. reasons, and either listener or adapterHolder, must be
 * set before the dialog is shown. A "more.." item reloads the list instead of making a choice, and
 * on tablets onStart narrows and centers the window.
 */
package app.checkdeposit.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ScreenFragment;
import app.model.ReasonItem;
import app.model.ReasonListAdapter;
import app.res.BoolRes;
import app.res.IdRes;
import com.solteto.netx360.R;

import java.util.List;

public class ReasonCodeFragment extends ScreenFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public ImageView backButton;
	public ListView lv;
	public String region;
	public SharedPreferences prefs;
	public TextView regionTextView;
	public List<ReasonItem> reasons;
	/**
	 * When this is set, it receives the selected reason. adapterHolder is used only when this is
	 * null, and with both null a selection throws.
	 */
	public CheckDepositFragment listener;
	public SplitCheckDepositFragment adapterHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.reason_code_view, container, false);

		backButton = (ImageView) v.findViewById(IdRes.navigateback);
		backButton.setOnClickListener(this);
		lv = (ListView) v.findViewById(IdRes.list_view);
		lv.setOnItemClickListener(this);

		// Rows come from reasons as it stands when the view is created.
		ReasonListAdapter reasonlistAdapter = new ReasonListAdapter(
				getActivity(), reasons);
		lv.setAdapter(reasonlistAdapter);
		// A missing "Region1" entry leaves the label empty.
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		regionTextView = (TextView) v.findViewById(IdRes.RegionLabel);
		regionTextView.setText(region);

		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.navigateback) {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int i, long id) {

		ReasonItem reasonItem = (ReasonItem) parent.getItemAtPosition(i);
		// The constant is the receiver, so a null label doesn't throw here. "more.." rebuilds the
		// adapter from reasons and keeps the dialog open.
		if (("more..").equalsIgnoreCase(reasonItem.label)) {
			ReasonListAdapter reasonlistAdapter = new ReasonListAdapter(
					getActivity(), reasons);
			lv.setAdapter(reasonlistAdapter);
		} else {
			if (this.listener != null) {
				this.listener.setReasonText(reasonItem.label);
				this.listener.reasonCode = reasonItem.value;
			} else {
				this.adapterHolder.setReason(reasonItem.label);
				this.adapterHolder.checkType = reasonItem.value;
			}
			dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style;
		int theme = 0;
		// Tablets get no title bar and the default theme (0); phones get no frame and the Holo
		// Light theme.
		if (getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			style = DialogFragment.STYLE_NO_TITLE;
		} else {
			style = DialogFragment.STYLE_NO_FRAME;
			theme = android.R.style.Theme_Holo_Light;
		}

		setStyle(style, theme);
	}

	@Override
	public void onStart() {
		// sets the size and position of the dialog on tablets.
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// On a 1200x1920 tablet this gives a window 400 px wide and 1720 px tall; phones keep the
		// default size. The attributes are set before super.onStart runs.
		if (getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.width = dm.widthPixels / 3;
			params.height = dm.heightPixels - 200;
			getDialog().getWindow().setAttributes(params);
		}
		super.onStart();
	}

}
