/*
 * Serializable wrapper around a public ArrayList of Section objects, with no behaviour of its own.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Section;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionsResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ArrayList<Section> sections;
}
