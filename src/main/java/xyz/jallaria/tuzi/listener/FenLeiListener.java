/*
 * Callback that receives a FenLeiBean.InfoBean together with an int position.
 */
package xyz.jallaria.tuzi.listener;

import xyz.jallaria.tuzi.bean.FenLeiBean;

public interface FenLeiListener {
    void onFenLeiListener(FenLeiBean.InfoBean infoBean, int position);
}
