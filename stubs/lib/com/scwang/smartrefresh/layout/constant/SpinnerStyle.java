// Stand-in for SmartRefreshLayout's SpinnerStyle, replacing that library for this project:
// Translate shows the footer as it is, Scale grows it in from nothing.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
