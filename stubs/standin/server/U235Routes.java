// Stands in for the maker's red packet server (not available): the u235 API that U235Protocol registers, plus its rules and award pages.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jd.jr.u235lib.pages.entity.BarrageInfo;
import com.jd.jr.u235lib.pages.entity.CheckErrorInfo;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.pages.entity.RedBagRecInfo;
import com.jd.jr.u235lib.pages.entity.RedBagSendInfo;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.entity.RedbagGrabListBean;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static standin.server.RedPacketServer.fail;
import static standin.server.RedPacketServer.ok;
import static standin.server.RedPacketServer.string;
import static standin.server.RedPacketStore.yuan;

/**
 * The u235 API. The user is the session key {@code sid} of the request.
 * Rules: at most {@link #COUNT_LIMIT} shares a packet, each share 0.01 to
 * {@link #SINGLE_MONEY_LIMIT} yuan; a user may pay at most {@link #MONEY_LIMIT} yuan into packets a
 * day — over that, send_red_bag fails with code -10 and a ControlInfo (two buttons).
 * A barrage longer than {@link #BARRAGE_LIMIT} fails with "控制弹幕发送" and a ControlInfo; a first
 * grab is told to those near the grabber as a barrage whose button links to the packet.
 */
public class U235Routes implements Route {

    public static final int MONEY_LIMIT = 200;
    public static final int SINGLE_MONEY_LIMIT = 200;
    public static final int COUNT_LIMIT = 100;
    public static final int PAGE_SIZE = 10;
    /** 一条弹幕最多的字数 (init 的 barrLimit) */
    public static final int BARRAGE_LIMIT = 30;

    private final RedPacketServer server;
    private final RedPacketStore store;

