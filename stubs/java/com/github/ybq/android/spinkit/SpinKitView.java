package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for SpinKit's SpinKitView (the library is not served): an indeterminate ProgressBar
 * that shows whichever drawable the caller sets, e.g. a DoubleBounce.
 */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
