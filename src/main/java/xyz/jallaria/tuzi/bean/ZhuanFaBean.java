package xyz.jallaria.tuzi.bean;

import java.io.Serializable;

/**
 * What is being forwarded: filled from the share reply or from a feed item. Serializable
 * because it is handed to the forwarding screen in an Intent extra.
 */
public class ZhuanFaBean implements Serializable {

    /**
     * All fields are Strings, which keeps the object serializable for the Intent extra. A new
     * field must be serializable too.
     */
    private String id;
    private String title;
    private String img;
    /**
     * "1" post, "2" video, "4" article or question; sent as leixing.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    /**
     * Takes the string code rather than an int because it is sent unchanged as leixing.
     */
    public void setType(String type) {
        this.type = type;
    }
}
