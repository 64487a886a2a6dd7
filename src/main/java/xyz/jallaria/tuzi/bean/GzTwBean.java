/*
 * Holds one text-and-picture post as plain values set through the setters and read back through
 * the getters, with the picture URLs kept as one list beside the string fields.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * A post (text and pictures) of the feeds. Filled by hand; the yuanFa fields describe the
 * original when the post is a forward.
 */
public class GzTwBean {

    /**
     * No field has an initializer, so each is null until its setter is called; this includes imgs,
     * which a reader must check before taking its size or iterating.
     */
    private String id;
    private String head;
    private String name;
    private String time;
    private String title;
    private String is_zan;
    /**
     * zanShu and ping_shu are strings, so any arithmetic on them means parsing first, e.g. "12"
     * parsed to 12, plus 1, stored back as "13".
     */
    private String zanShu;
    private String ping_shu;
    private String isRenZheng;
    private String userId;
    private String leixing;
    private List<String> imgs;
    /**
     * The three yuanFa fields are set apart from the post's own name, userId and imgs; no setter
     * touches any field but its own.
     */
    private String yuanFaStr;
    private String yuanFaBuRen;
    private String yuanFaBuRenId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getZanShu() {
        return zanShu;
    }

    public void setZanShu(String zanShu) {
        this.zanShu = zanShu;
    }

    public String getPing_shu() {
        return ping_shu;
    }

    public void setPing_shu(String ping_shu) {
        this.ping_shu = ping_shu;
    }

    public String getIsRenZheng() {
        return isRenZheng;
    }

    public void setIsRenZheng(String isRenZheng) {
        this.isRenZheng = isRenZheng;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this post's pictures.
     */
    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller and this bean share it and later
     * additions show through getImgs.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getYuanFaStr() {
        return yuanFaStr;
    }

    public void setYuanFaStr(String yuanFaStr) {
        this.yuanFaStr = yuanFaStr;
    }

    public String getYuanFaBuRen() {
        return yuanFaBuRen;
    }

    public void setYuanFaBuRen(String yuanFaBuRen) {
        this.yuanFaBuRen = yuanFaBuRen;
    }

    public String getYuanFaBuRenId() {
        return yuanFaBuRenId;
    }

    public void setYuanFaBuRenId(String yuanFaBuRenId) {
        this.yuanFaBuRenId = yuanFaBuRenId;
    }
}
