/*
 * Stand-in for the e-learning server the app talks to: the web API at
 * https://www.service.example/ipad/default.aspx (GetLiveList on www.live.example) and the files
 * its URLs name (course videos, article images and pages, chapter texts on
 * www.study-portal.example, the update package). Test code only: the JDK's HttpsServer on
 * 127.0.0.1:443 with the self-signed test certificate stubs/server/stub-tls.p12 (surefire's argLine
 * makes the test JVM trust it) and HttpServer on 127.0.0.1:80 for the rest, which refuses the
 * methods that carry a password (stubs/hosts maps the hosts there), both working on the data of
 * stubs/server/seed.json, kept in memory. Paths are relative to the project directory.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.server.Seed.Channel;
import stub.server.Seed.Course;
import stub.server.Seed.Record;
import stub.server.Seed.User;

public class StubServer {
    private static final String DIR = "stubs/server";
    /** A test certificate only, so a fixed simple password; pom.xml's argLine names it too. */
    private static final String TLS_PASSWORD = "changeit";
    /** The methods that carry a password: the plain HTTP listener refuses them. */
    private static final Set<String> PASSWORD_METHODS = Set.of("ValidateUser", "SetUserPassword", "GetProfileInfo");
    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static Seed db;

    /** Loads the seed and starts serving; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(DIR + "/seed.json"), StandardCharsets.UTF_8)) {
            db = gson.fromJson(in, Seed.class);
            InetAddress address = InetAddress.getByName("www.service.example");
            server = HttpServer.create(new InetSocketAddress(address, 80), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", StubServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** TLS with the self-signed test certificate stubs/server/stub-tls.p12. */
    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(DIR + "/stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- for tests: change or look at what the server keeps ----

    /** The version CheckVersion answers (the seed has "1.0"). */
    public static synchronized void setVersion(String version) {
        start();
        db.version = version;
    }

    public static synchronized String getPassword(String userId) {
        start();
        return user(userId).password;
    }

    /** True after ValidateUser or UpdateLoginStatus "1", false after UpdateLoginStatus "0". */
    public static synchronized boolean isLoggedIn(String userId) {
        start();
        return user(userId).online;
    }

    /** Seconds, as the text the server answers; null when the user has no record of the course. */
    public static synchronized String getLastLocation(String userId, String courseNumber) {
        start();
        Record r = record(userId, courseNumber);
        return r == null ? null : r.LastLocation;
    }

    /** For example "37.5%"; null when the user has no record of the course. */
    public static synchronized String getProgress(String userId, String courseNumber) {
        start();
        Record r = record(userId, courseNumber);
        return r == null ? null : r.currentProgress;
    }

    public static synchronized int getClickCount(String courseNumber) {
        start();
        return course(courseNumber).ClickCount;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ipad/default.aspx")) {
                Map<String, String> p = params(ex);
                if (!(ex instanceof HttpsExchange) && PASSWORD_METHODS.contains(p.get("method"))) {
                    send(ex, 403, "text/plain", "needs https");
                    return;
                }
                String answer;
                synchronized (StubServer.class) {
                    answer = api(p);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "unknown method " + p.get("method"));
                } else {
                    send(ex, 200, "text/plain", answer);
                }
            } else {
                File f = new File(DIR + path);
                if (path.startsWith("/files/") && !path.contains("..") && f.isFile()) {
                    send(ex, 200, contentType(path), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found: " + path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    /** Query keys and, for a POST, the keys of the url-encoded UTF-8 form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equals("POST")) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ---- the API: one answer per method, null for an unknown method ----

    private static String api(Map<String, String> p) {
        switch (String.valueOf(p.get("method"))) {
            case "ValidateUser": return userRecord(p, true);
            case "GetProfileInfo": return userRecord(p, false);
            case "CheckLoginStatus": {
                User u = user(p.get("UserID"));
                return u != null && u.online && Objects.equals(p.get("mac"), u.device) ? "1" : "0";
            }
            case "UpdateLoginStatus": {
                User u = user(p.get("UserID"));
                if (u == null) {
                    return "0";
                }
                u.online = "1".equals(p.get("status"));
                u.device = u.online ? p.get("mac") : null;
                return "1";
            }
            case "SetUserPassword": {
                User u = user(p.get("UserID"));
                String password = p.get("password");
                boolean ok = u != null && password != null && !password.isEmpty();
                if (ok) {
                    u.password = password;
                }
                return result(ok);
            }
            case "CheckVersion": return db.version + ";" + db.versionUrl;
            case "getCourseChannelName": {
                Course c = course(p.get("CourseNumber"));
                return channelAnswer(c == null ? null : channel(c.ChannelID));
            }
            case "getParentChannelName": {
                Channel ch = channelNamed(p.get("ChannelName"));
                return channelAnswer(ch == null ? null : channel(ch.Parent_ID));
            }
            case "getChannelInfoList": {
                for (Channel ch : db.channels) {
                    ch.Course_Count = courseCount(ch.Channel_id);
                }
                return list("ChannelInfoList", db.channels.size(), db.channels);
            }
            case "getCourseInfoList": return courseList(p);
            case "getUserCourseInfo": return userCourses(p.get("UserID"), p.get("Coursenumber"));
            case "getArticleInfoList":
                return page("articleInfoList", filter(db.articles, a -> a.Channel.equals(p.get("ChannelName"))),
                        p.get("PageCount"), p.get("Page"));
            case "getArticleInfoDayList": // channelname comes mangled in the GET query: typeid selects
                return page("articleInfoList", filter(db.articles, a -> a.TypeID.equals(p.get("typeid"))),
                        p.get("PageCount"), p.get("Page"));
            case "getBookSort": {
                JsonObject o = new JsonObject();
                o.add("Data", gson.toJsonTree(db.bookSorts));
                return o.toString();
            }
            case "getBookInfoList": {
                int type = Integer.parseInt(p.get("BookTypeID"));
                return page("bookInfoList", filter(db.books, b -> b.BookTypeID == type), p.get("PageCount"), p.get("Page"));
            }
            case "getBookChapterInfoList": {
                int book = Integer.parseInt(p.get("BookNameID"));
                return page("chapterInfoList", filter(db.chapters, c -> c.BookNameID == book), p.get("PageCount"), p.get("Page"));
            }
            case "getBookChapterContent": return chapterContent(p.get("BookTitleID"));
            case "GetMobileCourseRank": return courseRank(Integer.parseInt(p.get("Count")));
            case "AddMobileCourseClickNumber": {
                Course c = course(p.get("CourseNumber"));
                if (c == null) {
                    return "0";
                }
                c.ClickCount++;
                return String.valueOf(c.ClickCount);
            }
            case "getRankInfoList": return creditRank(Integer.parseInt(p.get("totalCount")));
            case "UploadTimeNode": return uploadTimeNode(p.get("userid"), p.get("coursenumber"), p.get("timenode"));
            case "GetLiveList": // ChannelName comes mangled in the GET query: all live entries
                return page("LiveInfoList", db.lives, p.get("PageCount"), p.get("Page"));
            default: return null;
        }
    }

    /** ValidateUser and GetProfileInfo: the user's record; only a login makes this the user's device. */
    private static String userRecord(Map<String, String> p, boolean login) {
        User u = user(p.get("UserID"));
        if (u == null || !u.password.equals(p.get("password"))) {
            return result(false);
        }
        if (login) {
            u.device = p.get("mac");
            u.online = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", "1");
        o.addProperty("Username", u.Username);
        o.addProperty("Usergroup", u.Usergroup);
        o.addProperty("UserZhiWu", u.UserZhiWu);
        o.addProperty("NeedCredit", u.NeedCredit);
        o.addProperty("TotalCredit", u.TotalCredit);
        o.addProperty("Learncount", String.valueOf(filter(db.records, r -> r.UserID.equals(u.UserID)).size()));
        o.addProperty("ScoreRank", String.valueOf(1 + filter(db.users, o2 -> credit(o2) > credit(u)).size()));
        return o.toString();
    }

    /** A channel's courses ("" for all); with isTop=1 only the new courses. */
    private static String courseList(Map<String, String> p) {
        String name = p.get("channelname");
        Predicate<Course> which;
        if ("1".equals(p.get("isTop"))) {
            which = c -> c.isTop == 1;
        } else if (name == null || name.isEmpty()) {
            which = c -> true;
        } else {
            Channel ch = channelNamed(name);
            which = c -> ch != null && c.ChannelID == ch.Channel_id;
        }
        return page("CourseInfoList", filter(db.courses, which), p.get("pagecount"), p.get("page"));
    }

    /** The user's record of a course joined with the course; every course of the user for "". */
    private static String userCourses(String userId, String courseNumber) {
        JsonArray rows = new JsonArray();
        if (courseNumber == null || courseNumber.isEmpty()) {
            for (Record r : filter(db.records, r -> r.UserID.equals(userId))) {
                rows.add(userCourse(course(r.CourseNumber), r));
            }
        } else if (course(courseNumber) != null) {
            rows.add(userCourse(course(courseNumber), record(userId, courseNumber)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.add("UserCourseInfoList", rows);
        return o.toString();
    }

    /** A course not studied yet answers progress 0 from second 0. */
    private static JsonObject userCourse(Course c, Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("CourseNumber", c.Course_Number);
        o.addProperty("CourseName", c.Course_Name);
        o.addProperty("CourseType", c.Course_Type);
        o.addProperty("CourseCredit", c.Course_Credit);
        o.addProperty("Teachername", c.Teachername);
        o.addProperty("Duration", c.Duration);
        o.addProperty("DOWNLOAD_URL", c.DOWNLOAD_URL);
        o.addProperty("ONLINE_URL", c.ONLINE_URL);
        o.addProperty("H5", c.H5);
        o.addProperty("ChannelID", String.valueOf(c.ChannelID));
        o.addProperty("currentProgress", r == null ? "0.0%" : r.currentProgress);
        o.addProperty("LastLocation", r == null ? "0" : r.LastLocation);
        return o;
    }

    /** The time node HHmmss becomes the last location in seconds; progress keeps the furthest point. */
    private static String uploadTimeNode(String userId, String courseNumber, String timeNode) {
        Course c = course(courseNumber);
        if (user(userId) == null || c == null || timeNode == null || !timeNode.matches("\\d{6,}")) {
            return "false";
        }
        int n = timeNode.length();
        int seconds = Integer.parseInt(timeNode.substring(0, n - 4)) * 3600
                + Integer.parseInt(timeNode.substring(n - 4, n - 2)) * 60 + Integer.parseInt(timeNode.substring(n - 2));
        Record r = record(userId, courseNumber);
        if (r == null) {
            r = new Record();
            r.UserID = userId;
            r.CourseNumber = courseNumber;
            r.currentProgress = "0.0%";
            db.records.add(r);
        }
        r.LastLocation = String.valueOf(seconds);
        double reached = Math.min(100, seconds * 100.0 / (Double.parseDouble(c.Duration) * 60));
        double before = Double.parseDouble(r.currentProgress.replace("%", ""));
        r.currentProgress = String.format(Locale.ROOT, "%.1f%%", Math.max(before, reached));
        return "true";
    }

    private static String chapterContent(String chapterId) {
        String content = "";
        for (Seed.Chapter c : db.chapters) {
            if (String.valueOf(c.BookTitleID).equals(chapterId) && !c.DownloadUrl.isEmpty()) {
                try {
                    content = Files.readString(new File(DIR, c.DownloadUrl).toPath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        return o.toString();
    }

    /** Courses by click count, most first. */
    private static String courseRank(int count) {
        JsonArray rows = new JsonArray();
        db.courses.stream().sorted(Comparator.comparingInt((Course c) -> c.ClickCount).reversed()).limit(count)
                .forEach(c -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("CourseNumber", c.Course_Number);
                    o.addProperty("CourseName", c.Course_Name);
                    o.addProperty("ClickCount", c.ClickCount);
                    rows.add(o);
                });
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.add("CourseClickInfoList", rows);
        return o.toString();
    }

    /** Users by total credit, most first. */
    private static String creditRank(int count) {
        JsonArray rows = new JsonArray();
        db.users.stream().sorted(Comparator.comparingDouble(StubServer::credit).reversed()).limit(count)
                .forEach(u -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("UserName", u.Username);
                    o.addProperty("TotalCredit", u.TotalCredit);
                    rows.add(o);
                });
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.add("RankInfoList", rows);
        return o.toString();
    }

    // ---- helpers ----

    /** totalCount (all that match) and one page of them; Page counts from 1. */
    private static String page(String key, List<?> all, String pageCount, String page) {
        int size = Integer.parseInt(pageCount);
        int from = Math.min((Integer.parseInt(page) - 1) * size, all.size());
        return list(key, all.size(), all.subList(from, Math.min(from + size, all.size())));
    }

    private static String list(String key, int totalCount, List<?> items) {
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", totalCount);
        o.add(key, gson.toJsonTree(items));
        return o.toString();
    }

    private static String result(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", ok ? "1" : "0");
        return o.toString();
    }

    /** Channel_id, Channel_name, Parent_id; name "" when there is no channel (above the top). */
    private static String channelAnswer(Channel ch) {
        JsonObject o = new JsonObject();
        o.addProperty("Channel_id", ch == null ? 0 : ch.Channel_id);
        o.addProperty("Channel_name", ch == null ? "" : ch.Channel_name);
        o.addProperty("Parent_id", ch == null ? 0 : ch.Parent_ID);
        return o.toString();
    }

    /** Courses in the channel and in the channels below it. */
    private static int courseCount(int channelId) {
        int n = filter(db.courses, c -> c.ChannelID == channelId).size();
        for (Channel child : filter(db.channels, ch -> ch.Parent_ID == channelId)) {
            n += courseCount(child.Channel_id);
        }
        return n;
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> which) {
        return all.stream().filter(which).collect(Collectors.toCollection(ArrayList::new));
    }

    private static double credit(User u) {
        return Double.parseDouble(u.TotalCredit);
    }

    private static User user(String userId) {
        return first(db.users, u -> u.UserID.equals(userId));
    }

    private static Course course(String courseNumber) {
        return first(db.courses, c -> c.Course_Number.equals(courseNumber));
    }

    private static Record record(String userId, String courseNumber) {
        return first(db.records, r -> r.UserID.equals(userId) && r.CourseNumber.equals(courseNumber));
    }

    private static Channel channel(int channelId) {
        return first(db.channels, ch -> ch.Channel_id == channelId);
    }

    private static Channel channelNamed(String name) {
        return first(db.channels, ch -> ch.Channel_name.equals(name));
    }

    private static <T> T first(List<T> all, Predicate<T> which) {
        return all.stream().filter(which).findFirst().orElse(null);
    }
}
