/*
 * Stand-in for the recharge server that the app calls (host recharge.example), which can't be had here.
 * It listens on 127.0.0.1 only; the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port)
 * sends the app's requests to it, whole URL and all. Offers come from stubs/offers.tsv, images from
 * stubs/OfferImages. It checks no PIN: sign-in is not rebuilt.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeServer {
    private static final String API = "/ReCharge/APIAndroid.aspx";
    private static final String IMAGES = "/Recharge/OfferImages/";

    /** Columns of offers.tsv: Id, ItemName, ItemDescription, ItemUrl, ItemImage, Price, MinQty, IsActive. */
    private final List<String[]> offers = new ArrayList<>();
    /** Every request seen: method, URI and form body. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Booked orders: "Mob ItemId Qty Amount". */
    public final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private RechargeServer() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "offers.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) offers.add(line.split("\t"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port and points the JVM's proxy setting at it, so that the app's URLs reach it. */
    public static RechargeServer startAsProxy() throws IOException {
        RechargeServer standIn = new RechargeServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        if (path.startsWith(IMAGES)) {
            Path image = Paths.get("stubs", "OfferImages").resolve(Paths.get(path.substring(IMAGES.length())).getFileName());
            if (Files.isRegularFile(image)) send(exchange, 200, "image/png", Files.readAllBytes(image));
            else send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!path.equals(API)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parse(query);
        form.putAll(parse(body));
        String cmd = form.get("Cmd");
        String reply;
        if ("OFFERLIST".equals(cmd)) reply = offerList();
        else if ("OFFERBOOK".equals(cmd)) reply = book(form);
        else reply = "Unknown command: " + cmd;
        send(exchange, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String offerList() {
        StringBuilder json = new StringBuilder("[");
        for (String[] o : offers) {
            if (json.length() > 1) json.append(',');
            json.append("{\"Id\":").append(o[0])
                .append(",\"ItemName\":").append(quote(o[1]))
                .append(",\"ItemDescription\":").append(quote(o[2]))
                .append(",\"ItemUrl\":").append(quote(o[3]))
                .append(",\"ItemImage\":").append(quote(o[4]))
                .append(",\"Price\":").append(o[5])
                .append(",\"MinQty\":").append(o[6])
                .append(",\"IsActive\":").append(o[7]).append('}');
        }
        return json.append(']').toString();
    }

    private String book(Map<String, String> form) {
        String[] offer = null;
        for (String[] o : offers) if (o[0].equals(form.get("ItemId"))) offer = o;
        if (offer == null) return "Unknown item: " + form.get("ItemId");
        int qty, minQty = Integer.parseInt(offer[6]);
        double amount, price = Double.parseDouble(offer[5]);
        try {
            qty = Integer.parseInt(form.get("Qty"));
            amount = Double.parseDouble(form.get("Amount"));
        } catch (RuntimeException e) {
            return "Invalid quantity or amount.";
        }
        if (qty < minQty) return "Quantity must be at least " + minQty + " for " + offer[1] + ".";
        if (Math.abs(amount - qty * price) > 0.005)
            return "Amount " + form.get("Amount") + " does not match " + qty + " x " + offer[5] + ".";
        int number;
        synchronized (orders) {
            orders.add(form.get("Mob") + " " + offer[0] + " " + qty + " " + amount);
            number = orders.size();
        }
        return "Order " + number + " booked: " + qty + " x " + offer[1] + ", amount Rs. " + form.get("Amount") + ".";
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
