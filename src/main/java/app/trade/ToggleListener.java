/*
 * Copies a switch's state into the owning MutualFundTradeFragment's orderFields, keyed by the
 * switch's tag, each time the switch changes.
 */
package app.trade;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Used for listening the user when toggles are clicked
 *
 */
public class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	public final SwitchCompat toggle;
	public final MutualFundTradeFragment owner;
	public ToggleListener(MutualFundTradeFragment ownerInstance, SwitchCompat toggleButton) {
		owner = ownerInstance;
		toggle = toggleButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Reads the stored toggle rather than buttonView, and stores "true" or "false". A null tag
		// gives the key "null".
		boolean isChecked2 = toggle.isChecked();
		owner.orderFields.put(String.valueOf(toggle.getTag()),isChecked2  ? "true":"false");
		
	}

	

}
