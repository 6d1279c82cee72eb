package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's content server (not available here), on the JDK's HttpServer at
 * 127.0.0.1. Every answer is computed from the request and the data folder: data.json holds the
 * SMS and image content as a timeline (a category or SMS may carry the time it was "deleted", a
 * category the time it was "renamed" to "new_name"), and the server answers as of its clock, which
 * is the real time unless setNow fixes it. /url2 answers LoadContent, /update_url answers
 * UpdateSMS, and any other GET serves a file of files/.
 */
public class ContentServer {

    private final File dataDir;
    private final JSONObject data;
    private final HttpServer server;
    private volatile String now;

    public ContentServer(File dataDir, int port) throws IOException, JSONException {
        this.dataDir = dataDir;
        data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Fixes the server's clock, as "yyyy-MM-dd HH:mm:ss"; null goes back to the real time. */
    public void setNow(String now) {
        this.now = now;
    }

    private String now() {
        return now != null ? now : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        String type = "application/json";
        if (path.equals("/url2")) {
            body = images(form).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/update_url")) {
            body = sms(form).toString().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(new File(dataDir, "files"), path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static int number(Map<String, String> form, String name) {
        return Integer.parseInt(form.getOrDefault(name, "0"));
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    /** New image categories, images and e-cards after the ids the app sent, and every category's flags. */
    private JSONObject images(Map<String, String> form) throws JSONException {
        JSONArray newcat = new JSONArray(), top = new JSONArray();
        JSONArray categories = data.getJSONArray("image_categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cat = categories.getJSONObject(i);
            if (cat.getInt("cat_id") > number(form, "cat_id")) {
                newcat.put(pick(cat, "cat_id", "cat_name", "lang_id", "visible", "cat_img", "cat_type"));
            }
            top.put(pick(cat, "cat_id", "on_top", "visible", "cat_type", "cat_img"));
        }
        return new JSONObject().put("newcat", newcat).put("top_list", top)
                .put("images", newer(data.getJSONArray("images"), "image_id", number(form, "img_id")))
                .put("ecard_list", newer(data.getJSONArray("ecards"), "e_id", number(form, "e_id")));
    }

    private static JSONArray newer(JSONArray items, String id, int last) throws JSONException {
        JSONArray newer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt(id) > last) {
                newer.put(items.getJSONObject(i));
            }
        }
        return newer;
    }

    /** Whether a change at time happened after since and by until; a missing time never happened. */
    private static boolean between(String time, String since, String until) {
        return !time.isEmpty() && time.compareTo(since) > 0 && time.compareTo(until) <= 0;
    }

    /**
     * Whether the item was deleted by now; one that the app has (id up to lastId) and that was
     * deleted since its last sync is added to deletions.
     */
    private static boolean deleted(JSONObject item, String id, int lastId, String last, String now,
            JSONArray deletions) throws JSONException {
        String deleted = item.optString("deleted");
        if (!between(deleted, "", now)) {
            return false;
        }
        if (item.getInt(id) <= lastId && between(deleted, last, now)) {
            deletions.put(new JSONObject().put(id, item.getInt(id)));
        }
        return true;
    }

    /**
     * SMS categories and SMS after the ids the app sent, what was deleted or renamed since its last
     * sync among what it has, a count of the new SMS per category, every category's flags and the
     * server's time for the next sync.
     */
    private JSONObject sms(Map<String, String> form) throws JSONException {
        String now = now();
        String last = form.getOrDefault("last_sync", "0");
        int lastCat = number(form, "cat_id"), lastSms = number(form, "sms_id");
        JSONArray catList = new JSONArray(), delCat = new JSONArray(), modiList = new JSONArray(), top = new JSONArray();
        JSONArray smsList = new JSONArray(), delSms = new JSONArray(), updateInfo = new JSONArray();
        Map<Integer, String> names = new LinkedHashMap<>();
        Map<Integer, Integer> counts = new HashMap<>();

        JSONArray categories = data.getJSONArray("sms_categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject cat = categories.getJSONObject(i);
            int id = cat.getInt("cat_id");
            if (deleted(cat, "cat_id", lastCat, last, now, delCat)) {
                continue;
            }
            String renamed = cat.optString("renamed");
            JSONObject entry = pick(cat, "cat_id", "cat_name", "lang_id", "on_top", "visible");
            if (between(renamed, "", now)) {
                entry.put("cat_name", cat.getString("new_name"));
            }
            if (id > lastCat) {
                catList.put(entry);
            } else if (between(renamed, last, now)) {
                modiList.put(entry);
            }
            names.put(id, entry.getString("cat_name"));
            top.put(pick(cat, "cat_id", "on_top", "visible"));
        }

        JSONArray messages = data.getJSONArray("sms");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject sms = messages.getJSONObject(i);
            int id = sms.getInt("sms_id");
            if (!deleted(sms, "sms_id", lastSms, last, now, delSms) && id > lastSms
                    && names.containsKey(sms.getInt("cat_id"))) {
                smsList.put(pick(sms, "sms_id", "cat_id", "sms", "lang_id"));
                counts.merge(sms.getInt("cat_id"), 1, Integer::sum);
            }
        }
        for (Map.Entry<Integer, String> cat : names.entrySet()) {
            if (counts.containsKey(cat.getKey())) {
                updateInfo.put(new JSONObject().put("cat_name", cat.getValue()).put("count", counts.get(cat.getKey())));
            }
        }
        return new JSONObject().put("del_cat", delCat).put("modi_list", modiList).put("del_sms", delSms)
                .put("cat_list", catList).put("sms_list", smsList).put("update_info", updateInfo)
                .put("top_list", top).put("sync_time", now);
    }
}
