/*
 * Holds one shared static string constant, TAG.
 */
package it.zenvolio.handroix;

public class Constant {

    public final static String TAG = "HDX_LIB";
}
