// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), not served here: a user
// action on a titled page; two actions on the same type, title and url are equal.
package com.google.firebase.appindexing;

import java.util.Objects;

public class Action {

    final String mType;
    final String mTitle;
    final String mUrl;

    public Action(String type, String title, String url) {
        mType = type;
        mTitle = title;
        mUrl = url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) return false;
        Action a = (Action) o;
        return Objects.equals(mType, a.mType) && Objects.equals(mTitle, a.mTitle) && Objects.equals(mUrl, a.mUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mTitle, mUrl);
    }

    @Override
    public String toString() {
        return mType + " " + mTitle + " " + mUrl;
    }
}
