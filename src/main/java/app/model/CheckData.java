package app.model;

import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One check being deposited: the captured images, the amount, and the values the deposit services
 * hand back (check number, ABA number, account number, enterprise id, session id, hold period,
 * cutoff time), which the later requests of the same deposit send again.
 */
public class CheckData {

	/**
	 * JPEG bytes of the captured front and back images, sent Base64-encoded.
	 */
	public byte[] frontImageBytes;
	public byte[] backImageBytes;

	/**
	 * The captured images as shown on the review screens.
	 */
	public Drawable frontDrawable;
	public Drawable backDrawable;

	/**
	 * The private files the captured images were saved to; both set means both sides are taken.
	 */
	public CheckImageRef frontImageRef;
	public CheckImageRef backImageRef;

	/**
	 * The FRONT_IMAGE and BACK_IMAGE values of a service reply, sent back instead of the bytes.
	 */
	public String frontImage;
	public String backImage;

	/**
	 * The check amount (CHECK_AMOUNT).
	 */
	public String amount;

	/**
	 * The sum of the split amounts of a split check (TOTAL_AMOUNT).
	 */
	public String totalAmount;

	public String checkNumber;
	public String abaNumber;
	public String checkAccountNumber;
	public String enterpriseId;
	public String sessionId;

	/**
	 * Days the deposit is held, filled into the disclaimer's @HOLDPERIOD.
	 */
	public String holdPeriod;

	/**
	 * Time of day after which a deposit counts for the next business day, for @CUTOFFTIME.
	 */
	public String cutoffTime;

	/**
	 * When the deposit was confirmed, shown with dateFormat.
	 */
	public Date depositDate;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

	/**
	 * Forgets the images and every value, so the next deposit starts empty; dateFormat stays.
	 */
	public void reset() {
		frontImageBytes = null;
		backImageBytes = null;
		frontDrawable = null;
		backDrawable = null;
		frontImageRef = null;
		backImageRef = null;
		frontImage = null;
		backImage = null;
		amount = null;
		totalAmount = null;
		checkNumber = null;
		abaNumber = null;
		checkAccountNumber = null;
		enterpriseId = null;
		sessionId = null;
		holdPeriod = null;
		cutoffTime = null;
		depositDate = null;
	}
}
