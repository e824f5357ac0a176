/*
 * Stand-in for the ad layer's servers (not those servers): the device/SDK init report, DSP config,
 * statistics upload/confirm and IP lookup of the ad server, and the DSP servers, each answering a
 * provider's request format with an ad made from the request (slot id, type, size), and their
 * tracking links (an empty answer). Requests and answers that the format encrypts use the same AES
 * key and CRC32 checksum as the ad layer's CryptoUtils. The DSP config is the
 * "/ps/getDspConfigOnline.do" entry of routes-ad.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AdServerRoutes {
    private static final byte[] KEY = "ZZAdDspSdk2018!!".getBytes(StandardCharsets.US_ASCII);
    private static final String IMG = "http://img.dsp.example/dsp/img";
    private static final String TRACK = "http://track.dsp.example/dsp/track";
    private static final String LANDING = "http://landing.dsp.example/dsp/landing";

    private AdServerRoutes() {
    }

    public static void register() {
        StandInServer.route("/ps/userMobileInfo.do", (p, q, body) -> encrypt(status(body)));
        StandInServer.route("/ps/userSdkInfo.do", (p, q, body) -> encrypt(status(body)));
        StandInServer.route("/ps/dspofferlineStatNew.do", (p, q, body) -> encrypt(status(body)));
        StandInServer.route("/ps/offlineStatConfirm.do", (p, q, body) -> encrypt(status(body)));
        StandInServer.route("/domain/domainConfig.do", (p, q, body) -> {
            request(body);
            JsonObject answer = new JsonObject();
            answer.addProperty("ip", "127.0.0.1"); // the server listens on loopback only
            return encrypt(answer.toString());
        });
        StandInServer.route("/ps/getDspConfigOnline.do", (p, q, body) -> {
            request(body);
            return encrypt(dspConfig());
        });
        StandInServer.route("/dsp/img", (p, q, body) -> image(q));
        StandInServer.route("/dsp/track", (p, q, body) -> "");
        StandInServer.route("/dsp/360", (p, q, body) -> dsp360(JsonParser.parseString(body).getAsJsonObject()));
        StandInServer.route("/dsp/kdxf", (p, q, body) -> kdxf(JsonParser.parseString(body).getAsJsonObject()));
        StandInServer.route("/dsp/aigao", (p, q, body) -> aigao(JsonParser.parseString(request(body)).getAsJsonObject()));
        StandInServer.route("/dsp/second", (p, q, body) -> second(q));
        // The server answers text, so the "package" is a text file: the client finds no package in it.
        StandInServer.route("/dsp/apk", (p, q, body) -> "package of ad " + q.get("ad"));
        StandInServer.route("/dsp/sogou", (p, q, body) -> sogou(q));
        StandInServer.route("/dsp/qiji", (p, q, body) -> qiji(JsonParser.parseString(body).getAsJsonObject()));
        StandInServer.route("/dsp/adview", (p, q, body) -> adview(q));
    }

    /** The decrypted "data" of a form post whose "checkSum" matches. */
    static String request(String body) throws Exception {
        Map<String, String> form = StandInServer.parse(body);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        String data = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(data.getBytes(StandardCharsets.UTF_8));
        if (!String.valueOf((int) crc.getValue()).equals(form.get("checkSum"))) {
            throw new IllegalArgumentException("checkSum does not match data");
        }
        return data;
    }

    private static String status(String body) throws Exception {
        JsonParser.parseString(request(body));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer.toString();
    }

    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String dspConfig() throws Exception {
        try (InputStream in = AdServerRoutes.class.getResourceAsStream("routes-ad.json")) {
            JsonObject all = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return all.get("/ps/getDspConfigOnline.do").toString();
        }
    }

    /**
     * An image of the aspect asked (w, h), in one colour. The server answers text, so it is a 24-bit
     * BMP scaled to at most 127 px a side whose bytes all stay below 0x80 (sent unchanged as UTF-8).
     */
    private static String image(Map<String, String> q) {
        int w = Integer.parseInt(q.getOrDefault("w", "100"));
        int h = Integer.parseInt(q.getOrDefault("h", "100"));
        int bw;
        int bh;
        int row;
        double k = Math.min(1.0, 127.0 / Math.max(w, h));
        do {
            bw = Math.max(1, (int) Math.round(w * k));
            bh = Math.max(1, (int) Math.round(h * k));
            row = (bw * 3 + 3) / 4 * 4;
            k *= 0.98;
        } while (!sevenBit(row * bh) || !sevenBit(54 + row * bh));
        StringBuilder bmp = new StringBuilder("BM");
        for (int v : new int[]{54 + row * bh, 0, 54, 40, bw, bh}) {
            appendLittleEndian(bmp, v, 4);
        }
        appendLittleEndian(bmp, 1, 2);
        appendLittleEndian(bmp, 24, 2);
        for (int v : new int[]{0, row * bh, 0, 0, 0, 0}) {
            appendLittleEndian(bmp, v, 4);
        }
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                bmp.append((char) 0x66).append((char) 0x4C).append((char) 0x1A);
            }
            for (int p = bw * 3; p < row; p++) {
                bmp.append((char) 0);
            }
        }
        return bmp.toString();
    }

    private static boolean sevenBit(int v) {
        return ((v | v >> 8 | v >> 16 | v >> 24) & 0x80) == 0;
    }

    private static void appendLittleEndian(StringBuilder sb, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            sb.append((char) ((v >> (8 * i)) & 0xFF));
        }
    }

    private static String img(int w, int h) {
        return IMG + "?w=" + (w > 0 ? w : 600) + "&h=" + (h > 0 ? h : 300);
    }

    private static String track(String dsp, String event, String ad) throws Exception {
        return TRACK + "?dsp=" + dsp + "&event=" + event + "&ad=" + URLEncoder.encode(ad, "UTF-8");
    }

    private static JsonArray list(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    /** 360: one creative per adspace; its response list stands under the empty key the client reads. */
    private static String dsp360(JsonObject req) throws Exception {
        JsonArray spaces = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("adspaces")) {
            JsonObject space = e.getAsJsonObject();
            String id = space.get("adspace_id").getAsString();
            int w = space.get("width").getAsInt();
            int h = space.get("height").getAsInt();
            JsonObject nat = new JsonObject();
            JsonObject image = obj("url", img(w, h));
            image.addProperty("width", w);
            image.addProperty("height", h);
            nat.add("img", image);
            nat.add("title", obj("text", "360 ad " + id));
            nat.addProperty("desc", "adspace type " + space.get("adspace_type").getAsInt());
            JsonObject creative = new JsonObject();
            creative.addProperty("banner_id", Math.abs(id.hashCode() % 100000));
            creative.addProperty("interaction_type", "BROWSE");
            creative.addProperty("open_type", "INNER");
            creative.add("interaction_object", obj("url", LANDING + "?ad=360-" + id));
            creative.addProperty("adm_type", "1");
            creative.add("adm", new JsonObject());
            creative.getAsJsonObject("adm").add("native", nat);
            JsonArray tracks = new JsonArray();
            for (String event : new String[]{"SHOW", "CLICK"}) {
                JsonObject t = obj("event_type", event);
                t.add("notify_url", list(track("360", event, id)));
                tracks.add(t);
            }
            creative.add("event_track", tracks);
            JsonObject slot = obj("adspace_id", id);
            JsonArray creatives = new JsonArray();
            creatives.add(creative);
            slot.add("creative", creatives);
            spaces.add(slot);
        }
        JsonObject answer = new JsonObject();
        answer.add("", spaces);
        return answer.toString();
    }

    /** iFlytek: a "meta" ad of the asked size (adw x adh) for the ad unit. */
    private static String kdxf(JsonObject req) throws Exception {
        String unit = req.get("adunitid").getAsString();
        int w = req.has("adw") ? req.get("adw").getAsInt() : 0;
        int h = req.has("adh") ? req.get("adh").getAsInt() : 0;
        JsonObject ad = new JsonObject();
        ad.addProperty("adtype", "redirect");
        ad.addProperty("title", "kdxf ad " + unit);
        ad.addProperty("sub_title", req.get("appname").getAsString());
        ad.addProperty("image", img(w, h));
        ad.addProperty("w", w);
        ad.addProperty("h", h);
        ad.addProperty("landing_url", LANDING + "?ad=kdxf-" + unit);
        ad.add("impr_url", list(track("kdxf", "show", unit)));
        ad.add("click_url", list(track("kdxf", "click", unit) + "&x=IT_CLK_PNT_DOWN_X&y=IT_CLK_PNT_DOWN_Y"));
        JsonObject answer = new JsonObject();
        answer.addProperty("rc", 0);
        answer.addProperty("info_en", "success");
        answer.addProperty("matype", "meta");
        answer.addProperty("batch_cnt", 1);
        JsonArray ads = new JsonArray();
        ads.add(ad);
        answer.add("batch_ma", ads);
        return answer.toString();
    }

    /** Aigao SSP: an app ad for the slot; interstitial slots (type 2) get a second-request download. */
    private static String aigao(JsonObject req) throws Exception {
        JsonObject slot = req.getAsJsonObject("adslot");
        int type = slot.get("adType").getAsInt();
        String configId = slot.get("configId").getAsString();
        String id = "aigao-" + configId;
        JsonObject ad = new JsonObject();
        ad.addProperty("adid", id);
        ad.addProperty("dspid", "aigao");
        ad.addProperty("adType", type);
        ad.addProperty("creativeType", 2);
        ad.addProperty("interactionType", type == 2 ? 7 : 1);
        ad.add("imgUrl", list(img(600, 500)));
        ad.addProperty("width", 600);
        ad.addProperty("height", 500);
        ad.addProperty("title", "aigao ad " + configId);
        ad.addProperty("description", "for " + req.get("pkgName").getAsString());
        ad.addProperty("targetUrl", LANDING + "?ad=" + id);
        ad.addProperty("downloadUrl", "http://dsp.aigao.example/dsp/second?ad=" + id);
        ad.addProperty("packageName", "com.example." + configId);
        ad.addProperty("dspCode", "aigao");
        JsonObject tracking = new JsonObject();
        for (String event : new String[]{"SHOW", "CLICK", "DSER", "DSERS", "DSERF", "DOWN", "DOWNS"}) {
            tracking.add(event, list(track("aigao", event, id) + "&x=:ZZ_DX_A:"));
        }
        ad.add("tracking", tracking);
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        data.add(ad);
        answer.add("data", data);
        return encrypt(answer.toString());
    }

    /** Second request of a download ad: the click id and the real download link. */
    private static String second(Map<String, String> q) {
        String ad = q.getOrDefault("ad", "");
        JsonObject data = obj("clickid", ad + "-click");
        data.addProperty("dstlink", "http://apk.dsp.example/dsp/apk?ad=" + ad);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** Sogou: one image ad echoing the request id, sized to the screen width. */
    private static String sogou(Map<String, String> q) throws Exception {
        String requestId = q.get("requestId");
        String[] res = q.getOrDefault("resolution", "600*300").split("\\*");
        JsonObject ad = new JsonObject();
        ad.addProperty("id", Math.abs(requestId.hashCode()));
        ad.addProperty("title", "sogou ad " + requestId);
        ad.addProperty("summary", q.get("model"));
        ad.addProperty("link", LANDING + "?ad=sogou-" + requestId);
        ad.addProperty("trackUrl", track("sogou", "show", requestId));
        ad.addProperty("type", 1);
        ad.addProperty("image1", img(Integer.parseInt(res[0]), Integer.parseInt(res[0]) / 2));
        JsonObject data = obj("requestId", requestId);
        JsonArray ads = new JsonArray();
        ads.add(ad);
        data.add("adList", ads);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** Qiji: one app row for the package asked (params stand under the empty key the client writes). */
    private static String qiji(JsonObject req) throws Exception {
        JsonObject params = req.getAsJsonObject("");
        String pkg = params.get("apppackagename").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("linkurl", LANDING + "?ad=qiji-" + pkg);
        row.addProperty("iconurl", img(100, 100));
        row.addProperty("cimage", img(600, 500));
        row.addProperty("bimage", img(640, 100));
        row.addProperty("apkpackname", pkg + ".ad");
        row.addProperty("apkname", "qiji ad " + params.get("appname").getAsString());
        row.addProperty("message", "qiji");
        row.addProperty("adtype", 2);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        JsonArray rows = new JsonArray();
        rows.add(row);
        answer.add("rows", rows);
        return answer.toString();
    }

    /** AdView: one ad for the app id (its ad list stands under the empty key the client reads). */
    private static String adview(Map<String, String> q) {
        String appId = q.getOrDefault("appid", "");
        JsonObject ad = new JsonObject();
        ad.addProperty("act", 1);
        ad.addProperty("adLogo", img(100, 100));
        ad.add("api", list(img(600, 500)));
        ad.addProperty("fallback", LANDING + "?ad=adview-" + appId);
        ad.addProperty("posId", q.getOrDefault("posId", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("res", 1);
        JsonArray ads = new JsonArray();
        ads.add(ad);
        answer.add("", ads);
        return answer.toString();
    }
}
