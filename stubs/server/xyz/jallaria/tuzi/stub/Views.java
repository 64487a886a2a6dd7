/*
 * Stand-in for the app's content server (test side only): the JSON shapes its replies are built
 * from (envelope, paging, profile, feed rows, details, comments), as the app's screens read them.
 */
package xyz.jallaria.tuzi.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.jallaria.tuzi.stub.Store.Comment;
import xyz.jallaria.tuzi.stub.Store.Post;
import xyz.jallaria.tuzi.stub.Store.User;

class Views {

    final Store s;

    Views(Store s) {
        this.s = s;
    }

    // ---- envelope, paging, small values ----

    static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("slay", "1").put("msg", msg);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("slay", "0").put("msg", msg);
    }

    /** The page asked for by "p" (from 1) and "pagesize" (default 10). */
    static <T> List<T> page(List<T> all, JSONObject req) {
        int p = Math.max(1, num(req.optString("p"), 1));
        int size = Math.max(1, num(req.optString("pagesize"), 10));
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** Upload paths sent back by the app: one path, or several joined with ",". */
    static List<String> paths(String img) {
        List<String> list = new ArrayList<>();
        for (String part : img.split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    /** Image sources inside article HTML. */
    static List<String> htmlImages(String html) {
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(html);
        while (m.find()) list.add(m.group(1));
        return list;
    }

    static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    JSONArray absAll(List<String> paths) {
        JSONArray a = new JSONArray();
        for (String p : paths) a.put(s.abs(p));
        return a;
    }

    User user(String id) {
        return id == null ? null : s.users.get(id);
    }

    /** The viewer's id ("" for a guest). */
    static String uid(JSONObject req) {
        return req.optString("uid");
    }

    String nick(String uid) {
        User u = user(uid);
        return u == null ? "" : u.nickname;
    }

    boolean follows(String viewer, String uid) {
        User v = user(viewer);
        return v != null && v.following.contains(uid);
    }

    // ---- users ----

    /** The profile object of the login replies. */
    JSONObject profile(User u) throws JSONException {
        return new JSONObject().put("id", u.id).put("name", u.nickname).put("img", s.abs(u.img))
                .put("phone", u.phone).put("sctime", u.sctime)
                .put("toutiao_shu", String.valueOf(s.postsOf(u.id).size()))
                .put("guanzhu_shu", String.valueOf(u.following.size()))
                .put("fensi_shu", String.valueOf(s.followers(u.id).size()))
                .put("huozan_shu", String.valueOf(s.likesReceived(u.id)))
                .put("shen_renzheng", u.shen_renzheng).put("xing_renzheng", "0").put("renzheng", u.renzheng)
                .put("tongzhi", "1").put("geqian", u.geqian).put("riqi", u.riqi).put("diqu", u.diqu)
                .put("sex", u.sex).put("zuzhi", u.zuzhi).put("zhiwei", u.zhiwei).put("nickname", u.nickname)
                .put("is_xuanlei", u.is_xuanlei);
    }

    /** Author keys of rows and details (hui_*), with the viewer's follow state. */
    JSONObject author(String uid, String viewer) throws JSONException {
        User a = user(uid);
        return new JSONObject().put("hui_id", uid).put("hui_name", a == null ? "" : a.nickname)
                .put("hui_img", a == null ? "" : s.abs(a.img)).put("is_renzheng", a == null ? "0" : a.renzheng)
                .put("zuzhi", a == null ? "" : a.zuzhi).put("zhiwei", a == null ? "" : a.zhiwei)
                .put("is_guanzhu", flag(follows(viewer, uid)));
    }

    // ---- content ----

    /** Section code of feed rows: "1" post or video, "2" Q&A, "3" article. */
    static String leixing(Post p) {
        switch (p.kind) {
            case Store.QUESTION:
            case Store.ANSWER:
                return "2";
            case Store.ARTICLE:
                return "3";
            default:
                return "1";
        }
    }

    /** Row type: posts "1" (3+ images) / "2" (1-2) / "3" (none), "4" video, "5" short video,
     * "6" question, "7" answer, "8" article (the feeds read it for posts, the user page for all). */
    String type(Post p) {
        switch (p.kind) {
            case Store.VIDEO:
                return "4";
            case Store.SHORT:
                return "5";
            case Store.QUESTION:
                return "6";
            case Store.ANSWER:
                return "7";
            case Store.ARTICLE:
                return "8";
            default:
                int n = s.root(p).imgs.size();
                return n >= 3 ? "1" : n >= 1 ? "2" : "3";
        }
    }

    /** Headline text: an article's title, an answer's question, else the item's own text. */
    String title(Post p) {
        if (p.kind.equals(Store.ARTICLE) && p.forwardOf.isEmpty()) return p.title;
        if (p.kind.equals(Store.ANSWER)) {
            Post q = s.posts.get(p.question);
            return q == null ? "" : q.text;
        }
        return p.text;
    }

    /** Body text: an article's HTML as plain text, else the item's own text. */
    static String text(Post p) {
        return p.kind.equals(Store.ARTICLE) && p.forwardOf.isEmpty() ? plain(p.html) : p.text;
    }

    JSONArray videos(Post p) {
        JSONArray a = new JSONArray();
        if (!p.video.isEmpty()) a.put(s.abs(p.video));
        return a;
    }

    /** The forwarded original, in the key sets of all the lists that read it. */
    JSONObject yuanwen(Post o) throws JSONException {
        String name = nick(o.uid);
        return new JSONObject().put("id", o.id).put("uid", o.uid).put("hui_id", o.uid).put("u_name", name)
                .put("hui_name", name).put("yuanwen_content", title(o)).put("content", text(o))
                .put("video_xinqing", o.text).put("type", type(o)).put("img", absAll(o.imgs))
                .put("video", videos(o));
    }

    /** A question or answer inside the favourites/likes/history lists ("@author: text"); "id" is
     * the author's id because those rows open the author's page with it. */
    JSONObject qaYuanwen(Post p) throws JSONException {
        return new JSONObject().put("id", p.uid).put("uid", p.uid).put("u_name", nick(p.uid))
                .put("content", p.text).put("yuanwen_content", p.text).put("img", absAll(p.imgs));
    }

    /** One feed row, with every key any list reads (feeds, search, favourites, likes, history,
     * the user page and the Gson-read video/question/short-video lists). */
    JSONObject feedItem(Post p, String viewer) throws JSONException {
        Post o = s.root(p);
        boolean forward = o != p;
        JSONObject j = author(p.uid, viewer).put("id", p.id).put("leixing", leixing(p)).put("type", type(p))
                .put("title", title(p)).put("content", text(p)).put("video_xinqing", p.text)
                .put("time", time(p.time)).put("c_time", time(p.time)).put("biaoqian", "")
                .put("is_zan", flag(p.likers.contains(viewer))).put("zan_shu", p.likers.size())
                .put("ping_shu", String.valueOf(s.commentCount(p.id))).put("zhuan_shu", String.valueOf(p.forwards))
                .put("liulan_shu", String.valueOf(p.views)).put("img", absAll(o.imgs)).put("video", videos(o))
                .put("is_zhuanfa", flag(forward))
                .put("zhuanfa", forward ? new JSONArray().put(o.id) : new JSONArray());
        if (p.kind.equals(Store.QUESTION) || p.kind.equals(Store.ANSWER)) {
            String count = String.valueOf(s.answersOf(p.id).size());
            j.put("huida_shu", count).put("hui_shu", count).put("yuanwen", qaYuanwen(p));
        } else {
            j.put("yuanwen", forward ? yuanwen(o) : "");
        }
        return j;
    }

    JSONArray feed(List<Post> list, String viewer) throws JSONException {
        JSONArray a = new JSONArray();
        for (Post p : list) a.put(feedItem(p, viewer));
        return a;
    }

    /** {changdu, info[]} for one page of rows. */
    JSONObject feedPage(List<Post> all, JSONObject req) throws JSONException {
        return ok("获取成功").put("changdu", all.size()).put("info", feed(page(all, req), uid(req)));
    }

    /** Details of one item: picture posts with "neirong" = image array, videos with "neirong" =
     * video URL, articles (and Q&A) with HTML "content"; plus related items and the ad. */
    JSONObject details(Post p, String viewer) throws JSONException {
        Post o = s.root(p);
        JSONObject info = author(p.uid, viewer).put("time", time(p.time)).put("title", title(o))
                .put("is_zan", flag(p.likers.contains(viewer))).put("is_shoucang", flag(p.favers.contains(viewer)))
                .put("zan_shu", p.likers.size()).put("pingshu", s.commentCount(p.id));
        switch (p.kind) {
            case Store.POST:
                info.put("neirong", absAll(o.imgs)).put("content", p.text);
                break;
            case Store.VIDEO:
            case Store.SHORT:
                info.put("neirong", s.abs(o.video)).put("hui_xingqu", p.text).put("content", p.text)
                        .put("img", o.imgs.isEmpty() ? "" : s.abs(o.imgs.get(0)))
                        .put("xiangguan", related(o, Store.VIDEO, Store.SHORT));
                break;
            default:
                String html = o.kind.equals(Store.ARTICLE) ? o.html : "<p>" + o.text + "</p>";
                info.put("content", o == p ? html : "<p>" + p.text + "</p>" + html)
                        .put("xiangguan", related(o, Store.ARTICLE, Store.ARTICLE));
        }
        JSONObject ad = s.seed.getJSONObject("ad");
        JSONObject guanggao = new JSONObject().put("img", s.abs(ad.getString("img")))
                .put("name", ad.getString("name")).put("url", s.abs(ad.getString("url")));
        return ok("获取成功").put("info", info).put("guanggao", guanggao);
    }

    /** Up to five other originals of the given kinds (articles: of the same category). */
    JSONArray related(Post p, String kind1, String kind2) throws JSONException {
        JSONArray a = new JSONArray();
        List<Post> all = new ArrayList<>(s.posts.values());
        for (int i = all.size() - 1; i >= 0 && a.length() < 5; i--) {
            Post r = all.get(i);
            if (r != p && r.forwardOf.isEmpty() && (r.kind.equals(kind1) || r.kind.equals(kind2))
                    && (!r.kind.equals(Store.ARTICLE) || r.fenlei.equals(p.fenlei))) {
                a.put(new JSONObject().put("id", r.id).put("title", title(r)).put("img", absAll(r.imgs)));
            }
        }
        return a;
    }

    // ---- comments ----

    List<Comment> commentsOf(String postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments.values()) {
            if (c.postId.equals(postId)) list.add(0, c);
        }
        return list;
    }

    /** One comment row (PingLunBean) and, with its reply keys, a thread header (HuiFuBean). */
    JSONObject comment(Comment c, String viewer) throws JSONException {
        User a = user(c.uid);
        return new JSONObject().put("id", c.id).put("uid", c.uid).put("img", a == null ? "" : s.abs(a.img))
                .put("name", a == null ? "" : a.nickname).put("content", c.content).put("time", time(c.time))
                .put("is_renzheng", a == null ? "0" : a.renzheng).put("zuzhi", a == null ? "" : a.zuzhi)
                .put("zhiwei", a == null ? "" : a.zhiwei).put("zan_shu", c.likers.size())
                .put("zanshu", c.likers.size()).put("is_zan", flag(c.likers.contains(viewer)))
                .put("huishu", s.replyCount(c.id)).put("is_fa", flag(c.uid.equals(viewer)))
                .put("is_xie", flag(c.uid.equals(viewer)));
    }

    /** {pingshu, zong_pingshu, zong_zanshu, pinglist[]} for one page of a post's comments. */
    JSONObject commentPage(Post p, JSONObject req) throws JSONException {
        List<Comment> all = commentsOf(p.id);
        JSONArray list = new JSONArray();
        for (Comment c : page(all, req)) list.put(comment(c, uid(req)));
        JSONObject info = new JSONObject().put("pingshu", all.size()).put("zong_pingshu", all.size())
                .put("zong_zanshu", p.likers.size()).put("pinglist", list);
        return ok("获取成功").put("info", info);
    }

    /** The replies quoted by a reply: the one it answers, then what that one quoted. */
    JSONArray quotes(Comment reply) throws JSONException {
        JSONArray a = new JSONArray();
        for (Comment q = s.comments.get(reply.replyTo); q != null; q = s.comments.get(q.replyTo)) {
            a.put(new JSONObject().put("uid", q.uid).put("name", nick(q.uid)).put("pingjia", q.content));
        }
        return a;
    }
}
