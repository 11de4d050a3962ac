// Stand-in of the shop's backend for tests and the start (the real one can't be had): an in-memory
// server on 127.0.0.1 that answers the app's POST /api/<name> requests, whatever host they name, and
// serves placeholder images. Seeded from seed.json beside it.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {
    public static final String OK = "10000", FAIL = "10001", NO_LOGIN = "10002";
    private static final Gson GSON = new Gson();
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Map<Integer, String> STATUS_DESC = Map.of(
            1, "订单已取消", 2, "订单已提交，等待商家确认", 4, "商家已确认订单，正在组货",
            5, "商品已发货，请注意查收", 6, "已确认收货，感谢惠顾");
    private static final Path DIR = Paths.get(System.getProperty("shopserver.dir", "stubs/server/shopserver"));

    static class Goods {
        String id, region, name, column, image, tag, unit, subUnit, desc, origin, packageType, quality, weight, activity;
        Integer headCount;
        int saleStatus = 1, per = 1;
        boolean hot;
        double promo;
        double[] trend;
        double price() { return trend[trend.length - 1]; }
        Double promotionPrice() { return promo > 0 ? round(price() * promo) : null; }
        double effective() { return promo > 0 ? promotionPrice() : price(); }
    }

    static class Address {
        String deliveryId, deliveryProvince, deliveryCity, deliveryRegion, address, receiver, receiverPhone, isDefault;
        String key() { return deliveryProvince + "|" + deliveryCity + "|" + deliveryRegion + "|" + address + "|" + receiver + "|" + receiverPhone; }
    }

    static class SeedOrder { String time; int status; String[][] lines; }

    static class User {
        String mobile, password, passwd, token, shopName = "", shopkeeperName = "", imageUrl;
        int verifyStatus = 1, isKaCompany = 1, paymentMode = 1;
        List<Address> addresses = new ArrayList<>();
        List<SeedOrder> orders;
        final Map<String, int[]> cart = new LinkedHashMap<>(); // goods id -> {quantity, selectStatus}
        final Set<String> follows = new LinkedHashSet<>();
        final List<String> feedback = new ArrayList<>();
        boolean ka() { return isKaCompany == 2; }
    }

    /** One goods line of a pre-order or order, priced when it was taken. */
    static class Line {
        Goods goods; int quantity; double price; Double promotionPrice;
        Line(Goods goods, int quantity, double price, Double promotionPrice) {
            this.goods = goods; this.quantity = quantity; this.price = price; this.promotionPrice = promotionPrice;
        }
        double effective() { return promotionPrice != null && promotionPrice > 0 ? promotionPrice : price; }
    }

    static class Preorder { String id, region, orderID; User user; List<Line> lines; }

    static class Order {
        String id, region, deliveryMode = "1", remark = "";
        User user; Address delivery;
        int status = 2, paymentMode = 1;
        long created;
        double logistics;
        List<Line> lines = new ArrayList<>();
        final List<long[]> steps = new ArrayList<>(); // {status, time}
        void setStatus(int s, long time) { status = s; steps.add(new long[]{s, time}); }
        double goodsTotal() { return round(lines.stream().mapToDouble(l -> l.effective() * l.quantity).sum()); }
        int quantity() { return lines.stream().mapToInt(l -> l.quantity).sum(); }
    }

    static class Seed {
        Map<String, Double> regions;
        List<Goods> goods;
        List<Map<String, String>> banners, recommend;
        Map<String, String> logistics;
        Map<String, Address> pickup;
        String serviceHotline, newsURL, version;
        List<User> users;
    }

    /** A reply other than plain success: a failure (with optional data) or a status the app branches on. */
    static class Reply extends RuntimeException {
        final String status; final Object data;
        Reply(String status, String detail, Object data) { super(detail); this.status = status; this.data = data; }
    }

    private final HttpsServer http;
    private final SSLContext ssl;
    private final ServerSocket proxy;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private Seed seed;
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(); // by mobile
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // mobile -> SMS code
    private final Map<String, Preorder> preorders = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq, detailSwitch;

    private ShopServer(int port) throws IOException {
        System.setProperty("sun.net.httpserver.nodelay", "true"); // else each reply waits ~40 ms for a delayed ACK
        ssl = tls();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        reset();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free one). */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        server.pool.execute(server::accept);
        System.out.println("[shopserver] listening on " + server.baseUrl() + ", CONNECT proxy on 127.0.0.1:" + server.proxyPort());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public int port() { return http.getAddress().getPort(); }

    public int proxyPort() { return proxy.getLocalPort(); }

    public String baseUrl() { return "https://127.0.0.1:" + port(); }

    public SSLContext sslContext() { return ssl; }

    public void stop() {
        http.stop(0);
        try { proxy.close(); } catch (IOException ignored) { }
    }

    /** Sets the goods detail page's switch the server reports: 1 on, 2 off (an operator's setting). */
    public synchronized void detailSwitch(int value) { detailSwitch = value; }

    /** The last SMS code sent to this mobile (what the SMS gateway would deliver), or null. */
    public synchronized String smsCode(String mobile) { return codes.get(mobile); }

    /** The feedback texts the user with this mobile has sent. */
    public synchronized List<String> feedback(String mobile) { return new ArrayList<>(users.get(mobile).feedback); }

    /** Drops all state and loads the seed again. */
    public synchronized void reset() throws IOException {
        goods.clear(); users.clear(); tokens.clear(); codes.clear(); preorders.clear(); orders.clear(); uploads.clear();
        seq = 1000;
        detailSwitch = 1;
        try (InputStream in = resource("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (Map.Entry<String, Double> region : seed.regions.entrySet()) {
            for (int i = 0; i < seed.goods.size(); i++) {
                Goods g = GSON.fromJson(GSON.toJson(seed.goods.get(i)), Goods.class);
                g.region = region.getKey();
                g.id = goodsId(g.region, String.format("%02d", i + 1));
                for (int t = 0; t < g.trend.length; t++) g.trend[t] = round(g.trend[t] * region.getValue());
                goods.put(g.id, g);
            }
        }
        for (User u : seed.users) {
            u.passwd = md5(u.password);
            users.put(u.mobile, u);
            tokens.put(u.token, u);
            for (Address a : u.addresses) a.deliveryId = "A" + (++seq);
            if (!u.addresses.isEmpty()) u.addresses.get(0).isDefault = "1";
            for (SeedOrder so : u.orders) {
                Order o = newOrder(u, so.lines[0][0].substring(0, 1), u.addresses.get(0),
                        LocalDateTime.parse(so.time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toEpochSecond());
                for (String[] l : so.lines) o.lines.add(new Line(goods.get(l[0]), Integer.parseInt(l[1]), Double.parseDouble(l[2]), null));
                o.logistics = logistics(u, o);
                for (int s : new int[]{4, 5, 6}) if (so.status >= s) o.setStatus(s, o.created + 3600L * 6 * (s - 3));
                if (so.status == 1) o.setStatus(1, o.created + 3600);
            }
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream(name);
        return in != null ? in : Files.newInputStream(DIR.resolve(name));
    }

    // ---- HTTP ----

    /** A throwaway key with a self-signed certificate for the addresses the app names, made by the JDK's keytool. */
    private static SSLContext tls() throws IOException {
        Path file = Files.createTempFile("shopserver", ".p12");
        char[] pass = "shopserver".toCharArray();
        try {
            Files.delete(file);
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "shop",
                    "-keyalg", "EC", "-dname", "CN=shopserver", "-validity", "1",
                    "-ext", "SAN=ip:127.0.0.1,ip:203.0.113.10,ip:203.0.113.1").redirectErrorStream(true).start();
            String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + said);
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) { store.load(in, pass); }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(store, pass);
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** A proxy's CONNECT tunnel to the HTTPS server, the way the app's https.proxyHost reaches it; cleartext requests are refused. */
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> {
                    try (Socket socket = client) { tunnel(socket); } catch (IOException ignored) { }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
        OutputStream out = client.getOutputStream();
        if (!head.toString().startsWith("CONNECT ")) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        Socket server = new Socket(InetAddress.getLoopbackAddress(), port());
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        pool.execute(() -> pipe(server, client));
        pipe(client, server);
    }

    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) { from.getInputStream().transferTo(to.getOutputStream()); } catch (IOException ignored) { }
    }

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (path.startsWith("/api/")) {
                Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                out = call(path.substring(5), params).toString().getBytes(StandardCharsets.UTF_8);
            } else if ((out = image(path.substring(path.lastIndexOf('/') + 1))) != null) {
                type = out.length > 1 && out[1] == 'P' ? "image/png" : "image/jpeg";
            } else {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                code = 404;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        if (body.isEmpty()) return map;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private synchronized byte[] image(String name) {
        if (name.isEmpty()) return null;
        if (uploads.containsKey(name)) return uploads.get(name);
        try (InputStream in = resource("img/" + name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private String img(String name) { return baseUrl() + "/img/" + name + ".png"; }

    /** Runs one endpoint and returns its envelope {status, detail, data}. */
    public synchronized JsonObject call(String name, Map<String, String> p) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object data = handle(name, p);
            boolean empty = data instanceof Map && ((Map<?, ?>) data).get("content") instanceof List
                    && ((List<?>) ((Map<?, ?>) data).get("content")).isEmpty();
            env.put("status", OK);
            env.put("detail", empty ? "暂无数据" : "成功");
            env.put("data", data);
        } catch (Reply r) {
            env.put("status", r.status);
            env.put("detail", r.getMessage());
            env.put("data", r.data);
        } catch (RuntimeException e) {
            env.put("status", FAIL);
            env.put("detail", "请求参数错误");
        }
        return GSON.toJsonTree(env).getAsJsonObject();
    }

    private Object handle(String name, Map<String, String> p) {
        String region = p.get("region");
        region = seed.regions.containsKey(region) ? region : "1";
        switch (name) {
            // ---- account ----
            case "getVerifyCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) throw fail("手机号码格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // The code is only printed here and kept for smsCode(); no SMS is sent, unlike the
                // shop's backend, whose code reaches the user through an SMS gateway.
                System.out.println("[shopserver] SMS to " + mobile + ": 验证码 " + code);
                return null;
            }
            case "verifyUserMobile":
                return map("isRegister", users.containsKey(p.get("mobile")) ? "1" : "0");
            case "register": {
                String mobile = p.getOrDefault("mobile", "");
                if (users.containsKey(mobile)) throw fail("该手机号码已被注册");
                checkCode(mobile, p);
                if (empty(p.get("passwd"))) throw fail("请输入密码");
                User u = new User();
                u.mobile = mobile;
                u.passwd = p.get("passwd");
                users.put(mobile, u);
                codes.remove(mobile);
                return map();
            }
            case "login": {
                User u = users.get(p.get("mobile"));
                if (u == null || !u.passwd.equalsIgnoreCase(p.getOrDefault("passwd", ""))) throw fail("手机号码或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return login(u, token);
            }
            case "tokenLogin":
                return login(user(p), p.get("token"));
            case "userFindPasswd": {
                User u = users.get(p.get("mobile"));
                if (u == null) throw fail("该手机号码还未注册");
                checkCode(u.mobile, p);
                if (empty(p.get("passwd"))) throw fail("请输入新密码");
                u.passwd = p.get("passwd");
                codes.remove(u.mobile);
                return null;
            }
            case "userModifyPasswd": {
                User u = user(p);
                if (!u.passwd.equalsIgnoreCase(p.getOrDefault("oldPasswd", ""))) throw fail("原密码错误");
                if (empty(p.get("newPasswd"))) throw fail("请输入新密码");
                u.passwd = p.get("newPasswd");
                return null;
            }
            case "userVerifyPasswd": {
                if (!user(p).passwd.equalsIgnoreCase(p.getOrDefault("passwd", ""))) throw fail("密码错误");
                return null;
            }
            case "userModifyMobile": {
                User u = user(p);
                String mobile = p.getOrDefault("mobile", "");
                if (users.containsKey(mobile)) throw fail("该手机号码已被注册");
                checkCode(mobile, p);
                if (!u.passwd.equalsIgnoreCase(p.getOrDefault("passwd", ""))) throw fail("密码错误");
                users.remove(u.mobile);
                u.mobile = mobile;
                users.put(mobile, u);
                codes.remove(mobile);
                return null;
            }
            case "getMemberInfo": {
                User u = user(p);
                return map("isLogin", true, "shopkeeperName", u.shopkeeperName, "shopName", u.shopName, "mobile", u.mobile,
                        "imageUrl", u.imageUrl != null ? u.imageUrl : img("avatar"), "verifyStatus", u.verifyStatus,
                        "submitOrderAmount", countOrders(u, 2), "confirmOrderAmount", countOrders(u, 4),
                        "deliveryOrderAmount", countOrders(u, 5), "serviceHotline", seed.serviceHotline,
                        "token", p.get("token"), "shoppingListCnt", cartCount(u), "isKaCompany", u.isKaCompany);
            }
            // ---- app settings ----
            case "getSwitch":
                return map("isDetailSwitch", detailSwitch);
            case "getAndroidApkUrl":
                return map("version", seed.version);
            case "getNews":
                return map("newsURL", seed.newsURL);
            // ---- home, goods lists ----
            case "getBanners":
                return banners(seed.banners, region);
            case "getHotRecommend":
                return banners(seed.recommend, region);
            case "getFollowGoods": {
                User u = optUser(p);
                return page(u == null ? List.of() : goodsIn(region, u, g -> u.follows.contains(g.id)), p);
            }
            case "getGoods": {
                User u = optUser(p);
                List<Object> columns = new ArrayList<>();
                for (String column : goods.values().stream().map(g -> g.column).distinct().collect(Collectors.toList())) {
                    List<Object> list = goodsIn(region, u, g -> g.column.equals(column));
                    if (!list.isEmpty()) columns.add(map("column", column, "goods", list));
                }
                return list(columns);
            }
            case "getHotGoods":
                return column("热销", goodsIn(region, optUser(p), g -> g.hot));
            case "getPromotionGoods":
                return column("促销", goodsIn(region, optUser(p), g -> g.promo > 0));
            case "getFollowGoodsID":
                return user(p).follows.isEmpty() ? null : map("goodsId", String.join(",", user(p).follows));
            case "searchGoods": {
                String key = p.getOrDefault("key", "").trim();
                return list(goodsIn(region, optUser(p), g -> g.name.contains(key) || g.tag.contains(key)));
            }
            case "getGoodsDetail": {
                Goods g = goods(p.get("goodsID"));
                Map<String, Object> m = goodsJson(g, optUser(p), null);
                m.putAll(map("desc", g.desc, "origin", g.origin, "packageType", g.packageType, "activity", g.activity,
                        "headCount", g.headCount, "weight", g.weight, "quality", g.quality,
                        "goodsUrl", "http://www.store.example/goods/detail?goodsid=" + g.id));
                return m;
            }
            case "getGoodsMarket": {
                Goods g = goods(p.get("goodsID"));
                return map("content", trends(g), "unit", g.unit);
            }
            case "followGoods":
                user(p).follows.add(goods(p.get("goodsId")).id);
                return null;
            case "unfollowGoods":
                user(p).follows.remove(p.get("goodsId"));
                return null;
            case "getFollowGoodsMarket": {
                User u = user(p);
                List<Object> list = new ArrayList<>();
                for (Goods g : goods.values()) {
                    if (g.region.equals(region) && u.follows.contains(g.id)) {
                        Map<String, Object> m = goodsJson(g, u, null);
                        m.put("market", trends(g));
                        list.add(m);
                    }
                }
                return page(list, p);
            }
            // ---- cart ----
            case "getUserShoppingCnt":
                return map("shoppingListCnt", cartCount(user(p)));
            case "getShoppingList":
                return cart(user(p));
            case "updateShoppingList": {
                User u = user(p);
                Goods g = goods.get(p.get("goodsID"));
                if (g == null) throw new Reply("11072", "商品不存在", cart(u));
                int step = Math.max(1, number(p.get("quantity"), 1));
                int[] line = u.cart.get(g.id);
                switch (p.getOrDefault("mode", "")) {
                    case "1":
                        if (g.saleStatus != 1 && !u.ka()) throw new Reply("11071", g.name + "已售罄", cart(u));
                        if (line == null) u.cart.put(g.id, new int[]{step, 1});
                        else line[0] += step;
                        break;
                    case "2":
                        if (line == null) throw new Reply("11072", "购物车中没有该商品", cart(u));
                        if ((line[0] -= step) <= 0) u.cart.remove(g.id);
                        break;
                    case "4":
                        u.cart.remove(g.id);
                        break;
                    default:
                        throw fail("请求参数错误");
                }
                return cart(u);
            }
            case "updateCartSelect": {
                User u = user(p);
                boolean missing = false;
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("goodsList", "[]")).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    int[] line = u.cart.get(item.get("goodsID").getAsString());
                    if (line == null) missing = true;
                    else line[1] = item.get("selectStatus").getAsInt() == 1 ? 1 : 2;
                }
                if (missing) throw new Reply("11072", "购物车已更新，请确认", cart(u));
                return cart(u);
            }
            case "getLogisticsPrice":
                return seed.logistics;
            case "getRepertoryDelivery":
                return seed.pickup.get(region);
            // ---- ordering ----
            case "createPreorder":
                return createPreorder(user(p), p);
            case "getPreorderGoods": {
                Preorder pre = preorders.get(p.get("preorderId"));
                if (pre == null || pre.user != user(p)) throw fail("预订单不存在");
                return page(pre.lines.stream().map(this::commodityJson).collect(Collectors.toList()), p);
            }
            case "isExistOrder": {
                User u = user(p);
                Preorder pre = preorders.get(p.get("preorderID"));
                Order o = mergeable(u, delivery(p), pre == null ? region : pre.region);
                if (o == null) throw new Reply(FAIL, "没有可合并的订单", null);
                throw new Reply(OK, "您有一个未确认的订单（" + o.id + "）送往同一地址，是否合并到该订单？", null);
            }
            case "createOrder":
            case "mergeOrder":
                return placeOrder(user(p), p, name.equals("mergeOrder"));
            case "getOrders": {
                User u = user(p);
                String type = p.getOrDefault("orderType", "");
                List<Object> list = new ArrayList<>();
                List<Order> mine = orders.values().stream().filter(o -> o.user == u).collect(Collectors.toList());
                Collections.reverse(mine);
                mine.sort(Comparator.comparingLong((Order o) -> o.created).reversed());
                for (Order o : mine) {
                    if (type.isEmpty() || type.equals(String.valueOf(o.status))) list.add(orderJson(o));
                }
                return page(list, p);
            }
            case "getOrderDetail":
                return orderJson(order(user(p), p.get("orderID")));
            case "getOrderGoods":
                return page(order(user(p), p.get("orderId")).lines.stream().map(this::commodityJson).collect(Collectors.toList()), p);
            case "cancelOrder": {
                Order o = order(user(p), p.get("orderId"));
                if (o.status != 2) throw fail("该订单当前状态不能取消");
                o.setStatus(1, now());
                return null;
            }
            // ---- addresses ----
            case "getDeliveryList":
                return addresses(user(p));
            case "addMemberDelivery":
            case "updateMemberDelivery": {
                User u = user(p);
                Address a;
                if (name.equals("addMemberDelivery")) {
                    a = new Address();
                    a.deliveryId = "A" + (++seq);
                } else {
                    a = u.addresses.stream().filter(x -> x.deliveryId.equals(p.get("deliveryId"))).findFirst()
                            .orElseThrow(() -> fail("收货地址不存在"));
                }
                for (String key : new String[]{"deliveryProvince", "deliveryCity", "deliveryRegion", "address", "receiver", "receiverPhone"}) {
                    if (empty(p.get(key))) throw fail("请填写完整的收货信息");
                }
                a.deliveryProvince = p.get("deliveryProvince");
                a.deliveryCity = p.get("deliveryCity");
                a.deliveryRegion = p.get("deliveryRegion");
                a.address = p.get("address");
                a.receiver = p.get("receiver");
                a.receiverPhone = p.get("receiverPhone");
                if (!u.addresses.contains(a)) u.addresses.add(a);
                if ("1".equals(p.get("isDefault")) || u.addresses.size() == 1) {
                    for (Address x : u.addresses) x.isDefault = "0";
                    a.isDefault = "1";
                } else {
                    a.isDefault = "0";
                }
                return null;
            }
            case "removeMemberDelivery": {
                User u = user(p);
                if (!u.addresses.removeIf(x -> x.deliveryId.equals(p.get("deliveryId")))) throw fail("收货地址不存在");
                if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(x -> "1".equals(x.isDefault))) {
                    u.addresses.get(0).isDefault = "1";
                }
                return addresses(u);
            }
            // ---- me ----
            case "getAccounting":
                return accounting(user(p), p.getOrDefault("year", ""), p.getOrDefault("month", ""));
            case "submitFeedback": {
                User u = user(p);
                if (empty(p.get("feedback"))) throw fail("请输入反馈内容");
                u.feedback.add(p.get("feedback"));
                return null;
            }
            case "updateShopkeeper":
                user(p).shopkeeperName = p.getOrDefault("shopkeeperName", "");
                return null;
            case "updateAvatarImg": {
                User u = user(p);
                byte[] bytes = Base64.getMimeDecoder().decode(p.getOrDefault("imageEncodeString", ""));
                if (bytes.length == 0) throw fail("头像上传失败");
                String file = "avatar" + (++seq) + (bytes[1] == 'P' ? ".png" : ".jpg");
                uploads.put(file, bytes);
                u.imageUrl = baseUrl() + "/img/" + file;
                return u.imageUrl;
            }
            default:
                throw fail("接口不存在：" + name);
        }
    }

    // ---- rules ----

    private Object createPreorder(User u, Map<String, String> p) {
        Map<String, Integer> asked = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("shoppingList", "[]")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            asked.put(item.get("goodsID").getAsString(), item.get("quantity").getAsInt());
        }
        if (asked.isEmpty()) throw new Reply("11053", "请选择要购买的商品", preorderCart(u));
        List<Line> lines = new ArrayList<>();
        for (Map.Entry<String, int[]> e : u.cart.entrySet()) {
            if (e.getValue()[1] != 1) continue;
            Goods g = goods.get(e.getKey());
            if (g.saleStatus != 1 && !u.ka()) throw new Reply("11052", g.name + "已售罄，请修改购物车", preorderCart(u));
            lines.add(new Line(g, e.getValue()[0], g.price(), g.promotionPrice()));
        }
        boolean same = lines.size() == asked.size()
                && lines.stream().allMatch(l -> Integer.valueOf(l.quantity).equals(asked.get(l.goods.id)));
        if (!same) throw new Reply("11051", "购物车已变化，请确认后再下单", preorderCart(u));
        Preorder pre = new Preorder();
        pre.id = "P" + (++seq);
        pre.user = u;
        pre.lines = lines;
        pre.region = seed.regions.containsKey(p.get("salesRegion")) ? p.get("salesRegion") : "1";
        preorders.put(pre.id, pre);
        Order draft = new Order();
        draft.lines = lines;
        double total = draft.goodsTotal();
        return map("goods", lines.stream().map(this::lineJson).collect(Collectors.toList()),
                "delivery", u.addresses.stream().filter(a -> "1".equals(a.isDefault)).findFirst().orElse(null),
                "preorderID", pre.id, "goodsTotalPrice", total, "logisticsPrice", logistics(u, draft),
                "totalQuantity", draft.quantity(), "paymentMode", u.paymentMode);
    }

    private Object placeOrder(User u, Map<String, String> p, boolean merge) {
        Preorder pre = preorders.get(p.get("preorderID"));
        if (pre == null || pre.user != u) throw new Reply("10235", "订单已失效，请重新下单", null);
        if (pre.orderID != null) return orderJson(orders.get(pre.orderID)); // a repeated request
        Address delivery = delivery(p);
        if (delivery == null) throw fail("请选择收货地址");
        Order o;
        if (merge) {
            o = mergeable(u, delivery, pre.region);
            if (o == null) throw new Reply("10236", "没有可合并的订单，请重新下单", null);
            if (!empty(p.get("remark"))) o.remark = empty(o.remark) ? p.get("remark") : o.remark + "；" + p.get("remark");
        } else {
            o = newOrder(u, pre.region, delivery, now());
            o.deliveryMode = p.getOrDefault("deliveryMode", "1");
            o.paymentMode = number(p.get("paymentMode"), u.paymentMode);
            o.remark = p.getOrDefault("remark", "");
        }
        for (Line l : pre.lines) { // equal goods at an equal price add up
            Line same = o.lines.stream().filter(x -> x.goods == l.goods && x.effective() == l.effective()).findFirst().orElse(null);
            if (same != null) same.quantity += l.quantity;
            else o.lines.add(new Line(l.goods, l.quantity, l.price, l.promotionPrice));
        }
        o.logistics = logistics(u, o);
        for (Line l : pre.lines) u.cart.remove(l.goods.id);
        pre.orderID = o.id;
        return orderJson(o);
    }

    private Order newOrder(User u, String region, Address delivery, long created) {
        Order o = new Order();
        o.id = "D" + (++seq);
        o.user = u;
        o.region = region;
        o.delivery = delivery;
        o.created = created;
        o.paymentMode = u.paymentMode;
        o.setStatus(2, created);
        orders.put(o.id, o);
        return o;
    }

    /** The user's order that new goods to this address could join: placed (status 2), same region and address. */
    private Order mergeable(User u, Address delivery, String region) {
        if (delivery == null) return null;
        return orders.values().stream().filter(o -> o.user == u && o.status == 2 && o.region.equals(region)
                && o.delivery.key().equals(delivery.key())).reduce((a, b) -> b).orElse(null);
    }

    /** KA companies and self-pickup pay no delivery; others pay the fee below the threshold. */
    private double logistics(User u, Order o) {
        if (u.ka() || "2".equals(o.deliveryMode) || o.goodsTotal() >= Double.parseDouble(seed.logistics.get("doorsill"))) return 0;
        return Double.parseDouble(seed.logistics.get("logisticsPrice"));
    }

    private Object accounting(User u, String year, String month) {
        Map<String, Double> byColumn = new LinkedHashMap<>();
        double discount = 0;
        for (Order o : orders.values()) {
            ZonedDateTime t = ZonedDateTime.ofInstant(Instant.ofEpochSecond(o.created), ZONE);
            if (o.user != u || o.status == 1 || !String.valueOf(t.getYear()).equals(year)
                    || (!month.isEmpty() && t.getMonthValue() != number(month, 0))) continue;
            for (Line l : o.lines) byColumn.merge(l.goods.column, l.effective() * l.quantity, Double::sum);
            discount += discount(o);
        }
        List<Object> content = byColumn.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed())
                .map(e -> map("column", e.getKey(), "expenses", round(e.getValue()))).collect(Collectors.toList());
        return map("content", content.isEmpty() ? null : content, "totalDiscount", round(discount),
                "totalExpenses", round(byColumn.values().stream().mapToDouble(Double::doubleValue).sum()));
    }

    // ---- JSON of the app's beans ----

    private Map<String, Object> login(User u, String token) {
        return map("token", token, "shoppingListCnt", cartCount(u), "isVerify", u.verifyStatus, "isKaCompany", u.isKaCompany);
    }

    private Map<String, Object> goodsJson(Goods g, User u, Integer quantity) {
        int[] line = u == null ? null : u.cart.get(g.id);
        double previous = g.trend[g.trend.length - 2];
        return map("id", g.id, "name", g.name, "goodsImageUrl", img(g.image), "tag", g.tag, "price", g.price(),
                "promotionPrice", g.promotionPrice(), "unitPrice", round(g.effective() / g.per), "unit", g.unit,
                "subUnit", g.subUnit, "quantity", quantity != null ? quantity : line == null ? 0 : line[0],
                "priceTrend", g.price() > previous ? 1 : g.price() < previous ? 3 : 2,
                "saleStatus", g.saleStatus, "previousPrice", previous,
                "isFollow", u != null && u.follows.contains(g.id));
    }

    private Map<String, Object> lineJson(Line l) {
        Map<String, Object> m = goodsJson(l.goods, null, l.quantity);
        m.put("price", l.price);
        m.put("promotionPrice", l.promotionPrice);
        return m;
    }

    private Map<String, Object> commodityJson(Line l) {
        return map("name", l.goods.name, "goodsImageUrl", img(l.goods.image), "price", l.effective(), "headCount", l.goods.headCount,
                "weight", l.goods.weight, "quality", l.goods.quality, "unit", l.goods.unit, "quantity", l.quantity);
    }

    private Map<String, Object> cart(User u) {
        List<Object> lines = new ArrayList<>();
        double total = 0;
        for (Map.Entry<String, int[]> e : u.cart.entrySet()) {
            Goods g = goods.get(e.getKey());
            Map<String, Object> m = goodsJson(g, u, e.getValue()[0]);
            m.put("selectStatus", e.getValue()[1]);
            lines.add(m);
            if (e.getValue()[1] == 1) total += g.effective() * e.getValue()[0];
        }
        return map("goods", lines, "totalQuantity", cartCount(u), "totalPrice", round(total));
    }

    private Map<String, Object> preorderCart(User u) {
        Map<String, Object> cart = cart(u);
        return map("goods", cart.get("goods"), "totalQuantity", cart.get("totalQuantity"));
    }

    private Map<String, Object> orderJson(Order o) {
        Address d = o.delivery;
        return map("deliveryProvince", d.deliveryProvince, "deliveryCity", d.deliveryCity, "deliveryRegion", d.deliveryRegion,
                "address", d.address, "receiver", d.receiver, "receiverPhone", d.receiverPhone, "orderID", o.id,
                "orderCreateTime", o.created, "paymentMode", o.paymentMode, "logisticsPrice", o.logistics,
                "discount", round(discount(o)), "remark", o.remark, "totalPrice", round(o.goodsTotal() + o.logistics),
                "totalQuantity", o.quantity(), "orderStatus", o.status, "orderDesc", STATUS_DESC.get(o.status),
                "goods", o.lines.stream().map(this::lineJson).collect(Collectors.toList()),
                "deliveryInfo", o.steps.stream().map(s -> map("status", s[0], "statusDesc", STATUS_DESC.get((int) s[0]),
                        "timeStamp", s[1])).collect(Collectors.toList()));
    }

    private List<Object> trends(Goods g) {
        long today = LocalDate.now(ZONE).atTime(8, 0).atZone(ZONE).toEpochSecond();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < g.trend.length; i++) {
            long time = today - 86400L * (g.trend.length - 1 - i);
            list.add(map("price", g.trend[i], "timeStamp", time));
        }
        return list;
    }

    private Object banners(List<Map<String, String>> banners, String region) {
        return list(banners.stream().map(b -> map("imageUrl", img(b.get("image")), "redirectUrl", b.containsKey("goods")
                ? "http://www.store.example/goods?goodsid=" + goodsId(region, b.get("goods")) : b.get("url"))).collect(Collectors.toList()));
    }

    private Object addresses(User u) {
        List<Address> list = new ArrayList<>(u.addresses);
        list.sort(Comparator.comparing(a -> !"1".equals(a.isDefault)));
        return list(list);
    }

    private Object column(String title, List<Object> goodsList) {
        return list(goodsList.isEmpty() ? List.of() : List.of(map("column", title, "goods", goodsList)));
    }

    private List<Object> goodsIn(String region, User u, Predicate<Goods> which) {
        return goods.values().stream().filter(g -> g.region.equals(region) && which.test(g))
                .map(g -> goodsJson(g, u, null)).collect(Collectors.toList());
    }

    // ---- helpers ----

    private User user(Map<String, String> p) {
        User u = optUser(p);
        if (u == null) throw new Reply(NO_LOGIN, "请先登录", null);
        return u;
    }

    private User optUser(Map<String, String> p) { return tokens.get(p.getOrDefault("token", "")); }

    private Goods goods(String id) {
        Goods g = goods.get(id);
        if (g == null) throw fail("商品不存在");
        return g;
    }

    private Order order(User u, String id) {
        Order o = orders.get(id);
        if (o == null || o.user != u) throw fail("订单不存在");
        return o;
    }

    private Address delivery(Map<String, String> p) {
        Address a = empty(p.get("delivery")) ? null : GSON.fromJson(p.get("delivery"), Address.class);
        return a == null || empty(a.receiver) || empty(a.deliveryProvince) ? null : a;
    }

    private void checkCode(String mobile, Map<String, String> p) {
        if (!Objects.equals(codes.get(mobile), p.get("verifyCode"))) throw fail("验证码错误");
    }

    private int cartCount(User u) { return u.cart.values().stream().mapToInt(l -> l[0]).sum(); }

    private int countOrders(User u, int status) {
        return (int) orders.values().stream().filter(o -> o.user == u && o.status == status).count();
    }

    private static double discount(Order o) {
        return o.lines.stream().mapToDouble(l -> (l.price - l.effective()) * l.quantity).sum();
    }

    private static String goodsId(String region, String index) { return region + "1" + index; }

    private static Object page(List<?> all, Map<String, String> p) {
        int size = Math.max(1, number(p.get("pageSize"), 10)), from = Math.min(all.size(), Math.max(0, number(p.get("page"), 0)) * size);
        return list(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> list(List<?> content) { return map("content", content); }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Reply fail(String detail) { return new Reply(FAIL, detail, null); }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    private static long now() { return System.currentTimeMillis() / 1000; }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
