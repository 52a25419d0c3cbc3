// Stands in for the maker's red packet server (not available): the older redPack/* API under /mgate/, answered from the same store as the u235 API.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.jr.u235lib.network.bean.Entrance;
import com.jd.jr.u235lib.network.bean.GrabRedPackInfo;
import com.jd.jr.u235lib.network.bean.RedPacketDetail;
import com.jd.jr.u235lib.network.bean.SendRedPacket;
import com.jd.jr.u235lib.network.bean.SendRedPacketInfo;
import com.jd.jr.u235lib.network.bean.SendRedPacketList;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static standin.server.RedPacketServer.string;
import static standin.server.RedPacketStore.yuan;

/**
 * The redPack/* API. A request is {"clientKey":k,"data":AES(k, fields)}; the answer is
 * {"data":AES(k, {"resultCode":0|1,"resultMsg":…,"resultData":…})} (AES/ECB/PKCS5Padding, Base64).
 * The user is the request's userId (the same user as the u235 API's sid). querySendList reads
 * startRow as the page number from 1. A packet not drawn out expires 24 hours after it was paid.
 */
public class RedPackRoutes implements Route {

    public static final long EXPIRE_MILLIS = TimeUnit.HOURS.toMillis(24);

    private final RedPacketServer server;
    private final RedPacketStore store;

