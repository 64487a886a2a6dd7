// Stand-in for SmartRefreshLayout's SpinnerStyle, replacing that library for this project:
// Scale grows the footer in from nothing.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
