/*
 * Stand-in for the app's content server, which can't be had here: a small working server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1, serving every endpoint the app calls from the data files beside
 * it (data/content.json and data/img). Each answer is computed from the request and wrapped as the app
 * expects: {"status":{"code":0,"message":""},"data":...}. Point the app at it with the system property
 * horoscope.server (see UrlConnection.SERVER_PROPERTY).
 *
 * Run: mvn -q exec:java -Dexec.mainClass=contentserver.ContentServer [-Dexec.args=PORT]
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {

    private static final String DATA = "/contentserver/data/";

    private final HttpServer server;
    private final JsonObject content;
    private final Gson gson = new Gson();
    /** Views counted by POST /horoscope/bread/view, added to each bread's stored count. */
    private final Map<String, Integer> views = new ConcurrentHashMap<>();

    /** Starts on 127.0.0.1 at the given port, or a free one for 0. */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    private ContentServer(int port) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(DATA + "content.json")) {
            content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The origin to give the app, e.g. http://127.0.0.1:8080. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("content server on " + server.getBaseUrl());
    }

    /** A request's fault: answered with a non-zero status code and its message. */
    private static class BadRequest extends Exception {
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                serveImage(exchange, path.substring("/img/".length()));
                return;
            }
            Map<String, String> params = params(exchange);
            JsonElement data;
            switch (path) {
                case "/horoscope/config": data = config(params); break;
                case "/horoscope/daily": data = daily(params); break;
                case "/horoscope/weekly": data = period(params, "weekly", "startDateString"); break;
                case "/horoscope/monthly": data = period(params, "monthly", "monthString"); break;
                case "/horoscope/yearly": data = period(params, "yearly", "yearString"); break;
                case "/horoscope/timeline": data = timeline(exchange, params); break;
                case "/horoscope/bread/list": data = breadList(params); break;
                case "/horoscope/bread": data = bread(required(params, "breadId")); break;
                case "/horoscope/bread/recommend": data = recommend(params); break;
                case "/horoscope/bread/view": data = view(exchange, params); break;
                case "/horoscope/wallpaper": data = content.get("wallpapers"); break;
                default:
                    send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            reply(exchange, 0, "", data);
        } catch (BadRequest e) {
            reply(exchange, e.code, e.getMessage(), null);
        }
    }

    private JsonElement config(Map<String, String> params) throws BadRequest {
        long clientVersion = number(required(params, "configVersion"), "configVersion");
        JsonObject config = content.getAsJsonObject("config");
        // An up-to-date client gets no data, so it keeps what it has.
        return config.get("configVersion").getAsLong() > clientVersion ? config : null;
    }

    private JsonObject sign(Map<String, String> params) throws BadRequest {
        String name = required(params, "horoscopeName");
        JsonObject sign = content.getAsJsonObject("signs").getAsJsonObject(name);
        if (sign == null) {
            throw new BadRequest(2, "unknown sign " + name);
        }
        return sign;
    }

    private LocalDate date(Map<String, String> params) throws BadRequest {
        String value = required(params, "dateString");
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new BadRequest(1, "bad dateString " + value);
        }
    }

    /** The sign's text for the date moved by type days; each day of the year has its own text. */
    private JsonElement daily(Map<String, String> params) throws BadRequest {
        JsonObject sign = sign(params);
        LocalDate day = date(params).plusDays(number(required(params, "type"), "type"));
        JsonArray texts = sign.getAsJsonArray("daily");
        JsonObject data = new JsonObject();
        data.addProperty("dateString", day.toString());
        data.addProperty("horoscopeName", params.get("horoscopeName"));
        data.addProperty("content", texts.get(day.getDayOfYear() % texts.size()).getAsString());
        return data;
    }

    private JsonElement period(Map<String, String> params, String period, String dateKey) throws BadRequest {
        JsonObject sign = sign(params);
        LocalDate day = date(params);
        String when = period.equals("weekly") ? day.minusDays(day.getDayOfWeek().getValue() - 1).toString()
                : period.equals("monthly") ? day.toString().substring(0, 7) : String.valueOf(day.getYear());
        JsonObject data = new JsonObject();
        data.addProperty(dateKey, when);
        data.addProperty("horoscopeName", params.get("horoscopeName"));
        data.addProperty("content", sign.get(period).getAsString());
        return data;
    }

    /**
     * The sign's cards (only on the first page, offset 0), then a page of breads from the offset with
     * an ad slot among them. "zodiac" is the app's page for no chosen sign: it gets no sign cards.
     */
    private JsonElement timeline(HttpExchange exchange, Map<String, String> params) throws BadRequest {
        String name = required(params, "horoscopeName");
        int offset = (int) number(required(params, "offset"), "offset");
        JsonArray cards = new JsonArray();
        if (offset == 0) {
            if (!name.equals("zodiac")) {
                JsonObject sign = sign(params);
                JsonObject today = new JsonObject();
                today.addProperty("content", daily(withType(params)).getAsJsonObject().get("content").getAsString());
                for (String key : new String[]{"luckColor", "luckColorValue", "luckNumber"}) {
                    today.add(key, sign.get(key));
                }
                today.addProperty("dateString", date(params).toString());
                today.addProperty("luckColorImage", "/img/luck_" + sign.get("luckColor").getAsString().toLowerCase() + ".png");
                cards.add(card(20, today));
                JsonObject forecast = new JsonObject();
                forecast.addProperty("tomorrow", sign.getAsJsonArray("daily")
                        .get(date(params).plusDays(1).getDayOfYear() % sign.getAsJsonArray("daily").size()).getAsString());
                for (String key : new String[]{"weekly", "monthly", "yearly"}) {
                    forecast.add(key, sign.get(key));
                }
                cards.add(card(30, forecast));
                cards.add(card(100, new JsonObject()));
            }
            for (JsonElement campaign : content.getAsJsonArray("campaigns")) {
                JsonObject item = campaign.getAsJsonObject().deepCopy();
                // The app shows a campaign's figure as it is, so it gets a whole URL.
                item.addProperty("figure", origin(exchange) + item.get("figure").getAsString());
                cards.add(card(40, item));
            }
            cards.add(card(50, new JsonObject()));
            cards.add(card(90, new JsonObject()));
            JsonObject adCard = new JsonObject();
            adCard.addProperty("insertPosition", -1);
            adCard.addProperty("placement", "dailyCard1");
            cards.add(card(80, adCard));
            for (int i = 0; i < cards.size(); i++) {
                cards.get(i).getAsJsonObject().addProperty("insertPos", i);
            }
        }
        JsonArray breads = page(content.getAsJsonObject("sections").getAsJsonObject("horoscope").getAsJsonArray("breadIds"), offset);
        JsonArray ads = new JsonArray();
        if (breads.size() > 1) {
            JsonObject ad = new JsonObject();
            ad.addProperty("insertPosition", 1);
            ad.addProperty("placement", "dailyList1");
            ads.add(ad);
        }
        JsonObject data = new JsonObject();
        data.add("cardList", cards);
        data.add("breadList", breads);
        data.add("adList", ads);
        return data;
    }

    private static Map<String, String> withType(Map<String, String> params) {
        Map<String, String> copy = new HashMap<>(params);
        copy.put("type", "0");
        return copy;
    }

    private static JsonObject card(int category, JsonObject data) {
        JsonObject card = new JsonObject();
        card.addProperty("category", category);
        card.add("data", data);
        return card;
    }

    /** The breads of a list from the offset, one page long. */
    private JsonArray page(JsonArray ids, int offset) throws BadRequest {
        JsonArray breads = new JsonArray();
        int end = Math.min(ids.size(), offset + content.get("pageSize").getAsInt());
        for (int i = Math.max(0, offset); i < end; i++) {
            breads.add(bread(ids.get(i).getAsString()));
        }
        return breads;
    }

    private JsonElement breadList(Map<String, String> params) throws BadRequest {
        String sectionId = required(params, "sectionId");
        JsonObject section = content.getAsJsonObject("sections").getAsJsonObject(sectionId);
        if (section == null) {
            throw new BadRequest(4, "unknown section " + sectionId);
        }
        JsonObject data = new JsonObject();
        data.add("title", section.get("title"));
        data.addProperty("sectionId", sectionId);
        data.add("breadList", page(section.getAsJsonArray("breadIds"), (int) number(required(params, "offset"), "offset")));
        return data;
    }

    /** A bread with its views so far. */
    private JsonObject bread(String breadId) throws BadRequest {
        for (JsonElement element : content.getAsJsonArray("breads")) {
            JsonObject bread = element.getAsJsonObject();
            if (bread.get("breadId").getAsString().equals(breadId)) {
                JsonObject copy = bread.deepCopy();
                copy.addProperty("viewCount", bread.get("viewCount").getAsLong() + views.getOrDefault(breadId, 0));
                return copy;
            }
        }
        throw new BadRequest(3, "unknown bread " + breadId);
    }

    /** The other breads, for the one that is playing. */
    private JsonElement recommend(Map<String, String> params) throws BadRequest {
        String breadId = required(params, "breadId");
        bread(breadId);
        JsonArray others = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("breads")) {
            String id = element.getAsJsonObject().get("breadId").getAsString();
            if (!id.equals(breadId)) {
                others.add(bread(id));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "Recommended");
        data.addProperty("sectionId", "recommend");
        data.add("breadList", others);
        return data;
    }

    private JsonElement view(HttpExchange exchange, Map<String, String> params) throws BadRequest {
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw new BadRequest(5, "views are sent with POST");
        }
        String breadId = required(params, "breadId");
        bread(breadId);
        views.merge(breadId, 1, Integer::sum);
        return bread(breadId);
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        InputStream in = name.contains("/") ? null : ContentServer.class.getResourceAsStream(DATA + "img/" + name);
        if (in == null) {
            send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream image = in) {
            send(exchange, 200, "image/png", readAll(image));
        }
    }

    private static String origin(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String required(Map<String, String> params, String key) throws BadRequest {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new BadRequest(1, "missing parameter " + key);
        }
        return value;
    }

    private static long number(String value, String key) throws BadRequest {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new BadRequest(1, "bad " + key + " " + value);
        }
    }

    /** Query parameters, and for a POST the form fields too. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void reply(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
