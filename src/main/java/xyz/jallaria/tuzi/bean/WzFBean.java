package xyz.jallaria.tuzi.bean;

/**
 * One row of the article tab: the view type and the item. Filled by hand.
 */
public class WzFBean {

    /**
     * The view type, 1 to 12; it also tells what WzBean's object holds.
     */
    private int type;
    /**
     * Must agree with type, because type decides how the item's object is cast.
     */
    private WzBean wzBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WzBean getWzBean() {
        return wzBean;
    }

    public void setWzBean(WzBean wzBean) {
        this.wzBean = wzBean;
    }
}
