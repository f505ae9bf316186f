/*
 * Shows a frameless dialog screen holding a single-sign-on remember switch and an organization
 * name, both read through lookup when the view is created. Toggling the switch saves Y or N
 * through the activity's router cast to PreferenceStore. Turning it off also clears the remembered
 * user-id switch and the SSO context. The back view dismisses the fragment tagged SecuritySSO.
 */
package app.myday;

import com.solteto.netx360.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;

public class SecuritySsoFragment extends ScreenFragment implements View.OnClickListener {

	public ImageView backButton;
	public SwitchCompat signOnSwitch;
	public String rememberSetting;
	public TextView organizationNameView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.security_sso_mode, container, false);

		// On tablets backButton stays null and gets no listener.
		if (!requireActivity().getResources().getBoolean(BooleanIds.isTablet)) {
			backButton = view.findViewById(ViewIds.security_sso_back);
			backButton.setOnClickListener(this);
		}

		signOnSwitch = view.findViewById(ViewIds.security_sso_signon_switch);
		rememberSetting = lookup("SSO_REMEMBER_SWITCH");
		// Only a stored Y, in any letter case, checks the switch. A null or any other value leaves
		// it off and unclickable and clears both saved values.
		if ((rememberSetting != null) && rememberSetting.equalsIgnoreCase("Y")) {
			signOnSwitch.setChecked(true);
		} else {
			signOnSwitch.setChecked(false);
			signOnSwitch.setClickable(false);
			removeSavedValue("REMEMBER_USERID_SWITCH");
			removeSavedValue("mobileSSOContext");
		}
		// The listener is attached after the initial setChecked, so restoring the stored state
		// does not trigger a save.
		signOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					((PreferenceStore) ((ScreenController) activity).getRouter())
							.savePreference("SSO_REMEMBER_SWITCH", "Y");
				} else {
					((PreferenceStore) ((ScreenController) activity).getRouter())
							.savePreference("SSO_REMEMBER_SWITCH", "N");
					// Once the switch is off it cannot be clicked back on from this screen.
					signOnSwitch.setClickable(false);
					removeSavedValue("REMEMBER_USERID_SWITCH");
					removeSavedValue("mobileSSOContext");
				}
			}
		});

		organizationNameView = view.findViewById(ViewIds.security_organization_name);
		String ssoSource = lookup("SSO_SOURCE");
		// A missing or blank source leaves the layout's own text in place.
		if ((ssoSource != null) && (!ssoSource.trim().isEmpty())) {
			organizationNameView.setText(ssoSource);
		}

		return view;

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

    @Override
    public void onClick(View v) {
		int id = v.getId();
		// The idle timer restarts on every click, before the id is checked.
		appInstance.restart();
		if (id == ViewIds.security_sso_back) {
			// The dialog is found by tag rather than through this. If no fragment carries that
			// tag, the click only restarts the timer.
			androidx.fragment.app.DialogFragment manageDlg = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("SecuritySSO");
			if (manageDlg != null) {
				manageDlg.dismiss();
			}
		}
	}

}
