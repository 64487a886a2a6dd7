/*
 * Holds one question's display values, set one at a time through the setters and read back through
 * the getters, with picture URLs in a list and all other values as strings.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * A question of the feeds. Filled by hand; the fabu fields describe the original when it is
 * shown as a forward (type 18).
 */
public class GzWenDaBean {

    /**
     * Every field is null until its setter runs; nothing here checks that required values were
     * filled.
     */
    private String id;
    private String title;
    private String name;
    private String head;
    private String time;
    private String isRenZheng;
    /**
     * huidashu is text; turning it into a number needs a parse, and a null or non-numeric value
     * would make Integer.parseInt throw.
     */
    private String huidashu;
    private String userId;
    private String zuzhi;
    private String zhiwei;
    /**
     * Unlike GzTwBean and GzWzBean this class has no is_zan, zanShu or ping_shu fields; it carries
     * is_guanzhu, zuzhi and zhiwei instead.
     */
    private String is_guanzhu;
    private List<String> imgs;
    /**
     * The three fabu fields are kept apart from the question's own name and userId; each setter
     * writes only its own field.
     */
    private String fabuneirong;
    private String faburen;
    private String faburenid;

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

    public String getIsRenZheng() {
        return isRenZheng;
    }

    public void setIsRenZheng(String isRenZheng) {
        this.isRenZheng = isRenZheng;
    }

    public String getHuidashu() {
        return huidashu;
    }

    public void setHuidashu(String huidashu) {
        this.huidashu = huidashu;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getIs_guanzhu() {
        return is_guanzhu;
    }

    public void setIs_guanzhu(String is_guanzhu) {
        this.is_guanzhu = is_guanzhu;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Keeps the given list by reference, so the caller and this bean see the same pictures
     * afterwards.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getFabuneirong() {
        return fabuneirong;
    }

    public void setFabuneirong(String fabuneirong) {
        this.fabuneirong = fabuneirong;
    }

    public String getFaburen() {
        return faburen;
    }

    public void setFaburen(String faburen) {
        this.faburen = faburen;
    }

    public String getFaburenid() {
        return faburenid;
    }

    public void setFaburenid(String faburenid) {
        this.faburenid = faburenid;
    }
}
