/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): hosting —
 * starting and stopping a live (the room state is LiveArea's), applying to become an anchor, the
 * anchor's income and withdrawals, and the program schedule (catalogue.json "programs").
 */
package com.android.lesdo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostArea implements ServerArea {

    /** A paid secret chat between a listener and a counsellor (the anchor of an open room). */
    static class Chat {
        final String id;
        final String tutorId;
        final String userId;
        int minutes;

        Chat(String tutorId, String userId) {
            this.id = "connect_" + tutorId + "_" + userId;
            this.tutorId = tutorId;
            this.userId = userId;
        }
    }

    private static HostArea current;

    public HostArea() {
        current = this;
    }

    /** Chats going on, by connect room id. */
    private final Map<String, Chat> chats = new ConcurrentHashMap<>();
    /** The counsellor whose secret-chat room each listener entered last. */
    private final Map<String, String> entered = new ConcurrentHashMap<>();

    /** Paid secret-chat minutes left (bought on the pay page, payUrl). */
    public static int chatMinutes(User user) {
        return num(user, "chatMinutes");
    }

    public static void setChatMinutes(User user, int minutes) {
        user.extra.addProperty("chatMinutes", minutes);
    }

    private boolean busy(String tutorId, String userId) {
        for (Chat chat : chats.values()) {
            if (chat.tutorId.equals(tutorId) && !chat.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static int num(User user, String key) {
        return user.extra.has(key) ? user.extra.get(key).getAsInt() : 0;
    }

    /** Coins the anchor received from gifts (LiveArea keeps them in "liveCoins"). */
    static int received(User user) {
        return num(user, "liveCoins");
    }

    static boolean hasPayAccount(User user) {
        return user.extra.has("aliPay") || user.extra.has("bank");
    }

    @Override
    public void register(Routes r) {
        r.on("/live/startLive.do", call -> {
            User user = call.user();
            LiveArea live = LiveArea.get();
            LiveArea.Room room = live.openRoom(user, call.str("topic"), call.num("tvType", 0));
            return Reply.ok().put("chatRoomId", room.liveUserId).put("liveRoomId", room.liveRoomId)
                    .put("zegoLiveId", room.zegoLiveId).put("zegoLiveStreamId", room.streamId)
                    .put("livecid", room.streamId).put("headPicIdMD5", user.userpid)
                    .put("historyDoCoinsNum", String.valueOf(received(user)))
                    .put("userCoinNumber", String.valueOf(LiveArea.coins(user)))
                    .put("userLiveLevel", LiveArea.wealthLevel(user))
                    .put("shareTitle", room.topic).put("shareContent", room.topic)
                    .put("shareUrl", "http://127.0.0.1/live/share?liveUserId=" + user.userID)
                    .put("sharePicUrl", user.userpid);
        });
        r.on("/live/stopLive.do", call -> {
            User user = call.user();
            LiveArea.Room room = LiveArea.get().closeRoom(user.userID);
            if (room == null) {
                throw new ServerError(1001, "直播已结束");
            }
            // the viewers' rooms are told the live has ended
            io.rong.imlib.IMServer.sendToRoom("system", user.userID, new com.android.lesdo.im.message.RoomBreakRoomMessage("直播已结束"));
            return Reply.ok().put("liveUserNum", String.valueOf(room.viewers.size()))
                    .put("liveCoinNum", String.valueOf(room.historyCoinNum))
                    .put("liveGrade", String.valueOf(LiveArea.wealthLevel(user)));
        });
        r.on("/live/saveAskForLive.do", call -> {
            User user = call.user();
            JsonObject ask = new JsonObject();
            ask.addProperty("userName", call.need("userName"));
            ask.addProperty("cardId", call.need("cardId"));
            ask.addProperty("phoneNum", call.need("phoneNum"));
            ask.addProperty("payId", call.str("payId"));
            ask.addProperty("goodAtThings", call.str("goodAtThings"));
            ask.add("personPicList", call.cmd.get("personPicList"));
            ask.add("cardPicList", call.cmd.get("cardPicList"));
            user.extra.add("askForLive", ask);
            return Reply.ok();
        });
        registerIncome(r);
        registerPrograms(r);
        registerSecretChat(r);
        registerPkAnchors(r);
        registerAnchorConnect(r);
        registerCoStream(r);
    }

    /** The anchors live now that the caller may invite to a PK (InviteAnchorPop's tabs). */
    private static Reply anchors(Call call, String title, java.util.function.Predicate<User> keep) {
        User caller = call.user();
        int offset = call.num("offset", 0);
        int count = call.num("count", 20);
        JsonArray data = new JsonArray();
        int index = 0;
        for (LiveArea.Room room : LiveArea.get().rooms()) {
            User anchor = call.state.users.get(room.liveUserId);
            if (anchor == null || anchor == caller || !keep.test(anchor)) {
                continue;
            }
            if (index++ < offset || data.size() >= count) {
                continue;
            }
            data.add(anchorRow(anchor, room));
        }
        return Reply.ok().put("title", title).put("data", data);
    }

    /**
     * One InviteAnchorInfo row: connStatus 1 free to connect, 2 busy; status 0 free, 1 in a PK,
     * 2 co-streaming (InviteAnchorProvider's two modes).
     */
    private static JsonObject anchorRow(User anchor, LiveArea.Room room) {
        Link link = current == null ? null : current.linkOf(anchor.userID);
        int status = link == null ? 0 : link.pk ? 1 : 2;
        JsonObject row = new JsonObject();
        row.addProperty("userId", anchor.userID);
        row.addProperty("userName", anchor.name);
        row.addProperty("userHeadMD5", anchor.userpid);
        row.addProperty("liveType", room.tvType == 1 ? 2 : 1);
        row.addProperty("isLive", 1);
        row.addProperty("uLiveLevel", LiveArea.wealthLevel(anchor));
        row.addProperty("connStatus", link == null ? 1 : 2);
        row.addProperty("isInvite", 0);
        row.addProperty("status", status);
        row.addProperty("pk", 0);
        return row;
    }

    void registerPkAnchors(Routes r) {
        r.on("/live/getHotLiveList.do", call -> anchors(call, "热门主播", anchor -> true));
        r.on("/live/getPkUserList.do", call -> anchors(call, "可PK主播", anchor -> true));
        r.on("/live/getMyAttentionLiveList.do", call -> anchors(call, "我关注的主播",
                anchor -> call.user().follows.contains(anchor.userID)));
        r.on("/live/getSearchLiveList.do", call -> {
            String query = call.need("query");
            return anchors(call, "搜索结果", anchor -> anchor.userID.equals(query)
                    || (anchor.name != null && anchor.name.contains(query)));
        });
    }

    void registerSecretChat(Routes r) {
        r.on("/live/checkChatTime.do", call -> {
            User user = call.user();
            String tutorId = call.need("tutorUserId");
            return Reply.ok().put("timeIsAllowChat", chatMinutes(user) > 0 ? 1 : 0)
                    .put("remainChatTime", chatMinutes(user)).put("isBusy", busy(tutorId, user.userID) ? 1 : 0);
        });
        r.on("/live/enterAttendChatRoom.do", call -> {
            User user = call.user();
            LiveArea.Room room = LiveArea.get().room(call.need("enterUserId"));
            if (room == null) {
                throw new ServerError(1001, "倾听师不在线");
            }
            User tutor = call.state.users.get(room.liveUserId);
            entered.put(user.userID, tutor.userID);
            return Reply.ok().put("liveUserId", tutor.userID).put("liveUserName", tutor.name)
                    .put("headPicIdMD5", tutor.userpid).put("coverPicMD5", tutor.userpid)
                    .put("userLiveLevel", LiveArea.wealthLevel(tutor))
                    .put("isFocus", user.follows.contains(tutor.userID) ? 1 : 0)
                    .put("remindContent", "剩余通话时长" + chatMinutes(user) + "分钟")
                    .put("payUrl", PayArea.page("h5/chat/pay.html", query -> "<html><head><meta charset=\"utf-8\"></head><body>剩余通话时长"
                            + chatMinutes(call.state.users.get(query.get("userId"))) + "分钟</body></html>") + "?userId=" + user.userID)
                    .put("connLiveRoomId", "").put("zegoLiveId", room.zegoLiveId)
                    .put("zegoLiveStreamId", room.streamId).put("liveRoomId", room.liveRoomId)
                    .put("tvType", room.tvType);
        });
        r.on("/live/applyAttendChat.do", call -> {
            User user = call.user();
            String tutorId = entered.get(user.userID);
            if (tutorId == null || LiveArea.get().room(tutorId) == null) {
                throw new ServerError(1001, "倾听师不在线");
            }
            if (chatMinutes(user) <= 0) {
                throw new ServerError(ServerError.SHOW, "您的剩余时间不足，请及时续费");
            }
            if (busy(tutorId, user.userID)) {
                throw new ServerError(ServerError.SHOW, "倾听师有点忙，可以私信提前预约哦~");
            }
            Chat chat = new Chat(tutorId, user.userID);
            chats.put(chat.id, chat);
            return Reply.ok().put("connectLiveRoomId", chat.id);
        });
        r.on("/live/userStartConnectLive.do", call -> {
            User user = call.user();
            Chat chat = chats.get(call.need("connLiveRoomId"));
            if (chat == null || !chat.userId.equals(user.userID)) {
                throw new ServerError(ServerError.SHOW, "连线已结束");
            }
            return Reply.ok().put("conncetLiveStreamId", "stream_" + chat.id);
        });
        r.on("/live/consumChatTime.do", call -> {
            User user = call.user();
            String tutorId = call.need("tutorUserId");
            int minutes = Math.min(chatMinutes(user), Math.max(0, call.num("minuteNumber", 1)));
            setChatMinutes(user, chatMinutes(user) - minutes);
            for (Chat chat : chats.values()) {
                if (chat.tutorId.equals(tutorId) && chat.userId.equals(user.userID)) {
                    chat.minutes += minutes;
                }
            }
            return Reply.ok().put("remainChatTime", chatMinutes(user));
        });
        r.on("/live/cancelAttendChat.do", call -> {
            User user = call.user();
            String id = call.str("connectLiveRoomId");
            Chat chat = id == null ? null : chats.get(id);
            if (chat == null || !chat.userId.equals(user.userID)) {
                return Reply.ok().put("chatTotalTime", "0");
            }
            chats.remove(id);
            return Reply.ok().put("chatTotalTime", String.valueOf(chat.minutes));
        });
        r.on("/live/submitChatReview.do", call -> {
            call.user();
            int score = call.num("score", 0);
            if (score < 1 || score > 5) {
                throw new ServerError(ServerError.SHOW, "请选择评分");
            }
            User tutor = call.state.users.get(call.need("liveUserId"));
            if (tutor == null) {
                throw new ServerError(ServerError.SHOW, "用户不存在");
            }
            JsonArray reviews = tutor.extra.has("chatReviews") ? tutor.extra.getAsJsonArray("chatReviews") : new JsonArray();
            JsonObject review = new JsonObject();
            review.addProperty("userId", call.str("userID"));
            review.addProperty("score", score);
            review.addProperty("comment", call.str("comment"));
            reviews.add(review);
            tutor.extra.add("chatReviews", reviews);
            return Reply.ok();
        });
    }

    void registerIncome(Routes r) {
        r.on("/live/getUserCoin.do", call -> {
            User user = call.user();
            int converted = num(user, "convertedCoins");
            int surplus = received(user) - converted;
            return Reply.ok().put("userCoinsNum", LiveArea.coins(user)).put("reciveConisNum", received(user))
                    .put("historyCoinsNum", received(user)).put("hasConvertCoinsNum", converted)
                    .put("surplusCoinsNum", surplus).put("isInputAliPay", hasPayAccount(user) ? 1 : 0)
                    .put("canWithdrawFlag", surplus > 0 ? 1 : 0)
                    .put("isLiveUser", user.extra.has("askForLive") || LiveArea.get().room(user.userID) != null ? 1 : 0);
        });
        r.on("/live/findSettleInfo.do", call -> {
            User user = call.user();
            JsonElement list = user.extra.get("settleList");
            return Reply.ok().put("settleList", list == null ? new JsonArray() : list);
        });
        r.on("/live/addUserPayInfo.do", call -> {
            User user = call.user();
            String aliPay = call.str("aliPay");
            String bank = call.str("bank");
            if ((aliPay == null || aliPay.isEmpty()) && (bank == null || bank.isEmpty())) {
                throw new ServerError(ServerError.SHOW, "请填写提现账号");
            }
            user.extra.remove("aliPay");
            user.extra.remove("bank");
            user.extra.addProperty(aliPay == null || aliPay.isEmpty() ? "bank" : "aliPay",
                    aliPay == null || aliPay.isEmpty() ? bank : aliPay);
            return Reply.ok();
        });
        r.on("/live/applyForWithdraw.do", call -> {
            User user = call.user();
            if (!hasPayAccount(user)) {
                throw new ServerError(ServerError.SHOW, "请先填写提现账号");
            }
            int surplus = received(user) - num(user, "convertedCoins");
            if (surplus <= 0) {
                throw new ServerError(ServerError.SHOW, "没有可提现的收益");
            }
            user.extra.addProperty("convertedCoins", num(user, "convertedCoins") + surplus);
            Calendar now = Calendar.getInstance();
            JsonObject settle = new JsonObject();
            settle.addProperty("year", String.valueOf(now.get(Calendar.YEAR)));
            settle.addProperty("month", String.valueOf(now.get(Calendar.MONTH) + 1));
            settle.addProperty("hasPay", 1);
            settle.addProperty("money", String.valueOf(surplus / 10.0));
            settle.addProperty("settleStatus", 1);
            JsonArray list = user.extra.has("settleList") ? user.extra.getAsJsonArray("settleList") : new JsonArray();
            list.add(settle);
            user.extra.add("settleList", list);
            return Reply.ok();
        });
    }

    /** One program of the catalogue with the caller's view of it: live now, followed. */
    private static JsonObject program(JsonObject p, User caller) {
        JsonObject row = p.deepCopy();
        String anchorId = p.get("liveUserId").getAsString();
        row.addProperty("isFocus", caller.follows.contains(anchorId) ? 1 : 0);
        row.addProperty("isLive", LiveArea.get().room(anchorId) != null ? 1 : 0);
        return row;
    }

    void registerPrograms(Routes r) {
        r.on("/live/findProgramListInfo.do", call -> {
            User user = call.user();
            JsonArray all = Catalogue.get("programs").getAsJsonArray();
            int offset = call.num("offset", 0);
            int count = call.num("count", 20);
            JsonArray list = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
                list.add(program(all.get(i).getAsJsonObject(), user));
            }
            return Reply.ok().put("programList", list)
                    .put("lastDesc", offset + count >= all.size() ? "没有更多节目了" : "");
        });
        r.on("/live/getNewProgramList.do", call -> {
            User user = call.user();
            JsonArray recommend = new JsonArray();
            JsonObject byType = new JsonObject();
            JsonArray menus = new JsonArray();
            for (JsonElement e : Catalogue.get("programs").getAsJsonArray()) {
                JsonObject p = program(e.getAsJsonObject(), user);
                JsonObject info = new JsonObject();
                info.addProperty("liveTime", p.get("dateTime").getAsString() + " " + p.get("liveTime").getAsString());
                info.addProperty("recommentReason", p.get("liveTitle").getAsString());
                info.addProperty("uName", p.get("liveUserName").getAsString());
                info.addProperty("uId", p.get("liveUserId").getAsString());
                info.addProperty("uHeadPortraitMD5", p.get("userPicIdMD5").getAsString());
                info.addProperty("liveConnectStatus", 0);
                info.add("isLive", p.get("isLive"));
                info.add("isFoucus", p.get("isFocus"));
                if (p.has("recommend") && p.get("recommend").getAsBoolean()) {
                    recommend.add(info);
                }
                String type = p.get("liveMenuType").getAsString();
                if (!byType.has(type)) {
                    JsonObject menu = new JsonObject();
                    menu.addProperty("liveMenuType", p.get("liveMenuType").getAsInt());
                    menu.addProperty("liveMenuDesc", p.get("liveMenuDesc").getAsString());
                    menu.add("menuInfos", new JsonArray());
                    byType.add(type, menu);
                    menus.add(menu);
                }
                byType.getAsJsonObject(type).getAsJsonArray("menuInfos").add(info);
            }
            JsonObject recommendMenu = new JsonObject();
            recommendMenu.add("menuInfos", recommend);
            JsonArray recommendMenus = new JsonArray();
            recommendMenus.add(recommendMenu);
            return Reply.ok().put("recommendMenus", recommendMenus).put("liveMenus", menus);
        });
    }

    // ---- anchor to anchor: PK and co-streaming between two live rooms ----

    /** Seconds of the 3-2-1 before a PK round, and its length (PKHelper.PK_DURATION). */
    static final long PK_PREPARE = 3000;
    static final long PK_DURATION = 300000;

    /** A connection between two anchors' rooms (its connLiveRoomId); a PK has rounds (pkId). */
    static class Link {
        final String id;
        final String inviterId;
        final String inviteeId;
        final boolean pk;
        boolean agreed;
        String pkId = "";
        long pkStartTime;
        long pkEndTime;
        final Map<String, Integer> coins = new ConcurrentHashMap<>();

        Link(String id, String inviterId, String inviteeId, boolean pk) {
            this.id = id;
            this.inviterId = inviterId;
            this.inviteeId = inviteeId;
            this.pk = pk;
        }

        String other(String userId) {
            return inviterId.equals(userId) ? inviteeId : inviterId;
        }

        int coins(String userId) {
            return coins.getOrDefault(userId, 0);
        }
    }

    /** Invitations and connections, by connLiveRoomId. */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger linkSeq = new java.util.concurrent.atomic.AtomicInteger();

    /** The agreed connection an anchor is in, or null. */
    Link linkOf(String anchorId) {
        for (Link link : links.values()) {
            if (link.agreed && (link.inviterId.equals(anchorId) || link.inviteeId.equals(anchorId))) {
                return link;
            }
        }
        return null;
    }

    private Link link(String id) {
        Link link = id == null ? null : links.get(id);
        if (link == null) {
            throw new ServerError(ServerError.SHOW, "连麦已结束");
        }
        return link;
    }

    private Link linkByPk(String pkId) {
        for (Link link : links.values()) {
            if (link.pk && link.pkId.equals(pkId)) {
                return link;
            }
        }
        throw new ServerError(ServerError.SHOW, "PK已结束");
    }

    private static LiveArea.Room openRoom(String anchorId) {
        LiveArea.Room room = LiveArea.get().room(anchorId);
        if (room == null) {
            throw new ServerError(ServerError.SHOW, "主播未开播");
        }
        return room;
    }

    private static String nameOf(User user) {
        return user.name == null ? user.userID : user.name;
    }

    /** A new PK round: the 3-2-1, then PK_DURATION; both scores start at 0. */
    private void newRound(Link link) {
        link.pkId = "pk_" + linkSeq.incrementAndGet();
        link.pkStartTime = System.currentTimeMillis() + PK_PREPARE;
        link.pkEndTime = link.pkStartTime + PK_DURATION;
        link.coins.clear();
    }

    /** Tells each room (RoomLianMaiAgreeToAnswerMessage, from the other anchor) whose stream joins it. */
    private static void announceAgree(ServerState state, Link link) {
        for (String to : new String[]{link.inviterId, link.inviteeId}) {
            User other = state.users.get(link.other(to));
            LiveArea.Room room = openRoom(other.userID);
            JsonObject m = new JsonObject();
            m.addProperty("userID", other.userID);
            m.addProperty("userName", nameOf(other));
            m.addProperty("streamID", room.streamId);
            m.addProperty("connLiveRoomId", link.id);
            m.addProperty("userPicMD5", other.userpid == null ? "" : other.userpid);
            m.addProperty("adverseIsAudio", room.tvType);
            m.addProperty("isPk", link.pk ? 1 : 0);
            m.addProperty("pkId", link.pkId);
            m.addProperty("pkStartTime", link.pkStartTime);
            m.addProperty("pkEndTime", link.pkEndTime);
            io.rong.imlib.IMServer.sendToRoom(other.userID, to, new com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage(
                    m.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
    }

    /**
     * LiveArea.sendGift: a gift to an anchor in a running PK round counts for him, and the other
     * room hears of it (PKToAnotherRoomMessage) to move its score bar.
     */
    static void pkGift(String anchorId, User sender, int giftId, int num, int price) {
        Link link = current == null ? null : current.linkOf(anchorId);
        long now = System.currentTimeMillis();
        if (link == null || !link.pk || now <= link.pkStartTime || now >= link.pkEndTime) {
            return;
        }
        link.coins.merge(anchorId, price, Integer::sum);
        com.android.lesdo.im.message.PKToAnotherRoomMessage message = new com.android.lesdo.im.message.PKToAnotherRoomMessage();
        message.setGiftID(giftId);
        message.setContinuousNum(num);
        message.setOriginLiveUserID(anchorId);
        message.setUserInfo(new io.rong.imlib.model.UserInfo(sender.userID, nameOf(sender), android.net.Uri.parse(sender.userpid == null ? "" : sender.userpid)));
        io.rong.imlib.IMServer.sendToRoom(anchorId, link.other(anchorId), message);
    }

    void registerAnchorConnect(Routes r) {
        r.on("/live/inviteAnchor.do", call -> {
            User user = call.user();
            openRoom(user.userID);
            String inviteeId = call.need("liveUserId");
            openRoom(inviteeId);
            if (linkOf(user.userID) != null || linkOf(inviteeId) != null) {
                throw new ServerError(ServerError.SHOW, "主播正在连麦中");
            }
            boolean pk = call.num("isPk", 0) == 1;
            Link link = new Link("a2a_" + linkSeq.incrementAndGet(), user.userID, inviteeId, pk);
            if (pk) {
                link.pkId = "pk_" + linkSeq.incrementAndGet();
            }
            links.put(link.id, link);
            com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage request = new com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage();
            request.userID = user.userID;
            request.userName = nameOf(user);
            request.roomID = link.id;
            request.isPk = pk ? 1 : 0;
            request.pkId = link.pkId;
            io.rong.imlib.IMServer.sendToRoom(user.userID, inviteeId, request);
            return Reply.ok();
        });
        r.on("/live/checkLiveConnectStatus.do", call -> Reply.ok().put("isConnect", linkOf(call.user().userID) == null ? 0 : 1));
        r.on("/live/getConnectUserInfo.do", call -> {
            User user = call.user();
            User from = call.state.users.get(call.need("connectLiveId"));
            if (from == null) {
                throw new ServerError(ServerError.SHOW, "用户不存在");
            }
            String connLiveRoomId = "";
            for (Link link : links.values()) {
                if (!link.agreed && link.inviterId.equals(from.userID) && link.inviteeId.equals(user.userID)) {
                    connLiveRoomId = link.id;
                }
            }
            return Reply.ok().put("uLiveLevel", LiveArea.wealthLevel(from)).put("uLevel", LiveArea.wealthLevel(from))
                    .put("uHeadMD5", from.userpid == null ? "" : from.userpid)
                    .put("connLiveRoomId", connLiveRoomId).put("connectLiveId", from.userID);
        });
        r.on("/live/liverHandleConnect.do", call -> {
            User user = call.user();
            Link link = link(call.str("connectLiveRoomId"));
            if (!link.inviteeId.equals(user.userID) || link.agreed) {
                throw new ServerError(ServerError.SHOW, "邀请已失效");
            }
            if (call.num("isAgree", 0) != 1) {
                links.remove(link.id);
                io.rong.imlib.IMServer.sendToRoom(user.userID, link.inviterId, new com.android.lesdo.im.message.RoomLianMaiRefuseToAnswerMessage(
                        "{\"result\":1}".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return Reply.ok();
            }
            link.agreed = true;
            if (link.pk) {
                newRound(link);
            }
            announceAgree(call.state, link);
            return Reply.ok();
        });
        r.on("/live/pkEnd.do", call -> {
            call.user();
            Link link = linkByPk(call.need("pkId"));
            link.pkEndTime = Math.min(link.pkEndTime, System.currentTimeMillis());
            int inviter = link.coins(link.inviterId);
            int invitee = link.coins(link.inviteeId);
            boolean inviterWins = inviter >= invitee;
            return Reply.ok().put("pkWinUserGetDobi", Math.max(inviter, invitee)).put("pkLoseUserGetDobi", Math.min(inviter, invitee))
                    .put("pkWinUserId", inviterWins ? link.inviterId : link.inviteeId)
                    .put("pkLoseUserId", inviterWins ? link.inviteeId : link.inviterId)
                    .put("isDraw", inviter == invitee ? 1 : 0);
        });
        r.on("/live/autoAgainPk.do", call -> {
            User user = call.user();
            Link link = link(call.need("currentLiveRoomId"));
            if (!link.pk || !link.agreed || !link.other(user.userID).equals(call.str("liveUserId"))) {
                throw new ServerError(ServerError.SHOW, "PK已结束");
            }
            newRound(link);
            announceAgree(call.state, link);
            return Reply.ok();
        });
        r.on("/live/cancelConnectLive.do", call -> {
            User user = call.user();
            Link link = links.remove(link(call.need("connectLiveRoomId")).id);
            String otherId = link.other(user.userID);
            if (otherId.equals(user.userID) || (!link.inviterId.equals(user.userID) && !link.inviteeId.equals(user.userID))) {
                throw new ServerError(ServerError.SHOW, "连麦已结束");
            }
            LiveArea.Room room = LiveArea.get().room(user.userID);
            JsonObject m = new JsonObject();
            m.addProperty("streamID", room == null ? "" : room.streamId);
            m.addProperty("userId", user.userID);
            m.addProperty("userName", nameOf(user));
            io.rong.imlib.IMServer.sendToRoom(user.userID, otherId, new com.android.lesdo.im.message.RoomLiveLianMaiEndMessage(
                    m.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return Reply.ok();
        });
        r.on("/live/getRandomUserPk.do", call -> {
            User user = call.user();
            List<LiveArea.Room> free = new ArrayList<>();
            for (LiveArea.Room room : LiveArea.get().rooms()) {
                if (!room.liveUserId.equals(user.userID) && linkOf(room.liveUserId) == null && call.state.users.containsKey(room.liveUserId)) {
                    free.add(room);
                }
            }
            if (free.isEmpty()) {
                return Reply.ok();
            }
            LiveArea.Room room = free.get(new java.util.Random().nextInt(free.size()));
            return Reply.ok().put("randomPkUser", anchorRow(call.state.users.get(room.liveUserId), room));
        });
    }

    // ---- co-streaming (audience <-> anchor) ----

    /** A viewer's request to co-stream with the anchor; active once the anchor agrees. */
    static class CoStream {
        final String id;
        final String anchorId;
        final String viewerId;
        final String streamId;
        boolean active;

        CoStream(String anchorId, String viewerId) {
            this.id = "costream_" + anchorId + "_" + viewerId;
            this.anchorId = anchorId;
            this.viewerId = viewerId;
            this.streamId = "stream_" + id;
        }
    }

    private final Map<String, CoStream> coStreams = new ConcurrentHashMap<>();

    private CoStream coStream(Call call) {
        String id = call.str("connectLiveRoomId");
        return id == null ? null : coStreams.get(id);
    }

    /**
     * Serves path for viewer co-streams; any other call goes on to the handler registered before
     * (anchor links), or to otherwise when there is none.
     */
    private static void alsoOn(Routes r, String path, Routes.Handler mine, Routes.Handler otherwise) {
        Routes.Handler before = r.find(path);
        r.on(path, call -> {
            Reply reply = mine.handle(call);
            return reply != null ? reply : before != null ? before.handle(call) : otherwise.handle(call);
        });
    }

    /** Tells the whole live room (the chat room is the anchor's id), so the anchor and every viewer hear it. */
    private static void announce(String anchorId, io.rong.imlib.model.MessageContent content) {
        io.rong.imlib.IMServer.sendToRoom("system", anchorId, content);
    }

    private static byte[] json(JsonObject o) {
        return o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private void end(CoStream co, User by, ServerState state) {
        coStreams.remove(co.id);
        User viewer = state.users.get(co.viewerId);
        JsonObject m = new JsonObject();
        m.addProperty("streamID", co.streamId);
        m.addProperty("userId", co.viewerId);
        m.addProperty("userName", viewer == null ? "" : viewer.name);
        if (co.active) {
            announce(co.anchorId, new com.android.lesdo.im.message.RoomLiveLianMaiEndMessage(json(m)));
        } else {
            announce(co.anchorId, new com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage(by.name));
        }
    }

    void registerCoStream(Routes r) {
        r.on("/live/userConnectLive.do", call -> {
            User user = call.user();
            String liveRoomId = call.need("liveRoomId");
            LiveArea.Room room = null;
            for (LiveArea.Room open : LiveArea.get().rooms()) {
                if (open.liveRoomId.equals(liveRoomId)) {
                    room = open;
                }
            }
            if (room == null) {
                throw new ServerError(1001, "主播已下播");
            }
            if (room.kicked.contains(user.userID)) {
                throw new ServerError(ServerError.SHOW, "你已被主播踢出直播间");
            }
            CoStream co = new CoStream(room.liveUserId, user.userID);
            coStreams.put(co.id, co);
            return Reply.ok().put("connectLiveRoomId", co.id).put("streamID", co.streamId);
        });
        alsoOn(r, "/live/checkLiveConnectStatus.do", call -> {
            User user = call.user();
            for (CoStream co : coStreams.values()) {
                if (co.anchorId.equals(user.userID) && co.active) {
                    return Reply.ok().put("isConnect", 1);
                }
            }
            return null;
        }, call -> Reply.ok().put("isConnect", 0));
        alsoOn(r, "/live/getConnectUserInfo.do", call -> {
            User user = call.user();
            User from = call.state.users.get(call.need("connectLiveId"));
            CoStream asked = from == null ? null : coStreams.get(new CoStream(user.userID, from.userID).id);
            if (asked == null) {
                return null;
            }
            return Reply.ok().put("uLiveLevel", LiveArea.wealthLevel(from)).put("uLevel", LiveArea.wealthLevel(from))
                    .put("uHeadMD5", from.userpid == null ? "" : from.userpid)
                    .put("connLiveRoomId", asked.id).put("connectLiveId", from.userID);
        }, call -> {
            User from = call.state.users.get(call.need("connectLiveId"));
            if (from == null) {
                throw new ServerError(ServerError.SHOW, "用户不存在");
            }
            return Reply.ok().put("uLiveLevel", LiveArea.wealthLevel(from)).put("uLevel", LiveArea.wealthLevel(from))
                    .put("uHeadMD5", from.userpid == null ? "" : from.userpid).put("connLiveRoomId", "").put("connectLiveId", from.userID);
        });
        alsoOn(r, "/live/liverHandleConnect.do", call -> {
            User user = call.user();
            CoStream co = coStream(call);
            if (co == null) {
                return null;
            }
            if (!co.anchorId.equals(user.userID) || co.active) {
                throw new ServerError(ServerError.SHOW, "申请已失效");
            }
            if (call.num("isAgree", 0) != 1) {
                coStreams.remove(co.id);
                return Reply.ok();
            }
            co.active = true;
            User viewer = call.state.users.get(co.viewerId);
            JsonObject m = new JsonObject();
            m.addProperty("userID", co.viewerId);
            m.addProperty("userName", viewer == null ? "" : viewer.name);
            m.addProperty("streamID", co.streamId);
            m.addProperty("connLiveRoomId", co.id);
            m.addProperty("userPicMD5", viewer == null || viewer.userpid == null ? "" : viewer.userpid);
            m.addProperty("isPk", 0);
            announce(co.anchorId, new com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage(json(m)));
            return Reply.ok().put("connectLiveRoomId", co.id).put("streamID", co.streamId);
        }, call -> {
            throw new ServerError(ServerError.SHOW, "申请已失效");
        });
        alsoOn(r, "/live/cancelConnectLive.do", call -> {
            User user = call.user();
            CoStream co = coStream(call);
            if (co == null) {
                return null;
            }
            if (!co.anchorId.equals(user.userID)) {
                throw new ServerError(ServerError.SHOW, "连麦已结束");
            }
            end(co, user, call.state);
            return Reply.ok();
        }, call -> {
            throw new ServerError(ServerError.SHOW, "连麦已结束");
        });
        r.on("/live/userCancelConnectLive.do", call -> {
            User user = call.user();
            CoStream co = coStream(call);
            if (co != null && co.viewerId.equals(user.userID)) {
                end(co, user, call.state);
            }
            return Reply.ok();
        });
    }
}
