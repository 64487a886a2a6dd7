package xyz.jallaria.tuzi.bean;

/**
 * An item of the article tab. Filled by hand; object holds its picture part, chosen by the
 * enclosing WzFBean's type: a single image URL, a list of URLs, a SuoLueBean or a WzNBean.
 */
public class WzBean {

    /**
     * The title.
     */
    private String name;
    /**
     * The publisher's name.
     */
    private String fabu;
    /**
     * The comment count.
     */
    private String pinglun;
    /**
     * The time.
     */
    private String shijian;
    private String id;
    /**
     * Separate from WzFBean's view type; WzNBean holds the part of items whose leixing is 3.
     */
    private String leixing;
    private String biaoqian;
    /**
     * Typed as Object, so readers cast it by WzFBean's type. A value that does not match the type
     * only fails when it is cast, with a ClassCastException.
     */
    private Object object;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFabu() {
        return fabu;
    }

    public void setFabu(String fabu) {
        this.fabu = fabu;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
