// Stand-in for the SuperSLiM sectioned layout manager (com.tonicartos.superslim), not served here:
// section headers and their rows are laid out one under the other by the served
// LinearLayoutManager (which the fast scroller also expects).
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }
}
