/*
 * Click callback that carries the clicked View and a UserModel.
 */
package xyz.jallaria.tuzi.listener;

import android.view.View;

import xyz.jallaria.tuzi.model.UserModel;

public interface SpanAtUserCallBack {
    public void onClick(View v, UserModel userModel);
}
