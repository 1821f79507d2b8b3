// Stand-in for the app's backend: the stored state of the stand-in server (seed data + changes).
package com.ralvomex.xiuyin.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** All state of the stand-in server. Methods are synchronized on the store; tests may read the lists inside synchronized (store). */
public class StubStore {

    public static class User {
        public int user_id;
        public String user_phone = "", user_name = "", sex = "1", head_img = "", introduce = "", birth_date = "";
        public int age;
        public String user_type = "0", is_admin = "0", password = "", create_time = "";
        public String mobile_type = "", log_address = "", app_version = "", log_type = "";
    }

    public static class Binding {
        public String log_type = "", third_id = "", union_id = "";
        public int user_id;
    }

    public static class Label {
        public String label_id, label_name, label_type = "2", description = "";
    }

    public static class Music {
        public int music_id;
        public String music_title = "", music_path = "", label_id = "";
    }

    public static class Line {
        public String begin_time, end_time, text;
    }

    public static class Script {
        public String script_id, label_id = "", script_title = "", script_content = "", create_time = "";
        public List<Line> lines = new ArrayList<>();
    }

    public static class Video {
        public String video_id, label_id = "", script_id = "", address = "", video_title = "";
        public int user_id;
        public String video_path = "", video_pic_path = "", video_pic_path_width = "", video_pic_path_height = "";
        public String video_pic_path_max = "", video_pic_path_max_width = "", video_pic_path_max_height = "";
        public int long_time, read_num, praise_count, discuss_count;
        public String is_show = "0", top = "0", create_time = "";
    }

    public static class Praise {
        public int user_id;
        public String video_id, create_time = "";
    }

    public static class Discuss {
        public String discuss_id, video_id, discuss_content = "", create_time = "";
        public int user_id;
    }

    public static class Attention {
        public int user_id, attention_id;
        public String create_time = "";
    }

    public List<User> users = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Music> music = new ArrayList<>();
    public List<Script> scripts = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Praise> praises = new ArrayList<>();
    public List<Discuss> discusses = new ArrayList<>();
    public List<Attention> attentions = new ArrayList<>();
    /** phone -> last validation code sent. */
    public Map<String, String> codes = new HashMap<>();
    /** "user_id:kind" -> time the user last read that kind of news (praise, discuss, fans). */
    public Map<String, String> lastRead = new HashMap<>();

    /** http://127.0.0.1:port/ : prefix for stored relative media paths. */
    transient String host = "";

    static final String SEED_AUDIO = "files/seed/tone.mp3";
    static final String SEED_VIDEO = "files/seed/clip.mp4";
    static final String SEED_IMAGE = "files/seed/cover.jpg";
    static final String SEED_W = "270", SEED_H = "480";
    static final int SEED_SECONDS = 6;

    static StubStore loadSeed() {
        StubStore s;
        try (Reader r = new InputStreamReader(StubStore.class.getResourceAsStream("/server-seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, StubStore.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read server-seed.json from the class path", e);
        }
        for (User u : s.users) {
            if (u.head_img.isEmpty()) u.head_img = SEED_IMAGE;
        }
        for (Music m : s.music) {
            if (m.music_path.isEmpty()) m.music_path = SEED_AUDIO;
        }
        for (Video v : s.videos) {
            if (v.video_path.isEmpty()) v.video_path = SEED_VIDEO;
            if (v.video_pic_path.isEmpty()) {
                v.video_pic_path = v.video_pic_path_max = SEED_IMAGE;
                v.video_pic_path_width = v.video_pic_path_max_width = SEED_W;
                v.video_pic_path_height = v.video_pic_path_max_height = SEED_H;
            }
            if (v.long_time == 0) v.long_time = SEED_SECONDS;
        }
        for (Praise p : s.praises) {
            Video v = s.video(p.video_id);
            if (v != null) v.praise_count++;
        }
        for (Discuss d : s.discusses) {
            Video v = s.video(d.video_id);
            if (v != null) v.discuss_count++;
        }
        return s;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Absolute URL of a stored media path. */
    synchronized String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return host + path;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.user_phone.equals(phone)) return u;
        }
        return null;
    }

    public synchronized User user(String id) {
        for (User u : users) {
            if (String.valueOf(u.user_id).equals(id)) return u;
        }
        return null;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized Video video(String id) {
        for (Video v : videos) {
            if (v.video_id.equals(id)) return v;
        }
        return null;
    }

    public synchronized Script script(String id) {
        for (Script sc : scripts) {
            if (sc.script_id.equals(id)) return sc;
        }
        return null;
    }

    public synchronized Label label(String id) {
        for (Label l : labels) {
            if (l.label_id.equals(id)) return l;
        }
        return null;
    }

    public synchronized boolean isPraised(int userId, String videoId) {
        for (Praise p : praises) {
            if (p.user_id == userId && p.video_id.equals(videoId)) return true;
        }
        return false;
    }

    public synchronized boolean follows(int userId, int attentionId) {
        for (Attention a : attentions) {
            if (a.user_id == userId && a.attention_id == attentionId) return true;
        }
        return false;
    }

    public synchronized int fanCount(int userId) {
        int n = 0;
        for (Attention a : attentions) {
            if (a.attention_id == userId) n++;
        }
        return n;
    }

    public synchronized int attentionCount(int userId) {
        int n = 0;
        for (Attention a : attentions) {
            if (a.user_id == userId) n++;
        }
        return n;
    }

    public synchronized List<Video> videosOf(int userId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.user_id == userId) list.add(v);
        }
        return list;
    }

    synchronized int nextUserId() {
        int max = 0;
        for (User u : users) max = Math.max(max, u.user_id);
        return max + 1;
    }

    static String nextId(List<String> ids) {
        int max = 0;
        for (String id : ids) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }
}
