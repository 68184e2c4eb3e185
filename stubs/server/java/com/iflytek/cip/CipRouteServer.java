// Stand-in for the CIP route server (which can't be had): a small working server on 127.0.0.1, compiled with the tests.
package com.iflytek.cip;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CIP route server (which can't be had), on 127.0.0.1: it answers the service
 * ids that the program's jobs call, from its own data. A call is {"serviceId", "params", "token"};
 * the answer is {"flag", "data", "errorCode", "errorName"}. Services of a user check the token
 * against the accounts it holds (20008 when unknown).
 */
public class CipRouteServer {
    public static final String AREA_ID = "2c9f81985a7e35ee015a83dce2360000";
    private final HttpServer server;
    /** token -> account (JSON) */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** area id -> the services on offer there */
    private final List<JsonObject> services = new ArrayList<>();
    /** token -> the custom service ids the user saved */
    public final Map<String, String> customServices = new LinkedHashMap<>();
    /** login name -> password */
    public final Map<String, String> passwords = new LinkedHashMap<>();
    /** invitations sent (phone numbers) */
    public final List<String> invitations = new ArrayList<>();
    /** token -> [gesture password, switch status ("0" on, "1" off)] */
    public final Map<String, String[]> gestures = new LinkedHashMap<>();
    /** system message ids marked read */
    public final List<String> readMessages = new ArrayList<>();
    /** the system messages held, newest first (title, mid) */
    public final List<JsonObject> messages = new ArrayList<>();
    /** comments posted: majorId|majorType|toCommentId|content */
    public final List<String> comments = new ArrayList<>();
    /** the calls received, in order (service ids) */
    public final List<String> calls = new ArrayList<>();

    public CipRouteServer() throws IOException {
        for (String[] s : new String[][]{{"s1", "水费缴纳", "CXJF"}, {"s2", "电费缴纳", "CXJF"}, {"s3", "社保查询", "TJFW"}, {"s4", "公积金查询", "TJFW"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s[0]);
            o.addProperty("name", s[1]);
            o.addProperty("alias", s[2]);
            services.add(o);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mserver", exchange -> {
            JsonObject call = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
            JsonObject answer = answer(call.get("serviceId").getAsString(), call.getAsJsonObject("params"),
                    call.has("token") ? call.get("token").getAsString() : "");
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mserver";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account that may use the user's services; returns its token. */
    public String addAccount(String id, String loginName, String nickName) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("did", "d-" + id);
        a.addProperty("loginName", loginName);
        a.addProperty("name", nickName);
        a.addProperty("nickName", nickName);
        a.addProperty("password", "");
        a.addProperty("photoUrl", "");
        a.addProperty("sfzh", "");
        String token = "t-" + id;
        a.addProperty("token", token);
        accounts.put(token, a);
        return token;
    }

    private synchronized JsonObject answer(String serviceId, JsonObject params, String token) {
        calls.add(serviceId);
        String id = serviceId.substring(0, 8);
        switch (id) {
            case "739be3fb": { // login: the password must be the one held for the login name
                String name = text(params, "loginName");
                String password = passwords.get(name);
                if (password != null && password.equals(text(params, "password"))) {
                    for (JsonObject a : accounts.values()) {
                        if (name.equals(a.get("loginName").getAsString())) {
                            return ok(a.toString());
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("flag", false);
                r.addProperty("errorCode", "20001");
                r.addProperty("errorName", "用户名或密码错误");
                return r;
            }
            case "3149ec32": { // default area
                JsonObject area = new JsonObject();
                area.addProperty("areaId", AREA_ID);
                area.addProperty("areaCode", "360500000000");
                area.addProperty("areaName", "新余市");
                return ok(area.toString());
            }
            case "7ee87ff6": { // app / page versions: this build is the newest
                JsonObject v = new JsonObject();
                v.addProperty("update", false);
                v.addProperty("updateForce", false);
                return ok(v.toString());
            }
            case "717079b2": // services of an alias; a session the server doesn't know is refused
                if (!token.isEmpty() && !accounts.containsKey(token)) {
                    return refused();
                }
                return ok(list(text(params, "alias")).toString());
            case "0a1d4830": // all services
                return ok(list(null).toString());
            case "9544467f": // services not shown
                return ok("[]");
            case "37c5fe0b": { // followed areas
                JsonArray areas = new JsonArray();
                for (String[] a : new String[][]{{AREA_ID, "360500000000", "新余市"}, {"a-shangrao", "361100000000", "上饶市"}}) {
                    JsonObject area = new JsonObject();
                    area.addProperty("areaId", a[0]);
                    area.addProperty("areaCode", a[1]);
                    area.addProperty("areaName", a[2]);
                    areas.add(area);
                }
                return ok(areas.toString());
            }
            case "2a329482": { // the user's custom services
                JsonArray mine = new JsonArray();
                String ids = customServices.get(token);
                for (JsonObject s : services) {
                    if (ids != null && ("," + ids + ",").contains("," + s.get("id").getAsString() + ",")) {
                        mine.add(s);
                    }
                }
                return ok(mine.toString());
            }
            case "8d269e71": // save the custom services
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                customServices.put(token, text(params, "serviceIds"));
                return ok("{}");
            case "76015cb3": // login count, for the guide
                return accounts.containsKey(token) ? ok("{\"loginCount\":\"2\"}") : refused();
            case "822ce045": // unread messages
                return ok("0"); // no unread messages are held
            case "5eaaef1e": { // certification info of the user
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                JsonObject info = a.deepCopy();
                info.add("extInfo", new JsonObject());
                return ok(info.toString());
            }
            case "66c432b3": { // invite contacts
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                invitations.add(text(params, "mailList"));
                return ok("{}");
            }
            case "8f948266": { // log out: the session's token is no longer accepted
                JsonObject gone = accounts.remove(token);
                return gone == null ? refused() : ok("{}");
            }
            case "edb715cf": { // gesture password and switch of the user
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                String[] g = gestures.getOrDefault(token, new String[]{"", "1"});
                JsonObject o = new JsonObject();
                o.addProperty("gesturePassword", g[0]);
                o.addProperty("gestureCbStatus", g[1]);
                return ok(o.toString());
            }
            case "bae39ca0": { // set the gesture password, and the switch when one is given
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                String[] g = gestures.getOrDefault(token, new String[]{"", "1"});
                String status = text(params, "gestureCbStatus");
                gestures.put(token, new String[]{text(params, "gesturePassword"), status == null ? g[1] : status});
                return ok("{}");
            }
            case "6800f1fb": // mark system messages read
                for (String m : text(params, "msgIds").split(",")) {
                    readMessages.add(m);
                }
                return ok("{}");
            case "69ea625c": { // system messages, a page of them (currentPageNo from 1)
                int size = Integer.parseInt(text(params, "pageSize"));
                int from = (Integer.parseInt(text(params, "currentPageNo")) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + size, messages.size()); i++) {
                    page.add(messages.get(i));
                }
                return ok(page.toString());
            }
            case "b91d4ec5": // post a comment, or a reply to one (toCommentId)
                if (!accounts.containsKey(text(params, "token"))) {
                    return refused();
                }
                comments.add(text(params, "majorId") + "|" + text(params, "majorType") + "|" + text(params, "toCommentId") + "|" + text(params, "content"));
                return ok("{}");
            case "ec8d0dcc": // score of an action
                return ok("{\"point\":\"0\"}");
            default:
                JsonObject r = new JsonObject();
                r.addProperty("flag", false);
                r.addProperty("errorCode", "100004");
                r.addProperty("errorName", "服务不存在");
                return r;
        }
    }

    private JsonArray list(String alias) {
        JsonArray a = new JsonArray();
        for (JsonObject s : services) {
            if (alias == null || alias.equals(s.get("alias").getAsString())) {
                a.add(s);
            }
        }
        return a;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok(String data) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", true);
        r.addProperty("data", data);
        return r;
    }

    private static JsonObject refused() {
        JsonObject r = new JsonObject();
        r.addProperty("flag", false);
        r.addProperty("errorCode", "20008");
        r.addProperty("errorName", "用户信息失效");
        return r;
    }
}
