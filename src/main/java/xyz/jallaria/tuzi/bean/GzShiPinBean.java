/*
 * Holds one video item's display values as plain strings, set one by one through the setters and
 * read back by the feeds through the matching getters; nothing is parsed, checked or derived on
 * the way in or out.
 */
package xyz.jallaria.tuzi.bean;

/**
 * A video item of the feeds (follow tab, search, favourites, likes, history, profile, my
 * comments). Filled by hand; zhuanfa, zhuanfName and zhuanfId describe the original when
 * the item is a forward.
 */
public class GzShiPinBean {

    /**
     * Every field starts as null and stays so until its setter runs, so a getter can return null
     * for any value the filler skipped.
     */
    private String id;
    private String title;
    private String name;
    private String head;
    private String time;
    private String is_zan;
    /**
     * zanShu and ping_shu are text, not numbers; changing one means parsing it and writing the new
     * string back, for example "12" read as 12, raised to 13 and stored as "13".
     */
    private String zanShu;
    private String ping_shu;
    private String isRenZheng;
    private String userId;
    private String leixing;
    /**
     * Cover picture: the first image of the item or of the original.
     */
    private String img;
    /**
     * The three forward fields are kept apart from the item's own name and userId, so filling them
     * leaves the item's own values as they were.
     */
    private String zhuanfa;
    private String zhuanfName;
    private String zhuanfId;

    /**
     * Each setter only assigns its own field, so the order in which a filler calls them does not
     * matter.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getZhuanfa() {
        return zhuanfa;
    }

    public void setZhuanfa(String zhuanfa) {
        this.zhuanfa = zhuanfa;
    }

    public String getZhuanfName() {
        return zhuanfName;
    }

    public void setZhuanfName(String zhuanfName) {
        this.zhuanfName = zhuanfName;
    }

    public String getZhuanfId() {
        return zhuanfId;
    }

    public void setZhuanfId(String zhuanfId) {
        this.zhuanfId = zhuanfId;
    }
}
