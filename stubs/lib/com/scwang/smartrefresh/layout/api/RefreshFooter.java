// Stand-in for SmartRefreshLayout's RefreshFooter interface, replacing that library for this project:
// the view shown at the bottom while a load-more runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();
}