    public RedPackRoutes(RedPacketServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public MockResponse serve(String path, RecordedRequest request) throws Exception {
        JsonObject wrapper = RedPacketServer.body(request);
        String key = string(wrapper, "clientKey");
        JsonObject body;
        try {
            body = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, key, string(wrapper, "data"))).getAsJsonObject();
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody("request not encrypted with its clientKey");
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "redPack/index":
                return answer(key, 0, "成功", index());
            case "redPack/sendRedPack":
                return sendRedPack(key, body, now);
            case "redPack/querySingleRedPack":
                return detail(key, body, now);
            case "redPack/querySendList":
                return sendList(key, body, now);
            case "redPack/reverse":
                RedPacketStore.Packet packet = store.packet(string(body, "redPackId"));
                if (!store.cancel(string(body, "redPackId"))) {
                    return answer(key, 1, packet == null ? "订单不存在" : "红包已支付，不能作废", null);
                }
                return answer(key, 0, "成功", new JsonObject());
            default:
                return null;
        }
    }

    private Entrance.ResponseBean index() {
        Entrance.ResponseBean r = new Entrance.ResponseBean();
        r.showSendCount = false;
        r.showRedPackType = false;
        r.notice = "未领取的红包，将于24小时后退回";
        r.helpUrl = server.url("u235/page/rules");
        r.wishing = "让红包飞起来";
        r.singleLimit = String.valueOf(U235Routes.SINGLE_MONEY_LIMIT);
        return r;
    }

    private MockResponse sendRedPack(String key, JsonObject body, long now) throws Exception {
        long cents;
        try {
            cents = new BigDecimal(string(body, "redPackAmount").trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return answer(key, 1, "请输入正确的金额", null);
        }
        int count = body.has("redPackSendCount") ? body.get("redPackSendCount").getAsInt() : 0;
        if (cents <= 0 || count <= 0 || count > U235Routes.COUNT_LIMIT || cents < count
                || cents > (long) U235Routes.SINGLE_MONEY_LIMIT * 100 * count) {
            return answer(key, 1, "红包金额或个数不符合规则", null);
        }
        String wishing = string(body, "redPackWishing");
        int type = body.has("redPackType") ? body.get("redPackType").getAsInt() : 1;
        RedPacketStore.Packet packet = store.createPacket(server.user(string(body, "userId")), cents, count,
                wishing == null || wishing.isEmpty() ? "让红包飞起来" : wishing, type, now);
        SendRedPacket.ResponseBean r = new SendRedPacket.ResponseBean();
        r.payType = "JDPAY";
        r.redPackId = packet.id;
        r.jdPayChannel = new SendRedPacket.JdPayChannelParam();
        r.jdPayChannel.orderId = packet.payId;
        r.jdPayChannel.merchantNo = string(body, "merchantNo");
        r.jdPayChannel.signData = Integer.toHexString((packet.payId + packet.cents).hashCode());
        return answer(key, 0, "成功", r);
    }

    private MockResponse detail(String key, JsonObject body, long now) throws Exception {
        RedPacketStore.Packet packet = store.packet(string(body, "redPackId"));
        if (packet == null || !packet.isActive()) {
            return answer(key, 1, "红包不存在", null);
        }
        RedPacketDetail.ResponseBean r = new RedPacketDetail.ResponseBean();
        synchronized (store) {
            r.isExpired = expired(packet, now);
            r.redPackType = packet.type;
            r.wishing = packet.content;
            r.sendUserId = packet.sender.name;
            r.imageUrl = packet.sender.hdImg;
            r.grabRedPackCount = packet.grabs.size();
            r.sendRedPackCount = packet.count;
            r.sendRedPackAmount = yuan(packet.cents);
            r.grabRedPackAmount = yuan(packet.grabbedCents());
            r.redPackDesc = "已领取 " + r.grabRedPackAmount + "/" + r.sendRedPackAmount + "元；有" + r.grabRedPackCount
                    + "个红包被领取" + (r.isExpired ? "，已过期" : "");
            r.grabRedPackInfoList = new ArrayList<GrabRedPackInfo>();
            for (int i = 0; i < packet.grabs.size(); i++) {
                RedPacketStore.Grab grab = packet.grabs.get(i);
                GrabRedPackInfo info = new GrabRedPackInfo();
                info.imageUrl = grab.user().hdImg;
                info.successTime = time(grab.time());
                info.grabUserId = grab.user().name;
                info.grabAmount = yuan(grab.cents());
                info.grabId = packet.id + "-" + (i + 1);
                r.grabRedPackInfoList.add(info);
            }
        }
        return answer(key, 0, "成功", r);
    }

    private MockResponse sendList(String key, JsonObject body, long now) throws Exception {
        RedPacketStore.User user = server.user(string(body, "userId"));
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        int page = body.has("startRow") ? Math.max(1, body.get("startRow").getAsInt()) : 1;
        List<RedPacketStore.Packet> all = store.sentBy(user);
        SendRedPacketList.ResponseBean r = new SendRedPacketList.ResponseBean();
        r.imageUrl = user.hdImg;
        r.totalCount = all.size();
        r.sendRedPackInfoList = new ArrayList<SendRedPacketInfo>();
        long total = 0;
        synchronized (store) {
            for (int i = 0; i < all.size(); i++) {
                RedPacketStore.Packet packet = all.get(i);
                total += packet.cents;
                if (i < (page - 1) * pageSize || i >= page * pageSize) {
                    continue;
                }
                SendRedPacketInfo info = new SendRedPacketInfo();
                info.imageUrl = user.hdImg;
                info.successTime = time(packet.activatedAt);
                info.redPackId = packet.id;
                info.sendUserId = user.name;
                info.sendRedPackCount = packet.count;
                info.grabRedPackCount = packet.grabs.size();
                info.sendRedPackAmount = yuan(packet.cents);
                info.grabRedPackAmount = yuan(packet.grabbedCents());
                info.isExpired = expired(packet, now);
                r.sendRedPackInfoList.add(info);
            }
        }
        r.totalAmount = yuan(total);
        r.lastPage = page * pageSize >= all.size();
        return answer(key, 0, "成功", r);
    }

    private static boolean expired(RedPacketStore.Packet packet, long now) {
        return !packet.isDrawnOut() && now - packet.activatedAt > EXPIRE_MILLIS;
    }

    private static MockResponse answer(String key, int code, String msg, Object data) throws Exception {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", code);
        envelope.addProperty("resultMsg", msg);
        if (data != null) {
            envelope.add("resultData", RedPacketServer.GSON.toJsonTree(data));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("data", aes(Cipher.ENCRYPT_MODE, key, envelope.toString()));
        return RedPacketServer.json(wrapper);
    }

    private static String aes(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
