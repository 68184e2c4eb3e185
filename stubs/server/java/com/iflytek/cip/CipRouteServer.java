// Stand-in for the CIP route server (which can't be had): a small working server on 127.0.0.1, compiled with the tests.
package com.iflytek.cip;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    /** token -> the avatar uploaded (Base64 JPEG) */
    public final Map<String, String> photos = new LinkedHashMap<>();
    /** area code -> its counties (code, name); county code -> its communities (townCode, townName, code, communityName) */
    private final Map<String, JsonArray> zones = new LinkedHashMap<>();
    /** feedback received: type|content */
    public final List<String> feedback = new ArrayList<>();
    /** the areas (areaId, areaCode, areaName) */
    private final JsonArray areas = JsonParser.parseString("[{areaId:'" + AREA_ID + "',areaCode:'360500000000',areaName:'新余市'},"
            + "{areaId:'a-shangrao',areaCode:'361100000000',areaName:'上饶市'},{areaId:'a-yichun',areaCode:'360900000000',areaName:'宜春市'}]").getAsJsonArray();
    /** token -> the ids of the areas the user follows */
    private final Map<String, List<String>> followed = new LinkedHashMap<>();
    /** phone number -> the code sent to it (a text message, here kept for the tests to read) */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    /** the releases: "app" -> the app's (version code, package, address, changes), an area id -> its pages' */
    public final Map<String, JsonObject> releases = new LinkedHashMap<>();
    /** login name -> the times the account has logged in */
    public final Map<String, Integer> logins = new LinkedHashMap<>();
    /** the points that an action earns (score code), once for each user */
    public final Map<String, Integer> scoreRules = new LinkedHashMap<>();
    /** token -> the score codes the user has earned points for */
    public final Map<String, List<String>> scored = new LinkedHashMap<>();
    /** the fields of an account record, empty until the account has a value */
    private static final String[] FIELDS = {"AREA_CODE", "AUTH_STATUS", "AUTH_TYPE", "communityMc", "countryMc", "isShow", "LATITUDE",
            "LONGITUDE", "MOBILE_PHONE", "RESIDENCE_DETAIL", "RESIDENCE_FULL", "SEX", "townMc", "USC_CODE", "USER_TYPE", "AIC_CODE",
            "AUTHENTICATE_LEVEL", "AUTH_STATUS_ALL", "AUTH_TYPE_ALL", "BUILD_TIME", "COMPANY_EMIAL", "COMPANY_TYPE", "gestureCbStatus",
            "gesturePassword", "HAND_PHOTO_URL", "IDCARD_BACK_URL", "IDCARD_FRONT_URL", "INVITED_CODE", "LAST_LOGIN_TIME", "LEGAL_PERSON_TYPE",
            "LEGAL_REPRESENTATIVE_IDCARD", "LEGAL_REPRESENTATIVE_NAME", "OFFICE_PHONE", "ORG_CODE", "OTHER_CODE", "REALNAME_CODE", "TAX_CODE", "USER_ID"};
    /** the calls received, in order (service ids) */
    public final List<String> calls = new ArrayList<>();

    public CipRouteServer() throws IOException {
        for (String[] s : new String[][]{{"s1", "水费缴纳", "CXJF"}, {"s2", "电费缴纳", "CXJF"}, {"s3", "社保查询", "TJFW"}, {"s4", "公积金查询", "TJFW"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s[0]);
            o.addProperty("name", s[1]);
            o.addProperty("alias", s[2]);
            o.addProperty("url", "http://127.0.0.1:1/service/" + s[0] + ".html");
            services.add(o);
        }
        zones.put("360500000000", JsonParser.parseString("[{code:'360502000000',name:'渝水区'},{code:'360521000000',name:'分宜县'}]").getAsJsonArray());
        zones.put("360502000000", JsonParser.parseString("[{townCode:'360502001000',townName:'城南街道',code:'360502001001',communityName:'仙来社区'},"
                + "{townCode:'360502002000',townName:'城北街道',code:'360502002001',communityName:'胜利社区'}]").getAsJsonArray());
        zones.put("360521000000", JsonParser.parseString("[{townCode:'360521100000',townName:'分宜镇',code:'360521100001',communityName:'城东社区'}]").getAsJsonArray());
        releases.put("app", JsonParser.parseString("{upkVersion:'1022',upkName:'cip.apk',downloadUrl:'http://127.0.0.1:1/cip.apk',"
                + "upkDescripton:'',updateForce:false}").getAsJsonObject());
        for (String[] r : new String[][]{{"0D6E73AA79F9B8C11623BCA8BBCC3535", "5"}, {"F6B3ED1D2DB58B4EEF24E3D1973EEAD5", "10"},
                {"0B9EF37C408DA9F797515B9ECC2AF68C", "10"}, {"180134E71020FC7D61438951AAADC682", "5"},
                {"BCC23A0BE4CBD48CD048C72B5A291255", "2"}, {"ED7E9EBF623ABF13A4D3223EB234AC22", "20"}}) {
            scoreRules.put(r[0], Integer.parseInt(r[1]));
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
        for (String field : FIELDS) {
            a.addProperty(field, "");
        }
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
                            logins.merge(name, 1, Integer::sum);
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
            case "7ee87ff6": { // the client's version against the release: the app's, or the area's pages' (type 2)
                JsonObject release = releases.get("2".equals(text(params, "type")) ? text(params, "areaId") : "app");
                JsonObject v = release == null ? new JsonObject() : release.deepCopy();
                String version = String.valueOf(text(params, "version")).trim();
                v.addProperty("update", release != null && (!version.matches("\\d+")
                        || Long.parseLong(release.get("upkVersion").getAsString()) > Long.parseLong(version)));
                if (!v.has("updateForce")) {
                    v.addProperty("updateForce", false);
                }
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
            case "37c5fe0b": { // followed areas (the first two until the user follows more)
                JsonArray mine = new JsonArray();
                List<String> ids = followed.getOrDefault(token, java.util.Arrays.asList(AREA_ID, "a-shangrao"));
                for (JsonElement area : areas) {
                    if (ids.contains(area.getAsJsonObject().get("areaId").getAsString())) {
                        mine.add(area);
                    }
                }
                return ok(mine.toString());
            }
            case "f0c11bdf": // all areas
                return ok(areas.toString());
            case "3f4e8498": { // follow an area
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                List<String> ids = new ArrayList<>(followed.getOrDefault(token, java.util.Arrays.asList(AREA_ID, "a-shangrao")));
                ids.add(text(params, "areaId"));
                followed.put(token, ids);
                return ok("{}");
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
            case "76015cb3": { // the times the user has logged in, for the guide
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                JsonObject o = new JsonObject();
                o.addProperty("loginCount", String.valueOf(logins.getOrDefault(a.get("loginName").getAsString(), 0)));
                return ok(o.toString());
            }
            case "822ce045": { // the system messages not yet read
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                int unread = 0;
                for (JsonObject m : messages) {
                    unread += readMessages.contains(m.get("mid").getAsString()) ? 0 : 1;
                }
                return ok(String.valueOf(unread));
            }
            case "5eaaef1e": { // certification info of the user
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                JsonObject info = a.deepCopy();
                JsonObject ext = new JsonObject();
                for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                    if (e.getKey().equals(e.getKey().toUpperCase()) && !e.getValue().isJsonNull()) {
                        ext.add(e.getKey(), e.getValue()); // the account's own fields (AUTH_STATUS, SEX, ...)
                    }
                }
                info.add("extInfo", ext);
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
            case "69ea625c": { // system messages whose title holds the keywords, a page of them (currentPageNo from 1)
                int size = Integer.parseInt(text(params, "pageSize"));
                int from = (Integer.parseInt(text(params, "currentPageNo")) - 1) * size;
                String words = text(params, "keywords") == null ? "" : text(params, "keywords");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : messages) {
                    if (m.get("title").getAsString().contains(words)) {
                        found.add(m);
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + size, found.size()); i++) {
                    page.add(found.get(i));
                }
                return ok(page.toString());
            }
            case "b91d4ec5": // post a comment, or a reply to one (toCommentId)
                if (!accounts.containsKey(text(params, "token"))) {
                    return refused();
                }
                comments.add(text(params, "majorId") + "|" + text(params, "majorType") + "|" + text(params, "toCommentId") + "|" + text(params, "content"));
                return ok("{}");
            case "04957090": // counties of an area
            case "89a75759": { // streets' communities of a county
                JsonArray z = zones.get(text(params, "areaCode"));
                return ok(z == null ? "[]" : z.toString());
            }
            case "77c36e08": { // the user's address: community code, street address, point
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                a.addProperty("AREA_CODE", text(params, "areaCode"));
                a.addProperty("RESIDENCE_DETAIL", text(params, "address"));
                a.addProperty("LATITUDE", text(params, "latitude"));
                a.addProperty("LONGITUDE", text(params, "longitude"));
                return ok("{}");
            }
            case "9c6d7033": // the user's nickname
            case "1fe7b024": { // the user's gender ("1" male, "2" female)
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                if (id.equals("9c6d7033")) {
                    a.addProperty("nickName", text(params, "nickName"));
                } else {
                    a.addProperty("SEX", text(params, "sex"));
                }
                return ok("{}");
            }
            case "558a1754": // feedback
                feedback.add(text(params, "type") + "|" + text(params, "content"));
                return ok("{}");
            case "d179dd9e": { // certify the user by name and ID card number (its check digit must be right)
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                String sfzh = text(params, "sfzh");
                int sum = 0;
                for (int i = 0; sfzh != null && sfzh.length() == 18 && i < 17 && Character.isDigit(sfzh.charAt(i)); i++) {
                    sum += (sfzh.charAt(i) - '0') * new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}[i];
                }
                if (sfzh == null || sfzh.length() != 18 || "10X98765432".charAt(sum % 11) != Character.toUpperCase(sfzh.charAt(17))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("flag", false);
                    r.addProperty("errorCode", "20010");
                    r.addProperty("errorName", "身份证号码有误");
                    return r;
                }
                a.addProperty("name", text(params, "name"));
                a.addProperty("sfzh", sfzh);
                a.addProperty("AUTH_STATUS", "1");
                a.addProperty("AUTH_TYPE", "1");
                return ok("{}");
            }
            case "b585e8c5": { // change the user's password: the old one must be the one held
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                String name = a.get("loginName").getAsString();
                if (!java.util.Objects.equals(passwords.get(name), text(params, "oldPassword"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("flag", false);
                    r.addProperty("errorCode", "20002");
                    r.addProperty("errorName", "原密码错误");
                    return r;
                }
                passwords.put(name, text(params, "newPassword"));
                return ok("{}");
            }
            case "698ac47c": // send a code to a phone number
                captchas.put(text(params, "mobile"), String.format("%06d", new java.util.Random().nextInt(1000000)));
                return ok("{}");
            case "47b33e9b": { // change the user's phone: the code sent to the new number must be given
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                String mobile = text(params, "mobile");
                if (!java.util.Objects.equals(captchas.get(mobile), text(params, "captcha"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("flag", false);
                    r.addProperty("errorCode", "20003");
                    r.addProperty("errorName", "验证码错误");
                    return r;
                }
                captchas.remove(mobile);
                a.addProperty("MOBILE_PHONE", mobile);
                return ok("{}");
            }
            case "b9cd9549": { // certify an enterprise by name and unified social credit code (its check character must be right)
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                String code = String.valueOf(text(params, "uscCode"));
                String chars = "0123456789ABCDEFGHJKLMNPQRTUWXY";
                int[] weights = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
                int sum = 0;
                for (int i = 0; code.length() == 18 && i < 17; i++) {
                    sum += Math.max(chars.indexOf(code.charAt(i)), 0) * weights[i];
                }
                if (code.length() != 18 || chars.charAt((31 - sum % 31) % 31) != code.charAt(17)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("flag", false);
                    r.addProperty("errorCode", "20011");
                    r.addProperty("errorName", "统一社会信用代码有误");
                    return r;
                }
                a.addProperty("name", text(params, "name"));
                a.addProperty("USC_CODE", code);
                a.addProperty("USER_TYPE", "2");
                a.addProperty("AUTH_STATUS", "1");
                return ok("{}");
            }
            case "e06bc9c7": { // the services whose name holds what the user asked for
                JsonArray found = new JsonArray();
                for (JsonObject sv : services) {
                    if (sv.get("name").getAsString().contains(String.valueOf(text(params, "keyword")))) {
                        found.add(sv);
                    }
                }
                return ok(found.toString());
            }
            case "adf0c672": // the user's avatar
                if (!accounts.containsKey(token)) {
                    return refused();
                }
                photos.put(token, text(params, "photo"));
                return ok("{}");
            case "ec8d0dcc": { // the points an action earns the user, the first time only; the user's points grow by them
                JsonObject a = accounts.get(token);
                if (a == null) {
                    return refused();
                }
                String code = text(params, "scoreCode");
                List<String> done = scored.computeIfAbsent(token, k -> new ArrayList<>());
                int point = done.contains(code) ? 0 : scoreRules.getOrDefault(code, 0);
                done.add(code);
                a.addProperty("points", (a.has("points") ? a.get("points").getAsInt() : 0) + point);
                return ok("{\"point\":\"" + point + "\"}");
            }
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
