/*
 * Pairs a reason's shown label with the value that is stored when it is picked.
 */
package app.model;

public class ReasonItem {

	public String label;
	public String value;
}
