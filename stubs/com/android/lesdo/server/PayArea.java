// Part of the local replacement of the app's server: Google Play orders and validation, own-server member
// products and orders, coin recharge orders, VIP info / hide status / clear visits, version info, and a
// download host on 127.0.0.1 for the update APK and resource zip packs. State in memory.
package com.android.lesdo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers payment, membership and miscellaneous handlers on Routes. Google orders are kept in
 * this instance's map, and per-user data (orders, VIP days, visitors, sent gifts, rate answer)
 * lives in each user's extra JsonObject. A second loopback HttpServer, started lazily by fileUrl,
 * serves the fixed FILES bytes and the MAKERS pages built per request; the main server's "/web/"
 * context reuses serveFile. Unlike a real payment backend, no route here completes a payment:
 * Google validation always fails, and recharge and member orders are created at status 0 with an
 * empty notify URL, and nothing in this class marks them paid.
 */
public class PayArea implements ServerArea {
    /** Google Play orders by developer payload: {userID, itunsGoodId, paid}. */
    final Map<String, JsonObject> googleOrders = new ConcurrentHashMap<>();
    private static HttpServer files;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, Function<Map<String, String>, String>> MAKERS = new ConcurrentHashMap<>();

    public void register(Routes r) {
        r.on("/pay/googlePayOrder.do", call -> {
            User user = call.user();
            String sku = call.need("itunsGoodId");
            if (coinProduct(sku) == null) {
                throw new ServerError(2, "没有这个商品");
            }
            JsonObject order = new JsonObject();
            order.addProperty("userID", user.userID);
            order.addProperty("itunsGoodId", sku);
            order.addProperty("paid", false);
            googleOrders.put(call.need("payload"), order);
            return Reply.ok();
        });
        r.on("/pay/googlePayValidate.do", call -> {
            User user = call.user();
            JsonObject purchase = call.cmd.getAsJsonObject("purchase");
            JsonObject order = purchase == null ? null : googleOrders.get(purchase.get("mDeveloperPayload").getAsString());
            // Only a purchase that Google signed counts; this server holds no Google key to check one with.
            if (order == null || !order.get("userID").getAsString().equals(user.userID) || order.get("paid").getAsBoolean()
                    || !verifiedByGoogle(purchase)) {
                throw new ServerError(3, "支付验证失败");
            }
            order.addProperty("paid", true);
            JsonObject product = coinProduct(order.get("itunsGoodId").getAsString());
            LiveArea.setCoins(user, LiveArea.coins(user) + product.get("coinNum").getAsInt());
            return Reply.ok().put("userCoinNum", LiveArea.coins(user));
        });
        r.on("/pay/rechargeOrder.do", call -> {
            User user = call.user();
            JsonObject product = coinProductByGoodId(call.need("goodId"));
            if (product == null || product.get("money").getAsFloat() != Float.parseFloat(call.need("money"))) {
                throw new ServerError(2, "商品信息有误");
            }
            return Reply.ok().putAll(order(user, "recharge", product.get("coinNum").getAsString() + "乐豆", call.need("money")));
        });
        r.on("/member/productList.do", call -> {
            call.user();
            return Reply.ok().put("description", "开通会员").put("productList", Catalogue.get("memberProducts"));
        });
        r.on("/member/payOrder.do", call -> {
            User user = call.user();
            JsonObject product = memberProduct(call.num("type", -1));
            if (product == null || product.get("price").getAsFloat() != Float.parseFloat(call.need("price"))) {
                throw new ServerError(2, "商品信息有误");
            }
            return Reply.ok().putAll(order(user, "member", product.get("productName").getAsString(), call.need("price")));
        });
        r.on("/member/vipInfo.do", call -> {
            User user = call.user();
            int vip = isVip(user) ? 1 : 0;
            JsonObject privileges = new JsonObject();
            for (String p : new String[]{"clearVist", "topPosted", "hide", "anonymousComment"}) {
                privileges.addProperty(p, vip);
            }
            return Reply.ok().put("isVip", vip).put("vipDays", vip == 1 ? user.extra.get("vipDays").getAsInt() : 0)
                    .put("type", vip).put("memberLevel", vip).put("memberName", vip == 1 ? "VIP" : "").put("vipInfoList", privileges);
        });
        r.on("/member/setHideStatus.do", call -> {
            User user = call.user();
            requireVip(user);
            user.extra.addProperty("hideStatus", "1".equals(call.need("hideStatus")) ? 1 : 0);
            return Reply.ok();
        });
        r.on("/member/clearVisit.do", call -> {
            User user = call.user();
            requireVip(user);
            String target = call.str("beClearedUserID");
            for (User other : call.state.users.values()) {
                if (target == null || target.isEmpty() || other.userID.equals(target)) {
                    JsonArray visitors = other.extra.has("visitors") ? other.extra.getAsJsonArray("visitors") : new JsonArray();
                    for (int i = visitors.size() - 1; i >= 0; i--) {
                        if (visitors.get(i).getAsString().equals(user.userID)) {
                            visitors.remove(i);
                        }
                    }
                }
            }
            return Reply.ok();
        });
        r.on("/pay/purchaseRecord.do", call -> {
            User user = call.user();
            JsonArray records = new JsonArray();
            for (JsonElement e : user.extra.has("orders") ? user.extra.getAsJsonArray("orders") : new JsonArray()) {
                JsonObject order = e.getAsJsonObject();
                JsonObject record = new JsonObject();
                record.addProperty("orderNum", order.get("cporderid").getAsString());
                record.addProperty("serialNumber", order.get("transid").getAsString());
                for (String k : new String[]{"commodityName", "money", "purchaseTime", "payWay", "orderStatus"}) {
                    record.add(k, order.get(k));
                }
                records.add(record);
            }
            return Reply.ok().put("purchaseRecord", records);
        });
        r.on("/live/sendGiftHistory.do", call -> {
            User user = call.user();
            return Reply.ok().put("sendGiftHistory", user.extra.has("sentGifts") ? user.extra.getAsJsonArray("sentGifts") : new JsonArray());
        });
        // The rate-app prompt: offered until the user answers it (0 rate, 1 suggestion, 2 cancel).
        r.on("/alertCheck.do", call -> {
            User user = call.user();
            return Reply.ok().put("showFlag", user.extra.has("rateAnswer") ? 0 : 1).put("title", "喜欢乐逗吗？");
        });
        r.on("/alertSure.do", call -> {
            User user = call.user();
            user.extra.addProperty("rateAnswer", call.num("type", -1));
            return Reply.ok();
        });
        r.on("/getVersionInfo.do", call -> {
            JsonObject version = Catalogue.get("version").getAsJsonObject().deepCopy();
            version.addProperty("url", fileUrl("lesdo-" + version.get("versionName").getAsString() + ".apk"));
            return Reply.ok().putAll(version);
        });
    }

