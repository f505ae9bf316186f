package app.trade;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Stores the state of a {@link SwitchCompat} in the order fields, keyed by its tag.
 */
public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final OrderTicket host;
	public final SwitchCompat switchView;
	
	public SwitchCheckedListener(OrderTicket host, SwitchCompat switchView){
		this.host = host;
		this.switchView = switchView;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		// The stored state comes from the bound switch, not the callback argument. It is kept as
		// "true" or "false" under the tag text; a null tag gives key "null".
		isChecked = switchView.isChecked();
		host.orderFields.put(String.valueOf(switchView.getTag()), (isChecked ? "true" : "false"));
	}
}
