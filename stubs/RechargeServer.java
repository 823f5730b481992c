/*
 * Stand-in for the recharge server that the app calls (host recharge.example), which can't be had here.
 * It listens on 127.0.0.1 only, as an HTTPS proxy: the JVM's proxy setting (https.proxyHost=127.0.0.1,
 * https.proxyPort=its port) sends the app's requests to it through a CONNECT tunnel, and it answers them
 * over TLS with a certificate for recharge.example that keytool makes at start. Offers come from
 * stubs/offers.tsv, images from stubs/OfferImages. It checks no PIN: sign-in is not rebuilt.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class RechargeServer {
    private static final String API = "/ReCharge/APIAndroid.aspx";
    private static final String IMAGES = "/Recharge/OfferImages/";

    /** Columns of offers.tsv: Id, ItemName, ItemDescription, ItemUrl, ItemImage, Price, MinQty, IsActive. */
    private final List<String[]> offers = new ArrayList<>();
    /** Every request seen: method, URI and form body. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Booked orders: "Mob ItemId Qty Amount". */
    public final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer server;
    /** Takes the proxy's CONNECT requests and joins each to the HTTPS server. */
    private final ServerSocket proxy;
    /** The key and certificate for recharge.example, made once; the JVM's HTTPS calls trust them alone. */
    private static SSLContext tls;

    private RechargeServer() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "offers.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) offers.add(line.split("\t"));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!proxy.isClosed()) {
                Socket app = proxy.accept();
                daemon(() -> tunnel(app));
            }
        });
    }

    /** Starts on free ports and points the JVM's HTTPS proxy setting at it, so that the app's URLs reach it. */
    public static RechargeServer startAsProxy() throws Exception {
        RechargeServer standIn = new RechargeServer();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(standIn.proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return standIn;
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
        }
        server.stop(0);
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            String password = UUID.randomUUID().toString();
            Path store = Files.createTempDirectory("recharge").resolve("recharge.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storepass", password, "-alias", "recharge",
                    "-keyalg", "EC", "-dname", "CN=recharge.example", "-ext", "SAN=dns:recharge.example").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance(store.toFile(), password.toCharArray());
            Files.delete(store);
            Files.delete(store.getParent());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    /** Reads the app's CONNECT request, answers it, then copies bytes both ways between the app and the HTTPS server. */
    private void tunnel(Socket app) throws IOException {
        try (app; Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) return;
                head.append((char) c);
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try (app) {
                    https.getInputStream().transferTo(app.getOutputStream());
                }
            });
            in.transferTo(https.getOutputStream());
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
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
