// Stands in for the app server's actions (?action=api&name=...): users, posts, likes, comments, follows, notifications, games, music, all kept in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

final class Api {

    /** Notification types: what another user did to the receiver. */
    static final int LIKE = 1, COMMENT = 2, REPLY = 3, FOLLOW = 4, COMMENT_LIKE = 5;

    /** Actions that need a known usertoken. */
    private static final Set<String> SIGNED_IN = new HashSet<>(Arrays.asList("getselfprofile", "getselfbaseinfo",
            "updateselfprofile", "followuser", "getfocuspostlist", "userclickpostlike", "usercommentpost",
            "userclickcommentlike", "getnotifications", "getdiscoverpage", "getrecentgames", "getfavorites", "isfavoritegame",
            "favoritegame", "updateuserplayinfo", "addfeedback", "setapptoken"));
    private static final String[] DOING = {"", "liked your video", "commented: ", "replied: ", "started following you", "liked your comment"};

    static final class User {
        int id, gender = 2, isauth, level = 1;
        String gendertype = "Everyone", birthdaytype = "Everyone";
        String uuid, nickname, headimage = "default.head", coverimage = "default.cover", birthday = "", location = "N/A",
                email = "", apptoken;
        boolean open;
        long seen;
        final Map<Integer, Long> following = new LinkedHashMap<>();
        final List<Integer> recent = new ArrayList<>();
        final Map<Integer, Long> favorites = new LinkedHashMap<>();
    }

    static final class Post {
        int id, userid, gameid, musicid, type, views;
        String description, videourl, coverimage;
        long time;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
    }

    static final class Comment {
        int id, postid, userid, parentid, replyuserid;
        String content;
        long time;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
    }

    static final class Note {
        int type, from, to, postid, commentid, parentid;
        String content;
        long time;
    }

    private final String filesUrl, imgPrefix;
    private final List<JsonObject> games, music;
    private final Map<String, byte[]> files;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, List<Integer>> snapshots = new HashMap<>();
    private final Random random = new Random();
    private int lastUser, lastPost, lastComment;
    private long clock;

    Api(String filesUrl, String imgPrefix, List<JsonObject> games, List<JsonObject> music, Map<String, byte[]> files) {
        this.filesUrl = filesUrl;
        this.imgPrefix = imgPrefix;
        this.games = games;
        this.music = music;
        this.files = files;
    }

