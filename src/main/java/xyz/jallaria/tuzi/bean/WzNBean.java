package xyz.jallaria.tuzi.bean;

/**
 * Text and picture part of a leixing 3 item of the article tab. Filled by hand.
 */
public class WzNBean {

    /**
     * For an ad (type 12) the ad's URL.
     */
    private String content;
    /**
     * A single image URL, a list of URLs, or an empty string.
     */
    private Object object;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Accepts any Object. The reader casts it by the item's type, so a mismatched value fails only
     * when it is read.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
