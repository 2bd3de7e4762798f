/* Stand-in for the HMS Ads SDK's app download button: a plain button that a native ad view registers. */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Download");
    }
}
