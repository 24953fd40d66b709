// Stand-in for the app's backend (the e-cycles server, which can't be had here). It serves every path
// ApiServiceImpl calls, read the way ApiClientImpl sends it, with state in memory, seeded from
// stubserver/data.json on the classpath. The SMS gateway and the billing service are not rebuilt:
// SMS codes are printed to stdout (and readable through lastCode), and only a test's markPaid call
// marks a deposit paid.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String OK = "10000";
    private static final String FAIL = "20000";

    /** A user account, created by sign-up. */
    public static class User {
        public int id;
        public String username, password, token, name = "", email = "", imgpath = "", idCardNo = "", identityUrl = "",
                gender = "", parkId = "", scandate = "";
        public int identityapprove, isStudent;
        public double balance;
    }

    /** One ride, from its start (status 20) through its return (40) to its payment (50). */
    public static class Ride {
        public int id, status;
        public String orderno;
        public User user;
        public JsonObject car;
        public long createdate, returnvehicledate, paymentdate;
        public double startLat, startLng, mileage, fare;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject seed;
    private final byte[] banner;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private String versionName;
    private boolean bannerShown = true;
    private int topUps;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream(seed.get("banner").getAsString())) {
            banner = in.readAllBytes();
        }
        versionName = seed.get("versionName").getAsString();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + stub.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Stands in for the billing service: marks the deposit paid and credits the balance. */
    public synchronized void markPaid(String username, double credit) {
        User u = users.get(username);
        if (u == null) {
            throw new IllegalArgumentException("No user " + username);
        }
        u.identityapprove = 1;
        u.balance = round2(u.balance + credit);
    }

    public synchronized void setVersion(String versionName) {
        this.versionName = versionName;
    }

    /** Whether the banner list holds the banner or is empty. */
    public synchronized void setBannerShown(boolean shown) {
        bannerShown = shown;
    }

    public synchronized User user(String username) {
        return users.get(username);
    }

    public synchronized List<Ride> rides() {
        return new ArrayList<>(rides);
    }

    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (this) {
            file = path.equals(seed.get("banner").getAsString()) ? banner : files.get(path);
        }
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, file);
            return;
        }
        int status = 200;
        String json;
        try {
            json = answer(path, params(ex, body), ex, body);
            if (json == null) {
                status = 404;
                json = gson.toJson(res("404", "No such path: " + path, null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = gson.toJson(res("500", String.valueOf(e), null));
        }
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Query string, then a JSON body or a form body (multipart is read by upload). */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (text.contains("=") && (type == null || !type.startsWith("multipart/"))) {
            decodeForm(text, p);
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private synchronized String answer(String path, Map<String, String> p, HttpExchange ex, byte[] body) {
        Object answer;
        switch (path) {
            case "customer/sendValidateCode": answer = sendCode(p); break;
            case "customer/doRegister":
                if (!"PUT".equals(ex.getRequestMethod())) {
                    return null;
                }
                answer = register(p);
                break;
            case "customer/findVerifyPassword": answer = resetPassword(p); break;
            case "customer/login": answer = login(p); break;
            case "customer/modifyPassword": answer = modifyPassword(p); break;
            case "customer/logout": answer = res(OK, "Logged out", null); break;
            case "customer/findUser": answer = findUser(p); break;
            case "customer/uploadHeadImage": answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body); break;
            case "customer/saveHeadImg": answer = saveHeadImg(p); break;
            case "customer/updateIdentityMessage": answer = certify(p); break;
            case "carRental/findAllParkinglot": answer = res(OK, "OK", seed.get("schools")); break;
            case "customer/graduationYear": answer = years(); break;
            case "consumption/activeAccount": answer = topUp(p, false); break;
            case "consumption/payBalance": answer = topUp(p, true); break;
            case "vehicle/getVehicleListByLatAndLng": answer = nearbyCars(p); break;
            case "carRental/getParkinglotListByLatAndLng": answer = nearbyLots(p); break;
            case "vehicle/findByPlateNumber": answer = findByPlate(p); break;
            case "operation/lock": answer = lock(p); break;
            case "order/findOrderByCustomerID": answer = currentOrder(p); break;
            case "consumption/doPayment": answer = pay(p); break;
            case "order/getOrderList": answer = orderList(p); break;
            case "order/getOrderDetail": answer = orderDetail(p); break;
            case "serviceHelp/list": answer = res(OK, "OK", seed.get("helpTopics")); break;
            case "customer/addFeedback": answer = addFeedback(p); break;
            case "banner/bannerList":
                List<Object> list = new ArrayList<>();
                if (bannerShown) {
                    list.add(map("androidImgUrl", baseUrl() + seed.get("banner").getAsString()));
                }
                answer = res(OK, "OK", list);
                break;
            case "version/channelClient":
                answer = res(OK, "OK", map("versionName", versionName, "instruction", seed.get("instruction").getAsString()));
                break;
            default: return null;
        }
        return gson.toJson(answer);
    }

    // ---- accounts

    private Object sendCode(Map<String, String> p) {
        String phone = arg(p, "phone").trim();
        if (phone.isEmpty()) {
            return fail("Please enter the phone number");
        }
        if ("1".equals(p.get("type")) && users.containsKey(phone)) {
            return fail("This phone number is already registered");
        }
        if ("2".equals(p.get("type")) && !users.containsKey(phone)) {
            return fail("This phone number is not registered");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return res(OK, "The verification code has been sent", null);
    }

    private Object register(Map<String, String> p) {
        String phone = arg(p, "username");
        if (phone.isEmpty() || arg(p, "password").isEmpty()) {
            return fail("Please enter the phone number and password");
        }
        if (users.containsKey(phone)) {
            return fail("This phone number is already registered");
        }
        if (!arg(p, "zipCode").equals(codes.get(phone))) {
            return fail("Wrong verification code");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.username = phone;
        u.password = arg(p, "password");
        users.put(phone, u);
        return res(OK, "Registration successful", userData(u));
    }

    private Object resetPassword(Map<String, String> p) {
        User u = users.get(arg(p, "userName"));
        if (u == null) {
            return fail("This phone number is not registered");
        }
        if (!arg(p, "zipCode").equals(codes.get(u.username))) {
            return fail("Wrong verification code");
        }
        if (arg(p, "newPassword").isEmpty()) {
            return fail("Please enter the new password");
        }
        u.password = arg(p, "newPassword");
        return res(OK, "Password reset, please log in", null);
    }

    private Object login(Map<String, String> p) {
        User u = users.get(arg(p, "username"));
        if (u == null || !u.password.equals(arg(p, "password"))) {
            return fail("Wrong phone number or password");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return res(OK, "Login successful", map("id", u.id, "username", u.username, "token", u.token,
                "identityapprove", u.identityapprove, "imgpath", u.imgpath));
    }

    private Object modifyPassword(Map<String, String> p) {
        User u = users.get(arg(p, "userName"));
        if (u == null || !u.password.equals(arg(p, "password"))) {
            return fail("The old password is wrong");
        }
        if (arg(p, "newPassword").isEmpty()) {
            return fail("Please enter the new password");
        }
        u.password = arg(p, "newPassword");
        return res(OK, "Password changed", null);
    }

    private Object findUser(Map<String, String> p) {
        User u = userById(arg(p, "id"));
        return u == null ? fail("User not found") : res(OK, "OK", userData(u));
    }

    private Map<String, Object> userData(User u) {
        return map("id", u.id, "username", u.username, "mobile", u.username, "name", u.name, "email", u.email,
                "address", seed.get("servicePhones").getAsString(), "imgpath", u.imgpath,
                "identityapprove", u.identityapprove, "isStudent", u.isStudent,
                "strMoney", String.format(Locale.US, "%.2f", u.balance), "remainmoney", u.balance);
    }

    private Object upload(String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fail("No image received");
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the image bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"imgfile\"")) {
                continue;
            }
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String name = m.find() ? m.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "image.jpg";
            String path = "upload/" + (files.size() + 1) + "_" + name;
            files.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return res(OK, "Upload successful", path);
        }
        return fail("No image received");
    }

    private Object saveHeadImg(Map<String, String> p) {
        User u = userById(arg(p, "id"));
        if (u == null) {
            return fail("User not found");
        }
        u.imgpath = arg(p, "imgpath");
        return res(OK, "Avatar saved", null);
    }

    private Object certify(Map<String, String> p) {
        User u = userById(arg(p, "id"));
        if (u == null) {
            return fail("User not found");
        }
        if (arg(p, "name").trim().isEmpty()) {
            return fail("Please enter your name");
        }
        if (arg(p, "idCardNo").trim().isEmpty()) {
            return fail("Please enter your ID number");
        }
        if (arg(p, "identityUrl").isEmpty()) {
            return fail("Please upload a photo of your ID");
        }
        u.name = arg(p, "name");
        u.idCardNo = arg(p, "idCardNo");
        u.identityUrl = arg(p, "identityUrl");
        u.email = arg(p, "email");
        u.gender = arg(p, "gender");
        u.parkId = arg(p, "parkId");
        u.scandate = arg(p, "scandate");
        u.isStudent = "1".equals(p.get("isStudent")) ? 1 : 0;
        if (u.identityapprove != 1) {
            u.identityapprove = 3;
        }
        return res(OK, "Certification submitted", null);
    }

    private Object years() {
        List<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i <= 5; i++) {
            years.add(String.valueOf(year + i));
        }
        return res(OK, "OK", years);
    }

    /** The merchant fields for the payment screen; nothing here marks the account paid. */
    private Object topUp(Map<String, String> p, boolean orderPrice) {
        User u = userById(arg(p, "customerId"));
        if (u == null) {
            return fail("User not found");
        }
        JsonObject data = seed.getAsJsonObject("topUp").deepCopy();
        data.addProperty("mp_order_ID", "TU" + System.currentTimeMillis() + (++topUps));
        data.addProperty("customerId", String.valueOf(u.id));
        if (orderPrice) {
            data.addProperty("mp_amount", arg(p, "orderPrice"));
            data.addProperty("orderPrice", arg(p, "orderPrice"));
        }
        return res(OK, "OK", data);
    }

    // ---- map

    private Object nearbyCars(Map<String, String> p) {
        double lat = num(arg(p, "lat")), lng = num(arg(p, "lng"));
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (rideOfCar(car) == null
                    && distance(lat, lng, car.get("lat").getAsDouble(), car.get("lng").getAsDouble()) <= radius()) {
                list.add(car);
            }
        }
        return res(OK, "OK", map("low_power", seed.get("lowPower").getAsString(), "data", list));
    }

    private Object nearbyLots(Map<String, String> p) {
        double lat = num(arg(p, "lat")), lng = num(arg(p, "lng"));
        JsonArray lots = new JsonArray(), branches = new JsonArray();
        for (JsonElement lot : seed.getAsJsonArray("parkingLots")) {
            JsonArray points = lot.getAsJsonObject().getAsJsonArray("list");
            double sumLat = 0, sumLng = 0;
            for (JsonElement point : points) {
                sumLat += coord(point, "latitude");
                sumLng += coord(point, "longitude");
            }
            if (distance(lat, lng, sumLat / points.size(), sumLng / points.size()) <= radius()) {
                lots.add(lot);
            }
        }
        for (JsonElement branch : seed.getAsJsonArray("branches")) {
            if (distance(lat, lng, coord(branch, "latitude"), coord(branch, "longitude")) <= radius()) {
                branches.add(branch);
            }
        }
        return res(OK, "OK", map("parkingLot", lots, "branch", branches));
    }

    private Object findByPlate(Map<String, String> p) {
        String plate = arg(p, "plateNumber").trim();
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "plateNumber").equalsIgnoreCase(plate) && !plate.isEmpty()) {
                return res("1", "OK", map("id", str(c, "id"), "deviceID", str(c, "deviceID"),
                        "minuteMoney", str(c, "minuteMoney"), "mileageMoney", str(c, "mileageMoney"),
                        "perOrderMoney", str(c, "perOrderMoney"), "BatteryLift", str(c, "batteryLift"),
                        "PlateNumber", str(c, "plateNumber"), "batteryPer", str(c, "batteryPer")));
            }
        }
        return res("-1", "No bike with this number", null);
    }

    private boolean inParkingLot(double lat, double lng) {
        for (JsonElement lot : seed.getAsJsonArray("parkingLots")) {
            JsonArray pts = lot.getAsJsonObject().getAsJsonArray("list");
            boolean inside = false;
            for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
                double yi = coord(pts.get(i), "latitude"), xi = coord(pts.get(i), "longitude");
                double yj = coord(pts.get(j), "latitude"), xj = coord(pts.get(j), "longitude");
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    // ---- rides and orders

    private Object lock(Map<String, String> p) {
        User u = userById(arg(p, "customerId"));
        if (u == null) {
            return fail("Please log in first");
        }
        String type = arg(p, "type"), orderId = arg(p, "orderId");
        double lat = num(arg(p, "lat")), lng = num(arg(p, "lon"));
        if ("1".equals(type) && orderId.isEmpty()) {
            return startRide(u, arg(p, "vehicleId"));
        }
        Ride r = ride(orderId);
        if (r == null || r.user != u || r.status != 20) {
            return fail("No ride in progress");
        }
        if ("1".equals(type) || "2".equals(type)) {
            return res(OK, "1".equals(type) ? "Unlocked" : "Locked", null);
        }
        if (!"3".equals(type)) {
            return fail("Unknown operation");
        }
        if ("-1".equals(p.get("isForceReturn"))) {
            return inParkingLot(lat, lng) ? res(OK, "Inside a parking lot", null)
                    : res("70000", "Please return the bike inside a parking lot", null);
        }
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            lat = r.startLat;
            lng = r.startLng;
        }
        r.returnvehicledate = System.currentTimeMillis();
        r.mileage = round2(distance(r.startLat, r.startLng, lat, lng) / 1000);
        long minutes = (r.returnvehicledate - r.createdate) / 60000;
        if (minutes < seed.get("freeMinutes").getAsInt() && r.mileage * 1000 < seed.get("freeMetres").getAsInt()) {
            r.fare = 0;
        } else {
            r.fare = round2(rate(r, "perOrderMoney") + r.mileage * rate(r, "mileageMoney") + minutes * rate(r, "minuteMoney"));
        }
        r.status = 40;
        r.car.addProperty("lat", lat);
        r.car.addProperty("lng", lng);
        return res(OK, "Trip ended", null);
    }

    private Object startRide(User u, String vehicleId) {
        if (u.identityapprove == 0 || u.identityapprove == 2) {
            return fail("Please complete the certification information first");
        }
        if (u.identityapprove == 3) {
            return fail("Please pay the deposit first");
        }
        for (Ride r : rides) {
            if (r.user == u && r.status < 50) {
                return fail(r.status == 20 ? "You already have a ride in progress" : "Please pay your last order first");
            }
        }
        JsonObject car = null;
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            if (str(e.getAsJsonObject(), "id").equals(vehicleId)) {
                car = e.getAsJsonObject();
            }
        }
        if (car == null) {
            return fail("No such bike");
        }
        if (car.get("onLineStatus").getAsInt() != 1 || rideOfCar(car) != null) {
            return fail("This bike is not available");
        }
        Ride r = new Ride();
        r.id = rides.size() + 1;
        r.createdate = System.currentTimeMillis();
        r.orderno = "EC" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(r.createdate)) + String.format(Locale.US, "%04d", r.id);
        r.user = u;
        r.car = car;
        r.status = 20;
        r.startLat = car.get("lat").getAsDouble();
        r.startLng = car.get("lng").getAsDouble();
        rides.add(r);
        return res(OK, "Unlocked, enjoy your ride", null);
    }

    private Object currentOrder(Map<String, String> p) {
        User u = userById(arg(p, "customerId"));
        for (Ride r : rides) {
            if (u != null && r.user == u && r.status == 20) {
                return res("1", "Riding", map("orderId", String.valueOf(r.id), "time", seed.get("freeMinutes").getAsString(),
                        "distance", seed.get("freeMetres").getAsString(), "vehicleID", str(r.car, "id"),
                        "plateNumber", str(r.car, "plateNumber"), "batteryLift", str(r.car, "batteryLift"),
                        "batteryPer", r.car.get("batteryPer").getAsInt(), "orderRange", 0.0, "createDate", r.createdate,
                        "minuteMoney", rate(r, "minuteMoney"), "perOrderMoney", rate(r, "perOrderMoney"),
                        "mileageMoney", rate(r, "mileageMoney")));
            }
            if (u != null && r.user == u && r.status == 40) {
                return res("-1", String.valueOf(r.id), null);
            }
        }
        return res("0", "No order in progress", null);
    }

    private Object pay(Map<String, String> p) {
        Ride r = ride(arg(p, "orderId"));
        if (r == null) {
            return fail("Order not found");
        }
        if (r.status == 50) {
            return fail("This order has already been paid");
        }
        if (r.status != 40) {
            return fail("The ride has not ended yet");
        }
        if (r.user.balance < r.fare) {
            return fail("Insufficient balance, please top up");
        }
        r.user.balance = round2(r.user.balance - r.fare);
        r.status = 50;
        r.paymentdate = System.currentTimeMillis();
        return res(OK, "Payment successful", null);
    }

    private Object orderList(Map<String, String> p) {
        User u = userById(arg(p, "customerId"));
        List<Object> list = new ArrayList<>();
        for (int i = rides.size() - 1; i >= 0; i--) {
            if (rides.get(i).user == u) {
                list.add(order(rides.get(i)));
            }
        }
        return res(OK, "OK", map("list", list));
    }

    private Object orderDetail(Map<String, String> p) {
        Ride r = ride(arg(p, "orderId"));
        return r == null ? fail("Order not found") : res(OK, "OK", order(r));
    }

    private Map<String, Object> order(Ride r) {
        return map("id", r.id, "orderno", r.orderno, "platenumber", str(r.car, "plateNumber"), "vehicleid", str(r.car, "id"),
                "deviceId", str(r.car, "deviceID"), "createdate", r.createdate, "returnvehicledate", r.returnvehicledate,
                "paymentdate", r.paymentdate, "orderstatus", r.status,
                "orderstatusname", r.status == 20 ? "Riding" : r.status == 40 ? "Unpaid" : "Completed",
                "ordercostprice", r.fare, "perOrderMoney", rate(r, "perOrderMoney"), "minutemoney", rate(r, "minuteMoney"),
                "mileagemoney", rate(r, "mileageMoney"), "mileage", r.mileage);
    }

    private Object addFeedback(Map<String, String> p) {
        if (arg(p, "content").trim().isEmpty()) {
            return fail("Please enter your feedback");
        }
        feedback.add(map("userId", arg(p, "userId"), "content", arg(p, "content"), "platform", arg(p, "platform"),
                "version", arg(p, "version")));
        return res(OK, "Thank you for your feedback", null);
    }

    // ---- helpers

    private Ride ride(String orderId) {
        for (Ride r : rides) {
            if (String.valueOf(r.id).equals(orderId)) {
                return r;
            }
        }
        return null;
    }

    private Ride rideOfCar(JsonObject car) {
        for (Ride r : rides) {
            if (r.car == car && r.status == 20) {
                return r;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    private double radius() {
        return seed.get("searchRadius").getAsDouble();
    }

    private static double rate(Ride r, String key) {
        return r.car.get(key).getAsDouble();
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double coord(JsonElement point, String key) {
        return Double.parseDouble(point.getAsJsonObject().get(key).getAsString());
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> res(String code, String message, Object data) {
        Map<String, Object> m = map("code", code, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String message) {
        return res(FAIL, message, null);
    }
}
