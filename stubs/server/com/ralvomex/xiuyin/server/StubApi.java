// Stand-in for the app's backend: the *.do endpoints of the stand-in server, answered from StubStore.
package com.ralvomex.xiuyin.server;

import com.ralvomex.xiuyin.server.StubStore.Attention;
import com.ralvomex.xiuyin.server.StubStore.Binding;
import com.ralvomex.xiuyin.server.StubStore.Discuss;
import com.ralvomex.xiuyin.server.StubStore.Label;
import com.ralvomex.xiuyin.server.StubStore.Line;
import com.ralvomex.xiuyin.server.StubStore.Music;
import com.ralvomex.xiuyin.server.StubStore.Praise;
import com.ralvomex.xiuyin.server.StubStore.Script;
import com.ralvomex.xiuyin.server.StubStore.User;
import com.ralvomex.xiuyin.server.StubStore.Video;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class StubApi {

    private final StubStore st;
    private final Random random = new Random();

    StubApi(StubStore store) {
        this.st = store;
    }

    /** Answers one endpoint (name without ".do"); every answer is a JSON object with returnCode and returnMsg. */
    Map<String, Object> call(String name, Map<String, String> p) {
        synchronized (st) {
            switch (name) {
                case "getValidationCode": return getValidationCode(p);
                case "createRandomCode": return ok("").put2("result", random.nextInt(1000000));
                case "register": return register(p);
                case "login": return login(p);
                case "loginByThirdParty": return loginByThirdParty(p);
                case "registerByThirdParty": return registerByThirdParty(p);
                case "bindingByThirdParty": return bindingByThirdParty(p);
                case "updateBasicInfo": return updateBasicInfo(p);
                case "queryAllLabel": return queryAllLabel(p);
                case "queryBackgroundMusicByLabel": return queryBackgroundMusic(p);
                case "queryScriptListByLabel": return queryScriptList(p);
                case "queryScriptDetailById": return queryScriptDetail(p);
                case "addScript": return addScript(p);
                case "queryTypeVideos": return queryTypeVideos(p);
                case "queryVideo": return queryVideo(p, "videoList");
                case "queryUserVideoList": return queryVideo(p, "videoList");
                case "queryNewVideoList": return queryNewVideoList(p);
                case "queryVideoDetail": return queryVideoDetail(p);
                case "queryUserIsPraise": return queryUserIsPraise(p);
                case "addVideoPraise": return addVideoPraise(p);
                case "queryMyPraise": return queryMyPraise(p);
                case "queryVideoDiscussList": return queryDiscussList(p);
                case "addVideoDiscuss": return addVideoDiscuss(p);
                case "queryVideoRankList": return queryRankList(p);
                case "addUserAttention": return addUserAttention(p);
                case "deleteUserAttention": return deleteUserAttention(p);
                case "queryUserCenter": return queryUserCenter(p);
                case "queryMyAttention": return queryMyAttention(p);
                case "queryMyFans": return queryMyFans(p);
                case "queryMyInformation": return queryMyInformation(p);
                case "queryMyNewInfo": return queryMyNewInfo(p);
                case "addVideo": return addVideo(p);
                case "deleteVideo": return deleteVideo(p);
                case "updateVideoTop": return updateVideoTop(p);
                case "selectBeginImage": return ok("").put2("list", new ArrayList<>());
                case "selectIsShowRank": return ok("");
                default: return err("0001", "未知接口: " + name);
            }
        }
    }

    /** JSON object with put that chains. */
    static class Obj extends LinkedHashMap<String, Object> {
        Obj put2(String k, Object v) {
            put(k, v == null ? "" : v);
            return this;
        }
    }

    static Obj ok(String msg) {
        return new Obj().put2("returnCode", "0000").put2("returnMsg", msg);
    }

    static Obj err(String code, String msg) {
        return new Obj().put2("returnCode", code).put2("returnMsg", msg);
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static int i(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(s(p, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** page is a row offset, rows a count. */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = Math.min(Math.max(i(p, "page"), 0), list.size());
        int rows = i(p, "rows");
        int to = rows <= 0 ? list.size() : Math.min(list.size(), from + rows);
        return new ArrayList<>(list.subList(from, to));
    }

    static String normSex(String sex, String old) {
        if ("1".equals(sex) || "男".equals(sex)) return "1";
        if ("0".equals(sex) || "女".equals(sex)) return "0";
        return old;
    }

    // ---------------------------------------------------------------- users

    private Obj userObj(Obj o, User u) {
        return o.put2("user_id", u.user_id).put2("user_name", u.user_name).put2("sex", u.sex)
                .put2("user_phone", u.user_phone).put2("create_time", u.create_time)
                .put2("head_img", st.url(u.head_img)).put2("headimgurl", st.url(u.head_img))
                .put2("introduce", u.introduce).put2("age", u.age).put2("birth_date", u.birth_date)
                .put2("user_type", u.user_type).put2("is_admin", u.is_admin);
    }

    /** null when the phone and code are good. */
    private Obj checkCode(Map<String, String> p) {
        String phone = s(p, "user_phone"), code = s(p, "validation_code");
        if (phone.isEmpty()) return err("1005", "手机号不能为空");
        if (code.isEmpty()) return err("1007", "验证码不能为空");
        if (!code.equals(st.codes.get(phone))) return err("1001", "验证码错误");
        return null;
    }

    private User newUser(String phone, String name, String sex, String head, String type) {
        User u = new User();
        u.user_id = st.nextUserId();
        u.user_phone = phone;
        u.user_name = name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name;
        u.sex = normSex(sex, "1");
        u.head_img = head;
        u.user_type = type;
        u.create_time = StubStore.now();
        st.users.add(u);
        return u;
    }

    private Obj getValidationCode(Map<String, String> p) {
        String phone = s(p, "user_phone");
        if (phone.isEmpty()) return err("1005", "手机号不能为空");
        if ("1".equals(s(p, "purpose_type")) && st.userByPhone(phone) != null) return err("1002", "用户已注册");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("[stub-server] validation code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Obj register(Map<String, String> p) {
        Obj bad = checkCode(p);
        if (bad != null) return bad;
        String phone = s(p, "user_phone");
        if (st.userByPhone(phone) != null) return err("1002", "用户已注册");
        if (s(p, "user_name").isEmpty()) return err("0004", "昵称不能为空");
        newUser(phone, s(p, "user_name"), s(p, "user_sex"), s(p, "head_img"), "0");
        return ok("注册成功");
    }

    private Obj login(Map<String, String> p) {
        String phone = s(p, "user_phone");
        User u = st.userByPhone(phone);
        if (!p.containsKey("validation_code") && p.containsKey("password")) {
            if (phone.isEmpty()) return err("1005", "手机号不能为空");
            if (s(p, "password").isEmpty()) return err("1006", "密码不能为空");
            if (u == null) return err("0008", "用户不存在");
            if (!u.password.equals(s(p, "password"))) return err("1003", "用户名或密码错误");
        } else {
            Obj bad = checkCode(p);
            if (bad != null) return bad;
            if (u == null) return err("0008", "用户不存在，请先注册");
        }
        u.mobile_type = s(p, "mobile_type");
        u.log_address = s(p, "log_address");
        u.app_version = s(p, "app_version");
        u.log_type = s(p, "log_type");
        return userObj(ok("登录成功"), u);
    }

    private Binding binding(Map<String, String> p) {
        String id = s(p, "id"), union = s(p, "unionId"), type = s(p, "log_type");
        for (Binding b : st.bindings) {
            if ((b.log_type.equals(type) && b.third_id.equals(id)) || (!union.isEmpty() && b.union_id.equals(union))) return b;
        }
        return null;
    }

    private void bind(Map<String, String> p, User u) {
        Binding b = binding(p);
        if (b == null) {
            b = new Binding();
            st.bindings.add(b);
        }
        b.log_type = s(p, "log_type");
        b.third_id = s(p, "id");
        b.union_id = s(p, "unionId");
        b.user_id = u.user_id;
    }

    private Obj loginByThirdParty(Map<String, String> p) {
        if (s(p, "id").isEmpty()) return err("0004", "缺少第三方id");
        Binding b = binding(p);
        User u = b == null ? null : st.user(String.valueOf(b.user_id));
        if (u == null) {
            return err("0008", "用户未注册").put2("headimgurl", s(p, "headimgurl"))
                    .put2("user_name", s(p, "nickname")).put2("sex", s(p, "sex"));
        }
        u.mobile_type = s(p, "mobile_type");
        u.app_version = s(p, "app_version");
        u.log_type = s(p, "log_type");
        return userObj(ok("登录成功"), u);
    }

    private Obj registerByThirdParty(Map<String, String> p) {
        Obj bad = checkCode(p);
        if (bad != null) return bad;
        if (s(p, "id").isEmpty()) return err("0004", "缺少第三方id");
        String phone = s(p, "user_phone");
        if (st.userByPhone(phone) != null) return err("1002", "用户已注册");
        User u = newUser(phone, s(p, "nickname"), s(p, "sex"), s(p, "headimgurl"), s(p, "log_type"));
        bind(p, u);
        return userObj(ok("注册成功"), u);
    }

    private Obj bindingByThirdParty(Map<String, String> p) {
        Obj bad = checkCode(p);
        if (bad != null) return bad;
        if (s(p, "id").isEmpty()) return err("0004", "缺少第三方id");
        User u = st.userByPhone(s(p, "user_phone"));
        if (u == null) return err("0008", "用户不存在");
        bind(p, u);
        return userObj(ok("绑定成功"), u);
    }

    private Obj updateBasicInfo(Map<String, String> p) {
        User u = st.user(s(p, "user_id"));
        if (u == null) return err("0008", "用户不存在");
        if (!s(p, "user_name").isEmpty()) u.user_name = s(p, "user_name");
        if (!s(p, "head_img").isEmpty()) u.head_img = s(p, "head_img");
        u.sex = normSex(s(p, "user_sex"), u.sex);
        if (p.containsKey("birth_date")) u.birth_date = s(p, "birth_date");
        if (p.containsKey("user_introduce")) u.introduce = s(p, "user_introduce");
        return ok("修改成功");
    }

    // ---------------------------------------------------------------- labels, music, scripts

    private Obj queryAllLabel(Map<String, String> p) {
        String type = s(p, "label_type");
        List<Object> list = new ArrayList<>();
        for (Label l : st.labels) {
            if (type.isEmpty() || type.equals(l.label_type)) {
                list.add(new Obj().put2("label_id", l.label_id).put2("label_name", l.label_name).put2("description", l.description));
            }
        }
        return ok("").put2("labelList", page(list, p));
    }

    private Obj queryBackgroundMusic(Map<String, String> p) {
        String label = s(p, "label_id");
        List<Object> list = new ArrayList<>();
        for (Music m : st.music) {
            if (label.isEmpty() || label.equals(m.label_id)) {
                list.add(new Obj().put2("music_id", m.music_id).put2("music_title", m.music_title).put2("music_path", st.url(m.music_path)));
            }
        }
        return ok("").put2("backgroundMusicList", page(list, p));
    }

    private Obj queryScriptList(Map<String, String> p) {
        String label = s(p, "label_id");
        List<Object> list = new ArrayList<>();
        for (int k = st.scripts.size() - 1; k >= 0; k--) {
            Script sc = st.scripts.get(k);
            if (label.isEmpty() || label.equals(sc.label_id)) {
                list.add(new Obj().put2("script_id", sc.script_id).put2("script_title", sc.script_title)
                        .put2("script_content", sc.script_content).put2("label_id", sc.label_id));
            }
        }
        return ok("").put2("list", page(list, p));
    }

    private Obj queryScriptDetail(Map<String, String> p) {
        Script sc = st.script(s(p, "script_id"));
        if (sc == null) return err("0003", "剧本不存在");
        List<Line> lines = sc.lines != null && !sc.lines.isEmpty() ? sc.lines : timedLines(sc);
        return ok("").put2("script_title", sc.script_title).put2("list", lines);
    }

    /** Splits the content into lines (breaks and 。！？), the title shown 0-2.00 s, each line max(2 s, 0.25 s per character). */
    static List<Line> timedLines(Script sc) {
        List<String> texts = new ArrayList<>();
        for (String part : sc.script_content.split("\\r?\\n|(?<=[。！？!?])")) {
            if (!part.trim().isEmpty()) texts.add(part.trim());
        }
        if (texts.isEmpty()) texts.add(sc.script_title);
        List<Line> lines = new ArrayList<>();
        double t = 2.0;
        for (String text : texts) {
            Line l = new Line();
            l.begin_time = String.format(Locale.US, "%.2f", t);
            t += Math.max(2.0, 0.25 * text.length());
            l.end_time = String.format(Locale.US, "%.2f", t);
            l.text = text;
            lines.add(l);
        }
        return lines;
    }

    private Obj addScript(Map<String, String> p) {
        if (s(p, "script_title").isEmpty() || s(p, "script_content").isEmpty()) return err("0004", "标题和内容不能为空");
        if (st.label(s(p, "label_id")) == null) return err("0004", "请选择分类");
        List<String> ids = new ArrayList<>();
        for (Script sc : st.scripts) ids.add(sc.script_id);
        Script sc = new Script();
        sc.script_id = StubStore.nextId(ids);
        sc.label_id = s(p, "label_id");
        sc.script_title = s(p, "script_title");
        sc.script_content = p.get("script_content");
        sc.create_time = StubStore.now();
        st.scripts.add(sc);
        return ok("创建成功");
    }

    // ---------------------------------------------------------------- clips

    private Obj videoItem(Video v) {
        User u = st.user(String.valueOf(v.user_id));
        Label l = st.label(v.label_id);
        return new Obj().put2("video_id", v.video_id).put2("video_title", v.video_title)
                .put2("video_path", st.url(v.video_path)).put2("video_pic_path", st.url(v.video_pic_path))
                .put2("video_pic_path_width", v.video_pic_path_width).put2("video_pic_path_height", v.video_pic_path_height)
                .put2("video_pic_path_max", st.url(v.video_pic_path_max))
                .put2("video_pic_path_max_width", v.video_pic_path_max_width)
                .put2("video_pic_path_max_height", v.video_pic_path_max_height)
                .put2("long_time", v.long_time).put2("read_num", v.read_num).put2("praise_count", v.praise_count)
                .put2("discuss_count", v.discuss_count).put2("create_time", v.create_time)
                .put2("label_id", v.label_id).put2("label_name", l == null ? "" : l.label_name)
                .put2("user_id", v.user_id).put2("user_name", u == null ? "" : u.user_name)
                .put2("head_img", u == null ? "" : st.url(u.head_img))
                .put2("is_show", v.is_show).put2("top", v.top);
    }

    private List<Object> items(List<Video> videos) {
        List<Object> list = new ArrayList<>();
        for (Video v : videos) list.add(videoItem(v));
        return list;
    }

    private List<Video> newestFirst() {
        List<Video> list = new ArrayList<>(st.videos);
        list.sort(Comparator.comparing((Video v) -> v.create_time).thenComparing(v -> Integer.parseInt(v.video_id)).reversed());
        return list;
    }

    private Obj queryTypeVideos(Map<String, String> p) {
        Obj o = ok("");
        String[][] sections = {{"musicList", "悦耳"}, {"interestList", "趣闻"}, {"fannyList", "搞笑"}, {"babyList", "儿童"}};
        Map<String, String> range = new LinkedHashMap<>();
        range.put("page", s(p, "page"));
        range.put("rows", String.valueOf(Math.max(10, i(p, "rows"))));
        for (String[] sec : sections) {
            List<Video> list = new ArrayList<>();
            for (Video v : st.videos) {
                Label l = st.label(v.label_id);
                if (l != null && l.label_name.equals(sec[1])) list.add(v);
            }
            list.sort(Comparator.comparingInt((Video v) -> v.read_num).reversed());
            o.put2(sec[0], items(page(list, range)));
        }
        return o;
    }

    private Obj queryVideo(Map<String, String> p, String key) {
        String label = s(p, "label_id"), user = s(p, "user_id"), show = s(p, "is_show");
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) {
            if (!label.isEmpty() && !label.equals(v.label_id)) continue;
            if (!user.isEmpty() && !user.equals(String.valueOf(v.user_id))) continue;
            if (("0".equals(show) || "1".equals(show)) && !show.equals(v.is_show)) continue;
            list.add(v);
        }
        return ok("").put2(key, items(page(list, p)));
    }

    private Obj queryNewVideoList(Map<String, String> p) {
        List<Video> list = newestFirst();
        return ok("").put2("total", list.size()).put2("list", items(page(list, p)));
    }

    private Obj queryVideoDetail(Map<String, String> p) {
        Video v = st.video(s(p, "video_id"));
        if (v == null) return err("0003", "作品不存在");
        v.read_num++;
        User viewer = st.user(s(p, "user_id"));
        Obj o = videoItem(v);
        Obj r = ok("");
        r.putAll(o);
        return r.put2("attention_count", st.fanCount(v.user_id))
                .put2("is_praise", viewer != null && st.isPraised(viewer.user_id, v.video_id) ? "1" : "9")
                .put2("is_attention", viewer != null && st.follows(viewer.user_id, v.user_id) ? "1" : "9");
    }

    private Obj queryUserIsPraise(Map<String, String> p) {
        User u = st.user(s(p, "user_id"));
        boolean yes = u != null && st.isPraised(u.user_id, s(p, "video_id"));
        return ok("").put2("is_praise", yes ? "1" : "0");
    }

    private Obj addVideoPraise(Map<String, String> p) {
        if (s(p, "user_id").isEmpty() || s(p, "praise_id").isEmpty()) return err("0004", "请先登录");
        User u = st.user(s(p, "user_id"));
        if (u == null) return err("0008", "用户不存在");
        Video v = st.video(s(p, "praise_id"));
        if (v == null) return err("0003", "作品不存在");
        if (st.isPraised(u.user_id, v.video_id)) return err("0005", "已经点过赞了");
        Praise pr = new Praise();
        pr.user_id = u.user_id;
        pr.video_id = v.video_id;
        pr.create_time = StubStore.now();
        st.praises.add(pr);
        v.praise_count++;
        return ok("点赞成功").put2("is_praise", "1");
    }

    private Obj queryMyPraise(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int k = st.praises.size() - 1; k >= 0; k--) {
            Praise pr = st.praises.get(k);
            Video v = st.video(pr.video_id);
            if (v != null && s(p, "user_id").equals(String.valueOf(pr.user_id))) {
                list.add(videoItem(v).put2("praise_type", s(p, "praise_type")));
            }
        }
        return ok("").put2("praiseList", page(list, p));
    }

    private Obj queryDiscussList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int k = st.discusses.size() - 1; k >= 0; k--) {
            Discuss d = st.discusses.get(k);
            if (!d.video_id.equals(s(p, "video_id"))) continue;
            User u = st.user(String.valueOf(d.user_id));
            list.add(new Obj().put2("discuss_id", d.discuss_id).put2("user_id", d.user_id)
                    .put2("user_name", u == null ? "" : u.user_name).put2("head_img", u == null ? "" : st.url(u.head_img))
                    .put2("discuss_content", d.discuss_content).put2("create_time", d.create_time));
        }
        return ok("").put2("list", page(list, p));
    }

    private Obj addVideoDiscuss(Map<String, String> p) {
        if (s(p, "user_id").isEmpty() || s(p, "discuss_content").isEmpty()) return err("0004", "请输入内容");
        User u = st.user(s(p, "user_id"));
        if (u == null) return err("0008", "用户不存在");
        Video v = st.video(s(p, "video_id"));
        if (v == null) return err("0003", "作品不存在");
        List<String> ids = new ArrayList<>();
        for (Discuss d : st.discusses) ids.add(d.discuss_id);
        Discuss d = new Discuss();
        d.discuss_id = StubStore.nextId(ids);
        d.video_id = v.video_id;
        d.user_id = u.user_id;
        d.discuss_content = s(p, "discuss_content");
        d.create_time = StubStore.now();
        st.discusses.add(d);
        v.discuss_count++;
        return ok("评论成功");
    }

    /** Minutes listened to a user's clips: sum of long_time x read_num / 60. */
    private int duration(User u) {
        long sec = 0;
        for (Video v : st.videosOf(u.user_id)) sec += (long) v.long_time * v.read_num;
        return (int) (sec / 60);
    }

    private Obj queryRankList(Map<String, String> p) {
        List<User> users = new ArrayList<>(st.users);
        users.sort(Comparator.comparingInt(this::duration).reversed());
        List<Object> list = new ArrayList<>();
        int myRank = 0;
        String myDuration = "";
        for (int k = 0; k < users.size(); k++) {
            User u = users.get(k);
            if (String.valueOf(u.user_id).equals(s(p, "user_id"))) {
                myRank = k + 1;
                myDuration = String.valueOf(duration(u));
            }
            list.add(new Obj().put2("user_id", u.user_id).put2("user_name", u.user_name)
                    .put2("head_img", st.url(u.head_img)).put2("duration", duration(u)));
        }
        return ok("").put2("myDuration", myDuration).put2("myRank", myRank).put2("list", page(list, p));
    }

    // ---------------------------------------------------------------- follows, user centre, messages

    private Obj addUserAttention(Map<String, String> p) {
        String me = s(p, "user_id"), other = s(p, "attention_id");
        if (me.isEmpty() || other.isEmpty() || me.equals(other)) return err("0004", "参数错误");
        User a = st.user(me), b = st.user(other);
        if (a == null || b == null) return err("0008", "用户不存在");
        if (!st.follows(a.user_id, b.user_id)) {
            Attention at = new Attention();
            at.user_id = a.user_id;
            at.attention_id = b.user_id;
            at.create_time = StubStore.now();
            st.attentions.add(at);
        }
        return ok("关注成功");
    }

    private Obj deleteUserAttention(Map<String, String> p) {
        String me = s(p, "user_id"), other = s(p, "attention_id");
        if (me.isEmpty() || other.isEmpty()) return err("0004", "参数错误");
        st.attentions.removeIf(a -> String.valueOf(a.user_id).equals(me) && String.valueOf(a.attention_id).equals(other));
        return ok("取消关注成功");
    }

    private Obj queryUserCenter(Map<String, String> p) {
        User u = st.user(s(p, "view_user_id"));
        if (u == null) return err("0008", "用户不存在");
        User viewer = st.user(s(p, "user_id"));
        int reads = 0, praises = 0;
        List<Video> mine = st.videosOf(u.user_id);
        for (Video v : mine) {
            reads += v.read_num;
            praises += v.praise_count;
        }
        return ok("").put2("user_id", u.user_id).put2("user_name", u.user_name).put2("head_img", st.url(u.head_img))
                .put2("user_sex", u.sex).put2("is_attention", viewer != null && st.follows(viewer.user_id, u.user_id) ? 1 : 0)
                .put2("fanCount", st.fanCount(u.user_id)).put2("attentionCount", st.attentionCount(u.user_id))
                .put2("readCount", reads).put2("praiseCount", praises).put2("releaseCount", mine.size());
    }

    private Obj queryMyAttention(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int k = st.attentions.size() - 1; k >= 0; k--) {
            Attention a = st.attentions.get(k);
            User u = st.user(String.valueOf(a.attention_id));
            if (u != null && s(p, "user_id").equals(String.valueOf(a.user_id))) {
                list.add(new Obj().put2("user_id", u.user_id).put2("user_name", u.user_name).put2("head_img", st.url(u.head_img)));
            }
        }
        return ok("").put2("attentionList", page(list, p));
    }

    private Obj queryMyFans(Map<String, String> p) {
        String me = s(p, "user_id");
        List<Object> list = new ArrayList<>();
        for (int k = st.attentions.size() - 1; k >= 0; k--) {
            Attention a = st.attentions.get(k);
            User u = st.user(String.valueOf(a.user_id));
            if (u != null && me.equals(String.valueOf(a.attention_id))) {
                list.add(new Obj().put2("user_id", u.user_id).put2("user_name", u.user_name).put2("head_img", st.url(u.head_img))
                        .put2("is_attention", st.follows(a.attention_id, u.user_id) ? "0" : "9"));
            }
        }
        st.lastRead.put(me + ":fans", StubStore.now());
        return ok("").put2("fansList", page(list, p));
    }

    /** type "0": comments on my clips, "1": likes of my clips; newest first, my own actions left out. */
    private List<Obj> news(String me, boolean praises, String since) {
        List<Obj> list = new ArrayList<>();
        int n = praises ? st.praises.size() : st.discusses.size();
        for (int k = n - 1; k >= 0; k--) {
            Praise pr = praises ? st.praises.get(k) : null;
            Discuss d = praises ? null : st.discusses.get(k);
            Video v = st.video(praises ? pr.video_id : d.video_id);
            int actor = praises ? pr.user_id : d.user_id;
            String time = praises ? pr.create_time : d.create_time;
            if (v == null || !me.equals(String.valueOf(v.user_id)) || me.equals(String.valueOf(actor))) continue;
            if (since != null && time.compareTo(since) <= 0) continue;
            User u = st.user(String.valueOf(actor));
            list.add(new Obj().put2("video_id", v.video_id).put2("video_title", v.video_title)
                    .put2("user_name", u == null ? "" : u.user_name).put2("head_img", u == null ? "" : st.url(u.head_img))
                    .put2("discuss_content", praises ? "" : d.discuss_content).put2("create_time", time));
        }
        return list;
    }

    private Obj queryMyInformation(Map<String, String> p) {
        String me = s(p, "user_id");
        boolean praises = "1".equals(s(p, "type"));
        List<Obj> list = news(me, praises, null);
        st.lastRead.put(me + (praises ? ":praise" : ":discuss"), StubStore.now());
        return ok("").put2("list", page(list, p));
    }

    private Obj queryMyNewInfo(Map<String, String> p) {
        String me = s(p, "user_id");
        String fansSince = st.lastRead.get(me + ":fans");
        int fans = 0;
        for (Attention a : st.attentions) {
            if (me.equals(String.valueOf(a.attention_id)) && (fansSince == null || a.create_time.compareTo(fansSince) > 0)) fans++;
        }
        return ok("").put2("new_praise_count", news(me, true, st.lastRead.get(me + ":praise")).size())
                .put2("new_discuss_count", news(me, false, st.lastRead.get(me + ":discuss")).size())
                .put2("new_fans_count", fans);
    }

    // ---------------------------------------------------------------- publishing

    private Obj addVideo(Map<String, String> p) {
        User u = st.user(s(p, "user_id"));
        if (u == null) return err("0008", "用户不存在");
        if (st.label(s(p, "label_id")) == null) return err("0004", "请选择分类");
        if (s(p, "video_path").isEmpty()) return err("0004", "缺少作品文件");
        List<String> ids = new ArrayList<>();
        for (Video v : st.videos) ids.add(v.video_id);
        Video v = new Video();
        v.video_id = StubStore.nextId(ids);
        v.user_id = u.user_id;
        v.label_id = s(p, "label_id");
        v.script_id = s(p, "script_id");
        v.address = s(p, "address");
        v.video_title = s(p, "video_title");
        v.video_path = s(p, "video_path");
        v.video_pic_path = v.video_pic_path_max = s(p, "video_pic_path");
        v.video_pic_path_width = v.video_pic_path_max_width = s(p, "video_pic_path_width");
        v.video_pic_path_height = v.video_pic_path_max_height = s(p, "video_pic_path_height");
        v.long_time = i(p, "long_time");
        v.create_time = StubStore.now();
        st.videos.add(v);
        return ok("发布成功").put2("video_id", v.video_id);
    }

    private Obj deleteVideo(Map<String, String> p) {
        Video v = st.video(s(p, "video_id"));
        if (v == null) return err("0003", "作品不存在");
        if (!s(p, "user_id").equals(String.valueOf(v.user_id))) return err("1014", "无权限");
        st.videos.remove(v);
        st.praises.removeIf(pr -> pr.video_id.equals(v.video_id));
        st.discusses.removeIf(d -> d.video_id.equals(v.video_id));
        return ok("删除成功");
    }

    private Obj updateVideoTop(Map<String, String> p) {
        Video v = st.video(s(p, "video_id"));
        if (v == null) return err("0003", "作品不存在");
        if (!s(p, "top").isEmpty()) v.top = s(p, "top");
        if (st.label(s(p, "label_id")) != null) v.label_id = s(p, "label_id");
        return ok("修改成功");
    }
}