    /** Runs one action with its form fields and returns the reply object (turned into JSON by the caller). */
    synchronized Map<String, Object> handle(String name, Map<String, String> p) {
        User me = users.get(num(p.get("usertoken")));
        switch (name) {
            case "userlogin": return login(p);
            case "selectosstoken": return sts();
            case "uploadcallback": return uploadCallback(p);
            case "getmusiclist": return ok(me, slice(music, num(p.get("number")), num(p.get("asklength"))).stream().map(this::music).collect(Collectors.toList()));
            case "getanymusic": return music.isEmpty() ? err(1, "no music") : ok(me, music(music.get(random.nextInt(music.size()))));
            case "getrecommendedgames": return ok(me, slice(games, 0, num(p.get("asklength"))).stream().map(g -> game(g, me)).collect(Collectors.toList()));
            case "getgamebaseinfo": {
                JsonObject g = gameById(num(p.get("gameid")));
                return g == null ? err(1, "game not found") : ok(me, game(g, me));
            }
            case "getpostfullinfo": {
                Post post = posts.get(num(p.get("postid")));
                return post == null ? err(1, "post not found") : ok(me, post(post, me));
            }
            case "getrecommendpostlist":
                return ok(me, postPage(me, "recommend", num(p.get("number")), num(p.get("asklength")), post -> true));
            case "getuserfullinfo": return userFullInfo(me, num(p.get("userid")));
            case "getuserposts": {
                int uid = num(p.get("userid"));
                return ok(me, postPage(me, "posts" + uid, num(p.get("number")), num(p.get("asklength")), post -> post.userid == uid));
            }
            case "getuserlikes": return ok(me, likesPage(me, num(p.get("userid")), num(p.get("number")), num(p.get("asklength"))));
            case "getusercomments": return ok(me, commentsPage(me, num(p.get("userid")), num(p.get("number")), num(p.get("asklength"))));
            case "getfollowers": return ok(me, follows(me, num(p.get("userid")), true));
            case "getfollowings": return ok(me, follows(me, num(p.get("userid")), false));
            case "getpostcommentlist": return commentList(me, num(p.get("postid")), num(p.get("number")), num(p.get("asklength")));
            case "updatevideoviewinfo": {
                Post post = posts.get(num(p.get("postid")));
                if (post == null) return err(1, "post not found");
                post.views++;
                return ok(me, null);
            }
            case "recordopencloseapp":
                if (me != null) me.open = num(p.get("type")) == 1;
                return ok(me, null);
            default:
                break;
        }
        if (me == null) return SIGNED_IN.contains(name) ? err(1001, "Please log in first") : err(404, "unknown action " + name);
        switch (name) {
            case "getselfprofile":
            case "getselfbaseinfo": return ok(me, user(me, me));
            case "updateselfprofile": return updateProfile(me, p);
            case "followuser": return follow(me, num(p.get("userid")), num(p.get("type")) == 1);
            case "getfocuspostlist":
                return ok(me, postPage(me, "focus", num(p.get("number")), num(p.get("asklength")), post -> me.following.containsKey(post.userid)));
            case "userclickpostlike": return likePost(me, num(p.get("postid")), p.get("state") == null || num(p.get("state")) == 1);
            case "usercommentpost": return commentPost(me, p);
            case "userclickcommentlike": return likeComment(me, p);
            case "getnotifications": return notifications(me, p);
            case "getdiscoverpage": {
                Map<String, Object> page = m("recent", gameList(me.recent, me, 0), "favorites", gameList(favoriteIds(me), me, 0),
                        "recommended", games.stream().map(g -> game(g, me)).collect(Collectors.toList()));
                return ok(me, page);
            }
            case "getrecentgames": return ok(me, gameList(me.recent, me, num(p.get("asklength"))));
            case "getfavorites": return ok(me, gameList(favoriteIds(me), me, num(p.get("asklength"))));
            case "isfavoritegame": {
                int fav = me.favorites.containsKey(num(p.get("gameid"))) ? 1 : 0;
                Map<String, Object> r = ok(me, m("isfavorite", fav));
                r.put("isfavorite", fav);
                return r;
            }
            case "favoritegame": {
                int gameid = num(p.get("gameid"));
                if (gameById(gameid) == null) return err(1, "game not found");
                if (num(p.get("state")) == 1) me.favorites.putIfAbsent(gameid, now());
                else me.favorites.remove(gameid);
                return ok(me, null);
            }
            case "updateuserplayinfo": {
                Integer gameid = num(p.get("gameid"));
                if (gameById(gameid) == null) return err(1, "game not found");
                me.recent.remove(gameid);
                me.recent.add(0, gameid);
                return ok(me, null);
            }
            case "addfeedback": {
                if (empty(p.get("msg"))) return err(1, "Please write your feedback");
                feedback.add(m("userid", me.id, "msg", p.get("msg"), "email", p.get("email"), "imageurls", p.get("imageurls"), "time", now()));
                return ok(me, null);
            }
            case "setapptoken":
                me.apptoken = p.get("apptoken");
                return ok(me, null);
            default:
                return err(404, "unknown action " + name);
        }
    }

    // ---- users

    private Map<String, Object> login(Map<String, String> p) {
        String uuid = p.get("uuid");
        if (empty(uuid)) return err(1, "uuid missing");
        User u = users.values().stream().filter(x -> uuid.equals(x.uuid)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = ++lastUser;
            u.uuid = uuid;
            u.nickname = "User " + u.id;
            users.put(u.id, u);
        }
        return ok(u, m("userid", u.id, "isauth", u.isauth, "headimage", u.headimage, "nickname", u.nickname));
    }

