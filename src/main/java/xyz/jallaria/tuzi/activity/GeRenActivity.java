/*
 * An activity whose creation, view-binding and view-setup hooks all do nothing.
 */
package xyz.jallaria.tuzi.activity;

import xyz.jallaria.tuzi.base.BaseActivity;

public class GeRenActivity extends BaseActivity{
    @Override
    protected void onCreate() {

    }
    @Override
    public void initView() {

    }
    @Override
    public void setView() {

    }
}
