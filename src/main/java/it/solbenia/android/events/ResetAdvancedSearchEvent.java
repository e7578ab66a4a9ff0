/*
 * Carries no data; its type alone is the message, announcing a reset of the advanced search.
 */
package it.solbenia.android.events;

public class ResetAdvancedSearchEvent {
}
