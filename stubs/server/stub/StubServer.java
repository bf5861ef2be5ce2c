package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the vendor's remote web service (the catalogue service "Service.svc/<Op>", the AR
 * service "api/ARService/<Op>", the upload "api/fileupload", the web pages "AIS-html/" and the media files), which cannot be
 * had here. Replies are computed from the request's form values over data/service.json and
 * data/ar/*.json, wrapped as {"status","message","data"}, with "{base}" in the data replaced by
 * this server's address as the request's Host header gives it. Files come from data/files/ (a
 * missing "name_s.ext" or "name_m.ext" size variant falls back to "name.ext"). Every operation
 * call is recorded; GET stub/recorded?op=<Op> lists the posted forms.
 *
 * Run: java stubs/server/stub/StubServer.java [port, default 8089] [data dir, default stubs/server/data]
 */
public class StubServer {

    public static final int PORT = 8089;
    private static final int PAGE_SIZE = 20;
    private static final Map<String, List<Object>> recorded = new LinkedHashMap<>();
    private static boolean started;

    private final Path data;

    private StubServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        create(port, data).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with data " + data.toAbsolutePath());
    }

    /**
     * Starts the server on the port of the trumpet.baseUrl setting (8089 by default) once per JVM,
     * on daemon threads, for tests. A port already
     * bound by an earlier start (from another class loader) is left as it is.
     */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            int port = URI.create(System.getProperty("trumpet.baseUrl", "http://127.0.0.1:" + PORT + "/")).getPort();
            HttpServer server = create(port, Paths.get("stubs/server/data"));
            ThreadFactory daemons = runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            };
            server.setExecutor(Executors.newCachedThreadPool(daemons));
            // The dispatcher thread takes its daemon flag from the thread that starts it
            Thread starter = daemons.newThread(server::start);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // already serving
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    private static HttpServer create(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(data);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
            }
        });
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else {
            form.put("contentType", type);
            form.put("size", String.valueOf(body.length));
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";

        if (path.startsWith("files/") || path.startsWith("AIS-html/")) {
            Path file = file(path);
            if (file == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(file), Files.readAllBytes(file));
            }
            return;
        }
        if (path.equals("stub/recorded")) {
            List<Object> forms;
            synchronized (recorded) {
                forms = new ArrayList<>(recorded.getOrDefault(form.get("op"), new ArrayList<>()));
            }
            send(exchange, 200, "application/json; charset=utf-8", write(forms).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String reply = null;
        if (path.matches("(Service\\.svc|api/ARService)/[^/]+") || path.equals("api/fileupload")) {
            String op = path.substring(path.lastIndexOf('/') + 1);
            int count;
            synchronized (recorded) {
                List<Object> forms = recorded.computeIfAbsent(op, key -> new ArrayList<>());
                forms.add(new LinkedHashMap<>(form));
                count = forms.size();
            }
            reply = reply(op, form, count);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", ("Unknown operation: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply text of an operation, or null for an unknown one.
     */
    @SuppressWarnings("unchecked")
    private String reply(String op, Map<String, String> form, int count) throws IOException {
        Map<String, Object> service = (Map<String, Object>) parse(read("service.json"));
        List<Object> products = list(service, "products");
        switch (op) {
            case "GetCategoriesForApp":
                String parent = form.getOrDefault("categoryid", "");
                return ok(object("categories", filter(list(service, "categories"),
                        Map.of("parentId", parent.isEmpty() ? "0" : parent))));
            case "GetProductsByTypeForAppTest":
                return ok(holders(service, filter(products, form), form.get("pagenumber")));
            case "GetProductsListByProductIds":
                Set<String> ids = new HashSet<>(Arrays.asList(form.getOrDefault("productid", "").split("\\s*,\\s*")));
                List<Object> byIds = new ArrayList<>();
                for (Object product : products) {
                    if (ids.contains(String.valueOf(((Map<String, Object>) product).get("prodid")))) {
                        byIds.add(product);
                    }
                }
                return ok(holders(service, byIds, form.get("pagenumber")));
            case "GetProductSearch":
                String name = form.getOrDefault("productname", "").toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (Object product : products) {
                    if (String.valueOf(((Map<String, Object>) product).get("productname")).toLowerCase(Locale.ROOT).contains(name)) {
                        found.add(product);
                    }
                }
                return ok(holders(service, found, form.get("pagenumber")));
            case "GetProductInfo":
                List<Object> product = filter(products, Map.of("prodid", form.getOrDefault("prodid", "")));
                return product.isEmpty() ? fail("The product could not be found.") : ok(product.get(0));
            case "GetSecurityTest":
                List<Object> result = filter(list(service, "securityTests"), form);
                return result.isEmpty() ? fail("No test result for this hammer and force.") : ok(result.get(0));
            case "GetCities":
                return ok(object("listCity", service.get("cities")));
            case "SaveDeviceId":
                // A void operation: an empty reply
                return "";
            case "SendQuery":
                return reply(true, "Thank you. Your query has been sent.", new LinkedHashMap<>());
            case "GetServerTime":
                return ok(object("date", new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date())));
            case "fileupload":
                return reply(true, "File uploaded.", object("fileName", "upload-" + count));
            case "GetARCurrentVersion":
                return ok(object("versionId", ((Map<String, Object>) parse(read("ar/catalog.json"))).get("version")));
            case "GetARProducts":
                return ok(parse(read("ar/catalog.json")));
            case "ARLanding":
                return ok(parse(read("ar/landing.json")));
            case "RequestBOM":
                return reply(true, "Your quote request has been sent.", object("requestId", String.valueOf(count)));
            default:
                // Plain lists and objects, filtered by the form values their entries carry
                Map<String, String> keys = Map.of("GetCarouselImagesForApp", "carousel", "GetBannersForApp", "banners",
                        "GetVideosForApp", "videos", "GetExpericenceZoneList", "experienceZones",
                        "GetRoomTypeForAcoustic", "acousticRooms", "GetAcousticSolution", "acousticSolutions",
                        "GetPrivacyTypeImages", "privacyImages", "GetIntegratedBlinds", "integratedBlinds");
                if (!keys.containsKey(op)) {
                    return null;
                }
                Object value = service.get(keys.get(op));
                return ok(value instanceof List ? filter((List<Object>) value, form) : value);
        }
    }

    /**
     * Products grouped by product type (in the order of "productTypes"), one page each.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> holders(Map<String, Object> service, List<Object> products, String page) {
        int number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        List<Object> holders = new ArrayList<>();
        for (Object item : list(service, "productTypes")) {
            Map<String, Object> type = (Map<String, Object>) item;
            List<Object> ofType = filter(products, Map.of("producttypeid", String.valueOf(type.get("producttypeid"))));
            if (ofType.isEmpty()) {
                continue;
            }
            Map<String, Object> holder = new LinkedHashMap<>();
            holder.put("pagenumber", String.valueOf(number));
            holder.put("pagesize", String.valueOf(PAGE_SIZE));
            holder.put("producttypeid", type.get("producttypeid"));
            holder.put("producttypename", type.get("producttypename"));
            holder.put("totalrecord", String.valueOf(ofType.size()));
            holder.put("viewas", type.get("viewas"));
            holder.put("products", ofType.subList(Math.min((number - 1) * PAGE_SIZE, ofType.size()),
                    Math.min(number * PAGE_SIZE, ofType.size())));
            holders.add(holder);
        }
        return holders;
    }

    /**
     * The entries whose values equal (ignoring case) the given non-empty values; keys an entry
     * does not have are not compared.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> filter(List<Object> entries, Map<String, String> values) {
        List<Object> matching = new ArrayList<>();
        for (Object item : entries) {
            Map<String, Object> entry = (Map<String, Object>) item;
            boolean match = true;
            for (Map.Entry<String, String> value : values.entrySet()) {
                if (value.getValue() != null && !value.getValue().isEmpty() && entry.containsKey(value.getKey())
                        && !String.valueOf(entry.get(value.getKey())).equalsIgnoreCase(value.getValue())) {
                    match = false;
                }
            }
            if (match) {
                matching.add(entry);
            }
        }
        return matching;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> service, String key) {
        return (List<Object>) service.getOrDefault(key, new ArrayList<>());
    }

    private static Map<String, Object> object(String key, Object value) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put(key, value);
        return object;
    }

    private static String ok(Object data) {
        return reply(true, "Success", data);
    }

    private static String fail(String message) {
        return reply(false, message, null);
    }

    private static String reply(boolean status, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        reply.put("data", data);
        return write(reply);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /**
     * A file under the data dir, or its base size variant, or null.
     */
    private Path file(String path) {
        Path file = data.resolve(path).normalize();
        if (!file.startsWith(data.normalize())) {
            return null;
        }
        if (!Files.isRegularFile(file)) {
            file = Paths.get(file.toString().replaceFirst("_[sm](\\.[^./]+)$", "$1"));
        }
        return Files.isRegularFile(file) ? file : null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "jpg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                form.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // A small JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double.

    static Object parse(String text) {
        int[] at = {0};
        return parseValue(text, at);
    }

    private static Object parseValue(String text, int[] at) {
        skipSpace(text, at);
        char c = text.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> object = new LinkedHashMap<>();
            at[0]++;
            skipSpace(text, at);
            if (text.charAt(at[0]) == '}') {
                at[0]++;
                return object;
            }
            do {
                String key = (String) parseValue(text, at);
                skipSpace(text, at);
                at[0]++; // ':'
                object.put(key, parseValue(text, at));
                skipSpace(text, at);
            } while (text.charAt(at[0]++) == ',');
            return object;
        }
        if (c == '[') {
            List<Object> array = new ArrayList<>();
            at[0]++;
            skipSpace(text, at);
            if (text.charAt(at[0]) == ']') {
                at[0]++;
                return array;
            }
            do {
                array.add(parseValue(text, at));
                skipSpace(text, at);
            } while (text.charAt(at[0]++) == ',');
            return array;
        }
        if (c == '"') {
            StringBuilder string = new StringBuilder();
            at[0]++;
            while ((c = text.charAt(at[0]++)) != '"') {
                if (c == '\\') {
                    c = text.charAt(at[0]++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at[0], at[0] + 4), 16);
                        at[0] += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                string.append(c);
            }
            return string.toString();
        }
        int start = at[0];
        while (at[0] < text.length() && ",}] \t\r\n".indexOf(text.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = text.substring(start, at[0]);
        switch (word) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
        }
    }

    private static void skipSpace(String text, int[] at) {
        while (Character.isWhitespace(text.charAt(at[0]))) {
            at[0]++;
        }
    }

    static String write(Object value) {
        StringBuilder json = new StringBuilder();
        if (value instanceof Map) {
            json.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(write(entry.getKey())).append(':').append(write(entry.getValue()));
            }
            json.append('}');
        } else if (value instanceof List) {
            json.append('[');
            for (Object item : (List<?>) value) {
                json.append(json.length() > 1 ? "," : "").append(write(item));
            }
            json.append(']');
        } else if (value instanceof String) {
            json.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    json.append('\\').append(c);
                } else if (c < 0x20) {
                    json.append(String.format("\\u%04x", (int) c));
                } else {
                    json.append(c);
                }
            }
            json.append('"');
        } else {
            json.append(value);
        }
        return json.toString();
    }
}
