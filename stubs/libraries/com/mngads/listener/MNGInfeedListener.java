// Stand-in for the MNG ads SDK (com.mngads): answers of an in-feed request.
package com.mngads.listener;

import android.view.View;

public interface MNGInfeedListener {
    void infeedDidLoad(View infeed);

    void infeedDidFail(Exception e);
}
