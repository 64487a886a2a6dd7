package xyz.jallaria.tuzi.bean;

import java.io.Serializable;

/**
 * One block of the article editor: a piece of text or an image. Serializable because the
 * text editor hands it back in an Intent extra.
 */
public class EditBean implements Serializable {

    /**
     * 1 for text, 2 for an image; also the list's view type.
     */
    private int type;
    /**
     * The text, or the image URL.
     */
    private String content;

    /**
     * This value is used as the view type, so a new kind of block needs a value other than 1 and
     * 2.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    /**
     * Both fields are a String or an int, so the bean stays serializable for the Intent extra.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
