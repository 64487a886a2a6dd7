package xyz.jallaria.tuzi.bean;

import java.io.Serializable;

/**
 * The identity-verification request, turned into JSON by Gson and posted as is, so every
 * field name is a request key and every non-null field is sent. Serializable because the
 * first form screen hands it to the second in an Intent extra.
 */
public class RenZhengBean implements Serializable {

    /**
     * Always "card_authentication".
     */
    private String action;
    /**
     * Gson leaves null fields out of the JSON, so a setter that is never called drops its key from
     * the request. Every field must stay Serializable for the Intent extra; all of them are
     * Strings.
     */
    private String uid;
    private String name;
    /**
     * The ID-card number.
     */
    private String pid;
    private String shouchi_img;
    private String zheng_img;
    /**
     * The industry id picked on the industry screen.
     */
    private String industry;
    private String zuzhi;
    private String zhiwei;
    private String buchong;
    /**
     * Uploaded path of the proof picture; empty when there is none.
     */
    private String zhengming;

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShouchi_img(String shouchi_img) {
        this.shouchi_img = shouchi_img;
    }

    public void setZheng_img(String zheng_img) {
        this.zheng_img = zheng_img;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getZuzhi() {
        return zuzhi;
    }

    public void setZuzhi(String zuzhi) {
        this.zuzhi = zuzhi;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getBuchong() {
        return buchong;
    }

    public void setBuchong(String buchong) {
        this.buchong = buchong;
    }

    public String getZhengming() {
        return zhengming;
    }

    public void setZhengming(String zhengming) {
        this.zhengming = zhengming;
    }
}
