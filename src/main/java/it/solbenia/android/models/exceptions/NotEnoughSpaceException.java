/*
 * Checked exception with no message; UpdateDbService turns it into a NOT_ENOUGH_SPACE broadcast.
 */
package it.solbenia.android.models.exceptions;

public class NotEnoughSpaceException extends Exception
{
    public NotEnoughSpaceException()
    {
        super();
    }
}
