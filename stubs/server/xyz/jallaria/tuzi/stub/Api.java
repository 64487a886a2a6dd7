/*
 * Stand-in for the app's content server (test side only): the 55 actions posted to
 * /api.php/Api/index, one small method each, working on the in-memory Store.
 * Called by StubServer with the store locked.
 */
package xyz.jallaria.tuzi.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import xyz.jallaria.tuzi.stub.Store.Certification;
import xyz.jallaria.tuzi.stub.Store.Comment;
import xyz.jallaria.tuzi.stub.Store.Feedback;
import xyz.jallaria.tuzi.stub.Store.Message;
import xyz.jallaria.tuzi.stub.Store.Post;
import xyz.jallaria.tuzi.stub.Store.User;
import xyz.jallaria.tuzi.stub.Store.Withdrawal;

class Api extends Views {

    /** A file part of a multipart request. */
    static class Upload {
        final String name, filename;
        final byte[] bytes;

        Upload(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    Api(Store s) {
        super(s);
    }

    JSONObject handle(JSONObject req, List<Upload> files) throws JSONException {
        String action = req.optString("action");
        switch (action) {
            // sign-in and registration
            case "get_bind_code": return getBindCode(req);
            case "yan_deng": return yanDeng(req);
            case "Signin": return signin(req);
            case "zhuce": return zhuce(req);
            case "upgai": return upgai(req);
            case "wechat_login": return wechatLogin(req);
            case "wei_bang": return weiBang(req);
            case "jima": return jima(req);
            // categories and feeds
            case "all_categories": return allCategories(req);
            case "article_classification": return articleClassification(req);
            case "validation_category": return validationCategory(req);
            case "one_fenlei": return oneFenlei(req);
            case "classification_contents": return classificationContents(req);
            case "search_articles": return searchArticles(req);
            case "details_of_headlines": return detailsOfHeadlines(req);
            // publishing
            case "add_tupian": return addTupian(files);
            case "publish_articles": return publishArticles(req);
            case "publish_pictures_and_texts": return publishPicturesAndTexts(req);
            case "pai_vedio_add": return paiVedioAdd(req, files);
            case "wenda": return wenda(req);
            case "shan_jilu": return shanJilu(req);
            case "content_forwarding": return contentForwarding(req);
            // likes, favourites, shares
            case "article_point_praise": return articlePointPraise(req);
            case "shoucang": return shoucang(req);
            case "share": return share(req);
            // comments and replies
            case "comment": return comment(req);
            case "pinglun_list": return pinglunList(req);
            case "huida_pinglun_list": return huidaPinglunList(req);
            case "query_comments": return queryComments(req);
            case "reply_to_comments": return replyToComments(req);
            case "commentary_commentary": return commentaryCommentary(req);
            case "delete_reply_content": return deleteReplyContent(req);
            // people
            case "members_concerned": return membersConcerned(req);
            case "is_guanzhu": return isGuanzhu(req);
            case "my_follow": return myFollow(req);
            case "toutiao_list": return toutiaoList(req);
            case "huoxin": return huoxin(req);
            // my lists
            case "shoucanglist": return shoucanglist(req);
            case "my_praise": return myPraise(req);
            case "browsing_history": return browsingHistory(req);
            case "my_comments": return myComments(req);
            case "message_notification": return messageNotification(req);
            // wallet
            case "wode_qianbao": return wodeQianbao(req);
            case "tixian": return tixian(req);
            case "tixian_list": return tixianList(req);
            // certification
            case "card_authentication": return cardAuthentication(req);
            case "certification_details": return certificationDetails(req);
            case "renzheng_info": return renzhengInfo(req);
            case "industry_list": return industryList();
            // profile, settings, misc
            case "touxiang": return touxiang(req, files);
            case "edituser": return edituser(req);
            case "get_region": return getRegion(req);
            case "guanyu": return guanyu(req);
            case "user_feedback": return userFeedback(req);
            case "app_banben": return appBanben();
            default: return fail("未知的操作：" + action);
        }
    }

    /** The signed-in user the request names by "uid", or null. */
    User me(JSONObject req) {
        return user(uid(req));
    }

    static boolean toggle(Set<String> set, String id) {
        if (set.remove(id)) return false;
        set.add(id);
        return true;
    }

    /** Newest first: every item (originals and forwards) that passes the test. */
    List<Post> newest(Predicate<Post> test) {
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts.values()) {
            if (test.test(p)) list.add(0, p);
        }
        return list;
    }

