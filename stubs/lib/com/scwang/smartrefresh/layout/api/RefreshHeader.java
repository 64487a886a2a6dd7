// Stand-in for SmartRefreshLayout's RefreshHeader interface, replacing that library for this project:
// the view shown at the top while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
