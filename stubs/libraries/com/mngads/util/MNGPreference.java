// Stand-in for the MNG ads SDK (com.mngads): targeting preferences of an ad request.
package com.mngads.util;

public class MNGPreference {

    private String mKeyword;

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
