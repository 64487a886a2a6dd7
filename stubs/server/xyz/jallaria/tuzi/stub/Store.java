/*
 * Stand-in for the app's content server (test side only): the in-memory data it works on.
 * StubServer extends this class, so tests read the data straight off the server, e.g.
 * server.users, server.posts, server.codes.get(phone). Lock the server (synchronized (server))
 * when reading while the app may still be calling it.
 */
package xyz.jallaria.tuzi.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

    /** Content kinds of a Post. */
    public static final String POST = "post", VIDEO = "video", SHORT = "short", ARTICLE = "article",
            QUESTION = "question", ANSWER = "answer";

    public static class User {
        public String id, phone = "", password = "", nickname = "", img = "", sex = "0", geqian = "", riqi = "",
                diqu = "", zuzhi = "", zhiwei = "", renzheng = "0", shen_renzheng = "0", openid = "",
                equipment = "", sctime = "", is_xuanlei = "0";
        /** Chosen feed category ids in tab order (empty = the seed's default tabs). */
        public List<String> categories = new ArrayList<>();
        public Set<String> following = new LinkedHashSet<>();
        /** Post ids opened, oldest first. */
        public List<String> history = new ArrayList<>();
        public BigDecimal balance;
    }

    /** Any content item: picture post, video, short video, article, question or answer. */
    public static class Post {
        public String id, kind, uid, title = "", text = "", html = "", video = "", fenlei = "";
        /** For an answer: its question's id. */
        public String question = "";
        /** For a forward: the original's id ("" = original). */
        public String forwardOf = "";
        /** Stored as received (upload paths or absolute URLs); sent out absolute. */
        public List<String> imgs = new ArrayList<>();
        public long time;
        public Set<String> likers = new LinkedHashSet<>(), favers = new LinkedHashSet<>();
        public int views, shares, forwards;
    }

    /** A comment on a post (commentId "") or a reply inside a comment's thread. */
    public static class Comment {
        public String id, postId = "", commentId = "", replyTo = "", uid, content;
        public long time;
        public Set<String> likers = new LinkedHashSet<>();
    }

    public static class Withdrawal {
        public String id, uid, jine, beizhu;
        public long time;
    }

    public static class Message {
        public String uid, content;
        public long time;
    }

    public static class Certification {
        public String uid, name, pid, shouchi_img, zheng_img, industry, zuzhi, zhiwei, buchong, zhengming;
    }

    public static class Feedback {
        public String uid, content;
        public long time;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Every content item by id, in creation order. Posts and comments share one id sequence. */
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    /** Last SMS code "sent" to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** Last certification request per user id. */
    public final Map<String, Certification> certifications = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Uploaded (and seeded) files by name, served at /uploads/<name>. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** WeChat stand-in: access token -> openid. */
    public final Map<String, String> wxTokens = new HashMap<>();
    public final JSONObject seed;

    protected String base = "";
    private int seq, userSeq, fileSeq;
    private final Random random = new Random();

    protected Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            JSONObject files = seed.getJSONObject("files");
            for (Iterator<String> it = files.keys(); it.hasNext(); ) {
                String name = it.next();
                uploads.put(name, Base64.getDecoder().decode(files.getString(name)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Approves the user's pending certification (the app has no approval flow). */
    public synchronized void approve(String uid) {
        User u = users.get(uid);
        Certification c = certifications.get(uid);
        u.renzheng = "1";
        u.shen_renzheng = "1";
        u.zuzhi = c.zuzhi;
        u.zhiwei = c.zhiwei;
    }

    // ---- helpers used by the actions (called with the store locked) ----

    String nextId() {
        return String.valueOf(++seq);
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    public User newUser(String phone, String nickname, String img) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.phone = phone;
        u.nickname = nickname;
        u.img = img;
        u.sctime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        u.balance = new BigDecimal(seed.optString("wallet", "0"));
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && u.phone.equals(phone)) return u;
        }
        return null;
    }

    User byOpenid(String openid) {
        for (User u : users.values()) {
            if (!openid.isEmpty() && u.openid.equals(openid)) return u;
        }
        return null;
    }

    Post newPost(String kind, String uid) {
        Post p = new Post();
        p.id = nextId();
        p.kind = kind;
        p.uid = uid;
        p.time = System.currentTimeMillis();
        posts.put(p.id, p);
        return p;
    }

    Comment newComment(String uid, String content) {
        Comment c = new Comment();
        c.id = nextId();
        c.uid = uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.put(c.id, c);
        return c;
    }

    void notify(String uid, String content) {
        if (uid == null || !users.containsKey(uid)) return;
        Message m = new Message();
        m.uid = uid;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    /** Keeps the bytes and returns the path they are served at ("/uploads/<n>.<ext>"). */
    String saveUpload(String filename, byte[] bytes) {
        String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1) : filename;
        String name = "f" + (++fileSeq) + (ext.isEmpty() ? "" : "." + ext);
        uploads.put(name, bytes);
        return "/uploads/" + name;
    }

    /** Paths the server handed out (or anything relative) made absolute; absolute URLs kept. */
    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + (path.startsWith("/") ? "" : "/") + path;
    }

    /** The original of a forward (forwards of forwards point at the original). */
    Post root(Post p) {
        return p.forwardOf.isEmpty() || !posts.containsKey(p.forwardOf) ? p : posts.get(p.forwardOf);
    }

    /** The user's own content as listed on their page (answers are not listed there). */
    List<Post> postsOf(String uid) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.uid.equals(uid) && !p.kind.equals(ANSWER)) list.add(0, p);
        }
        return list;
    }

    List<User> followers(String uid) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.following.contains(uid)) list.add(u);
        }
        return list;
    }

    int likesReceived(String uid) {
        int n = 0;
        for (Post p : posts.values()) {
            if (p.uid.equals(uid)) n += p.likers.size();
        }
        return n;
    }

    int commentCount(String postId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.postId.equals(postId)) n++;
        }
        return n;
    }

    int replyCount(String commentId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.commentId.equals(commentId)) n++;
        }
        return n;
    }

    List<Post> answersOf(String questionId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.kind.equals(ANSWER) && p.question.equals(questionId)) list.add(p);
        }
        return list;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