    List<Post> originals(String... kinds) {
        final List<String> k = Arrays.asList(kinds);
        return newest(p -> p.forwardOf.isEmpty() && k.contains(p.kind));
    }

    // ---- sign-in and registration ----

    JSONObject getBindCode(JSONObject req) throws JSONException {
        s.newCode(req.optString("destnumbers"));
        return ok("验证码已发送");
    }

    boolean codeOk(String phone, String code) {
        String sent = s.codes.get(phone);
        return sent != null && sent.equals(code);
    }

    User register(String phone) {
        String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        return s.newUser(phone, "用户" + tail, s.seed.optString("avatar"));
    }

    JSONObject login(User u, JSONObject req) throws JSONException {
        if (!req.optString("equipment").isEmpty()) u.equipment = req.optString("equipment");
        return ok("登录成功").put("data", profile(u));
    }

    JSONObject yanDeng(JSONObject req) throws JSONException {
        String phone = req.optString("user");
        if (!codeOk(phone, req.optString("yanma"))) return fail("验证码错误");
        User u = s.byPhone(phone);
        return login(u != null ? u : register(phone), req);
    }

    JSONObject signin(JSONObject req) throws JSONException {
        User u = s.byPhone(req.optString("user"));
        if (u == null || u.password.isEmpty() || !u.password.equals(req.optString("password"))) {
            return fail("账号或密码错误");
        }
        return login(u, req);
    }

    JSONObject zhuce(JSONObject req) throws JSONException {
        String phone = req.optString("phone");
        if (!codeOk(phone, req.optString("yanzheng"))) return fail("验证码错误");
        if (s.byPhone(phone) != null) return fail("该手机号已注册");
        User u = register(phone);
        u.password = req.optString("password");
        u.equipment = req.optString("equipment");
        return ok("注册成功").put("data", profile(u));
    }

    JSONObject upgai(JSONObject req) throws JSONException {
        String phone = req.optString("phone");
        if (!codeOk(phone, req.optString("yanma"))) return fail("验证码错误");
        User u = s.byPhone(phone);
        if (u == null) return fail("该手机号未注册");
        u.password = req.optString("password");
        return ok("密码已重置").put("data", profile(u));
    }

    JSONObject wechatLogin(JSONObject req) throws JSONException {
        String openid = req.optString("openid");
        User u = s.byOpenid(openid);
        if (u == null) {
            u = s.newUser("", req.optString("user_name"), req.optString("head"));
            u.openid = openid;
        }
        return ok("登录成功").put("info", profile(u));
    }

    /** Binds a phone to a WeChat account; a phone that has its own account is merged into it
     * (slay "-3" asks first, can "1" confirms). */
    JSONObject weiBang(JSONObject req) throws JSONException {
        User wx = me(req);
        String phone = req.optString("phone");
        if (wx == null) return fail("用户不存在");
        if (!codeOk(phone, req.optString("code"))) return fail("验证码错误");
        User owner = s.byPhone(phone);
        if (owner == null || owner == wx) {
            wx.phone = phone;
            return ok("绑定成功");
        }
        if (!req.optString("can").equals("1")) {
            return new JSONObject().put("slay", "-3").put("msg", "该手机号已注册，是否将微信账号的数据合并到该账号？");
        }
        merge(wx, owner);
        return ok("合并成功");
    }

    /** Moves everything of one account to another and removes the first. */
    void merge(User from, User into) {
        into.openid = from.openid;
        for (Post p : s.posts.values()) {
            if (p.uid.equals(from.id)) p.uid = into.id;
            if (p.likers.remove(from.id)) p.likers.add(into.id);
            if (p.favers.remove(from.id)) p.favers.add(into.id);
        }
        for (Comment c : s.comments.values()) {
            if (c.uid.equals(from.id)) c.uid = into.id;
            if (c.likers.remove(from.id)) c.likers.add(into.id);
        }
        for (User u : s.users.values()) {
            if (u.following.remove(from.id) && u != into) u.following.add(into.id);
        }
        for (String id : from.following) {
            if (!id.equals(into.id)) into.following.add(id);
        }
        for (Message m : s.messages) {
            if (m.uid.equals(from.id)) m.uid = into.id;
        }
        into.history.addAll(from.history);
        s.users.remove(from.id);
    }

