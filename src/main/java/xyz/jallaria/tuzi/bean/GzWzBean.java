/*
 * Holds one article's display values, including its body text in content and its picture URLs in
 * imgs, set through the setters and read back through the getters without any parsing or checks.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * An article of the feeds. Filled by hand; yuanwen, faburen and faburenId describe the
 * original when the article is a forward.
 */
public class GzWzBean {

    /**
     * No field is initialised, so each getter returns null until the matching setter has run.
     */
    private String id;
    private String userId;
    private String head;
    private String name;
    private String time;
    private String title;
    /**
     * content sits beside title as a separate string; setting one does not change the other.
     */
    private String content;
    private String is_zan;
    /**
     * zanShu and ping_shu are strings, so counting with them takes a parse and a string write
     * back, e.g. "5" to 5, plus 1, stored as "6".
     */
    private String zanShu;
    private String ping_shu;
    private String isRenZheng;
    private String leixing;
    private List<String> imgs;
    /**
     * yuanwen, faburen and faburenId are kept apart from the article's own fields; no setter
     * writes to any field but its own.
     */
    private String yuanwen;
    private String faburen;
    private String faburenId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list, not a copy; later changes to that list, or to the one getImgs
     * returns, change this article's pictures.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getYuanwen() {
        return yuanwen;
    }

    public void setYuanwen(String yuanwen) {
        this.yuanwen = yuanwen;
    }

    public String getFaburen() {
        return faburen;
    }

    public void setFaburen(String faburen) {
        this.faburen = faburen;
    }

    public String getFaburenId() {
        return faburenId;
    }

    public void setFaburenId(String faburenId) {
        this.faburenId = faburenId;
    }
}
