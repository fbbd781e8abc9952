/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): the live
 * area — live rooms and their viewers, gifts and coins, wealth levels, red envelopes, cars,
 * treasure and ranks. State lives in this object; the gift and car catalogues and the level privileges come
 * from catalogue.json ("gifts", "doGifts", "cars", "wealthPrivileges", "charmPrivileges").
 */
package com.android.lesdo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveArea implements ServerArea {

    /** Coins spent for one wealth level. */
    static final int COINS_PER_LEVEL = 100;
    static final int MAX_LEVEL = 30;

    /** A live room, keyed by its anchor; the chat room id is the anchor's user id. */
    public static class Room {
        final String liveUserId;
        final String zegoLiveId;
        final String streamId;
        final String liveRoomId;
        String topic = "";
        int tvType;
        final long startTime = System.currentTimeMillis();
        final Set<String> viewers = new LinkedHashSet<>();
        public int historyCoinNum;
        final List<JsonObject> bonuses = new ArrayList<>();
        final Set<String> kicked = new LinkedHashSet<>();

        Room(String liveUserId, int seq) {
            this.liveUserId = liveUserId;
            this.zegoLiveId = "zego_" + liveUserId + "_" + seq;
            this.streamId = "stream_" + liveUserId + "_" + seq;
            this.liveRoomId = "room_" + liveUserId + "_" + seq;
        }
    }

    private static LiveArea current;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private ServerState state;

    public LiveArea() {
        current = this;
    }

    /** The running server's live area (tests: open a room, give coins). */
    public static LiveArea get() {
        return current;
    }

    // ---- state helpers (also used by tests) ----

    public static int coins(User user) {
        return user.extra.has("coins") ? user.extra.get("coins").getAsInt() : 0;
    }

    public static void setCoins(User user, int coins) {
        user.extra.addProperty("coins", coins);
    }

    static int spent(User user) {
        return user.extra.has("spentCoins") ? user.extra.get("spentCoins").getAsInt() : 0;
    }

    public static int wealthLevel(User user) {
        return Math.min(MAX_LEVEL, 1 + spent(user) / COINS_PER_LEVEL);
    }

    /** The charm level, from the coins received in gifts. */
    static int charmLevel(User user) {
        return Math.min(MAX_LEVEL, 1 + HostArea.received(user) / COINS_PER_LEVEL);
    }

    /** The charm privilege card of the type (catalogue "charmPrivileges"). */
    private static JsonObject charmCard(int type) {
        for (JsonElement e : Catalogue.get("charmPrivileges").getAsJsonArray()) {
            if (e.getAsJsonObject().get("privilegeType").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new ServerError(ServerError.SHOW, "没有这个特权");
    }

    public synchronized Room openRoom(User anchor, String topic, int tvType) {
        Room room = new Room(anchor.userID, seq.incrementAndGet());
        room.topic = topic == null ? "" : topic;
        room.tvType = tvType;
        rooms.put(anchor.userID, room);
        return room;
    }

    public synchronized Room room(String liveUserId) {
        return rooms.get(liveUserId);
    }

    /** The open rooms, oldest first (HostArea's PK anchor lists). */
    public synchronized List<Room> rooms() {
        return new ArrayList<>(rooms.values());
    }

    /** Ends the anchor's live (HostArea's stopLive); the room leaves the list. */
    public synchronized Room closeRoom(String liveUserId) {
        return rooms.remove(liveUserId);
    }

    private Room liveRoom(String liveUserId) {
        Room room = room(liveUserId);
        if (room == null) {
            throw new ServerError(1001, "主播已下播");
        }
        return room;
    }

    private User userById(String id) {
        User user = state.users.get(id);
        if (user == null) {
            throw new ServerError(ServerError.SHOW, "用户不存在");
        }
        return user;
    }

    /** Picture key of a user; "" for a user without a picture. */
    private static String pic(User user) {
        return user.userpid == null ? "" : user.userpid;
    }

    private static String name(User user) {
        return user.name == null ? user.userID : user.name;
    }

    // ---- endpoints ----

    @Override
    public void register(Routes r) {
        r.on("/live/findLiveList.do", call -> {
            call.user();
            this.state = call.state;
            int type = call.num("liveType", 0);
            int offset = call.num("offset", 0);
            int count = call.num("count", 20);
            List<Room> sorted = new ArrayList<>(rooms.values());
            if (type == 0) {
                sorted.sort((a, b) -> b.viewers.size() - a.viewers.size());
            } else {
                sorted.sort((a, b) -> Long.compare(b.startTime, a.startTime));
            }
            JsonArray list = new JsonArray();
            for (int i = offset; i < Math.min(sorted.size(), offset + count); i++) {
                list.add(card(sorted.get(i)));
            }
            return Reply.ok().put("liveList", list).put("isLastPage", offset + count >= sorted.size() ? 1 : 0)
                    .put("srcollLiveTopList", rankBanner()).put("liveBannerList", liveBanners(sorted));
        });
        r.on("/live/findLiveListByType.do", call -> {
            call.user();
            this.state = call.state;
            return Reply.ok().put("liveList", cardsOfType(call.num("type", 0))).put("isLastPage", 1);
        });
        // talent anchors: the scheduled programs (catalogue "programs", HostArea's schedule) of one type
        r.on("/live/getProgramInfo.do", call -> {
            User user = call.user();
            int type = call.num("liveMenuType", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement e : Catalogue.get("programs").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("liveMenuType").getAsInt() != type) {
                    continue;
                }
                String anchorId = p.get("liveUserId").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("liveTime", p.get("dateTime").getAsString() + " " + p.get("liveTime").getAsString());
                row.addProperty("recommentReason", p.get("liveTitle").getAsString());
                row.addProperty("uName", p.get("liveUserName").getAsString());
                row.addProperty("uId", anchorId);
                row.addProperty("uHeadPortraitMD5", p.get("userPicIdMD5").getAsString());
                row.addProperty("liveConnectStatus", 0);
                row.addProperty("isLive", room(anchorId) != null ? 1 : 0);
                row.addProperty("isFoucus", user.follows.contains(anchorId) ? 1 : 0);
                rows.add(row);
            }
            return Reply.ok().put("menuInfos", rows);
        });
        r.on("/live/findAllLiveTopListByType.do", call -> {
            User me = call.user();
            this.state = call.state;
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Integer> entry : ranking(call.num("topListType", 0))) {
                User someone = userById(entry.getKey());
                Room room = room(someone.userID);
                JsonObject row = new JsonObject();
                row.addProperty("uId", someone.userID);
                row.addProperty("uName", name(someone));
                row.addProperty("uHeadMD5", pic(someone));
                row.addProperty("doBiNumber", String.valueOf(entry.getValue()));
                row.addProperty("isLive", room != null ? 1 : 0);
                row.addProperty("userLevel", wealthLevel(someone));
                row.addProperty("userLiveLevel", room == null ? 1 : 1 + room.historyCoinNum / COINS_PER_LEVEL);
                row.addProperty("isFocus", me.follows.contains(someone.userID) ? 1 : 0);
                data.add(row);
            }
            return Reply.ok().put("topListType", call.str("topListType")).put("topListData", data);
        });
        r.on("/live/enterLive.do", call -> {
            User user = call.user();
            this.state = call.state;
            Room room = liveRoom(call.need("enterUserId"));
            User anchor = userById(room.liveUserId);
            if (room.kicked.contains(user.userID)) {
                throw new ServerError(1003, "你已被主播踢出直播间");
            }
            if (PeopleArea.isBlack(anchor, user.userID)) {
                throw new ServerError(1009, "对方已将你拉黑");
            }
            if (!room.liveUserId.equals(user.userID)) {
                room.viewers.add(user.userID);
            }
            return roomReply(room, anchor, user);
        });
        r.on("/live/refreshLive.do", call -> {
            User user = call.user();
            this.state = call.state;
            Room room = liveRoom(call.need("enterUserId"));
            return roomReply(room, userById(room.liveUserId), user);
        });
        r.on("/live/leaveLive.do", call -> {
            User user = call.user();
            Room room = room(call.str("chatRoomId"));
            if (room != null) {
                room.viewers.remove(user.userID);
            }
            return Reply.ok();
        });
        r.on("/live/getDobiRankInfo.do", call -> {
            call.user();
            Room room = liveRoom(call.need("liveUserId"));
            List<Room> sorted = new ArrayList<>(rooms.values());
            sorted.sort((a, b) -> b.historyCoinNum - a.historyCoinNum);
            return Reply.ok().put("dobiDesc", "本场第" + (sorted.indexOf(room) + 1) + "名");
        });
        r.on("/live/checkBarrage.do", call -> {
            call.user();
            return Reply.ok();
        });
        r.on("/live/findGiftListInfo.do", call -> {
            User user = call.user();
            return Reply.ok().put("giftList", Catalogue.get("gifts")).put("userCoinNum", String.valueOf(coins(user)))
                    .put("freeGiftNum", 0).put("sendFreeGiftNumByLiveUser", 0);
        });
        r.on("/live/findDoGiftListInfo.do", call -> {
            call.user();
            return Reply.ok().put("giftList", Catalogue.get("doGifts"));
        });
        r.on("/live/findDoGiftResultListInfo.do", call -> {
            call.user();
            return Reply.ok().put("giftList", Catalogue.get("doGifts"));
        });
        r.on("/live/sendGift.do", call -> {
            User user = call.user();
            this.state = call.state;
            Room room = liveRoom(call.need("liveUserId"));
            JsonObject gift = gift(call.num("giftId", -1));
            int num = Math.max(1, call.num("giftNum", 1));
            int price = gift.get("giftPrice").getAsInt() * num;
            if (coins(user) < price) {
                throw new ServerError(ServerError.SHOW, "乐豆不足");
            }
            int before = wealthLevel(user);
            setCoins(user, coins(user) - price);
            user.extra.addProperty("spentCoins", spent(user) + price);
            room.historyCoinNum += price;
            PayArea.recordGift(user, room.liveUserId, gift, num);
            HostArea.pkGift(room.liveUserId, user, gift.get("giftId").getAsInt(), num, price);
            User anchor = userById(room.liveUserId);
            anchor.extra.addProperty("liveCoins", (anchor.extra.has("liveCoins") ? anchor.extra.get("liveCoins").getAsInt() : 0) + price);
            int after = wealthLevel(user);
            grantLevelTreasures(user, before, after);
            return Reply.ok().put("userCoinNum", coins(user)).put("isUpLevelAlert", after > before ? 1 : 0).put("userLevel", after);
        });
        registerRoomExtras(r);
        registerCarsAndTreasure(r);
        registerDiscovery(r);
    }

    void registerRoomExtras(Routes r) {
        r.on("/live/getRedEnvelopeConfiguration.do", call -> {
            User user = call.user();
            JsonArray money = new JsonArray();
            for (int m : new int[]{10, 100, 1000, 10000}) {
                JsonObject cell = new JsonObject();
                cell.addProperty("money", m);
                money.add(cell);
            }
            JsonArray counts = new JsonArray();
            for (int c : new int[]{1, 10, 25}) {
                counts.add(c);
            }
            return Reply.ok().put("userId", user.userID).put("bonusTitle", "恭喜发财，大吉大利").put("moneyList", money).put("countlist", counts);
        });
        r.on("/live/sendRedEnvelope.do", call -> {
            User user = call.user();
            this.state = call.state;
            Room room = liveRoom(call.need("chatRoomId"));
            int money = call.num("money", 0);
            int count = call.num("count", 0);
            if (money <= 0 || count <= 0 || count > money) {
                throw new ServerError(ServerError.SHOW, "红包金额或个数不正确");
            }
            if (coins(user) < money) {
                throw new ServerError(ServerError.SHOW, "乐豆不足");
            }
            setCoins(user, coins(user) - money);
            JsonObject bonus = new JsonObject();
            bonus.addProperty("bonusId", "b" + seq.incrementAndGet());
            bonus.addProperty("userId", user.userID);
            bonus.addProperty("userName", name(user));
            bonus.addProperty("userPicIdMD5", pic(user));
            bonus.addProperty("title", "恭喜发财，大吉大利");
            bonus.addProperty("bonusDesc", money + "乐豆");
            bonus.addProperty("isAllow", 1);
            bonus.addProperty("startTime", System.currentTimeMillis());
            bonus.addProperty("money", money);
            bonus.addProperty("count", count);
            bonus.add("snatched", new JsonArray());
            room.bonuses.add(bonus);
            // the room hears of the envelope through the IM hub (RoomRedEnvelopeShow), so its snatch button comes up
            com.android.lesdo.im.message.RoomRedEnvelopeShowMessage show = new com.android.lesdo.im.message.RoomRedEnvelopeShowMessage(
                    room.liveUserId, bonus.get("bonusId").getAsString());
            show.setUserName(name(user));
            show.setSenderPicIdMD5(pic(user));
            show.setBonusTitle(bonus.get("title").getAsString());
            show.setUserInfo(new io.rong.imlib.model.UserInfo(user.userID, name(user), android.net.Uri.parse(pic(user))));
            io.rong.imlib.IMServer.sendToRoom("system", room.liveUserId, show);
            return Reply.ok().put("bonusId", bonus.get("bonusId").getAsString()).put("userCoinNum", coins(user));
        });
        r.on("/live/getLiveBonusesList.do", call -> {
            User user = call.user();
            Room room = liveRoom(call.need("chatRoomId"));
            JsonArray data = new JsonArray();
            for (JsonObject bonus : room.bonuses) {
                JsonArray snatched = bonus.getAsJsonArray("snatched");
                if (snatched.size() < bonus.get("count").getAsInt()) {
                    JsonObject row = bonus.deepCopy();
                    row.remove("snatched");
                    row.addProperty("isSnatch", snatchedBy(bonus, user.userID) == null ? 0 : 1);
                    data.add(row);
                }
            }
            return Reply.ok().put("data", data);
        });
        r.on("/live/getSendBonusUserInfo.do", call -> {
            call.user();
            JsonObject bonus = bonus(call.need("bonusId"));
            return Reply.ok().put("userId", bonus.get("userId").getAsString())
                    .put("sendBonusUserName", bonus.get("userName").getAsString())
                    .put("sendBonusUserHeadMD5", bonus.has("userPicIdMD5") && !bonus.get("userPicIdMD5").isJsonNull() ? bonus.get("userPicIdMD5").getAsString() : "");
        });
        r.on("/live/snatchBonus.do", call -> {
            User user = call.user();
            JsonObject bonus = bonus(call.need("bonusId"));
            if (snatchedBy(bonus, user.userID) != null) {
                throw new ServerError(ServerError.SHOW, "你已经抢过这个红包了");
            }
            JsonArray snatched = bonus.getAsJsonArray("snatched");
            int left = bonus.get("count").getAsInt() - snatched.size();
            if (left <= 0) {
                throw new ServerError(2, "红包已被抢光");
            }
            int taken = 0;
            for (JsonElement e : snatched) {
                taken += e.getAsJsonObject().get("getDobi").getAsInt();
            }
            int rest = bonus.get("money").getAsInt() - taken;
            int got = left == 1 ? rest : Math.max(1, rest / left);
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.userID);
            row.addProperty("userName", name(user));
            row.addProperty("userPicIdMD5", pic(user));
            row.addProperty("getDobi", got);
            row.addProperty("time", System.currentTimeMillis());
            snatched.add(row);
            setCoins(user, coins(user) + got);
            return Reply.ok().put("userId", user.userID).put("getDobi", String.valueOf(got))
                    .put("bonusTitle", bonus.get("title").getAsString()).put("isBindPhone", 1);
        });
        r.on("/live/getBonusDetail.do", call -> {
            call.user();
            JsonObject bonus = bonus(call.need("bonusId"));
            JsonArray data = new JsonArray();
            int taken = 0;
            for (JsonElement e : bonus.getAsJsonArray("snatched")) {
                JsonObject s = e.getAsJsonObject();
                taken += s.get("getDobi").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("userName", s.get("userName").getAsString());
                row.add("userPicIdMD5", s.get("userPicIdMD5"));
                row.addProperty("getDobiDesc", s.get("getDobi").getAsInt() + "乐豆");
                row.addProperty("timeDesc", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(s.get("time").getAsLong())));
                data.add(row);
            }
            return Reply.ok().put("data", data).put("totalMoney", String.valueOf(bonus.get("money").getAsInt()))
                    .put("countDesc", bonus.getAsJsonArray("snatched").size() + "/" + bonus.get("count").getAsInt() + "个")
                    .put("getDobi", String.valueOf(taken));
        });
        r.on("/user/getUserInfoLive.do", call -> {
            User me = call.user();
            this.state = call.state;
            User user = userById(call.need("findUserId"));
            Room room = room(user.userID);
            return Reply.ok().put("userName", name(user)).put("findUserId", user.userID)
                    .put("userPicIdMD5", pic(user)).put("userPicId", user.userID)
                    .put("sign", user.extra.has("sign") ? user.extra.get("sign").getAsString() : "")
                    .put("userLevel", wealthLevel(user)).put("userLiveLevel", room == null ? 1 : 1 + room.historyCoinNum / COINS_PER_LEVEL)
                    .put("userIsLiver", room == null ? 0 : 1)
                    .put("isFocus", me.follows.contains(user.userID) ? 1 : 0)
                    .put("fansNum", fans(call.state, user.userID)).put("enjoyNum", 0).put("userPhotoList", new JsonArray());
        });
        r.on("/live/spotLiveUser.do", call -> {
            User user = call.user();
            reports.add(new String[]{user.userID, call.need("spotUserId"), call.str("spotContent")});
            return Reply.ok();
        });
        r.on("/live/forbidUser.do", call -> {
            User user = call.user();
            Room room = liveRoom(call.need("chatRoomId"));
            if (!room.liveUserId.equals(user.userID)) {
                throw new ServerError(ServerError.SHOW, "只有主播可以踢人");
            }
            for (JsonElement id : call.cmd.getAsJsonArray("forbidUser")) {
                room.viewers.remove(id.getAsString());
                room.kicked.add(id.getAsString());
            }
            return Reply.ok();
        });
        r.on("/live/findLiveKeyWord.do", call -> Reply.ok().put("keyWords", Catalogue.get("liveKeyWords")));
        r.on("/live/getInitZegoSdkInfo.do", call -> {
            call.user();
            return Reply.ok().put("zego_appid", "1").put("zego_appkey", "0x01,0x02,0x03,0x04");
        });
    }

    void registerCarsAndTreasure(Routes r) {
        r.on("/live/findCarList.do", call -> carList(call.user()));
        r.on("/live/findCarPriceList.do", call -> {
            call.user();
            JsonObject car = car(call.need("carId"));
            return Reply.ok().put("carId", car.get("carId").getAsString()).put("carIsDiscount", car.get("discountType").getAsInt() > 1 ? 1 : 0)
                    .put("discountType", car.get("discountType").getAsInt()).put("priceList", car.get("priceList"))
                    .put("reminderText", "座驾购买后立即生效");
        });
        r.on("/live/buyCar.do", call -> {
            User user = call.user();
            JsonObject car = car(call.need("carId"));
            int priceType = call.num("priceType", 1);
            JsonObject price = null;
            for (JsonElement e : car.getAsJsonArray("priceList")) {
                if (e.getAsJsonObject().get("priceType").getAsInt() == priceType) {
                    price = e.getAsJsonObject();
                }
            }
            if (price == null) {
                throw new ServerError(ServerError.SHOW, "价格不存在");
            }
            int cost = Integer.parseInt(price.get(car.get("discountType").getAsInt() > 1 ? "discountPrice" : "price").getAsString());
            if (coins(user) < cost) {
                throw new ServerError(ServerError.SHOW, "乐豆不足");
            }
            int before = wealthLevel(user);
            setCoins(user, coins(user) - cost);
            user.extra.addProperty("spentCoins", spent(user) + cost);
            JsonObject owned = ownedCars(user);
            int days = owned.has(car.get("carId").getAsString()) ? owned.get(car.get("carId").getAsString()).getAsInt() : 0;
            owned.addProperty(car.get("carId").getAsString(), days + price.get("buyDays").getAsInt());
            if (!user.extra.has("equippedCar")) {
                user.extra.addProperty("equippedCar", car.get("carId").getAsString());
            }
            int after = wealthLevel(user);
            grantLevelTreasures(user, before, after);
            return carList(user).put("isUpLevelAlert", after > before ? 1 : 0).put("userLevel", after);
        });
        r.on("/live/replaceCar.do", call -> {
            User user = call.user();
            String carId = call.need("carId");
            if (!ownedCars(user).has(carId)) {
                throw new ServerError(ServerError.SHOW, "还没有这个座驾");
            }
            user.extra.addProperty("equippedCar", carId);
            return Reply.ok();
        });
        r.on("/live/getMyCarInfo.do", call -> {
            User user = call.user();
            if (!user.extra.has("equippedCar")) {
                return Reply.ok().put("userId", user.userID).put("isPossess", 0);
            }
            JsonObject car = car(user.extra.get("equippedCar").getAsString());
            return Reply.ok().put("userId", user.userID).put("isPossess", 1).put("carIconMD5", car.get("carIconMD5").getAsString())
                    .put("carEnterImgMD5", car.get("carIconMD5").getAsString()).put("carEnterDescribe", car.get("carEnterDescribe").getAsString());
        });
        r.on("/pay/findRechargeListInfo.do", call -> {
            User user = call.user();
            return Reply.ok().put("userCoinNum", coins(user)).put("rechargeList", Catalogue.get("coinProducts"));
        });
        r.on("/grade/findCanGetTreasure.do", call -> {
            User user = call.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : openTreasures(user)) {
                list.add(e);
            }
            return Reply.ok().put("treasures", list);
        });
        r.on("/grade/receiveTreasure.do", call -> {
            User user = call.user();
            int id = call.num("goodsId", -1);
            JsonArray open = openTreasures(user);
            for (int i = 0; i < open.size(); i++) {
                JsonObject t = open.get(i).getAsJsonObject();
                if (t.get("treasureId").getAsInt() == id) {
                    open.remove(i);
                    JsonObject record = new JsonObject();
                    record.addProperty("desc", "领取了" + t.get("treasureName").getAsString());
                    record.addProperty("getTime", System.currentTimeMillis() / 1000);
                    treasures(user, "treasureRecords").add(record);
                    setCoins(user, coins(user) + t.get("coins").getAsInt());
                    return Reply.ok().put("userCoinNum", coins(user));
                }
            }
            throw new ServerError(ServerError.SHOW, "宝藏不存在或已领取");
        });
        r.on("/grade/findTreasureGetList.do", call -> {
            User user = call.user();
            JsonArray all = treasures(user, "treasureRecords");
            int offset = call.num("offset", 0);
            int count = call.num("count", 20);
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - offset; i >= 0 && page.size() < count; i--) {
                page.add(all.get(i));
            }
            return Reply.ok().put("getTreasureRecordList", page);
        });
        r.on("/grade/getExpireTreasureList.do", call -> {
            User user = call.user();
            openTreasures(user);
            return Reply.ok().put("expireTreasureList", treasures(user, "expiredTreasures"));
        });
        r.on("/grade/getLivePrivilege.do", call -> {
            User user = call.user();
            int type = call.num("livePrivilege", 0);
            if (charmLevel(user) < charmCard(type).get("level").getAsInt()) {
                throw new ServerError(1, "主播等级不足");
            }
            user.extra.addProperty("privilege" + type, 1);
            return Reply.ok();
        });
        r.on("/grade/getUserLevel.do", call -> {
            User user = call.user();
            int level = wealthLevel(user);
            // the levels the page's selector offers: mine, the next and the next milestone (5, 10, 15, 20, 30)
            int milestone = level < 20 ? (level / 5 + 1) * 5 : MAX_LEVEL;
            JsonArray data = new JsonArray();
            for (int shown : new LinkedHashSet<>(java.util.Arrays.asList(level, level + 1, milestone))) {
                JsonArray privileges = new JsonArray();
                for (JsonElement e : Catalogue.get("wealthPrivileges").getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("level").getAsInt() <= shown) {
                        JsonObject row = new JsonObject();
                        row.addProperty("isSpecial", p.get("level").getAsInt() > level ? 1 : 0);   // not reached yet
                        row.add("md5", p.get("md5"));
                        row.add("text", p.get("text"));
                        privileges.add(row);
                    }
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("level", shown);
                bean.add("levelPrivilegeData", privileges);
                data.add(bean);
            }
            return Reply.ok().put("uLevel", level).put("uHeadPortraitMD5", pic(user)).put("data", data);
        });
        r.on("/grade/getUserLiveLevelDetail.do", call -> {
            User user = call.user();
            int level = charmLevel(user);
            JsonArray cards = new JsonArray();
            for (JsonElement e : Catalogue.get("charmPrivileges").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("privilegeType", p.get("privilegeType"));
                row.add("iconMD5", p.get("iconMD5"));
                row.add("text", p.get("text"));
                row.addProperty("bottomTxt", "LV." + p.get("level").getAsInt());
                // claimable from its level on, once
                row.addProperty("isGet", level >= p.get("level").getAsInt() && !user.extra.has("privilege" + p.get("privilegeType").getAsInt()) ? 1 : 0);
                cards.add(row);
            }
            int received = HostArea.received(user);
            return Reply.ok().put("uLiveLevel", level).put("currentDobi", String.valueOf(received))
                    .put("upLevelDobi", String.valueOf(Math.max(0, level * COINS_PER_LEVEL - received)))
                    .put("uHeadPortraitMD5", pic(user)).put("levelPrivilegeData", cards);
        });
    }

    /** A treasure for each wealth level reached (one per level, worth ten coins a level); treasure times are in seconds, as the app reads them. */
    static void grantLevelTreasures(User user, int from, int to) {
        for (int level = from + 1; level <= to; level++) {
            JsonObject t = new JsonObject();
            t.addProperty("treasureId", level);
            t.addProperty("treasureName", "LV." + level + "宝箱");
            t.addProperty("treasureMD5", "treasure_level");
            t.addProperty("prizeUrl", PayArea.page("h5/treasure/" + user.userID + "_" + level + ".html", "<html><head><meta charset=\"utf-8\"></head>"
                    + "<body><h3>LV." + level + "宝箱</h3><p>" + level * 10 + "乐豆</p></body></html>"));
            t.addProperty("treasureStatus", 0);
            t.addProperty("coins", level * 10);
            t.addProperty("expireTime", (System.currentTimeMillis() + TREASURE_DAYS * DAY) / 1000);
            treasures(user, "treasures").add(t);
        }
    }

    static JsonArray treasures(User user, String key) {
        if (!user.extra.has(key)) {
            user.extra.add(key, new JsonArray());
        }
        return user.extra.getAsJsonArray(key);
    }

    static JsonObject ownedCars(User user) {
        if (!user.extra.has("cars")) {
            user.extra.add("cars", new JsonObject());
        }
        return user.extra.getAsJsonObject("cars");
    }

    private static JsonObject car(String carId) {
        for (JsonElement e : Catalogue.get("cars").getAsJsonArray()) {
            if (e.getAsJsonObject().get("carId").getAsString().equals(carId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ServerError(ServerError.SHOW, "座驾不存在");
    }

    private Reply carList(User user) {
        JsonArray cars = new JsonArray();
        JsonObject owned = ownedCars(user);
        String equipped = user.extra.has("equippedCar") ? user.extra.get("equippedCar").getAsString() : "";
        for (JsonElement e : Catalogue.get("cars").getAsJsonArray()) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            car.remove("priceList");
            String id = car.get("carId").getAsString();
            car.addProperty("isPossess", owned.has(id) ? 1 : 0);
            car.addProperty("isEquip", id.equals(equipped) ? 1 : 0);
            car.addProperty("surplusDays", owned.has(id) ? owned.get(id).getAsString() : "0");
            cars.add(car);
        }
        return Reply.ok().put("cars", cars).put("isUpLevelAlert", 0).put("userLevel", wealthLevel(user));
    }

    private static int fans(ServerState state, String userId) {
        int fans = 0;
        for (User u : state.users.values()) {
            if (u.follows.contains(userId)) {
                fans++;
            }
        }
        return fans;
    }

    private final List<String[]> reports = new ArrayList<>();

    /** Reports sent from the user cards: reporter, reported user, text. */
    public List<String[]> reports() {
        return reports;
    }

    private JsonObject bonus(String bonusId) {
        for (Room room : rooms.values()) {
            for (JsonObject bonus : room.bonuses) {
                if (bonus.get("bonusId").getAsString().equals(bonusId)) {
                    return bonus;
                }
            }
        }
        throw new ServerError(ServerError.SHOW, "红包不存在");
    }

    private static JsonObject snatchedBy(JsonObject bonus, String userId) {
        for (JsonElement e : bonus.getAsJsonArray("snatched")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject gift(int giftId) {
        for (JsonElement e : Catalogue.get("gifts").getAsJsonArray()) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                return e.getAsJsonObject();
            }
        }
        throw new ServerError(ServerError.SHOW, "礼物不存在");
    }

    private JsonObject card(Room room) {
        User anchor = userById(room.liveUserId);
        JsonObject card = new JsonObject();
        card.addProperty("userId", anchor.userID);
        card.addProperty("userName", name(anchor));
        card.addProperty("userPicIdMD5", pic(anchor));
        card.addProperty("coverPicMD5", pic(anchor));
        card.addProperty("topic", room.topic);
        card.addProperty("tvType", room.tvType);
        card.addProperty("liveNum", String.valueOf(room.viewers.size()));
        card.addProperty("startTime", room.startTime);
        card.addProperty("chatRoomId", room.liveUserId);
        card.addProperty("liveConnectionStatus", 0);
        card.addProperty("liveConnectStatus", 0);
        return card;
    }

    private Reply roomReply(Room room, User anchor, User user) {
        JsonArray viewers = new JsonArray();
        for (String id : room.viewers) {
            User viewer = state.users.get(id);
            if (viewer != null) {
                JsonObject v = new JsonObject();
                v.addProperty("userId", viewer.userID);
                v.addProperty("uHeadMD5", pic(viewer));
                v.addProperty("userLevel", wealthLevel(viewer));
                viewers.add(v);
            }
        }
        return Reply.ok()
                .put("liveUserId", anchor.userID)
                .put("liveUserName", name(anchor))
                .put("headPicIdMD5", pic(anchor))
                .put("headPicId", anchor.userID)
                .put("coverPicMD5", pic(anchor))
                .put("zegoLiveId", room.zegoLiveId)
                .put("zegoLiveStreamId", room.streamId)
                .put("liveRoomId", room.liveRoomId)
                .put("chatRoomId", room.liveUserId)
                .put("rongChatRoomId", room.liveUserId)
                .put("topic", room.topic)
                .put("tvType", room.tvType)
                .put("liveNum", room.viewers.size())
                .put("historyCoinNum", room.historyCoinNum)
                .put("userCoinNum", coins(user))
                .put("userLevel", wealthLevel(user))
                .put("userLiveLevel", 1 + room.historyCoinNum / COINS_PER_LEVEL)
                .put("isFocus", user.follows.contains(anchor.userID) ? 1 : 0)
                .put("refreshTime", 10000)
                .put("isHasTreasure", openTreasures(user).size() > 0 ? 1 : 0)
                .put("liveUserList", viewers)
                .put("isAdmin", 0)
                .put("shareTitle", name(anchor) + "正在直播")
                .put("shareContent", room.topic);
    }

    // ---- discovery, rank lists, treasure expiry ----

    /** Days a treasure waits to be opened before it expires. */
    static final int TREASURE_DAYS = 7;
    static final long DAY = 24L * 60 * 60 * 1000;
    /** Rank list names by topListType (the app's live_live_rank_* strings pick the list by name). */
    static final String[] RANK_NAMES = {"热门日榜", "热门周榜", "魅力日榜", "魅力周榜", "财富日榜", "财富周榜"};

    void registerDiscovery(Routes r) {
        // the program guide's talent anchors (catalogue "programs") are accounts one can follow
        for (JsonElement e : Catalogue.get("programs").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            LocalServer.state().catalogueUser(p.get("liveUserId").getAsString(), p.get("liveUserName").getAsString(), p.get("userPicIdMD5").getAsString());
        }
        // 发现: the open rooms grouped by room type (catalogue "liveTypes"), types without a room left out
        r.on("/live/findAllTypeLiveInfo.do", call -> {
            call.user();
            this.state = call.state;
            JsonArray groups = new JsonArray();
            for (JsonElement e : Catalogue.get("liveTypes").getAsJsonArray()) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                JsonArray list = cardsOfType(group.get("type").getAsInt());
                if (list.size() > 0) {
                    group.add("liveInfoList", list);
                    groups.add(group);
                }
            }
            return Reply.ok().put("allTypeLiveInfo", groups);
        });
        // the room's web pages (ServerConfig.logUrl): its angel list (LiveListPop) and the red envelope rules
        PayArea.page("h5/live/angelList.html", query -> angelList(query.get("liveUserId")));
        PayArea.page("live/redEnvelopeRule.html", query -> "<html><head><meta charset=\"utf-8\"><title>红包规则</title></head><body>"
                + "<h3>红包规则</h3><p>红包金额可选 10、100、1000、10000 乐豆，个数可选 1、10、25 个，个数不能多于乐豆数。</p>"
                + "<p>发红包的乐豆从你的余额中扣除，直播间的观众都可以抢。</p></body></html>");
    }

    /** A room's angel list: the users who sent its anchor the most gifts (coins), biggest first. */
    private static String angelList(String liveUserId) {
        Map<String, Integer> coins = new HashMap<>();
        for (User sender : LocalServer.state().users.values()) {
            for (JsonElement e : sender.extra.has("sentGifts") ? sender.extra.getAsJsonArray("sentGifts") : new JsonArray()) {
                JsonObject gift = e.getAsJsonObject();
                if (gift.get("receiveUserId").getAsString().equals(liveUserId)) {
                    coins.merge(sender.userID, gift.get("giftPrice").getAsInt() * gift.get("giftAmount").getAsInt(), Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(coins.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>守护天使榜</title></head><body><h3>守护天使榜</h3><ol>");
        for (Map.Entry<String, Integer> row : rows) {
            html.append("<li>").append(name(LocalServer.state().users.get(row.getKey()))).append(" ").append(row.getValue()).append("乐豆</li>");
        }
        return html.append(rows.isEmpty() ? "</ol><p>还没有人送礼物</p>" : "</ol>").append("</body></html>").toString();
    }

    private synchronized JsonArray cardsOfType(int tvType) {
        JsonArray list = new JsonArray();
        for (Room room : rooms.values()) {
            if (room.tvType == tvType) {
                list.add(card(room));
            }
        }
        return list;
    }

    /**
     * A rank list, best first: user id and coins. Types 0/1 hot (the anchors on air, by gifts
     * received), 2/3 charm (anchors by gifts received), 4/5 wealth (users by gifts sent); an even
     * type counts today's gifts, an odd one the last seven days'.
     */
    synchronized List<Map.Entry<String, Integer>> ranking(int type) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.add(Calendar.DAY_OF_MONTH, type % 2 == 1 ? -6 : 0);
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(from.getTime());
        Map<String, Integer> coins = new HashMap<>();
        if (type < 2) {
            for (String anchorId : rooms.keySet()) {
                coins.put(anchorId, 0);
            }
        }
        for (User sender : state.users.values()) {
            if (!sender.extra.has("sentGifts")) {
                continue;
            }
            for (JsonElement e : sender.extra.getAsJsonArray("sentGifts")) {
                JsonObject gift = e.getAsJsonObject();
                String id = type < 4 ? gift.get("receiveUserId").getAsString() : sender.userID;
                if (gift.get("sendTime").getAsString().compareTo(since) >= 0 && (type >= 2 || rooms.containsKey(id))) {
                    coins.merge(id, gift.get("giftPrice").getAsInt() * gift.get("giftAmount").getAsInt(), Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(coins.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        return rows;
    }

    /**
     * The live list's banners (catalogue "liveBanners"); a room's banner (type 10) leads to the room
     * on air with the most viewers and is left out while no room is on air.
     */
    private JsonArray liveBanners(List<Room> open) {
        JsonArray banners = new JsonArray();
        Room top = open.stream().max(Comparator.comparingInt(room -> room.viewers.size())).orElse(null);
        for (JsonElement e : Catalogue.get("liveBanners").getAsJsonArray()) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            if (banner.get("type").getAsInt() == 10) {
                if (top == null) continue;
                banner.addProperty("liveUserId", top.liveUserId);
            }
            banners.add(banner);
        }
        return banners;
    }

    /** The live list's rank banner: each rank list's name with its first three faces. */
    private JsonArray rankBanner() {
        JsonArray banner = new JsonArray();
        for (int type = 0; type < RANK_NAMES.length; type++) {
            JsonArray faces = new JsonArray();
            for (Map.Entry<String, Integer> row : ranking(type)) {
                if (faces.size() < 3) {
                    faces.add(pic(userById(row.getKey())));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("text", RANK_NAMES[type]);
            entry.add("liveUsersMD5", faces);
            banner.add(entry);
        }
        return banner;
    }

    /** The user's treasures still to open; one past its expiry time moves to the expired list. */
    static JsonArray openTreasures(User user) {
        JsonArray open = treasures(user, "treasures");
        for (int i = open.size() - 1; i >= 0; i--) {
            JsonObject t = open.get(i).getAsJsonObject();
            if (t.has("expireTime") && t.get("expireTime").getAsLong() < System.currentTimeMillis() / 1000) {
                open.remove(i);
                JsonObject expired = new JsonObject();
                expired.addProperty("desc", t.get("treasureName").getAsString() + "已过期");
                expired.addProperty("exPireTime", t.get("expireTime").getAsLong());
                treasures(user, "expiredTreasures").add(expired);
            }
        }
        return open;
    }
}