    JSONObject jima(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        u.equipment = req.optString("equipment");
        return ok("设备已绑定");
    }

    // ---- categories and feeds ----

    List<JSONObject> seedCategories() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = s.seed.getJSONArray("categories");
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    JSONObject category(String id) throws JSONException {
        for (JSONObject c : seedCategories()) {
            if (c.getString("id").equals(id)) return c;
        }
        return null;
    }

    /** The user's tabs in order; the seed's default tabs for guests and users who chose none. */
    List<String> myCategories(User u) throws JSONException {
        if (u != null && !u.categories.isEmpty()) return u.categories;
        List<String> list = new ArrayList<>();
        JSONArray a = s.seed.getJSONArray("default_categories");
        for (int i = 0; i < a.length(); i++) list.add(a.getString(i));
        return list;
    }

    /** All categories, the chosen ones first in their order; fixed tabs are always chosen. */
    JSONObject allCategories(JSONObject req) throws JSONException {
        List<String> mine = myCategories(me(req));
        List<JSONObject> ordered = new ArrayList<>();
        for (String id : mine) {
            if (category(id) != null) ordered.add(category(id));
        }
        for (JSONObject c : seedCategories()) {
            if (!mine.contains(c.getString("id"))) ordered.add(c);
        }
        JSONArray info = new JSONArray();
        for (JSONObject c : ordered) {
            boolean chosen = mine.contains(c.getString("id")) || c.optBoolean("fixed");
            info.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                    .put("is_xuanze", chosen ? 1 : 0));
        }
        return ok("获取成功").put("info", info);
    }

    JSONObject articleClassification(JSONObject req) throws JSONException {
        JSONArray info = new JSONArray();
        for (String id : myCategories(me(req))) {
            JSONObject c = category(id);
            if (c != null) info.put(new JSONObject().put("id", id).put("name", c.getString("name")));
        }
        return ok("获取成功").put("info", info);
    }

    JSONObject validationCategory(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        Set<String> ids = new LinkedHashSet<>(paths(req.optString("lei_id")));
        u.categories = new ArrayList<>(ids);
        u.is_xuanlei = "1";
        return ok("保存成功");
    }

    JSONObject oneFenlei(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        List<String> mine = new ArrayList<>(myCategories(u));
        if (!mine.contains(req.optString("lei_id"))) mine.add(req.optString("lei_id"));
        u.categories = mine;
        u.is_xuanlei = "1";
        return ok("添加成功");
    }

    /** One tab's list: "shipin" videos, "xiaoshipin" short videos, "wenda" questions, else by the
     * category: 关注 (followed users' items + the followed strip), 推荐 (everything), 图片 (picture
     * posts), any other category (its articles). */
    JSONObject classificationContents(JSONObject req) throws JSONException {
        final String f = req.optString("fenlei_id");
        switch (f) {
            case "shipin":
                return feedPage(originals(Store.VIDEO, Store.SHORT), req);
            case "wenda":
                return feedPage(originals(Store.QUESTION), req);
            case "xiaoshipin":
                JSONObject r = feedPage(originals(Store.SHORT), req);
                JSONArray info = r.getJSONArray("info");
                for (int i = 0; i < info.length(); i++) info.getJSONObject(i).remove("yuanwen");
                return r;
        }
        JSONObject c = category(f);
        switch (c == null ? "" : c.optString("kind")) {
            case "follow":
                return followFeed(req);
            case "recommend":
                return feedPage(originals(Store.POST, Store.VIDEO, Store.SHORT, Store.ARTICLE), req);
            case "pictures":
                return feedPage(originals(Store.POST), req);
            default:
                return feedPage(newest(p -> p.forwardOf.isEmpty() && p.kind.equals(Store.ARTICLE)
                        && p.fenlei.equals(f)), req);
        }
    }

