// Stand-in for the SpinKit library (com.github.ybq:Android-SpinKit), which no registry here
// serves. Only what the app uses: a view that shows an indeterminate progress indicator.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate spinner: the platform's ProgressBar, always indeterminate. */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    /**
     * Unlike SpinKit, the style and colour attributes are ignored, so this always shows the
     * platform's default spinner.
     */
    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
