package xyz.jallaria.tuzi.bean;

/**
 * Like state of one item, taken from the refresh broadcast's JSON so the feed can be updated
 * when it comes back into view. Filled by hand, not by Gson.
 */
public class DianZan {

    /**
     * The like count.
     */
    private String dz;
    /**
     * The like state, "1" liked or "0" not.
     */
    private String number;

    public String getDz() {
        return dz;
    }

    /**
     * The count is stored as text exactly as given and is never checked to be a number.
     */
    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
