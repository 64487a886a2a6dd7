package xyz.jallaria.tuzi.bean;

/**
 * One row of the feeds: the view type and the item. Filled by hand; object holds a GzTwBean,
 * GzWzBean, GzShiPinBean, GzWenDaBean or a list of GuanZhuBean, chosen by type.
 */
public class ZhengWenBean {

    private int type;
    /**
     * Cast it according to type. A list of GuanZhuBean comes back as a raw List, so its element
     * type is not checked until an element is used.
     */
    private Object object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