    public U235Routes(RedPacketServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public MockResponse serve(String path, RecordedRequest request) throws Exception {
        if (path.equals("page/rules")) {
            return RedPacketServer.html("红包玩法", "<p>打开页面后，手机会用声波播放你的口令，也会听附近手机的口令；互相听到的人就在彼此附近。</p>"
                    + "<p>发红包：输入金额和个数，支付后红包推送给附近的人，每人可抢一份，金额随机。</p>"
                    + "<p>单个红包 0.01–" + SINGLE_MONEY_LIMIT + " 元，一次最多 " + COUNT_LIMIT + " 个，每天最多发 " + MONEY_LIMIT + " 元。</p>");
        }
        if (path.equals("page/award")) {
            RedPacketStore.Packet packet = store.packet(request.getRequestUrl().queryParameter("merOrderId"));
            return RedPacketServer.html("红包奖励", packet == null ? "<p>没有这个红包</p>"
                    : "<p>" + packet.sender.name + " 的红包，共 " + yuan(packet.cents) + " 元，已领取 " + packet.grabs.size() + "/" + packet.count
                    + " 个。抢到的钱已存入钱包。</p>");
        }
        JsonObject body = RedPacketServer.body(request);
        String sid = string(body, "sid");
        if (sid == null || sid.isEmpty()) {
            return fail(-1, "请先登录", null);
        }
        RedPacketStore.User user = server.user(sid);
        long now = System.currentTimeMillis();
        switch (path) {
            case "red_bag_init":
                return ok(init(user));
            case "broadcaster_info":
                return broadcasterInfo(user, body, now);
            case "send_red_bag":
                return sendRedBag(user, body, now);
            case "red_bag_ok":
                return redBagOk(user, body, now);
            case "grab_red_bag":
                return grabRedBag(user, body, now);
            case "grab_bag_details":
                return details(user, body);
            case "my_send_red_bag":
                return mySent(user, body);
            case "my_rec_red_bag":
                return myReceived(user, body);
            case "send_barrage":
                return sendBarrage(user, body, now);
            case "sound_wave_alarm":
                store.addAlarm(user, string(body, "errInfo"), now);
                return ok(new JsonObject());
            case "red_bag_stat":
                return ok(new JsonObject());
            default:
                return null;
        }
    }

    private RedbagInitResult init(RedPacketStore.User user) throws Exception {
        RedbagInitResult r = new RedbagInitResult();
        r.code = user.code;
        r.bodyId = user.bodyId;
        r.name = user.name;
        r.hdImg = user.hdImg;
        r.uniqueId = Long.parseLong(user.bodyId.replaceAll("\\D", ""));
        r.playUrl = server.url("u235/page/rules");
        r.bgImg = server.url("img/bg.png");
        r.voiceMinVal = 0.3f;
        r.voiceMaxVal = 0.8f;
        r.voiceSwitch = true;
        r.voiceTitle = "音量太小";
        r.voiceDesc = "音量太小，附近的人听不到你的口令，已为你调高音量";
        r.voiceTtnTxt = "知道了";
        r.earCupSwitch = true;
        r.earCupTitle = "听筒模式";
        r.earCupDesc = "插着耳机时附近的人听不到你，请拔下耳机";
        r.earCupTtnTxt = "知道了";
        r.moneyLimit = String.valueOf(MONEY_LIMIT);
        r.singleMoneyLimit = String.valueOf(SINGLE_MONEY_LIMIT);
        r.countLimit = COUNT_LIMIT;
        r.cntLimit = 20;
        r.barrLimit = BARRAGE_LIMIT;
        r.skipLimit = 0;
        r.refundDesc = "未领取的红包，将于24小时后退回";
        r.drawInfoTm = 3;
        r.sendCodeTm = 15;
        r.inVoiceCt = 3;
        r.keepTime = 60;
        r.multiPush = 1;
        r.appId = "u235";
        r.appToken = user.appToken;
        r.sign = sha256(r.appId + r.code + r.appToken);
        r.noBodyDesc = "周边平静如水，快喊土豪发红包呀~";
        r.hasBodyDesc = "小主,监听到有人在发红包,准备抢哦~";
        r.searchBodyDesc = "正在努力搜索附近小伙伴...";
        r.grabPageDesc = "附近的人发了红包";
        r.clickTips = "附近只有您自己,暂时无法发红包哦";
        r.phrases = Arrays.asList("谢谢老板！", "手气不错~", "再来一个！", "恭喜发财");
        return r;
    }

    private MockResponse broadcasterInfo(RedPacketStore.User user, JsonObject body, long now) {
        List<String> heard = new ArrayList<String>();
        JsonElement codes = body.get("recCodes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement code : codes.getAsJsonArray()) {
                heard.add(code.getAsString());
            }
        }
        store.heard(user, heard, now);
        GetBroadcasterInfoResult r = new GetBroadcasterInfoResult();
        r.bodys = new ArrayList<NearbyBodyBean>();
        for (RedPacketStore.User near : store.nearby(user, now)) {
            NearbyBodyBean bean = new NearbyBodyBean();
            bean.bodyId = near.bodyId;
            bean.name = near.name;
            bean.hdImg = near.hdImg;
            bean.owner = near == user ? "1" : "0";
            bean.sender = store.hasLivePacket(near) ? "1" : "0";
            r.bodys.add(bean);
        }
        r.nearByCt = r.bodys.size() - 1;
        return ok(r);
    }

    private MockResponse sendRedBag(RedPacketStore.User user, JsonObject body, long now) throws Exception {
        long cents;
        try {
            BigDecimal amount = new BigDecimal(string(body, "amount").trim());
            cents = amount.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return fail(-1, "请输入正确的金额", null);
        }
        int count = body.has("count") ? body.get("count").getAsInt() : 0;
        if (cents <= 0) {
            return fail(-1, "请输入金额~", null);
        }
        if (count <= 0) {
            return fail(-1, "请输入红包个数", null);
        }
        if (count > COUNT_LIMIT) {
            return fail(-1, "一次最多可发" + COUNT_LIMIT + "个红包", null);
        }
        if (cents < count) {
            return fail(-1, "单个红包金额不可低于0.01元", null);
        }
        if (cents > (long) SINGLE_MONEY_LIMIT * 100 * count) {
            return fail(-1, "单个红包金额不可超过" + SINGLE_MONEY_LIMIT + "元", null);
        }
        long paidToday = store.paidSince(user, startOfDay(now));
        if (paidToday + cents > MONEY_LIMIT * 100L) {
            ControlInfo control = new ControlInfo();
            control.msgTitle = "超出今日额度";
            control.msgContent = "今天已发出" + yuan(paidToday) + "元，每天最多可发" + MONEY_LIMIT + "元，本次还可发"
                    + yuan(MONEY_LIMIT * 100L - paidToday) + "元";
            control.controlList = Arrays.asList(button("知道了", ""), button("查看规则", server.url("u235/page/rules")));
            return fail(-10, control.msgTitle, control);
        }
        String content = string(body, "content");
        int type = body.has("type") ? body.get("type").getAsInt() : 1;
        RedPacketStore.Packet packet = store.createPacket(user, cents, count,
                content == null || content.isEmpty() ? "让红包飞起来" : content, type, now);
        CreateRedbagResult r = new CreateRedbagResult();
        r.merOrderId = packet.id;
        r.payId = packet.payId;
        r.merchantNo = "u235";
        r.signData = sha256(r.merchantNo + r.payId + r.merOrderId + packet.cents);
        return ok(r);
    }

