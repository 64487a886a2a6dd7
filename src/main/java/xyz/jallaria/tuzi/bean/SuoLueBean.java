package xyz.jallaria.tuzi.bean;

/**
 * Thumbnail and video link of a video article in the article tab. Filled by hand.
 */
public class SuoLueBean {

    /**
     * Filled by hand, so both fields stay null until their setters run.
     */
    private String suolue;
    private String lianjie;

    public String getSuolue() {
        return suolue;
    }

    public void setSuolue(String suolue) {
        this.suolue = suolue;
    }

    public void setLianjie(String lianjie) {
        this.lianjie = lianjie;
    }
}
