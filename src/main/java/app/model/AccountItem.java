package app.model;

/**
 * One account, split or deposit row as the account lists and check deposit screens fill it. All
 * fields are plain Strings that stay null until set.
 */
public class AccountItem {

	public String accountNumber;
	/**
	 * Account search results store their number here rather than in accountNumber.
	 */
	public String accountID;
	/**
	 * Read by the split check review; nothing in this class copies accountNumber into it.
	 */
	public String accountId;
	public String account;
	public String accountName;
	public String accountType;
	public String name;
	public String shortName;
	public String nickName;
	public String statusCode;
	/**
	 * "T" marks an account that cannot be picked.
	 */
	public String restricted;
	public String bankCustodian;
	public String amount;
	public String reason;
	public String reasonText;
	public String reasonCode;
	public String reasonCodeChar;
	public String receivedDate;
	public String checkType;

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
