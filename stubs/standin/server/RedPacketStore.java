// Stands in for the maker's red packet server (not available): the data it keeps — users, who hears whom, packets, grabs, uploads, alarm reports.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Everything the stand-in server knows, in memory. Money is kept in cents (long). All methods are
 * synchronized on the store.
 */
public class RedPacketStore {

    /** How long a heard code counts as "near". */
    public static final long NEAR_MILLIS = TimeUnit.MINUTES.toMillis(2);

    public static class User {
        public final String sid;
        public final String code;
        public final String bodyId;
        public final String name;
        public String hdImg;
        public final String appToken;

        User(String sid, String code, String bodyId, String name, String appToken) {
            this.sid = sid;
            this.code = code;
            this.bodyId = bodyId;
            this.name = name;
            this.appToken = appToken;
        }
    }

    /** One share taken by a user. */
    public record Grab(User user, long cents, long time) {
    }

    public static class Packet {
        public final String id;
        public final String payId;
        public final User sender;
        public final long cents;
        public final int count;
        public final String content;
        public final int type;
        public final long createdAt;
        /** 0 while unpaid */
        public long activatedAt;
        public final List<Grab> grabs = new ArrayList<Grab>();

        Packet(String id, String payId, User sender, long cents, int count, String content, int type, long createdAt) {
            this.id = id;
            this.payId = payId;
            this.sender = sender;
            this.cents = cents;
            this.count = count;
            this.content = content;
            this.type = type;
            this.createdAt = createdAt;
        }

        public boolean isActive() {
            return activatedAt > 0;
        }

        public boolean isDrawnOut() {
            return grabs.size() >= count;
        }

        public long grabbedCents() {
            long sum = 0;
            for (Grab grab : grabs) {
                sum += grab.cents();
            }
            return sum;
        }

        public Grab grabOf(User user) {
            for (Grab grab : grabs) {
                if (grab.user() == user) {
                    return grab;
                }
            }
            return null;
        }

        /** The largest share, once all are grabbed (the first one on a tie). */
        public Grab best() {
            if (!isDrawnOut()) {
                return null;
            }
            Grab best = null;
            for (Grab grab : grabs) {
                if (best == null || grab.cents() > best.cents()) {
                    best = grab;
                }
            }
            return best;
        }
    }

    /** A sound wave alarm report. */
    public record Alarm(String sid, String errInfo, long time) {
    }

    private final Random random = new Random();
    private final Map<String, User> usersBySid = new HashMap<String, User>();
    private final Map<String, User> usersByCode = new HashMap<String, User>();
    /** code -> (heard code -> last time) */
    private final Map<String, Map<String, Long>> heard = new HashMap<String, Map<String, Long>>();
    private final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
    private final Map<String, String> uploads = new LinkedHashMap<String, String>();
    private final List<Alarm> alarms = new ArrayList<Alarm>();
    private int nextBody = 1;
    private int nextOrder = 1;

    /**
     * The user of a session, made on first sight with a short numeric code and a body id.
     */
    public synchronized User user(String sid) {
        User user = usersBySid.get(sid);
        if (user == null) {
            String code;
            do {
                code = String.valueOf(1000 + random.nextInt(9000));
            } while (usersByCode.containsKey(code));
            int n = nextBody++;
            user = new User(sid, code, "body" + n, "用户" + code, Long.toHexString(random.nextLong()));
            usersBySid.put(sid, user);
            usersByCode.put(code, user);
        }
        return user;
    }

    /**
     * self heard the codes (by ultrasound); remembered both ways.
     */
    public synchronized void heard(User self, Collection<String> codes, long now) {
        if (codes == null) {
            return;
        }
        for (String code : codes) {
            User other = code == null ? null : usersByCode.get(code.replace("u", "").trim());
            if (other != null && other != self) {
                link(self.code, other.code, now);
                link(other.code, self.code, now);
            }
        }
    }

    private void link(String from, String to, long now) {
        Map<String, Long> map = heard.get(from);
        if (map == null) {
            map = new HashMap<String, Long>();
            heard.put(from, map);
        }
        map.put(to, now);
    }