    /** Google's signature over the purchase; no Google key here, so none is ever verified. */
    private static boolean verifiedByGoogle(JsonObject purchase) {
        return false;
    }

    /** A member: VIP days left (null, an unknown user, is none). */
    static boolean isVip(User user) {
        return user != null && user.extra.has("vipDays") && user.extra.get("vipDays").getAsInt() > 0;
    }

    /** The user's member fields as list rows, likers and authors carry them (no VIP sold here is the top tier). */
    static JsonObject member(User user, JsonObject row) {
        row.addProperty("isMember", isVip(user) ? 1 : 0);
        row.addProperty("memberLevel", isVip(user) ? 1 : 0);
        row.addProperty("isMaxVip", 0);
        return row;
    }

    private static void requireVip(User user) throws ServerError {
        if (!isVip(user)) {
            throw new ServerError(ServerError.SHOW, "开通会员后才能使用此功能");
        }
    }

    private static JsonObject order(User user, String kind, String name, String money) {
        JsonArray orders = user.extra.has("orders") ? user.extra.getAsJsonArray("orders") : new JsonArray();
        JsonObject order = new JsonObject();
        String id = kind + System.currentTimeMillis() + orders.size();
        order.addProperty("transid", "T" + id);
        order.addProperty("cporderid", id);
        order.addProperty("notifyUrl", "");
        order.addProperty("commodityName", name);
        order.addProperty("money", money);
        order.addProperty("orderStatus", 0);
        order.addProperty("purchaseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        order.addProperty("payWay", "recharge".equals(kind) ? "乐豆充值" : "会员购买");
        orders.add(order);
        user.extra.add("orders", orders);
        return order;
    }

    /** A gift sent in a live room, for the sender's gift history (LiveArea's sendGift calls it). */
    public static void recordGift(User user, String anchorId, JsonObject gift, int num) {
        JsonArray sent = user.extra.has("sentGifts") ? user.extra.getAsJsonArray("sentGifts") : new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("giftName", gift.get("giftName").getAsString());
        record.addProperty("giftId", gift.get("giftId").getAsString());
        record.addProperty("giftPrice", gift.get("giftPrice").getAsString());
        record.addProperty("giftAmount", String.valueOf(num));
        record.addProperty("receiveUserId", anchorId);
        record.addProperty("sendUserId", user.userID);
        record.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        sent.add(record);
        user.extra.add("sentGifts", sent);
    }

    private static JsonObject coinProduct(String sku) {
        return find("coinProducts", "itunsGoodId", sku);
    }

    private static JsonObject coinProductByGoodId(String goodId) {
        return find("coinProducts", "goodId", goodId);
    }

    private static JsonObject memberProduct(int type) {
        return find("memberProducts", "productId", String.valueOf(type));
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : Catalogue.get(list).getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** URL of a file on the download host; the APK and the catalogue's resource packs are served there. */
    public static synchronized String fileUrl(String name) {
        try {
            if (files == null) {
                files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                files.createContext("/", PayArea::serveFile);
                files.start();
                // The downloads are placeholders, not real files: the update "APK" is a short text
                // rather than an installable package. Each resource-pack zip holds one entry per
                // listed name, and each entry's content is just that name.
                FILES.put("lesdo-" + Catalogue.get("version").getAsJsonObject().get("versionName").getAsString() + ".apk",
                        "lesdo update package".getBytes(StandardCharsets.UTF_8));
                for (JsonElement pack : Catalogue.get("resourcePacks").getAsJsonArray()) {
                    FILES.put(pack.getAsJsonObject().get("name").getAsString() + ".zip", zip(pack.getAsJsonObject().getAsJsonArray("files")));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
    }

    /** A web page on the download host (a treasure's prize page); its URL. */
    public static String page(String name, String html) {
        String url = fileUrl(name);
        FILES.put(name, html.getBytes(StandardCharsets.UTF_8));
        return url;
    }

    /**
     * A web page made from the server state at each request (html gets the request's query
     * parameters); its URL on the download host. The app's own web pages (ServerConfig.logUrl,
     * the main server's "/web/") are served from here too.
     */
    public static String page(String name, Function<Map<String, String>, String> html) {
        MAKERS.put(name, html);
        return fileUrl(name);
    }

    /** Answers a file or page request; the path after "/" (download host) or "/web/" (main server) names it. */
    static void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(exchange.getHttpContext().getPath().length());
        byte[] body = FILES.get(name);
        if (MAKERS.containsKey(name)) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            body = MAKERS.get(name).apply(query).getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith(".html")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] zip(JsonArray entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement e : entries) {
                zip.putNextEntry(new ZipEntry(e.getAsString()));
                zip.write(e.getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