    private Map<String, Object> updateProfile(User me, Map<String, String> p) {
        if (p.containsKey("userheadimage")) me.headimage = p.get("userheadimage");
        if (p.containsKey("usercoverimage")) me.coverimage = p.get("usercoverimage");
        if (p.containsKey("usernickname")) me.nickname = p.get("usernickname");
        if (p.containsKey("usergender")) me.gender = num(p.get("usergender"));
        if (p.containsKey("usergendertype")) me.gendertype = p.get("usergendertype");
        if (p.containsKey("userbirthday")) me.birthday = p.get("userbirthday");
        if (p.containsKey("userbirthdaytype")) me.birthdaytype = p.get("userbirthdaytype");
        if (p.containsKey("userlocation")) me.location = p.get("userlocation");
        if (p.containsKey("useremail")) me.email = p.get("useremail");
        me.isauth = 1;
        return ok(me, user(me, me));
    }

    private Map<String, Object> userFullInfo(User me, int uid) {
        User u = users.get(uid);
        if (u == null) return err(1, "user not found");
        Map<String, Object> info = m("userinfo", user(u, me),
                "followernumber", followers(uid).size(), "followingnumber", u.following.size(),
                "isfollowed", me != null && me.following.containsKey(uid) ? 1 : 0, "isself", me == u ? 1 : 0,
                "postlist", postPage(me, "posts" + uid, 0, 10, post -> post.userid == uid),
                "likes", likesPage(me, uid, 0, 10), "comments", commentsPage(me, uid, 0, 10));
        return ok(me, info);
    }

    private Map<String, Object> follow(User me, int uid, boolean on) {
        if (!users.containsKey(uid)) return err(1, "user not found");
        if (uid == me.id) return err(1, "You cannot follow yourself");
        if (on && !me.following.containsKey(uid)) {
            me.following.put(uid, now());
            note(FOLLOW, me.id, uid, 0, 0, 0, null);
        } else if (!on) {
            me.following.remove(uid);
        }
        return ok(me, m("followingsnumber", me.following.size()));
    }

    private List<Integer> followers(int uid) {
        return users.values().stream().filter(u -> u.following.containsKey(uid)).map(u -> u.id).collect(Collectors.toList());
    }