    JSONObject followFeed(JSONObject req) throws JSONException {
        final User v = me(req);
        JSONObject r = feedPage(newest(p -> v != null && v.following.contains(p.uid)
                && !p.kind.equals(Store.ANSWER)), req);
        JSONArray strip = new JSONArray();
        for (String id : v == null ? new ArrayList<String>() : v.following) {
            User u = user(id);
            if (u != null) {
                strip.put(new JSONObject().put("img", s.abs(u.img)).put("u_id", u.id).put("u_name", u.nickname)
                        .put("is_renzheng", u.renzheng));
            }
        }
        return r.put("guanzhu_list", strip.length() == 0 ? "" : strip);
    }

    JSONObject searchArticles(JSONObject req) throws JSONException {
        final String q = req.optString("condition");
        return feedPage(newest(p -> !p.kind.equals(Store.ANSWER)
                && (p.title.contains(q) || title(p).contains(q) || text(p).contains(q))), req);
    }

    /** One item's details, recorded in the viewer's history. */
    JSONObject detailsOfHeadlines(JSONObject req) throws JSONException {
        Post p = s.posts.get(req.optString("p_id"));
        if (p == null) return fail("内容不存在");
        User v = me(req);
        if (v != null) {
            v.history.remove(p.id);
            v.history.add(p.id);
        }
        p.views++;
        return details(p, uid(req));
    }

    // ---- publishing ----

    /** Stores every file part; info = its path, or the paths joined with ",". */
    JSONObject addTupian(List<Upload> files) throws JSONException {
        if (files.isEmpty()) return fail("没有收到图片");
        List<String> saved = new ArrayList<>();
        for (Upload f : files) saved.add(s.saveUpload(f.filename, f.bytes));
        return ok("上传成功").put("info", String.join(",", saved));
    }

    JSONObject publishArticles(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Post p = s.newPost(Store.ARTICLE, uid(req));
        p.title = req.optString("title");
        p.html = req.optString("content");
        p.fenlei = req.optString("fenlei_id");
        p.imgs = htmlImages(p.html);
        return ok("发布成功");
    }

    JSONObject publishPicturesAndTexts(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Post p = s.newPost(Store.POST, uid(req));
        p.text = req.optString("neirong");
        p.imgs = paths(req.optString("img"));
        return ok("发布成功");
    }