    private MockResponse redBagOk(RedPacketStore.User user, JsonObject body, long now) {
        RedPacketStore.Packet packet = store.packet(string(body, "merOrderId"));
        if (packet == null || packet.sender != user) {
            return fail(-1, "订单不存在", null);
        }
        if (store.activate(packet, now)) {
            GetRedbagSenderResult sender = new GetRedbagSenderResult();
            sender.bodyId = user.bodyId;
            sender.nickname = user.name;
            sender.headImg = user.hdImg;
            sender.content = packet.content;
            sender.merOId = packet.id;
            pushNear(user, "drawResult", "redbagSender", RedPacketServer.GSON.toJsonTree(sender), now);
        }
        return ok(new JsonObject());
    }

    private MockResponse grabRedBag(RedPacketStore.User user, JsonObject body, long now) {
        RedPacketStore.Packet packet = store.packet(string(body, "merOrderId"));
        if (packet == null) {
            return fail(-1, "红包不存在", null);
        }
        GrabRedbagResult r = new GrabRedbagResult();
        boolean first = packet.grabOf(user) == null;
        RedPacketStore.Grab grab = store.grab(packet, user, now);
        if (grab != null) {
            r.title = packet.sender.name + "的红包";
            r.amount = yuan(grab.cents());
            r.desc = "已存入钱包";
            if (first) {
                // 附近的人看到谁抢到了，点按钮看这个红包的详情
                BarrageInfo info = barrage(user.name + "抢到了" + packet.sender.name + "的红包 [button]");
                info.btnVal = "看看大家的手气";
                info.btnColor = "#F8D38C";
                info.btnUrl = server.url("u235/page/award?merOrderId=" + packet.id);
                pushNear(user, "barrage", "info", new JsonPrimitive(RedPacketServer.GSON.toJson(info)), now);
            }
        } else {
            r.title = packet.isActive() ? "手慢了，红包派完了" : "红包还没有支付";
            r.amount = "";
            r.desc = packet.sender.name + "的红包";
        }
        return ok(r);
    }

    private MockResponse details(RedPacketStore.User user, JsonObject body) {
        RedPacketStore.Packet packet = store.packet(string(body, "merOrderId"));
        if (packet == null) {
            return fail(-1, "红包不存在", null);
        }
        RedbagDetailResult r = new RedbagDetailResult();
        synchronized (store) {
            RedPacketStore.Grab mine = packet.grabOf(user);
            RedPacketStore.Grab best = packet.best();
            r.nickname = packet.sender.name;
            r.headImg = packet.sender.hdImg;
            r.sendContent = packet.content;
            r.orderType = packet.type;
            r.title = mine != null ? "你抢到了" + packet.sender.name + "的红包" : packet.sender.name + "的红包";
            r.amount = mine != null ? yuan(mine.cents()) : "";
            r.awardDesc = "已存入钱包";
            r.awardUrl = server.url("u235/page/award?merOrderId=" + packet.id);
            r.drawOver = packet.isDrawnOut();
            r.bagStTxt = r.drawOver ? packet.count + "个红包共" + yuan(packet.cents) + "元，已被抢光"
                    : "已领取" + packet.grabs.size() + "/" + packet.count + "个，共" + yuan(packet.grabbedCents()) + "/" + yuan(packet.cents) + "元";
            r.grabList = new ArrayList<RedbagGrabListBean>();
            for (RedPacketStore.Grab grab : packet.grabs) {
                RedbagGrabListBean bean = new RedbagGrabListBean();
                bean.nickname = grab.user().name;
                bean.headImg = grab.user().hdImg;
                bean.time = time("HH:mm:ss", grab.time());
                bean.amount = yuan(grab.cents());
                bean.best = grab == best;
                r.grabList.add(bean);
            }
        }
        return ok(r);
    }

