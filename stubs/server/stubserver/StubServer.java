package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the app's REST API server (the address of the app setting server_url,
 * http://127.0.0.1:8089/api/). Every method of the app's Retrofit interfaces (org.melbero.movie.network.apis) is served
 * as GET or POST /api/&lt;method name&gt; with plain query or form parameters (api_key, page, id, user_id, email, ...).
 * Answers are computed from seed.json (read from stubs/server/stubserver/seed.json, relative to the working directory)
 * and from the in-memory state: accounts, devices, favourites, follows, comments and replies, invite codes, free
 * subscriptions, social joins and streams sent to a TV. A key other than "YOUR_API_KEY" gets 401; an unknown method or
 * title gets 404.
 *
 * <p>Seeded accounts:
 * <ul>
 * <li>user id "1", user@example.com / password123, known device "device-1", invite code MELB1001, favourites ("fav")
 * titles 1, 3, 17, followed ("list") series 17, 18, 19;</li>
 * <li>user id "2", admin@example.com / password456, known device "device-2", invite code MELB1002, admin, no lists.</li>
 * </ul>
 * Under Robolectric the device id (Settings.Secure.ANDROID_ID) is unset unless a test puts one; a missing device id is
 * a new device.
 *
 * <p>Rules: lists are paged by 10 (titles by filter, stars, channels, favourites, search), blog posts and trailers by
 * 15; a page past the end is empty. The e-mail check answers status "success" for a free e-mail (sign-up) and "exists"
 * for a registered one. The login check answers data "user_device_is_ok" for a known device and "user_device_is_new"
 * otherwise; the login itself records the device. Sign-up refuses a registered e-mail and a password shorter than 8.
 * Every account is unpaid (status "inactive") unless a test calls {@link #setSubscription}. A successful invite-code
 * use or social join gives the device a free subscription mark ("have_free_sub"); it does not make the account paid.
 */
public final class StubServer {
    private static final String KEY = "YOUR_API_KEY";
    private static final int PAGE_SIZE = 10;
    private static final int FEED_PAGE_SIZE = 15;
    private static final String DAY = "dd-MM-yyyy";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final List<String> SOCIAL_NETWORKS = Arrays.asList("insta", "telegram", "shareapp");
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static JsonObject config;
    private static List<JsonObject> genres, countries, categories, stars, titles, tvCategories, channels, blog;
    private static Map<String, Account> accounts;
    private static List<Comment> comments;
    private static Set<String> freeSubDevices, socialJoins;
    private static List<Map<String, String>> tvSends;
    private static Map<String, Integer> failing;

    private static class Account {
        String id, name, email, password, code, usedCode;
        boolean admin;
        long paidUntil;
        Set<String> devices = new LinkedHashSet<>();
        List<String> fav = new ArrayList<>(), list = new ArrayList<>();
    }

    private static class Comment {
        String id, video, user, text, liked, spoil;
        @SerializedName("days_ago")
        int daysAgo;
        List<Map<String, String>> replies = new ArrayList<>();
    }

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:8089 with fresh state from seed.json (stopping a running one first). */
    public static void start() {
        stop();
        synchronized (StubServer.class) {
            try {
                load(JsonParser.parseString(new String(Files.readAllBytes(
                        Paths.get("stubs/server/stubserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject());
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/api/", StubServer::handle);
            server.start();
        }
    }

    /** Stops the server if it runs, outside the lock: stopping waits for a request being answered under it. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Test hook: gives the user a paid subscription ending in days days (days &lt;= 0: one that has expired). */
    public static synchronized void setSubscription(String userId, int days) {
        accounts.get(userId).paidUntil = System.currentTimeMillis() / 1000 + days * 86400L;
    }

    /** Test hook: the method answers with this HTTP status and an error body until the server starts again. */
    public static synchronized void fail(String method, int code) {
        failing.put(method, code);
    }

    /** Test hook: the streams sent to a TV, in order; each has code, url and name. */
    public static synchronized List<Map<String, String>> tvSends() {
        return new ArrayList<>(tvSends);
    }

    /** Test hook: the social joins made, each as "userId:network". */
    public static synchronized Set<String> socialJoins() {
        return new LinkedHashSet<>(socialJoins);
    }

    /** Test hook: the devices marked with a free subscription. */
    public static synchronized Set<String> freeSubDevices() {
        return new LinkedHashSet<>(freeSubDevices);
    }

    /** Test hook: the devices recorded for the user. */
    public static synchronized Set<String> devices(String userId) {
        return new LinkedHashSet<>(accounts.get(userId).devices);
    }

    /** Test hook: the invite code the user has used, or null. */
    public static synchronized String usedInviteCode(String userId) {
        return accounts.get(userId).usedCode;
    }

    private static void load(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        genres = objects(seed, "genres");
        countries = objects(seed, "countries");
        categories = objects(seed, "categories");
        stars = objects(seed, "stars");
        tvCategories = objects(seed, "tv_categories");
        channels = objects(seed, "channels");
        blog = objects(seed, "blog");
        blog.sort((a, b) -> a.get("days_ago").getAsInt() - b.get("days_ago").getAsInt());
        titles = objects(seed, "titles");
        titles.sort((a, b) -> updated(a) != updated(b) ? updated(a) - updated(b)
                : Integer.parseInt(s(a, "id")) - Integer.parseInt(s(b, "id")));
        accounts = new LinkedHashMap<>();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            Account account = GSON.fromJson(user, Account.class);
            accounts.put(account.id, account);
        }
        comments = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("comments")) {
            Comment comment = GSON.fromJson(element, Comment.class);
            for (Map<String, String> reply : comment.replies) {
                reply.put("date", date(Integer.parseInt(reply.remove("days_ago")), DATE_TIME));
            }
            comments.add(comment);
        }
        freeSubDevices = new LinkedHashSet<>();
        socialJoins = new LinkedHashSet<>();
        tvSends = new ArrayList<>();
        failing = new HashMap<>();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            synchronized (StubServer.class) {
                if (!KEY.equals(q.get("api_key"))) {
                    code = 401;
                    body = result("error", "invalid api key");
                } else if (failing.containsKey(method)) {
                    code = failing.get(method);
                    body = result("error", "failed");
                } else {
                    body = answer(method, q);
                    if (body == null) {
                        code = 404;
                        body = result("error", "not found");
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = result("error", String.valueOf(e));
        }
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Object answer(String method, Map<String, String> q) {
        String id = arg(q, "id");
        Account user = accounts.get(arg(q, "user_id"));
        switch (method) {
            case "getAllStars":
                return page(stars.stream().map(StubServer::star).collect(Collectors.toList()), q, PAGE_SIZE);
            case "getMovies":
                return videos(t -> !isSeries(t), q);
            case "getTvSerieslast":
                return videos(StubServer::isSeries, q);
            case "getMovieByGenreId":
                return videos(t -> ids(t, "genres").contains(id), q);
            case "getMovieByCountryId":
                return videos(t -> ids(t, "countries").contains(id), q);
            case "getMovieBycategoryId":
                return videos(t -> ids(t, "categories").contains(id), q);
            case "getMovieByStarId":
                return videos(t -> ids(t, "stars").contains(id), q);
            case "getGenre":
                return genres.stream().map(g -> genre(g, "genre")).collect(Collectors.toList());
            case "getHomeContent":
                return home();
            case "getLiveTvCategories":
                return tvCategories.stream().map(c -> map("live_tv_category_id", s(c, "id"),
                        "live_tv_category", s(c, "name"), "image_url", image("tvcategory", s(c, "id"))))
                        .collect(Collectors.toList());
            case "getTvChannelByCategory":
                return page(channels.stream().filter(c -> s(c, "category").equals(id)).map(StubServer::channel)
                        .collect(Collectors.toList()), q, PAGE_SIZE);
            case "getSearchData":
                return map("movie", videos(t -> found(t, q), q), "tv_channels", page(channels.stream()
                        .filter(c -> channelFound(c, q)).map(StubServer::channel).collect(Collectors.toList()), q, PAGE_SIZE));
            case "getBlog":
                return page(blog.stream().map(StubServer::post).collect(Collectors.toList()), q, FEED_PAGE_SIZE);
            case "getTrailer":
                return page(titles.stream().map(StubServer::trailer).collect(Collectors.toList()), q, FEED_PAGE_SIZE);
            case "getAppConfig":
                return appConfig();
            case "getSingleDetails":
                return details(arg(q, "type"), id);
            case "getComments":
                return comments.stream().filter(c -> c.video.equals(arg(q, "video_id"))).flatMap(StubServer::thread)
                        .collect(Collectors.toList());
            case "replyComment":
                return reply(q, user);
            case "sendToTv":
                return sendToTv(q);
            case "postEmailCheckStatus":
                return byEmail(arg(q, "email")) == null ? map("status", "success", "data", "new_user")
                        : map("status", "exists", "data", "user_exists");
            case "postLoginCheck":
            case "postLoginStatus":
                return login(q, method.equals("postLoginStatus"));
            case "signUp":
                return signUp(q);
            case "resetPassword":
                return byEmail(arg(q, "email")) != null
                        ? result("success", "لینک بازیابی رمز عبور به ایمیل شما فرستاده شد.")
                        : result("error", "حسابی با این ایمیل پیدا نشد.");
            case "getActiveStatus":
                return subscription(user);
            case "getFavoriteList":
                List<String> kind = user == null ? new ArrayList<>()
                        : "fav".equals(q.get("type")) ? user.fav : "list".equals(q.get("type")) ? user.list : new ArrayList<>();
                return page(movies(kind), q, PAGE_SIZE);
            case "getfollowed_lits_dates":
                return movies(user == null ? new ArrayList<>() : user.list);
            case "verifydevicefreesub":
                return result("success", freeSubDevices.contains(arg(q, "device_id")) ? "have_free_sub" : "no_free_sub");
            case "verifyinvitecode":
                return user == null ? result("error", "ابتدا وارد حساب کاربری شوید.")
                        : map("status", "success", "message", user.code, "user_rates_count", String.valueOf(
                        accounts.values().stream().filter(a -> user.code.equals(a.usedCode)).count()));
            case "checkuserinvited":
                return user != null && user.usedCode != null ? result("success", "invited") : result("error", "not_invited");
            case "verifyinvitebyuser":
                return useInviteCode(user, arg(q, "invite_code").trim(), arg(q, "device_id"));
            case "add_telegram_insta_free_sub":
                return socialJoin(user, arg(q, "social_name"), arg(q, "device_id"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- content

    private static List<Map<String, Object>> videos(Predicate<JsonObject> filter, Map<String, String> q) {
        return page(titles.stream().filter(filter).map(StubServer::video).collect(Collectors.toList()), q, PAGE_SIZE);
    }

    /** A channel of the search: its name holds the text, in the chosen live-TV category (0: any). */
    private static boolean channelFound(JsonObject c, Map<String, String> q) {
        int category = number(arg(q, "tv_category_id"));
        return s(c, "name").toLowerCase().contains(arg(q, "q").trim().toLowerCase())
                && (category == 0 || s(c, "category").equals(String.valueOf(category)));
    }

    private static boolean found(JsonObject t, Map<String, String> q) {
        String text = arg(q, "q").trim().toLowerCase();
        String type = arg(q, "type");
        int year = number(s(t, "year"));
        double rating = Double.parseDouble(s(t, "imdb"));
        int yearMin = number(arg(q, "year_min")), yearMax = number(arg(q, "year_max"));
        int ratingMin = number(arg(q, "rating_min")), ratingMax = number(arg(q, "rating_max"));
        int genre = number(arg(q, "genre_id")), country = number(arg(q, "country_id"));
        return (text.isEmpty() || s(t, "title").toLowerCase().contains(text))
                && (!type.equals("movie") || !isSeries(t)) && (!type.equals("tvseries") || isSeries(t))
                && (yearMin == 0 || year >= yearMin) && (yearMax == 0 || year <= yearMax)
                && (ratingMin == 0 || rating >= ratingMin) && (ratingMax == 0 || rating <= ratingMax)
                && (genre == 0 || ids(t, "genres").contains(String.valueOf(genre)))
                && (country == 0 || ids(t, "countries").contains(String.valueOf(country)));
    }

    private static Map<String, Object> video(JsonObject t) {
        String id = s(t, "id");
        boolean paid = episodes(t).stream().anyMatch(e -> !"0".equals(e.get("ghofl")));
        return map("videos_id", id, "title", s(t, "title"), "description", s(t, "desc"), "slug", "title-" + id,
                "release", s(t, "year"), "is_tvseries", isSeries(t) ? "1" : "0", "is_paid", paid ? "1" : "0",
                "runtime", s(t, "runtime"), "video_quality", s(t, "quality"), "thumbnail_url", image("thumbnail", id),
                "poster_url", image("poster", id), "imdb_rating", s(t, "imdb"), "total_view", s(t, "views"),
                "is_persian", String.valueOf(t.has("persian") && t.get("persian").getAsBoolean()),
                "last_ep_added", isSeries(t) ? date(updated(t), DAY) : null);
    }

    /**
     * A favourite or followed title: the list fields plus the last update (newest episode of a series), dated at the
     * start of its day, so that the date stays put between calls and a look after it has seen it.
     */
    private static List<Map<String, Object>> movies(List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject t = title(id);
            if (t == null) continue;
            Map<String, Object> movie = video(t);
            List<Map<String, Object>> episodes = episodes(t);
            Map<String, Object> last = episodes.get(episodes.size() - 1);
            movie.put("update_text", isSeries(t) ? last.get("epi") + " " + last.get("seson") + " اضافه شد" : "");
            movie.put("date_time", date(updated(t), "yyyy-MM-dd 00:00:00"));
            out.add(movie);
        }
        return out;
    }

    /** The files of a movie (one by default) or the episodes of a series, in seed order. */
    private static List<Map<String, Object>> episodes(JsonObject t) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray files = t.has("files") ? t.getAsJsonArray("files") : new JsonArray();
        if (files.size() == 0) files.add(new JsonObject());
        Map<String, Integer> perSeason = new HashMap<>();
        String media = s(config, "media_base");
        for (int i = 0; i < files.size(); i++) {
            JsonObject f = files.get(i).getAsJsonObject();
            String id = s(t, "id") + String.format("%02d", i + 1);
            String season = or(f, "season", "");
            int number = perSeason.merge(season, 1, Integer::sum);
            String server = or(f, "server", "normal");
            String ghofl = or(f, "ghofl", "2");
            List<Map<String, Object>> subtitles = new ArrayList<>();
            for (String language : ids(f, "subs")) {
                subtitles.add(map("url", media + "subtitle/" + id + "_" + language + ".srt"));
            }
            out.add(map("id", id, "epi", isSeries(t) ? "قسمت " + number : or(f, "name", "نسخه اصلی"),
                    "seson", isSeries(t) ? "فصل " + season : "", "serial", s(t, "title"),
                    "stream_url", server.equals("embed") ? media + "embed/" + id : media + "video/" + id + ".mp4",
                    "server_type", server, "user_bought", "false", "user_bought_series", "false",
                    "price", or(f, "price", "0"), "ghofl", ghofl, "description", s(t, "id"),
                    "down", server.equals("embed") ? "0" : "1",
                    "add_date", date(f.has("days_ago") ? f.get("days_ago").getAsInt() : updated(t), DAY),
                    "image_url", image("episode", id), "tumbnail", image("thumbnail", s(t, "id")), "subtitle", subtitles));
        }
        return out;
    }

    private static Map<String, Object> details(String type, String id) {
        JsonObject t = title(id);
        if (t == null || !type.equals(isSeries(t) ? "tvseries" : "movie")) return null;
        Map<String, Object> details = video(t);
        details.put("genre", ids(t, "genres").stream().map(g -> map("genre_id", g, "name", s(find(genres, g), "name")))
                .collect(Collectors.toList()));
        details.put("country", ids(t, "countries").stream().map(c -> map("country_id", c,
                "name", s(find(countries, c), "name"))).collect(Collectors.toList()));
        details.put("episodes", episodes(t));
        return details;
    }

    private static Map<String, Object> home() {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(map("genre_id", "movies", "name", "جدیدترین فیلم ها", "description", "movies", "image_url",
                image("genre", "movies"), "videos", videos(t -> !isSeries(t), new HashMap<>())));
        rows.add(map("genre_id", "series", "name", "سریال های بروز شده", "description", "series", "image_url",
                image("genre", "series"), "videos", videos(StubServer::isSeries, new HashMap<>())));
        for (JsonObject g : genres) {
            if (!g.has("featured")) continue;
            rows.add(map("genre_id", s(g, "id"), "name", s(g, "name"), "description", or(g, "row", s(g, "description")),
                    "image_url", image("genre", s(g, "id")),
                    "videos", videos(t -> ids(t, "genres").contains(s(g, "id")), new HashMap<>())));
        }
        List<Map<String, Object>> newest = titles.stream().limit(5).map(StubServer::trailer).collect(Collectors.toList());
        List<Map<String, Object>> persian = titles.stream().filter(t -> t.has("persian") && t.get("persian").getAsBoolean())
                .map(StubServer::trailer).collect(Collectors.toList());
        List<Map<String, Object>> notices = blog.stream().limit(3).map(p -> map("id", s(p, "id"), "title", s(p, "title"),
                "image_link", image("blog", s(p, "id")), "description", s(p, "content"), "action_type", "blog",
                "action_btn_text", "بیشتر بخوانید", "action_id", s(p, "id"),
                "action_url", s(config, "blog_base") + s(p, "id"), "date", date(p.get("days_ago").getAsInt(), DAY))).collect(Collectors.toList());
        return map("slider", slider(newest), "notification", slider(notices), "slider_second", slider(persian),
                "all_genre", genres.stream().map(g -> genre(g, "genre")).collect(Collectors.toList()),
                "all_category", categories.stream().map(c -> genre(c, "category")).collect(Collectors.toList()),
                "all_country", countries.stream().map(c -> map("country_id", s(c, "id"), "name", s(c, "name"),
                        "image_url", image("country", s(c, "id")))).collect(Collectors.toList()),
                "trailer", slider(page(titles.stream().map(StubServer::trailer).collect(Collectors.toList()),
                        new HashMap<>(), FEED_PAGE_SIZE)),
                "popular_stars", stars.stream().limit(PAGE_SIZE).map(StubServer::star).collect(Collectors.toList()),
                "featured_tv_channel", channels.stream().filter(c -> c.has("featured")).map(StubServer::channel)
                        .collect(Collectors.toList()),
                "features_genre_and_movie", rows);
    }

    private static Map<String, Object> slider(List<Map<String, Object>> slides) {
        return map("slider_type", s(config, "slider_type"), "slide", slides);
    }

    /** A title as a slide: its trailer, opening the title. */
    private static Map<String, Object> trailer(JsonObject t) {
        String id = s(t, "id");
        return map("id", id, "title", s(t, "title"), "image_link", image("poster", id), "description", s(t, "desc"),
                "action_type", isSeries(t) ? "tvseries" : "movie", "action_btn_text", "تماشا کنید", "action_id", id,
                "action_url", s(config, "media_base") + "trailer/" + id + ".mp4", "date", date(updated(t), DAY));
    }

    private static Map<String, Object> appConfig() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : Arrays.asList("login_open", "is_app_free", "is_download_free", "sub_link", "version_code",
                "update_link", "share_visible", "country_visible", "livetv_visible")) {
            out.put(key, s(config, key));
        }
        out.put("genre", genres.stream().map(g -> map("genre_id", s(g, "id"), "name", s(g, "name")))
                .collect(Collectors.toList()));
        out.put("country", countries.stream().map(c -> map("country_id", s(c, "id"), "name", s(c, "name")))
                .collect(Collectors.toList()));
        return out;
    }

    private static Map<String, Object> genre(JsonObject g, String kind) {
        return map("genre_id", s(g, "id"), "name", s(g, "name"), "image_url", image(kind, s(g, "id")),
                "description", s(g, "description"), "slug", kind + "-" + s(g, "id"));
    }

    private static Map<String, Object> star(JsonObject s) {
        return map("star_id", s(s, "id"), "star_name", s(s, "name"), "image_url", image("star", s(s, "id")));
    }

    private static Map<String, Object> channel(JsonObject c) {
        return map("live_tv_id", s(c, "id"), "tv_name", s(c, "name"), "thumbnail_url", image("channel", s(c, "id")),
                "stream_from", "hls", "stream_url", s(config, "media_base") + "live/" + s(c, "id") + ".m3u8");
    }

    private static Map<String, Object> post(JsonObject p) {
        return map("id", s(p, "id"), "post_title", s(p, "title"), "content", s(p, "content"),
                "thumbnail_url", image("blog", s(p, "id")), "date", date(p.get("days_ago").getAsInt(), DAY));
    }

    // ---------------------------------------------------------------- comments and TV

    /**
     * A comment (reply_id: its number of replies), then each reply as a row of the same thread: the comment's
     * comments_id (a reply to it joins the thread), no replies, no like, no spoiler.
     */
    private static Stream<Map<String, Object>> thread(Comment c) {
        return Stream.concat(Stream.of(comment(c, c.user, c.text, date(c.daysAgo, DATE_TIME), c.replies.size(), c.liked,
                c.spoil)), c.replies.stream().map(r -> comment(c, r.get("user"), r.get("text"), r.get("date"), 0, "", "0")));
    }

    private static Map<String, Object> comment(Comment c, String user, String text, String at, int replies,
                                               String liked, String spoil) {
        Account author = accounts.get(user);
        return map("comments_id", c.id, "videos_id", c.video, "user_id", user, "user_name", author.name,
                "user_img_url", image("user", user), "comments", text, "comment_at", at,
                "reply_id", String.valueOf(replies), "is_liked", liked, "spoil", spoil,
                "is_subscriber", "active".equals(subscription(author).get("status")) ? "1" : "0",
                "is_admin", author.admin ? "1" : "0");
    }

    private static Map<String, Object> reply(Map<String, String> q, Account user) {
        Comment target = null;
        for (Comment c : comments) {
            if (c.id.equals(arg(q, "comment_id")) && c.video.equals(arg(q, "video_id"))) target = c;
        }
        if (target == null) return result("error", "نظر مورد نظر پیدا نشد.");
        if (user == null) return result("error", "ابتدا وارد حساب کاربری شوید.");
        if (arg(q, "comment").trim().isEmpty()) return result("error", "متن پاسخ خالی است.");
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("user", user.id);
        reply.put("text", arg(q, "comment").trim());
        reply.put("date", date(0, DATE_TIME));
        target.replies.add(reply);
        return result("success", "پاسخ شما ثبت شد.");
    }

    private static Map<String, Object> sendToTv(Map<String, String> q) {
        if (arg(q, "code").trim().isEmpty() || arg(q, "url").isEmpty()) return result("error", "کد تلویزیون معتبر نیست.");
        Map<String, String> send = new LinkedHashMap<>();
        for (String key : Arrays.asList("code", "url", "name")) send.put(key, arg(q, key));
        tvSends.add(send);
        return result("success", "به تلویزیون فرستاده شد.");
    }

    // ---------------------------------------------------------------- accounts

    private static Map<String, Object> login(Map<String, String> q, boolean recordDevice) {
        Account account = byEmail(arg(q, "email"));
        if (account == null) return map("status", "error", "data", "کاربری با این ایمیل پیدا نشد.");
        if (!account.password.equals(arg(q, "password"))) return map("status", "error", "data", "رمز عبور اشتباه است.");
        String device = arg(q, "device_id");
        boolean known = account.devices.contains(device);
        if (recordDevice && !device.isEmpty()) {
            account.devices.add(device);
            known = true;
        }
        return user(account, known ? "user_device_is_ok" : "user_device_is_new", device);
    }

    private static Map<String, Object> signUp(Map<String, String> q) {
        String email = arg(q, "email").trim();
        if (email.isEmpty() || byEmail(email) != null) return map("status", "error", "data", "این ایمیل قبلا ثبت شده است.");
        if (arg(q, "password").length() < 8) {
            return map("status", "error", "data", "رمز عبور باید حد اقل هشت کاراکتر باشد.");
        }
        Account account = new Account();
        account.id = String.valueOf(accounts.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
        account.name = arg(q, "name");
        account.email = email;
        account.password = arg(q, "password");
        account.code = "MELB" + (1000 + Integer.parseInt(account.id));
        if (!arg(q, "device_id").isEmpty()) account.devices.add(arg(q, "device_id"));
        accounts.put(account.id, account);
        return user(account, "user_registered", arg(q, "device_id"));
    }

    private static Map<String, Object> user(Account a, String data, String device) {
        return map("status", "success", "data", data, "user_id", a.id, "name", a.name, "email", a.email,
                "image_url", image("user", a.id), "token", UUID.nameUUIDFromBytes((a.id + "/" + device).getBytes(
                        StandardCharsets.UTF_8)).toString());
    }

    /** Paid and unexpired: "active"; paid once: "expired"; never paid (or unknown user): "inactive". */
    private static Map<String, Object> subscription(Account user) {
        long now = System.currentTimeMillis() / 1000;
        boolean paid = user != null && user.paidUntil != 0;
        boolean active = paid && user.paidUntil > now;
        long until = paid ? user.paidUntil : now;
        return map("status", active ? "active" : paid ? "expired" : "inactive",
                "package_title", active ? "اشتراک ویژه" : "بدون اشتراک", "package_type", active ? "premium" : "free",
                "expire_date", DateTimeFormatter.ofPattern(DAY).format(
                        LocalDateTime.ofInstant(Instant.ofEpochSecond(until), ZoneId.systemDefault())),
                "expire_time", String.valueOf(until));
    }

    private static Map<String, Object> useInviteCode(Account user, String code, String device) {
        if (user == null) return result("error", "ابتدا وارد حساب کاربری شوید.");
        if (user.usedCode != null) return result("error", "شما قبلا از کد دعوت استفاده کرده اید.");
        Account owner = accounts.values().stream().filter(a -> a.code.equalsIgnoreCase(code)).findFirst().orElse(null);
        if (owner == null) return result("error", "کد دعوت معتبر نیست.");
        if (owner == user) return result("error", "نمی توانید از کد دعوت خودتان استفاده کنید.");
        user.usedCode = owner.code;
        if (!device.isEmpty()) freeSubDevices.add(device);
        return result("success", "کد دعوت با موفقیت ثبت شد.");
    }

    private static Map<String, Object> socialJoin(Account user, String network, String device) {
        if (user == null) return result("error", "ابتدا وارد حساب کاربری شوید.");
        if (!SOCIAL_NETWORKS.contains(network)) return result("error", "شبکه اجتماعی نامعتبر است.");
        if (!socialJoins.add(user.id + ":" + network)) return result("error", "شما قبلا از این راه هدیه گرفته اید.");
        if (!device.isEmpty()) freeSubDevices.add(device);
        return result("success", "درخواست شما ثبت شد.");
    }

    private static Account byEmail(String email) {
        return accounts.values().stream().filter(a -> a.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> result(String status, String message) {
        return map("status", status, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, int size) {
        int from = Math.min(all.size(), (Math.max(1, number(q.getOrDefault("page", "1"))) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String arg(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(key);
        for (int i = 0; i < array.size(); i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            if (!o.has("id")) o.addProperty("id", String.valueOf(i + 1));
            out.add(o);
        }
        return out;
    }

    private static JsonObject title(String id) {
        return find(titles, id);
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        return list.stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
    }

    private static boolean isSeries(JsonObject t) {
        return t.has("series") && t.get("series").getAsBoolean();
    }

    /** Days since the title last changed: its newest episode for a series, its own date for a movie. */
    private static int updated(JsonObject t) {
        if (!isSeries(t)) return t.get("days_ago").getAsInt();
        int days = Integer.MAX_VALUE;
        for (JsonElement f : t.getAsJsonArray("files")) days = Math.min(days, f.getAsJsonObject().get("days_ago").getAsInt());
        return days;
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static String s(JsonObject o, String key) {
        return or(o, key, "");
    }

    private static String or(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) ? o.get(key).getAsString() : fallback;
    }

    private static String image(String kind, String id) {
        return s(config, "image_base") + kind + "/" + id + ".jpg";
    }

    private static String date(int daysAgo, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(LocalDateTime.now().minusDays(daysAgo));
    }
}
