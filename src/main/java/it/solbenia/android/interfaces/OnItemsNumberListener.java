/*
 * Callback contract that hands a single integer count to its implementer.
 */
package it.solbenia.android.interfaces;

public interface OnItemsNumberListener {
	public void onItemsNumberResult(int result);
}