    private MockResponse mySent(RedPacketStore.User user, JsonObject body) {
        int offset = body.has("offset") ? Math.max(0, body.get("offset").getAsInt()) : 0;
        List<RedPacketStore.Packet> all = store.sentBy(user);
        MyRedbagSendResult r = new MyRedbagSendResult();
        long total = 0;
        for (RedPacketStore.Packet packet : all) {
            total += packet.cents;
        }
        r.totalNum = String.valueOf(all.size());
        r.totalAmount = yuan(total);
        r.sendList = new ArrayList<RedBagSendInfo>();
        synchronized (store) {
            for (RedPacketStore.Packet packet : page(all, offset)) {
                RedBagSendInfo info = new RedBagSendInfo();
                info.merOrderId = packet.id;
                info.amount = yuan(packet.cents);
                info.showDate = time("MM-dd HH:mm", packet.activatedAt);
                info.orderType = "声波红包";
                info.overStatus = packet.isDrawnOut() ? "已领完 " + packet.count + "/" + packet.count
                        : "已领取 " + packet.grabs.size() + "/" + packet.count;
                r.sendList.add(info);
            }
        }
        r.offset = offset + r.sendList.size();
        return ok(r);
    }

    private MockResponse myReceived(RedPacketStore.User user, JsonObject body) {
        int offset = body.has("offset") ? Math.max(0, body.get("offset").getAsInt()) : 0;
        List<RedPacketStore.Packet> all = store.receivedBy(user);
        MyRedbagReceiveResult r = new MyRedbagReceiveResult();
        r.recList = new ArrayList<RedBagRecInfo>();
        synchronized (store) {
            long total = 0;
            for (RedPacketStore.Packet packet : all) {
                total += packet.grabOf(user).cents();
            }
            r.totalNum = String.valueOf(all.size());
            r.totalAmount = yuan(total);
            for (RedPacketStore.Packet packet : page(all, offset)) {
                RedBagRecInfo info = new RedBagRecInfo();
                info.merOrderId = packet.id;
                info.nickName = packet.sender.name;
                info.headImg = packet.sender.hdImg;
                info.amount = yuan(packet.grabOf(user).cents());
                info.showDate = time("MM-dd HH:mm", packet.grabOf(user).time());
                r.recList.add(info);
            }
        }
        r.offset = offset + r.recList.size();
        return ok(r);
    }

    private MockResponse sendBarrage(RedPacketStore.User user, JsonObject body, long now) {
        String content = string(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return fail(-1, "说点什么吧", null);
        }
        if (content.trim().length() > BARRAGE_LIMIT) {
            ControlInfo control = new ControlInfo();
            control.msgTitle = "弹幕太长";
            control.msgContent = "一条弹幕最多" + BARRAGE_LIMIT + "个字";
            return fail(-1, "控制弹幕发送", control);
        }
        BarrageInfo info = barrage(user.name + "：" + content.trim());
        pushNear(user, "barrage", "info", new JsonPrimitive(RedPacketServer.GSON.toJson(info)), now);
        return ok(new JsonObject());
    }

    private static BarrageInfo barrage(String value) {
        BarrageInfo info = new BarrageInfo();
        info.value = value;
        info.bgColor = "#ACB9DE";
        info.valColor = "#FFFFFF";
        info.bgAlpha = "0.8";
        return info;
    }

    /** Sends {"infoType":infoType, key:value} to the user and everyone near them. */
    private void pushNear(RedPacketStore.User user, String infoType, String key, JsonElement value, long now) {
        JsonObject push = new JsonObject();
        push.addProperty("infoType", infoType);
        push.add(key, value);
        for (RedPacketStore.User near : store.nearby(user, now)) {
            server.pushHub().push(near.code, push.toString());
        }
    }

    private static <T> List<T> page(List<T> all, int offset) {
        return offset >= all.size() ? new ArrayList<T>() : all.subList(offset, Math.min(all.size(), offset + PAGE_SIZE));
    }

    private static CheckErrorInfo button(String text, String link) {
        CheckErrorInfo info = new CheckErrorInfo();
        info.btnText = text;
        info.btnLink = link;
        return info;
    }

    private static long startOfDay(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