    /** A recorded video (the file part) with its caption and cover, published as a short video. */
    JSONObject paiVedioAdd(JSONObject req, List<Upload> files) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        if (files.isEmpty()) return fail("没有收到视频");
        Post p = s.newPost(Store.SHORT, uid(req));
        p.video = s.saveUpload(files.get(0).filename, files.get(0).bytes);
        p.text = req.optString("xinqing");
        p.imgs = paths(req.optString("img"));
        return ok("发布成功");
    }

    /** A question, or with "w_id" an answer to that question (its asker is told). */
    JSONObject wenda(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        String w = req.optString("w_id");
        Post q = s.posts.get(w);
        if (!w.isEmpty() && q == null) return fail("问题不存在");
        Post p = s.newPost(w.isEmpty() ? Store.QUESTION : Store.ANSWER, u.id);
        p.text = req.optString("neirong");
        p.imgs = paths(req.optString("img"));
        if (q != null) {
            p.question = q.id;
            s.notify(q.uid, u.nickname + " 回答了你的问题：" + q.text);
        }
        return ok("发布成功");
    }

    /** Deletes a question (with its answers) or an answer, and their comments. */
    JSONObject shanJilu(JSONObject req) throws JSONException {
        Post p = s.posts.get(req.optString("did"));
        if (p == null || !(p.kind.equals(Store.QUESTION) || p.kind.equals(Store.ANSWER))) {
            return fail("记录不存在");
        }
        List<Post> gone = new ArrayList<>(s.answersOf(p.id));
        gone.add(p);
        for (Post g : gone) {
            s.posts.remove(g.id);
            for (Comment c : commentsOf(g.id)) removeComment(c);
        }
        return ok("删除成功");
    }

    /** A new item of the user's that forwards the original (articles and videos stay their kind,
     * anything else is forwarded as a picture post). */
    JSONObject contentForwarding(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Post o = s.posts.get(req.optString("p_id"));
        if (o == null) return fail("内容不存在");
        o = s.root(o);
        boolean keep = o.kind.equals(Store.ARTICLE) || o.kind.equals(Store.VIDEO) || o.kind.equals(Store.SHORT);
        Post f = s.newPost(keep ? o.kind : Store.POST, uid(req));
        f.text = req.optString("content");
        f.forwardOf = o.id;
        f.fenlei = o.fenlei;
        o.forwards++;
        return ok("转发成功");
    }

    // ---- likes, favourites, shares ----

    JSONObject articlePointPraise(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Post p = s.posts.get(req.optString("p_id"));
        if (p == null) return fail("内容不存在");
        boolean liked = toggle(p.likers, uid(req));
        return ok(liked ? "点赞成功" : "取消点赞").put("zanshu", String.valueOf(p.likers.size()));
    }

    JSONObject shoucang(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Post p = s.posts.get(req.optString("p_id"));
        if (p == null) return fail("内容不存在");
        return ok(toggle(p.favers, uid(req)) ? "收藏成功" : "取消收藏");
    }

    /** Share data: title, cover, summary and the share page's address; counts the share. */
    JSONObject share(JSONObject req) throws JSONException {
        Post p = s.posts.get(req.optString("did"));
        if (p == null) return ok("内容不存在").put("info", "").put("url", "");
        p.shares++;
        Post o = s.root(p);
        JSONObject info = new JSONObject().put("biaoti", title(o))
                .put("img", o.imgs.isEmpty() ? "" : s.abs(o.imgs.get(0))).put("neirong", text(o));
        return ok("获取成功").put("info", info).put("url", s.abs("/page/share/" + p.id));
    }

    // ---- comments and replies ----

    JSONObject comment(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        Post p = s.posts.get(req.optString("n_id"));
        if (p == null) return fail("内容不存在");
        Comment c = s.newComment(u.id, req.optString("content"));
        c.postId = p.id;
        if (!p.uid.equals(u.id)) s.notify(p.uid, u.nickname + " 评论了你：" + c.content);
        return ok("评论成功");
    }

    /** A question's answers (HuiDaBean), or any other item's comments (PingLunBean). */
    JSONObject pinglunList(JSONObject req) throws JSONException {
        Post p = s.posts.get(req.optString("p_id"));
        if (p == null) return fail("内容不存在");
        if (!p.kind.equals(Store.QUESTION)) return commentPage(p, req);
        List<Post> all = s.answersOf(p.id);
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Post a : page(all, req)) {
            User w = user(a.uid);
            list.put(new JSONObject().put("id", a.id).put("uid", a.uid).put("img", w == null ? "" : s.abs(w.img))
                    .put("name", nick(a.uid)).put("content", a.text).put("time", time(a.time))
                    .put("zan_shu", a.likers.size()).put("is_zan", flag(a.likers.contains(uid(req))))
                    .put("pingshu", s.commentCount(a.id)).put("is_renzheng", w == null ? "0" : w.renzheng)
                    .put("zuzhi", w == null ? "" : w.zuzhi).put("zhiwei", w == null ? "" : w.zhiwei)
                    .put("hui_img", absAll(a.imgs)));
        }
        return ok("获取成功").put("info", new JSONObject().put("huida_shu", all.size()).put("huida_list", list));
    }

    JSONObject huidaPinglunList(JSONObject req) throws JSONException {
        Post p = s.posts.get(req.optString("p_id"));
        if (p == null) return fail("内容不存在");
        return commentPage(p, req);
    }

    /** A comment with its replies, oldest reply first. */
    JSONObject queryComments(JSONObject req) throws JSONException {
        Comment c = s.comments.get(req.optString("p_id"));
        if (c == null) return fail("评论不存在");
        JSONArray replies = new JSONArray();
        for (Comment r : s.comments.values()) {
            if (r.commentId.equals(c.id)) replies.put(comment(r, uid(req)).put("shangji_ping", quotes(r)));
        }
        return ok("获取成功").put("info", comment(c, uid(req)).put("huilist", replies));
    }

    /** A reply in the thread of a comment; replying to a reply quotes it. */
    JSONObject replyToComments(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        Comment target = s.comments.get(req.optString("p_id"));
        if (target == null) return fail("评论不存在");
        Comment r = s.newComment(u.id, req.optString("content"));
        r.commentId = target.commentId.isEmpty() ? target.id : target.commentId;
        r.replyTo = target.commentId.isEmpty() ? "" : target.id;
        if (!target.uid.equals(u.id)) s.notify(target.uid, u.nickname + " 回复了你：" + r.content);
        return ok("回复成功");
    }

    JSONObject commentaryCommentary(JSONObject req) throws JSONException {
        if (me(req) == null) return fail("请先登录");
        Comment c = s.comments.get(req.optString("p_id"));
        if (c == null) return fail("评论不存在");
        boolean liked = toggle(c.likers, uid(req));
        return ok(liked ? "点赞成功" : "取消点赞").put("zanshu", String.valueOf(c.likers.size()));
    }

    JSONObject deleteReplyContent(JSONObject req) throws JSONException {
        Comment c = s.comments.get(req.optString("p_id"));
        if (c == null) return fail("评论不存在");
        if (!c.uid.equals(uid(req))) return fail("只能删除自己的评论");
        removeComment(c);
        return ok("删除成功");
    }

    void removeComment(Comment c) {
        s.comments.remove(c.id);
        for (Iterator<Comment> it = s.comments.values().iterator(); it.hasNext(); ) {
            if (it.next().commentId.equals(c.id)) it.remove();
        }
    }

    // ---- people ----

    JSONObject membersConcerned(JSONObject req) throws JSONException {
        User v = me(req);
        if (v == null) return fail("请先登录");
        User g = user(req.optString("g_uid"));
        if (g == null) return fail("用户不存在");
        if (!toggle(v.following, g.id)) return ok("取消关注").put("guanshu", "0");
        s.notify(g.id, v.nickname + " 关注了你");
        return ok("关注成功").put("guanshu", "1");
    }

    /** Follow state of ta_id and certification of ta_id; like/favourite state of p_id if given. */
    JSONObject isGuanzhu(JSONObject req) throws JSONException {
        String viewer = uid(req);
        User ta = user(req.optString("ta_id"));
        Post p = s.posts.get(req.optString("p_id"));
        JSONObject info = new JSONObject().put("is_guanzhu", flag(follows(viewer, req.optString("ta_id"))))
                .put("is_renzheng", ta == null ? "0" : ta.renzheng)
                .put("is_shoucang", flag(p != null && p.favers.contains(viewer)))
                .put("is_zan", flag(p != null && p.likers.contains(viewer)));
        return ok("获取成功").put("info", info);
    }

    /** leixing "1": the people I follow; "2": my followers. One row shape serves both beans. */
    JSONObject myFollow(JSONObject req) throws JSONException {
        User self = me(req);
        if (self == null) return fail("请先登录");
        List<User> people = new ArrayList<>();
        if (req.optString("leixing").equals("2")) {
            people = s.followers(self.id);
        } else {
            for (String id : self.following) {
                if (user(id) != null) people.add(user(id));
            }
        }
        JSONArray rows = new JSONArray();
        for (User u : people) {
            boolean iFollow = self.following.contains(u.id);
            rows.put(new JSONObject().put("u_id", u.id).put("u_name", u.nickname).put("img", s.abs(u.img))
                    .put("is_renzheng", u.renzheng).put("zuzhi", u.zuzhi).put("zhiwei", u.zhiwei)
                    .put("renzheng_xingqu", u.renzheng.equals("1") ? u.zuzhi + "·" + u.zhiwei : "")
                    .put("feisi_num", String.valueOf(s.followers(u.id).size())).put("guanzhu", flag(iFollow))
                    .put("is_huzhu", iFollow && u.following.contains(self.id) ? 1 : 0));
        }
        return ok("获取成功").put("guanshu", rows);
    }

    /** A user's page: counters, intro and their items (hui_id = the viewer). */
    JSONObject toutiaoList(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("用户不存在");
        List<Post> all = s.postsOf(u.id);
        JSONObject p = profile(u);
        JSONObject info = new JSONObject().put("hui_img", s.abs(u.img)).put("jianjie", u.geqian)
                .put("toutiao_shu", p.get("toutiao_shu")).put("guanzhu_shu", p.get("guanzhu_shu"))
                .put("fensi_shu", p.get("fensi_shu")).put("huozan_shu", p.get("huozan_shu"))
                .put("neirong_zongchang", String.valueOf(all.size()))
                .put("neirong_list", feed(page(all, req), req.optString("hui_id")));
        return ok("获取成功").put("info", info);
    }

    JSONObject huoxin(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        return ok("获取成功").put("data", profile(u));
    }

    // ---- my lists ----

    JSONObject shoucanglist(JSONObject req) throws JSONException {
        final String me = uid(req);
        return feedPage(newest(p -> p.favers.contains(me)), req);
    }

    JSONObject myPraise(JSONObject req) throws JSONException {
        final String me = uid(req);
        return feedPage(newest(p -> p.likers.contains(me)), req);
    }

    JSONObject browsingHistory(JSONObject req) throws JSONException {
        User u = me(req);
        List<Post> all = new ArrayList<>();
        for (String id : u == null ? new ArrayList<String>() : u.history) {
            if (s.posts.containsKey(id)) all.add(0, s.posts.get(id));
        }
        return feedPage(all, req);
    }

    /** My comments, newest first, each with a summary of the item it is on (a post without images as type "1", text). */
    JSONObject myComments(JSONObject req) throws JSONException {
        String me = uid(req);
        List<Comment> all = new ArrayList<>();
        for (Comment c : s.comments.values()) {
            if (c.uid.equals(me) && s.posts.containsKey(c.postId)) all.add(0, c);
        }
        JSONArray rows = new JSONArray();
        for (Comment c : page(all, req)) {
            Post p = s.posts.get(c.postId);
            Post o = s.root(p);
            JSONObject about = author(p.uid, me).put("content", title(o)).put("type", type(p).equals("3") ? "1" : type(p))
                    .put("img", absAll(o.imgs));
            rows.put(author(c.uid, me).put("id", c.id).put("time", time(c.time)).put("leixing", leixing(p))
                    .put("p_content", c.content).put("is_zan", flag(c.likers.contains(me)))
                    .put("zanshu", String.valueOf(c.likers.size()))
                    .put("huifushu", String.valueOf(s.replyCount(c.id))).put("neirong_info", about));
        }
        return ok("获取成功").put("changdu", all.size()).put("info", rows);
    }

    JSONObject messageNotification(JSONObject req) throws JSONException {
        String me = uid(req);
        List<Message> all = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.uid.equals(me)) all.add(0, m);
        }
        JSONArray rows = new JSONArray();
        for (Message m : page(all, req)) rows.put(new JSONObject().put("content", m.content).put("time", time(m.time)));
        return ok("获取成功").put("count", String.valueOf(all.size())).put("info", rows);
    }

    // ---- wallet ----

    JSONObject wodeQianbao(JSONObject req) throws JSONException {
        User u = user(uid(req));
        if (u == null) return fail("请先登录");
        return ok("获取成功").put("yue", u.balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    JSONObject tixian(JSONObject req) throws JSONException {
        User u = user(uid(req));
        if (u == null) return fail("请先登录");
        BigDecimal jine;
        try {
            jine = new BigDecimal(req.optString("jine"));
        } catch (NumberFormatException e) {
            return fail("金额不正确");
        }
        if (jine.compareTo(u.balance) > 0) return fail("余额不足");
        u.balance = u.balance.subtract(jine);
        Withdrawal w = new Withdrawal();
        w.id = s.nextId();
        w.uid = u.id;
        w.jine = jine.toPlainString();
        w.beizhu = req.optString("beizhu");
        w.time = System.currentTimeMillis();
        s.withdrawals.add(w);
        s.notify(u.id, "提现申请已提交：" + w.jine + "元");
        return ok("提现申请已提交");
    }

    JSONObject tixianList(JSONObject req) throws JSONException {
        String me = uid(req);
        List<Withdrawal> all = new ArrayList<>();
        for (Withdrawal w : s.withdrawals) {
            if (w.uid.equals(me)) all.add(0, w);
        }
        JSONArray rows = new JSONArray();
        for (Withdrawal w : page(all, req)) rows.put(new JSONObject().put("jine", w.jine).put("time", time(w.time)));
        return ok("获取成功").put("zongchang", String.valueOf(all.size())).put("info", rows);
    }

    // ---- certification ----

    JSONObject cardAuthentication(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        Certification c = new Certification();
        c.uid = u.id;
        c.name = req.optString("name");
        c.pid = req.optString("pid");
        c.shouchi_img = req.optString("shouchi_img");
        c.zheng_img = req.optString("zheng_img");
        c.industry = req.optString("industry");
        c.zuzhi = req.optString("zuzhi");
        c.zhiwei = req.optString("zhiwei");
        c.buchong = req.optString("buchong");
        c.zhengming = req.optString("zhengming");
        s.certifications.put(u.id, c);
        u.shen_renzheng = "2";
        return ok("提交成功，请等待审核");
    }

    JSONObject certificationDetails(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        return ok("获取成功").put("info", new JSONObject().put("shen_renzheng", u.shen_renzheng));
    }

    JSONObject renzhengInfo(JSONObject req) throws JSONException {
        Certification c = s.certifications.get(uid(req));
        if (c == null) return fail("暂无认证信息");
        String hangye = "";
        JSONArray groups = s.seed.getJSONArray("industries");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray subs = groups.getJSONObject(i).getJSONArray("zi_list");
            for (int j = 0; j < subs.length(); j++) {
                if (subs.getJSONObject(j).getString("id").equals(c.industry)) {
                    hangye = subs.getJSONObject(j).getString("name");
                }
            }
        }
        JSONObject info = new JSONObject().put("name", c.name).put("pid", c.pid).put("hangye", hangye)
                .put("hangye_id", c.industry).put("shouchi_img", s.abs(c.shouchi_img))
                .put("zheng_img", s.abs(c.zheng_img)).put("zuzhi", c.zuzhi).put("zhiwei", c.zhiwei)
                .put("buchong", c.buchong).put("zhengming", s.abs(c.zhengming));
        return ok("获取成功").put("info", info);
    }

    JSONObject industryList() throws JSONException {
        return ok("获取成功").put("info", s.seed.getJSONArray("industries"));
    }

    // ---- profile, settings, misc ----

    JSONObject touxiang(JSONObject req, List<Upload> files) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        if (files.isEmpty()) return fail("没有收到图片");
        u.img = s.saveUpload(files.get(0).filename, files.get(0).bytes);
        return ok("头像已更新").put("touxiang", s.abs(u.img));
    }

    /** Profile edits; sex arrives as 男/女 and is kept as "0"/"1". */
    JSONObject edituser(JSONObject req) throws JSONException {
        User u = me(req);
        if (u == null) return fail("请先登录");
        u.nickname = req.optString("nickname");
        u.diqu = req.optString("address");
        u.sex = req.optString("sex").equals("男") ? "0" : "1";
        u.geqian = req.optString("geqian");
        u.riqi = req.optString("riqi");
        return ok("修改成功");
    }

    JSONObject getRegion(JSONObject req) throws JSONException {
        String parent = req.optString("parent_id", "0");
        JSONArray regions = s.seed.getJSONArray("regions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject r = regions.getJSONObject(i);
            if (!r.getString("parent_id").equals(parent)) continue;
            int below = 0;
            for (int j = 0; j < regions.length(); j++) {
                if (regions.getJSONObject(j).getString("parent_id").equals(r.getString("id"))) below = 1;
            }
            list.put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name"))
                    .put("is_xia", below));
        }
        return ok("获取成功").put("list", list);
    }

    /** Address of the agreement ("1") or privacy ("2") page. */
    JSONObject guanyu(JSONObject req) throws JSONException {
        String path = s.seed.getJSONObject("guanyu").optString(req.optString("leixing"));
        if (path.isEmpty()) return fail("页面不存在");
        return ok("获取成功").put("data", s.abs(path));
    }

    JSONObject userFeedback(JSONObject req) throws JSONException {
        Feedback f = new Feedback();
        f.uid = uid(req);
        f.content = req.optString("content");
        f.time = System.currentTimeMillis();
        s.feedback.add(f);
        return ok("感谢您的反馈");
    }

    JSONObject appBanben() throws JSONException {
        JSONObject v = s.seed.getJSONObject("version");
        return ok("获取成功").put("data", new JSONObject().put("banben", v.getString("banben"))
                .put("dizhi", s.abs(v.getString("dizhi"))));
    }
}
