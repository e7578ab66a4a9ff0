/*
 * Serializable pair of a primitive boolean esito, false unless set, and risposta text.
 */
package it.solbenia.android.models.response;

import java.io.Serializable;

public class PostCommentResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public boolean esito;
    public String risposta;
}
