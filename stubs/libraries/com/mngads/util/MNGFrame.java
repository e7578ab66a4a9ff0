// Stand-in for the MNG ads SDK (com.mngads): an ad size in dp.
package com.mngads.util;

public class MNGFrame {

    private final int mWidth;
    private final int mHeight;

    public MNGFrame(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
