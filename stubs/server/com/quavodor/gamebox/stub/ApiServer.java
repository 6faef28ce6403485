/*
 * Stand-in for the game box's API server, which cannot be had here. It answers every address of
 * NetAddress on this machine, computing each answer from the data file stubs/server/api-data.json:
 * it filters, sorts, pages and counts, and keeps the comments, downloads and logins it is sent
 * until it stops. It also serves each game's file (with Range, for resumed downloads) and the
 * images that the answers name. Built on OkHttp's MockWebServer, which writes Content-Length as
 * spelled.
 */
package com.quavodor.gamebox.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavodor.gamebox.NetAddress;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ApiServer extends Dispatcher {

    private static final File DATA = new File("stubs/server/api-data.json");
    private static final File IMAGE = new File("stubs/server/image.png");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Gson GSON = new Gson();
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        LOG.setLevel(Level.WARNING);
    }

    private MockWebServer server;
    private Data data;
    private final Map<String, String> tokens = new HashMap<>();

    static class Data {
        List<Catalog> catalogs;
        List<Game> games;
        Map<String, List<Comment>> comments;
        List<User> users;
        List<Topic> topics;
        List<Block> blocks;
        List<String> index;
    }

    static class Catalog {
        String RootID;
        String CatalogName;
        List<SubClass> SubClass;
    }

    static class SubClass {
        String CatalogID;
        String CatalogName;
    }

    static class Game {
        String ID;
        String CatalogID;
        String ResName;
        String ResVer;
        String Keys;
        String ResSize;
        String UpdateTime;
        int Downloads;
        String status;
        String Content;
    }

    static class Comment {
        String ID;
        String Content;
        String ReDateAndTime;
        String UserForm;
    }

    static class User {
        String username;
        String password;
    }

    static class Topic {
        String id;
        String parentid;
        String name;
        List<String> games;
    }

    static class Block {
        String name;
        List<String> games;
    }

    /**
     * Loads the data file afresh and listens on the port of NetAddress.BASE_URL.
     */
    public void start() throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8), Data.class);
        tokens.clear();
        server = new MockWebServer();
        server.setDispatcher(this);
        URI base = URI.create(NetAddress.BASE_URL);
        server.start(InetAddress.getByName(base.getHost()), base.getPort());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The bytes of a game's file, the same on every request. ResSize counts kilobytes, as
     * FileSizeUtils reads it.
     */
    public byte[] fileBytes(String id) {
        byte[] bytes = new byte[Integer.parseInt(game(id).ResSize) * 1024];
        int seed = Integer.parseInt(id);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + seed + i / 4096);
        }
        return bytes;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/file/")) {
            return file(path.substring("/file/".length()), request.getHeader("Range"));
        }
        if (path.startsWith("/img/")) {
            return image();
        }
        Map<String, String> form = form(request.getBody().readUtf8());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        switch (path) {
            case "/api/catalog":
                answer.add("data", list(GSON.toJsonTree(data.catalogs)));
                break;
            case "/api/catalog/page":
                answer.add("data", list(GSON.toJsonTree(page(data.catalogs, form.get("page"), form.get("limit")))));
                break;
            case "/api/resource/list":
                answer.add("data", list(games(form)));
                break;
            case "/api/resource/detail":
                Game game = game(form.get("ID"));
                return game == null ? new MockResponse().setResponseCode(404) : json(detail(game));
            case "/api/resource/click":
                game(form.get("id")).Downloads++;
                break;
            case "/api/comment/list":
                List<Comment> comments = comments(form.get("resourceid"));
                JsonObject list = list(GSON.toJsonTree(page(comments, form.get("page"), form.get("pagesize"))));
                list.addProperty("recordcount", comments.size());
                answer.add("data", list);
                break;
            case "/api/comment/post":
                comments(form.get("id")).add(0, comment(form.get("username"), form.get("content")));
                break;
            case "/api/user/login":
                return json(login(form.get("username"), form.get("password")));
            case "/api/user/info":
                return json(userInfo(request.getHeader("token")));
            case "/api/index":
                answer.add("data", list(index(page(data.index, form.get("page"), form.get("limit")))));
                break;
            case "/api/index/block":
                answer.add("data", blocks());
                break;
            case "/api/special":
                answer.add("data", list(topics(form.get("parentid"))));
                break;
            case "/api/special/list":
                return json(topicGames(form));
            default:
                return new MockResponse().setResponseCode(404);
        }
        return json(answer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(decode(nameValue[0]), decode(nameValue[1]));
            }
        }
        return form;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse json(JsonObject answer) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(answer.toString());
    }

    /**
     * {data: [...]}, the list wrapper most answers use.
     */
    private static JsonObject list(JsonElement items) {
        JsonObject list = new JsonObject();
        list.add("data", items);
        return list;
    }

    /**
     * The page asked for, counted from 1; an empty or missing page means the first.
     */
    private static <T> List<T> page(List<T> items, String page, String size) {
        int number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        int perPage = Integer.parseInt(size);
        int from = Math.min(items.size(), (number - 1) * perPage);
        return items.subList(from, Math.min(items.size(), from + perPage));
    }

    private Game game(String id) {
        for (Game game : data.games) {
            if (game.ID.equals(id)) {
                return game;
            }
        }
        return null;
    }

    private Catalog root(Game game) {
        for (Catalog catalog : data.catalogs) {
            for (SubClass subClass : catalog.SubClass) {
                if (subClass.CatalogID.equals(game.CatalogID)) {
                    return catalog;
                }
            }
        }
        throw new IllegalStateException("no catalog " + game.CatalogID);
    }

    private String catalogName(Game game) {
        for (SubClass subClass : root(game).SubClass) {
            if (subClass.CatalogID.equals(game.CatalogID)) {
                return subClass.CatalogName;
            }
        }
        return "";
    }

    private static List<String> tags(Game game) {
        return Arrays.stream(game.Keys.split(",")).map(String::trim).collect(Collectors.toList());
    }

    private static String url(String path) {
        return NetAddress.BASE_URL + path;
    }

    private static String icon(String id) {
        return url("img/icon-" + id + ".png");
    }

    /**
     * A game as the list and detail answers give it, with its catalog, pictures and file address.
     */
    private JsonObject detail(Game game) {
        JsonObject detail = GSON.toJsonTree(game).getAsJsonObject();
        detail.addProperty("CatalogName", catalogName(game));
        detail.addProperty("SmallImg", icon(game.ID));
        detail.addProperty("PreviewImg", url("img/preview-" + game.ID + "-1.png") + ","
                + url("img/preview-" + game.ID + "-2.png") + "," + url("img/preview-" + game.ID + "-3.png"));
        detail.addProperty("Url", url("file/" + game.ID));
        return detail;
    }

    /**
     * The games in a catalog, under roots (one id or several joined by commas) or matching a search
     * (by name or tag; keytype 1: by tag only), sorted newest first (sort 2) or most downloaded first
     * (sort 5), then paged.
     */
    private JsonArray games(Map<String, String> form) {
        String catalogId = form.getOrDefault("catalogid", "");
        String rootIds = form.getOrDefault("rootid", "");
        String search = form.getOrDefault("search", "");
        boolean byTag = "1".equals(form.get("keytype"));
        List<Game> games = new ArrayList<>();
        for (Game game : data.games) {
            boolean inCatalog = catalogId.isEmpty() || catalogId.equals(game.CatalogID);
            boolean inRoot = rootIds.isEmpty() || Arrays.asList(rootIds.split(",")).contains(root(game).RootID);
            boolean found = search.isEmpty() || tags(game).contains(search)
                    || !byTag && (game.ResName.contains(search) || game.Keys.contains(search));
            if (inCatalog && inRoot && found) {
                games.add(game);
            }
        }
        if ("2".equals(form.get("sort"))) {
            games.sort(Comparator.comparing((Game game) -> game.UpdateTime).reversed());
        } else if ("5".equals(form.get("sort"))) {
            games.sort(Comparator.comparingInt((Game game) -> game.Downloads).reversed());
        }
        JsonArray array = new JsonArray();
        for (Game game : page(games, form.get("page"), form.get("pagesize"))) {
            array.add(detail(game));
        }
        return array;
    }

    private List<Comment> comments(String gameId) {
        return data.comments.computeIfAbsent(gameId, id -> new ArrayList<>());
    }

    private Comment comment(String username, String content) {
        Comment comment = new Comment();
        comment.ID = String.valueOf(System.nanoTime());
        comment.Content = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        comment.ReDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        comment.UserForm = username;
        return comment;
    }

    private JsonObject login(String username, String password) {
        JsonObject answer = new JsonObject();
        for (User user : data.users) {
            if (user.username.equals(username) && user.password.equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, username);
                JsonObject tokenData = new JsonObject();
                tokenData.addProperty("token", token);
                answer.addProperty("code", 200);
                answer.add("data", tokenData);
                return answer;
            }
        }
        answer.addProperty("code", 401);
        answer.addProperty("msg", "用户名或密码错误");
        return answer;
    }

    private JsonObject userInfo(String token) {
        JsonObject answer = new JsonObject();
        String username = token == null ? null : tokens.get(token);
        if (username == null) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "请先登录");
            return answer;
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("avatar", url("img/avatar-" + username + ".png"));
        answer.addProperty("code", 200);
        answer.add("data", user);
        return answer;
    }

    private JsonArray index(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            Game game = game(id);
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(id));
            item.addProperty("title", game.ResName);
            item.addProperty("gametype", catalogName(game));
            item.addProperty("platform", tags(game).get(0));
            item.addProperty("icon", icon(id));
            item.addProperty("down_url", url("file/" + id));
            array.add(item);
        }
        return array;
    }

    private JsonArray blocks() {
        JsonArray array = new JsonArray();
        for (Block block : data.blocks) {
            JsonArray obj = new JsonArray();
            for (String id : block.games) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(id));
                item.addProperty("title", game(id).ResName);
                item.addProperty("icon", icon(id));
                obj.add(item);
            }
            JsonObject named = new JsonObject();
            named.addProperty("name", block.name);
            named.add("obj", obj);
            array.add(named);
        }
        return array;
    }

    private JsonArray topics(String parentId) {
        JsonArray array = new JsonArray();
        for (Topic topic : data.topics) {
            if (topic.parentid.equals(parentId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", topic.id);
                item.addProperty("name", topic.name);
                array.add(item);
            }
        }
        return array;
    }

    private JsonObject topicGames(Map<String, String> form) {
        List<String> ids = new ArrayList<>();
        for (Topic topic : data.topics) {
            if (topic.id.equals(form.get("spid"))) {
                ids = topic.games;
            }
        }
        int perPage = Integer.parseInt(form.get("pagesize"));
        JsonArray array = new JsonArray();
        for (String id : page(ids, form.get("page"), form.get("pagesize"))) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", id);
            item.addProperty("ResName", game(id).ResName);
            item.addProperty("SmallImg", icon(id));
            array.add(item);
        }
        JsonObject list = list(array);
        list.addProperty("pagecount", (ids.size() + perPage - 1) / perPage);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", list);
        return answer;
    }

    /**
     * A game's file, whole or the asked range of it, sent at about 320 KB a second a connection as
     * over a real network, so that a download runs long enough to be followed.
     */
    private MockResponse file(String id, String range) {
        if (game(id) == null) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] bytes = fileBytes(id);
        MockResponse response = new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setHeader("Accept-Ranges", "bytes")
                .throttleBody(32 * 1024, 100, TimeUnit.MILLISECONDS);
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher == null || !matcher.matches()) {
            return response.setBody(new Buffer().write(bytes));
        }
        int from = Integer.parseInt(matcher.group(1));
        int to = matcher.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(matcher.group(2)));
        if (from > to) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
        }
        return response.setResponseCode(206)
                .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length)
                .setBody(new Buffer().write(bytes, from, to - from + 1));
    }

    private static MockResponse image() {
        try {
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Files.readAllBytes(IMAGE.toPath())));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