    /**
     * The user and those heard with them within {@link #NEAR_MILLIS}; the user comes first.
     */
    public synchronized List<User> nearby(User self, long now) {
        List<User> list = new ArrayList<User>();
        list.add(self);
        Map<String, Long> map = heard.get(self.code);
        if (map != null) {
            for (Iterator<Map.Entry<String, Long>> it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> entry = it.next();
                if (now - entry.getValue() > NEAR_MILLIS) {
                    it.remove();
                } else {
                    list.add(usersByCode.get(entry.getKey()));
                }
            }
        }
        return list;
    }

    /** Whether the user has an active packet with shares left. */
    public synchronized boolean hasLivePacket(User user) {
        for (Packet packet : packets.values()) {
            if (packet.sender == user && packet.isActive() && !packet.isDrawnOut()) {
                return true;
            }
        }
        return false;
    }

    /** Cents the user paid into packets since the given time. */
    public synchronized long paidSince(User user, long since) {
        long sum = 0;
        for (Packet packet : packets.values()) {
            if (packet.sender == user && packet.isActive() && packet.activatedAt >= since) {
                sum += packet.cents;
            }
        }
        return sum;
    }

    /** A new unpaid order. */
    public synchronized Packet createPacket(User sender, long cents, int count, String content, int type, long now) {
        String id = "R" + now + (nextOrder++);
        Packet packet = new Packet(id, "P" + id, sender, cents, count, content, type, now);
        packets.put(id, packet);
        return packet;
    }

    public synchronized Packet packet(String id) {
        return id == null ? null : packets.get(id);
    }

    /** Drops an unpaid order (the sender cancelled it); false if it is unknown or already paid. */
    public synchronized boolean cancel(String id) {
        Packet packet = packet(id);
        return packet != null && !packet.isActive() && packets.remove(id) != null;
    }

    /** Marks the order paid; false if it already was. */
    public synchronized boolean activate(Packet packet, long now) {
        if (packet.isActive()) {
            return false;
        }
        packet.activatedAt = now;
        return true;
    }

    /**
     * Gives the user one random share of an active packet: their earlier grab if they have one,
     * null when none is left. Each share is at least one cent and the shares add up to the total.
     */
    public synchronized Grab grab(Packet packet, User user, long now) {
        Grab grab = packet.grabOf(user);
        if (grab != null || !packet.isActive() || packet.isDrawnOut()) {
            return grab;
        }
        long left = packet.cents - packet.grabbedCents();
        int sharesLeft = packet.count - packet.grabs.size();
        long cents;
        if (sharesLeft == 1) {
            cents = left;
        } else {
            // at most twice the mean of what is left, leaving a cent for each later share
            long max = Math.min(left - (sharesLeft - 1), Math.max(1, left * 2 / sharesLeft));
            cents = 1 + (long) (random.nextDouble() * max);
        }
        grab = new Grab(user, cents, now);
        packet.grabs.add(grab);
        return grab;
    }

    /** Active packets the user sent, newest first. */
    public synchronized List<Packet> sentBy(User user) {
        List<Packet> list = new ArrayList<Packet>();
        for (Packet packet : packets.values()) {
            if (packet.sender == user && packet.isActive()) {
                list.add(0, packet);
            }
        }
        return list;
    }

    /** Packets the user grabbed from, newest grab first. */
    public synchronized List<Packet> receivedBy(User user) {
        List<Packet> list = new ArrayList<Packet>();
        for (Packet packet : packets.values()) {
            if (packet.grabOf(user) != null) {
                list.add(packet);
            }
        }
        list.sort((a, b) -> Long.compare(b.grabOf(user).time(), a.grabOf(user).time()));
        return list;
    }

    public synchronized void putUpload(String name, String content) {
        uploads.put(name, content);
    }

    /** Uploaded files: name -> content. */
    public synchronized Map<String, String> uploads() {
        return new LinkedHashMap<String, String>(uploads);
    }

    public synchronized void addAlarm(User user, String errInfo, long now) {
        alarms.add(new Alarm(user.sid, errInfo, now));
    }

    /** Sound wave alarm reports, oldest first. */
    public synchronized List<Alarm> alarms() {
        return new ArrayList<Alarm>(alarms);
    }

    /** "12.30" for 1230 cents. */
    public static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