    private List<Map<String, Object>> follows(User me, int uid, boolean ofFollowers) {
        User target = users.get(uid);
        if (target == null) return new ArrayList<>();
        Map<Integer, Long> times = new LinkedHashMap<>();
        if (ofFollowers) followers(uid).forEach(id -> times.put(id, users.get(id).following.get(uid)));
        else times.putAll(target.following);
        return times.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed()).map(e -> {
            User u = users.get(e.getKey());
            return m("userid", u.id, "nickname", u.nickname, "headimage", u.headimage, "level", u.level,
                    "followtime", String.valueOf(e.getValue()),
                    "isfollowing", me != null && me.following.containsKey(u.id) ? 1 : 0,
                    "isfollower", me != null && u.following.containsKey(me.id) ? 1 : 0);
        }).collect(Collectors.toList());
    }

    // ---- posts

    private Map<String, Object> uploadCallback(Map<String, String> p) {
        User u = users.get(num(p.get("userid")));
        if (u == null) return err(1, "user not found");
        if (empty(p.get("videoname"))) return err(1, "videoname missing");
        Post post = new Post();
        post.id = ++lastPost;
        post.userid = u.id;
        post.videourl = imgPrefix + p.get("videoname");
        post.coverimage = empty(p.get("coverimage")) ? "" : imgPrefix + p.get("coverimage");
        post.description = p.get("description") == null ? "" : p.get("description");
        post.type = num(p.get("type"));
        post.gameid = num(p.get("gameid"));
        post.musicid = num(p.get("musicid"));
        post.time = now();
        posts.put(post.id, post);
        return ok(u, m("postid", post.id));
    }

    private Map<String, Object> likePost(User me, int postid, boolean on) {
        Post post = posts.get(postid);
        if (post == null) return err(1, "post not found");
        if (on && !post.likes.containsKey(me.id)) {
            post.likes.put(me.id, now());
            note(LIKE, me.id, post.userid, post.id, 0, 0, null);
        } else if (!on) {
            post.likes.remove(me.id);
        }
        return ok(me, m("state", on ? 1 : 0, "likenumber", post.likes.size()));
    }

    private List<Map<String, Object>> postPage(User me, String list, int number, int ask, Predicate<Post> which) {
        return page(me, list, number, ask, () -> posts.values().stream().filter(which)
                .sorted(Comparator.comparingLong((Post x) -> x.time).reversed()).map(x -> x.id).collect(Collectors.toList()))
                .stream().map(id -> post(posts.get(id), me)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> likesPage(User me, int uid, int number, int ask) {
        return page(me, "likes" + uid, number, ask, () -> posts.values().stream().filter(x -> x.likes.containsKey(uid))
                .sorted(Comparator.comparingLong((Post x) -> x.likes.get(uid)).reversed()).map(x -> x.id).collect(Collectors.toList()))
                .stream().map(id -> {
                    Post post = posts.get(id);
                    return m("postid", post.id, "description", "Liked this video", "content", post.description,
                            "showtime", String.valueOf(post.likes.get(uid)), "postinfo", postInfo(post));
                }).collect(Collectors.toList());
    }

    private List<Map<String, Object>> commentsPage(User me, int uid, int number, int ask) {
        return page(me, "comments" + uid, number, ask, () -> comments.values().stream().filter(c -> c.userid == uid)
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).map(c -> c.id).collect(Collectors.toList()))
                .stream().map(id -> {
                    Comment c = comments.get(id);
                    Post post = posts.get(c.postid);
                    return m("postid", post.id, "commentid", c.id, "description", c.content, "content", post.description,
                            "showtime", String.valueOf(c.time), "postinfo", postInfo(post));
                }).collect(Collectors.toList());
    }

    // ---- comments

    private Map<String, Object> commentList(User me, int postid, int number, int ask) {
        if (!posts.containsKey(postid)) return err(1, "post not found");
        List<Map<String, Object>> list = page(me, "postcomments" + postid, number, ask, () -> comments.values().stream()
                .filter(c -> c.postid == postid && c.parentid == 0)
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).map(c -> c.id).collect(Collectors.toList()))
                .stream().map(id -> {
                    Comment c = comments.get(id);
                    Map<String, Object> top = comment(c, me);
                    top.put("childcomments", comments.values().stream().filter(x -> x.parentid == c.id).map(x -> {
                        Map<String, Object> child = comment(x, me);
                        child.put("replyuserinfo", user(users.get(x.replyuserid), me));
                        return child;
                    }).collect(Collectors.toList()));
                    return top;
                }).collect(Collectors.toList());
        return ok(me, list);
    }

    private Map<String, Object> commentPost(User me, Map<String, String> p) {
        Post post = posts.get(num(p.get("postid")));
        if (post == null) return err(1, "post not found");
        String content = p.get("content");
        if (empty(content)) return err(1, "Please write a comment");
        Comment parent = null;
        for (String field : new String[]{"parentid", "commentid"}) {
            Comment c = comments.get(num(p.get(field)));
            if (c != null && c.postid == post.id) {
                parent = c.parentid == 0 ? c : comments.get(c.parentid);
                break;
            }
        }
        Comment c = new Comment();
        c.id = ++lastComment;
        c.postid = post.id;
        c.userid = me.id;
        c.content = content;
        c.time = now();
        if (parent == null) {
            note(COMMENT, me.id, post.userid, post.id, c.id, 0, content);
            List<Integer> snap = snapshots.get(me.id + "/postcomments" + post.id);
            if (snap != null) snap.add(0, c.id);
        } else {
            c.parentid = parent.id;
            int target = num(p.get("targetuserid"));
            c.replyuserid = users.containsKey(target) ? target : parent.userid;
            note(REPLY, me.id, c.replyuserid, post.id, c.id, parent.id, content);
        }
        comments.put(c.id, c);
        long count = comments.values().stream().filter(x -> x.postid == post.id).count();
        return ok(me, m("commentnumber", count, "newcommentid", c.id));
    }

    private Map<String, Object> likeComment(User me, Map<String, String> p) {
        Comment c = comments.get(num(p.get("commentid")));
        if (c == null) c = comments.get(num(p.get("level1commentid")));
        if (c == null) return err(1, "comment not found");
        boolean on = p.get("state") == null || num(p.get("state")) == 1;
        if (on && !c.likes.containsKey(me.id)) {
            c.likes.put(me.id, now());
            note(COMMENT_LIKE, me.id, c.userid, c.postid, c.id, c.parentid, c.content);
        } else if (!on) {
            c.likes.remove(me.id);
        }
        return ok(me, m("state", on ? 1 : 0, "likenumber", c.likes.size()));
    }

    // ---- notifications

    private void note(int type, int from, int to, int postid, int commentid, int parentid, String content) {
        if (from == to) return;
        Note n = new Note();
        n.type = type;
        n.from = from;
        n.to = to;
        n.postid = postid;
        n.commentid = commentid;
        n.parentid = parentid;
        n.content = content;
        n.time = now();
        notes.add(n);
    }

    private Map<String, Object> notifications(User me, Map<String, String> p) {
        boolean before = p.containsKey("before");
        long at = ms(num64(p.get(before ? "before" : "after")));
        if (before && at <= 0) at = Long.MAX_VALUE;
        long t = at;
        int limit = num(p.get("limit"));
        List<Note> list = notes.stream().filter(n -> n.to == me.id && (before ? n.time < t : n.time > t))
                .sorted(Comparator.comparingLong((Note n) -> n.time).reversed()).collect(Collectors.toList());
        if (limit > 0 && list.size() > limit) list = list.subList(0, limit);
        if (!list.isEmpty()) me.seen = Math.max(me.seen, list.get(0).time);
        Map<String, Object> r = ok(me, list.stream().map(n -> {
            User from = users.get(n.from);
            Post post = posts.get(n.postid);
            return m("type", n.type, "userid", from.id, "nickname", from.nickname, "headimage", from.headimage,
                    "description", DOING[n.type] + (n.type == COMMENT || n.type == REPLY ? n.content : ""),
                    "content", n.content, "postid", n.postid, "commentid", n.commentid, "parentid", n.parentid,
                    "canreply", n.type == COMMENT || n.type == REPLY ? 1 : 0,
                    "showtime", String.valueOf(n.time), "time", n.time, "readid", n.time,
                    "postinfo", post == null ? m("postid", 0, "coverimage", "", "videodescription", "") : postInfo(post));
        }).collect(Collectors.toList()));
        return r;
    }

    /** Counters of what other users did to this user since the newest notification it was shown. */
    private Map<String, Object> extradata(User me) {
        int[] n = new int[6];
        if (me != null) notes.stream().filter(x -> x.to == me.id && x.time > me.seen).forEach(x -> n[x.type]++);
        return m("newcommentscount", n[COMMENT] + n[REPLY], "newlikescount", n[LIKE] + n[COMMENT_LIKE], "newfollowerscount", n[FOLLOW]);
    }

    // ---- games, music, storage token

    private JsonObject gameById(int id) {
        return games.stream().filter(g -> g.get("gameid").getAsInt() == id).findFirst().orElse(null);
    }

    private List<Integer> favoriteIds(User me) {
        List<Integer> ids = new ArrayList<>(me.favorites.keySet());
        Collections.reverse(ids);
        return ids;
    }

    private List<Map<String, Object>> gameList(List<Integer> ids, User me, int ask) {
        return slice(ids, 0, ask).stream().map(this::gameById).filter(g -> g != null).map(g -> game(g, me)).collect(Collectors.toList());
    }

    private Map<String, Object> game(JsonObject g, User me) {
        int id = g.get("gameid").getAsInt();
        byte[] zip = files.get(s(g, "file"));
        return m("gameid", id, "name", s(g, "name"), "version", s(g, "version"),
                "logo", filesUrl + s(g, "logo"), "icon", filesUrl + s(g, "icon"), "downloadurl", filesUrl + s(g, "file"),
                "size", zip.length, "md5", StubServer.md5(zip),
                "videonumber", String.valueOf(posts.values().stream().filter(x -> x.gameid == id).count()),
                "isfavorite", me != null && me.favorites.containsKey(id) ? 1 : 0);
    }

    private Map<String, Object> music(JsonObject t) {
        return m("musicid", t.get("musicid").getAsInt(), "trackname", s(t, "trackname"), "artist", s(t, "artist"),
                "url", filesUrl + s(t, "file"), "size", files.get(s(t, "file")).length,
                "logourl", filesUrl + s(t, "logo"), "length", t.get("length").getAsInt());
    }

    private Map<String, Object> sts() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ok(null, m("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "securityToken", UUID.randomUUID().toString(),
                "expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L))));
    }

    // ---- JSON shapes

    private Map<String, Object> user(User u, User me) {
        if (u == null) return null;
        int followed = me != null && me.following.containsKey(u.id) ? 1 : 0;
        return m("userid", u.id, "nickname", u.nickname, "headimage", u.headimage, "coverimage", u.coverimage,
                "gender", u.gender, "gendertype", u.gendertype, "birthday", u.birthday, "birthdaytype", u.birthdaytype,
                "location", u.location, "email", u.email, "level", u.level, "isauth", u.isauth,
                "postcount", posts.values().stream().filter(x -> x.userid == u.id).count(),
                "likecount", posts.values().stream().filter(x -> x.likes.containsKey(u.id)).count(),
                "commentcount", comments.values().stream().filter(c -> c.userid == u.id).count(),
                "followed", followed, "is_follow", followed);
    }

    private Map<String, Object> post(Post x, User me) {
        JsonObject g = gameById(x.gameid);
        Map<String, Object> gameinfo = g != null ? game(g, me) : m("gameid", x.gameid, "name", "", "logo", "", "icon", "",
                "downloadurl", "", "size", 0, "md5", "", "version", "", "videonumber", "0", "isfavorite", 0);
        int followed = me != null && me.following.containsKey(x.userid) ? 1 : 0;
        List<Map<String, Object>> latest = comments.values().stream().filter(c -> c.postid == x.id && c.parentid == 0)
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).limit(2)
                .map(c -> m("commentid", c.id, "postid", c.postid, "userid", c.userid, "content", c.content, "userinfo", user(users.get(c.userid), me)))
                .collect(Collectors.toList());
        return m("postid", x.id, "userid", x.userid, "description", x.description, "videourl", x.videourl,
                "coverimage", x.coverimage, "gameid", x.gameid, "musicid", x.musicid, "type", x.type,
                "likenumber", x.likes.size(), "commentnumber", comments.values().stream().filter(c -> c.postid == x.id).count(),
                "viewnumber", x.views, "islike", me != null && x.likes.containsKey(me.id) ? 1 : 0, "is_follow", followed,
                "showtime", String.valueOf(x.time), "gameinfo", gameinfo, "userinfo", user(users.get(x.userid), me),
                "commentinfo", latest);
    }

    private Map<String, Object> postInfo(Post x) {
        return m("postid", x.id, "coverimage", x.coverimage, "videourl", x.videourl, "videodescription", x.description);
    }

    private Map<String, Object> comment(Comment c, User me) {
        return m("commentid", c.id, "postid", c.postid, "parentid", c.parentid, "userid", c.userid, "content", c.content,
                "likenumber", c.likes.size(), "islike", me != null && c.likes.containsKey(me.id) ? 1 : 0,
                "showtime", String.valueOf(c.time), "userinfo", user(users.get(c.userid), me));
    }

    // ---- helpers

    /** Offset paging over a list frozen at its first page, so later pages neither repeat nor skip. */
    private List<Integer> page(User me, String list, int number, int ask, Supplier<List<Integer>> ids) {
        String key = (me == null ? 0 : me.id) + "/" + list;
        List<Integer> snap = snapshots.get(key);
        if (number <= 0 || snap == null) snapshots.put(key, snap = ids.get());
        return new ArrayList<>(slice(snap, number, ask));
    }

    private static <T> List<T> slice(List<T> list, int from, int ask) {
        from = Math.max(0, Math.min(from, list.size()));
        int to = ask <= 0 ? list.size() : Math.min(list.size(), from + ask);
        return list.subList(from, to);
    }

    private Map<String, Object> ok(User me, Object datalist) {
        return m("code", 0, "errmsg", "", "datalist", datalist, "extradata", extradata(me));
    }

    private static Map<String, Object> err(int code, String msg) {
        return m("code", code, "errmsg", msg);
    }

    private long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** Paging times may come as seconds or milliseconds. */
    private static long ms(long t) {
        return t > 0 && t < 100_000_000_000L ? t * 1000 : t;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s) {
        return (int) num64(s);
    }

    private static long num64(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
