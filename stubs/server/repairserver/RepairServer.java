/*
 * STAND-IN for the repair service's server (http://203.0.113.10:88/maintain/...), which the engineer
 * app com.norneto.xiuyixiueng (support library com.wp.common) talks to and which cannot be had. It is
 * not the real server: it answers only the requests the app sends, keeps everything in memory
 * (engineers, sessions, SMS codes, orders with their status model, plans, deliveries, devices, wallet,
 * bills, messages, maintenance records, uploads) and computes every answer from that state.
 *
 * How it is started:
 *   from Java (the app's start, tests):  RepairServer server = RepairServer.start(0);  // 0 = any free port
 *       server.baseUrl() is "http://127.0.0.1:<port>" (it binds 127.0.0.1 only); the app replaces its fixed
 *       "http://203.0.113.10:88" prefix with it, so every path keeps its form (/maintain/i/...action).
 *       server.stop() ends it.
 *   in the build: pom.xml adds stubs/server as a test source folder, so tests and the start reach it.
 *   by hand:  javac -cp gson-2.11.0.jar -d out stubs/server/repairserver/*.java
 *             java -cp gson-2.11.0.jar:out repairserver.RepairServer [port]   (prints the codes it "sends")
 * The seed (what hospitals and the platform put in: orders, categories, couriers, banners, messages,
 * the version...) is read at start from -Drepairserver.seed=<file>, else the class path resource
 * repairserver/seed.json, else stubs/server/repairserver/seed.json under the working folder.
 * What another party does later (a hospital's or the platform's steps) is done through the public
 * methods below: addEngineer, approve / setExamin, addOrder, setOrderStatus, rejectPlan, addDelivery,
 * addDeliveryTrace, signDelivery, setConfirmBook, appraise, addMessage, addBill, setVersion; smsCode
 * gives a test the last code "sent" to a phone, orderStatus an order's status, engineer a profile;
 * addDevice and addMaintenance put in what an engineer entered earlier.
 *
 * Envelope: HTTP 200, {"resultCode":0,"desc":"...","result":{...}}; refused rules answer a non-zero
 * resultCode (1; 1001 "请先登录" without a session; 304004 device already in use) with "result":{}.
 */
package repairserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RepairServer {
    static final int OK = 0;
    static final int REFUSED = 1;
    static final int NOT_LOGGED_IN = 1001;
    static final int DEVICE_IN_USE = 304004;

    private static final String[] SCORES = {"timesLiness", "majorSkill", "deviceClean", "useCondition", "serviceAttitude"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final Set<Integer> CANCELLABLE = Set.of(34, 28, 7, 29, 10, 11, 12);
    private static final Set<Integer> SETTLING = Set.of(14, 25, 26, 16, 15, 30, 36);
    private static final Set<Integer> DOOR_DONE = Set.of(7, 29, 8, 22, 24, 9, 10, 11, 12);
    private static final List<String> IMAGE_KEYS = List.of("image1", "image2", "image3", "personPhoto",
            "idCardfileno", "aptitudeproveno", "identityZ", "identityF", "confirmImg", "oldPartsImg", "newPartsImg",
            "imageUrl");
    /** Profile fields an engineer may change with 114. */
    private static final List<String> EDITABLE = List.of("engineerName", "idcardNo", "recordFormal",
            "technicalOffices", "hospitalgrade", "pressingName", "pressingrelation", "pressingphone", "maintenanceId",
            "repairlevel", "skillDetail", "serviceAddress", "personPhoto", "idCardfileno", "aptitudeproveno",
            "identityF", "identityZ", "isEvection", "companyName", "job", "jobDetail", "entryTime", "leaveTime");
    /** What a certification (ENGZVerifyDetail) submit holds; aptitudeproveno is optional there. */
    private static final List<String> CERTIFICATION = List.of("engineerName", "idcardNo", "recordFormal",
            "technicalOffices", "hospitalgrade", "pressingName", "pressingrelation", "pressingphone", "maintenanceId",
            "skillDetail", "serviceAddress", "personPhoto", "idCardfileno", "identityF", "identityZ");
    /** Fixed once approved. */
    private static final List<String> IDENTITY = List.of("engineerName", "idcardNo", "idCardfileno", "identityF",
            "identityZ");
    private static final Map<String, String> PAGES = Map.of(
            "serviceProvisionH", "修一修服务条款", "serviceProvisionE", "工程师服务条款", "contactUsE", "联系我们",
            "useHelpEngineer", "工程师使用帮助", "jobOrderDetailsE", "工单明细说明", "rewardActivityE", "奖励活动",
            "quotationGuideE", "报价指南", "workOrderPlanQuotationH", "工单方案报价说明");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private int counter = 1000;

    // ---- state -------------------------------------------------------------------------------
    private final Map<Integer, Eng> engineers = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> maintenance = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Delivery> deliveries = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> bills = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private JsonObject version = new JsonObject();
    private JsonArray banners = new JsonArray();
    private JsonArray categories = new JsonArray();
    private JsonArray couriers = new JsonArray();
    private BigDecimal recommendReward = new BigDecimal("50.00");

    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final class Eng {
        int id, accepted, refused;
        String password, recommender;
        boolean rewarded;
        final JsonObject p = new JsonObject(); // the profile as the app reads it (computed keys added on output)

        String phone() { return s(p, "phone"); }
    }

    /** An order as the hospital placed it (f), its status, the offer, and the engineer-order part. */
    static final class Order {
        JsonObject f;
        int status;
        long seq;
        Set<String> offeredTo = new LinkedHashSet<>(); // phones; empty = every approved engineer
        Set<Integer> refusedBy = new HashSet<>();
        boolean everOffered;
        // the engineer-order: reset when the platform matches the order again
        Integer owner, cancelledFrom;
        String engneerOrderID, cancelReason, partsDelivery, engDelivery, confirmImg, confirmBookStatus = "0";
        boolean cancelled, paid, deviceEntered;
        JsonObject planFirst, planSecond, appraise;

        String id() { return s(f, "orderID"); }
    }

    static final class Delivery {
        String id, orderID, companyName, deliveryNum, phoneNumber, remark;
        boolean signed;
        final List<String> lines = new ArrayList<>(); // oldest first, "yyyy-MM-dd HH:mm:ss:text"
    }

    record Sms(String code, long at) {
    }

    /** One request: its body, the engineer of its session and, for uploads, the file. */
    static final class Req {
        JsonObject body = new JsonObject();
        Eng eng;
        byte[] file;
        String fileName, setCookie, desc = "操作成功";
    }

    // ---- start / stop ------------------------------------------------------------------------

    private RepairServer() {
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) with the seed found as said above. */
    public static RepairServer start(int port) { return start(port, null); }

    /** Starts the stand-in with the given seed file (null = the usual places). */
    public static RepairServer start(int port, Path seed) {
        RepairServer s = new RepairServer();
        s.loadSeed(seed);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        RepairServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("repair server stand-in at " + s.baseUrl() + "/maintain/");
        Thread.currentThread().join();
    }

    // ---- public methods for what other parties do ---------------------------------------------

    /** The last code "sent" (101) to this phone for this type ("1" register, "2" login, "3" password, "5" withdrawal). */
    public synchronized String smsCode(String phone, String type) {
        Sms c = sms.get(phone + "|" + type);
        return c == null ? null : c.code();
    }

    /** A ready account: registered with this password (as the app sends it), approved, taking orders. */
    public synchronized int addEngineer(String phone, String password) {
        return addEngineer(obj("phone", phone, "password", password)).id;
    }

    /** The platform approves the engineer's certification (examin "2"). */
    public synchronized void approve(String phone) { setExamin(phone, "2", null); }
    public synchronized void setExamin(String phone, String value) { setExamin(phone, value, null); }

    /** Sets examin ("0" none, "1" under review, "2" approved, "3" rejected) with the reason shown. */
    public synchronized void setExamin(String phone, String value, String reason) {
        Eng e = engineerByPhone(phone);
        e.p.addProperty("examin", value);
        e.p.addProperty("approveReason", reason == null ? "" : reason);
        if ("2".equals(value)) {
            tell(e, "1", "认证审核通过", "您的工程师认证已审核通过，可以开始接单了。");
            if (!e.rewarded && !blank(e.recommender) && findByPhone(e.recommender) != null) {
                e.rewarded = true;
                Eng rec = findByPhone(e.recommender);
                addBill(rec, "4", recommendReward, "推荐工程师 " + e.phone());
            }
        } else if ("3".equals(value)) {
            tell(e, "1", "认证审核未通过", blank(reason) ? "您的工程师认证未通过审核。" : reason);
        }
    }

    /** A device this engineer entered earlier (fields as in the seed's "devices" items; createTime in ms may be given). */
    public synchronized void addDevice(String phone, String json) {
        JsonObject d = merge(obj("deviceID", "DV" + next(), "createTime", String.valueOf(System.currentTimeMillis()),
                "_seq", next(), "isValid", "1", "_owner", engineerByPhone(phone).id), JsonParser.parseString(json).getAsJsonObject());
        devices.put(s(d, "deviceCode"), d);
    }

    /** A work experience this engineer entered earlier (companyName, entryTime, leaveTime, jobDetail). Returns its id. */
    public synchronized String addMaintenance(String phone, String json) {
        JsonObject rec = merge(obj("maintenanceId", "M" + next(), "_owner", engineerByPhone(phone).id, "jobDetail", ""),
                JsonParser.parseString(json).getAsJsonObject());
        maintenance.put(s(rec, "maintenanceId"), rec);
        return s(rec, "maintenanceId");
    }

    /** An engineer's profile as the app reads it (103). */
    public synchronized JsonObject engineer(String phone) { return engineerJson(engineerByPhone(phone)); }

    /** A hospital places an order; fields as in the seed's "orders" items. Returns the orderID. */
    public synchronized String addOrder(String json) {
        return addOrder(JsonParser.parseString(json).getAsJsonObject()).id();
    }

    public synchronized Integer orderStatus(String orderID) {
        Order o = orders.get(orderID);
        return o == null ? null : o.status;
    }

    /** A step of the hospital or the platform: the order moves to this status (the statuses of logics/ManagerOfOrder). */
    public synchronized void setOrderStatus(String orderID, int status) { applyStatus(orderOf(orderID), status, true); }

    /** The platform rejects the plan under review: 4 -> 28 (first plan), 8 -> 29 (second plan). */
    public synchronized void rejectPlan(String orderID, String reason, String rejectStatus) {
        Order o = orderOf(orderID);
        if (o.status == 4 && o.planFirst != null) {
            o.planFirst.addProperty("firstExamineReason", reason);
            o.planFirst.addProperty("rejectStatus", rejectStatus == null ? "" : rejectStatus);
            applyStatus(o, 28, true);
        } else if (o.status == 8 && o.planSecond != null) {
            o.planSecond.addProperty("secondExamineReason", reason);
            o.planSecond.addProperty("rejectStatus", rejectStatus == null ? "" : rejectStatus);
            applyStatus(o, 29, true);
        } else {
            throw new IllegalStateException("order " + orderID + " has no plan under review (status " + o.status + ")");
        }
    }

    /** The platform sends the order's parts/device with a courier of the list (144). Returns the delivery id. */
    public synchronized String addDelivery(String orderID, String courierRecordID, String deliveryNum) {
        Order o = orderOf(orderID);
        Delivery d = newDelivery(o, courierOf(courierRecordID), deliveryNum, "已发货，运单号 " + deliveryNum);
        o.partsDelivery = d.id;
        return d.id;
    }

    public synchronized void addDeliveryTrace(String deliveryId, String text) {
        Delivery d = deliveryOf(deliveryId);
        d.lines.add(now() + ":" + text);
        Order o = orders.get(d.orderID);
        if (o != null && o.owner != null) {
            tell(engineers.get(o.owner), "2", "物流更新", "订单" + s(o.f, "orderCode") + "：" + text);
        }
    }

    public synchronized void signDelivery(String deliveryId) {
        Delivery d = deliveryOf(deliveryId);
        d.signed = true;
        addDeliveryTrace(deliveryId, "已签收");
    }

    /** The platform reviews the confirmation sheet (142): "2" accepted, "3" rejected (upload again). */
    public synchronized void setConfirmBook(String orderID, String status) {
        orderOf(orderID).confirmBookStatus = status;
    }

    /**
     * The hospital evaluates the order. scores (0-5 each): timesLiness, majorSkill, deviceClean,
     * useCondition, serviceAttitude; the average is their mean.
     */
    public synchronized void appraise(String orderID, String remark, float... scores) {
        rate(orderOf(orderID), remark, scores);
    }

    private void rate(Order o, String remark, float... scores) {
        JsonObject a = obj("adviseRemark", remark == null ? "" : remark);
        float sum = 0;
        for (int i = 0; i < SCORES.length; i++) {
            float v = i < scores.length ? Math.max(0, Math.min(5, scores[i])) : 5;
            a.addProperty(SCORES[i], v);
            sum += v;
        }
        a.addProperty("avgSatisFied", Math.round(sum / SCORES.length * 10) / 10f);
        o.appraise = a;
    }

    /** A message to the engineer of this phone (null = to every engineer). Returns its recordID. */
    public synchronized String addMessage(String phone, String messageType, String title, String content) {
        return addMessage(phone == null ? 0 : engineerByPhone(phone).id, messageType, title, content, null);
    }

    /** A bill of the engineer (billType "1" repair, "2" withdrawal, "3" bounty, "4" referral, "5" platform reward). */
    public synchronized String addBill(String phone, String billType, String money) {
        return s(addBill(engineerByPhone(phone), billType, new BigDecimal(money), null), "billID");
    }

    /** The app version the start request (NormalInterface 0) announces. */
    public synchronized void setVersion(int versionCode, String versionName, String desc) {
        merge(version, obj("versionCode", versionCode, "versionName", versionName, "desc", desc,
                "versionID", String.valueOf(versionCode)));
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (!path.startsWith("/maintain/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rest = path.substring("/maintain".length());
            if ("GET".equals(method)) {
                serveGet(ex, rest);
                return;
            }
            if (!"POST".equals(method) || !rest.startsWith("/i/")) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject envelope;
            Req r = new Req();
            int httpCode = 200;
            synchronized (this) {
                try {
                    parseRequest(ex, raw, r);
                    sessionEngineer(ex, r);
                    JsonObject result = dispatch(rest.substring(3), r);
                    envelope = envelope(OK, r.desc, result);
                } catch (Refused e) {
                    envelope = envelope(e.code == 404 ? REFUSED : e.code, e.getMessage(), new JsonObject());
                    if (e.code == 404) httpCode = 404;
                }
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.setCookie + "; Path=/");
            }
            send(ex, httpCode, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = envelope(REFUSED, "服务器错误：" + e, new JsonObject());
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String desc, JsonObject result) {
        return obj("resultCode", code, "desc", desc, "result", result);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** JSON body; or a form whose single field holds the JSON (plain or base64); or a multipart upload. */
    private void parseRequest(HttpExchange ex, byte[] raw, Req r) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String json;
        if (type.startsWith("multipart/form-data")) {
            Map<String, Wire.Part> parts = Wire.multipart(raw, ex.getRequestHeaders().getFirst("Content-Type"));
            Wire.Part params = parts.get("params");
            json = params == null ? "" : new String(params.data, StandardCharsets.UTF_8);
            Wire.Part file = parts.get("file");
            if (file == null) file = parts.values().stream().filter(p -> p.fileName != null).findFirst().orElse(null);
            if (file != null) {
                r.file = file.data;
                r.fileName = file.fileName;
            }
        } else {
            json = new String(raw, StandardCharsets.UTF_8).trim();
            if (!json.startsWith("{") && json.contains("=")) {
                Map<String, String> form = Wire.form(json);
                json = form.containsKey("params") ? form.get("params")
                        : form.size() == 1 ? form.values().iterator().next() : "";
            }
        }
        json = json.trim();
        try {
            if (!json.isEmpty() && !json.startsWith("{")) { // base64 of the JSON
                json = new String(Base64.getDecoder().decode(json), StandardCharsets.UTF_8).trim();
            }
            if (!json.isEmpty()) r.body = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw refuse("请求格式错误");
        }
    }

    private void sessionEngineer(HttpExchange ex, Req r) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                Integer id = c.trim().startsWith("JSESSIONID=") ? sessions.get(c.trim().substring(11)) : null;
                if (id != null) r.eng = engineers.get(id);
            }
        }
    }

    private JsonObject dispatch(String action, Req r) {
        switch (action) {
            case "engineer/engineerRegister.action": return register(r);                 // 100
            case "sendSmsVerifyCode.action": return sendSms(r);                          // 101
            case "engineer/engineerLogin.action": return login(r);                       // 102
            case "engineer/queryByPhone.action": return queryByPhone(r);                 // 103
            case "engineer/updatEengineer.action": return updateEngineer(r);             // 104, 114
            case "engineer/saveMaintenance.action": return saveMaintenance(r, false);    // 105
            case "engineer/updateMaintenance.action": return saveMaintenance(r, true);   // 106
            case "engineer/queryEngineerMaintenance.action": return queryMaintenance(r); // 107
            case "engineer/delEngineerMaintenance.action": return delMaintenance(r);     // 108
            case "uploadPic.action": return upload(r);                                   // 109-113
            case "engineer/queryPagingEntities.action": return myOrders(r);              // 116, 133
            case "engineer/limitsOrder.action": return offers(r);                        // 118
            case "engineer/updateIfOrder.action": return updateIfOrder(r);               // 119
            case "engineer/saveHandDevice.action": return saveDevice(r);                 // 120
            case "engineer/myDevicePage.action": return myDevices(r);                    // 121, 122
            case "engineer/FindCodeDevice.action": return findDevice(r);                 // 123
            case "engineer/orderDetails.action":                                         // 124
            case "engineer/orderDetail.action":                                          // 128
            case "hospital/queryOrderDetail.action": return orderDetail(r);              // 154
            case "engineer/add.action": return acceptOrder(r);                           // 125
            case "engineer/refuseOrder.action": return refuseOrder(r);                   // 126
            case "engineer/updateEngineerPhone.action": return changePhone(r);           // 127
            case "engineer/queryMymoney.action": return wallet(r);                       // 129
            case "engineer/queryMyBill.action": return myBills(r);                       // 130
            case "engineer/applyMoney.action": return withdraw(r);                       // 131
            case "engineer/engineerCheck.action": return changeStatus(r);                // 132
            case "engineer/cancelOrder.action": return cancelOrder(r);                   // 134
            case "planFirst/add.action": return addPlanFirst(r);                         // 135
            case "planFirst/findPlanFirst.action": return findPlan(r, true);             // 136
            case "engineer/queryAppraise.action": return queryAppraise(r);               // 137
            case "planSecond/secondGoDoorMessage.action": return findPlan(r, false);     // 138
            case "planSecond/add.action": return addPlanSecond(r);                       // 139
            case "queryDelivery.action": return queryDelivery(r);                        // 140
            case "planFinally/queryDelivery.action": return planFinally(r);              // 141
            case "engineer/uploadConfirmImg.action": return uploadConfirm(r);            // 142
            case "planSecond/queryOrderCompute.action": return orderCompute(r);          // 143
            case "queryKuaidiList.action": return courierList();                         // 144
            case "planSecond/addDelivery.action": return addEngineerDelivery(r);         // 145
            case "engineer/saveFeedback.action": return saveFeedback(r);                 // 150
            case "engineer/updatePassword.action": return changePassword(r);             // 151
            case "queryMessageList.action": return messageList(r);                       // 152, 153
            case "engineer/cancelOrderOrPara.action": return cancelCheck(r);             // 155
            case "queryAppStart.action": return appStart();                              // Normal 0
            case "queryBannerList.action": return bannerList();                          // Normal 2
            case "queryAllCategory.action": return categoryList();                       // Normal 3
            default: throw new Refused(404, "接口不存在：" + action);
        }
    }

    private void serveGet(HttpExchange ex, String rest) throws IOException {
        byte[] body = null;
        String type = null;
        String html = null;
        synchronized (this) {
            if (rest.startsWith("/upload/pic/")) {
                String name = rest.substring("/upload/pic/".length());
                body = files.get(name);
                type = Wire.contentType(name);
            } else if (rest.equals(s(version, "fileUrl"))) {
                body = ("xiuyixiu engineer apk " + s(version, "versionName") + " (" + s(version, "versionCode") + ")")
                        .getBytes(StandardCharsets.UTF_8); // stands for the new version's apk
                type = Wire.contentType(rest);
            } else if (rest.startsWith("/upload/engineerHome/") && rest.endsWith(".jsp")) {
                String name = rest.substring("/upload/engineerHome/".length(), rest.length() - 4);
                String title = PAGES.get(name);
                if (title != null) html = Wire.page(title, "<p>" + Wire.html(title) + "（修一修工程师端）</p>");
            } else if (rest.equals("/engineerAward/queryAllAward.action")) {
                html = awardPage(query(ex.getRequestURI().getRawQuery()).get("phone"));
            }
        }
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (body != null) {
            send(ex, 200, type, body);
        } else {
            send(ex, 404, "text/html; charset=utf-8", Wire.page("404", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) { return raw == null ? Map.of() : Wire.form(raw); }

    private String awardPage(String phone) {
        Eng e = blank(phone) ? null : findByPhone(phone);
        if (e == null) return Wire.page("我的奖励", "<p>未找到该工程师</p>");
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject b : billsOf(e)) {
            String t = s(b, "billType");
            if (!Set.of("3", "4", "5").contains(t)) continue;
            BigDecimal m = b.get("money").getAsBigDecimal();
            total = total.add(m);
            String when = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(s(b, "createTime"))),
                    ZoneId.systemDefault()).format(TIME);
            rows.append("<tr><td>").append(when).append("</td><td>").append(billName(t)).append("</td><td>")
                    .append(m2(m)).append("</td><td>").append(Wire.html(s(b, "remark"))).append("</td></tr>");
        }
        String body = "<p>工程师：" + Wire.html(s(e.p, "engineerName")) + "（" + Wire.html(phone) + "）</p>"
                + "<p>奖励合计：<b id=\"total\">" + m2(total) + "</b> 元</p>"
                + (rows.length() == 0 ? "<p>暂无奖励</p>"
                : "<table><tr><th>时间</th><th>类型</th><th>金额</th><th>说明</th></tr>" + rows + "</table>");
        return Wire.page("我的奖励", body);
    }

    // ---- accounts ----------------------------------------------------------------------------

    private JsonObject register(Req r) { // 100
        String phone = need(r, "phone", "请输入手机号");
        checkPhone(phone, "手机号格式不正确");
        refuseIf(findByPhone(phone) != null, "该手机号已注册，请直接登录");
        checkCode(phone, "1", s(r.body, "verifyCode"));
        String rec = s(r.body, "recommedPhone");
        if (!blank(rec)) {
            refuseIf(rec.equals(phone), "推荐人不能是自己");
            refuseIf(findByPhone(rec) == null, "推荐人手机号未注册");
        }
        Eng e = addEngineer(obj("phone", phone, "examin", "0", "ifOrder", "0"));
        e.recommender = blank(rec) ? null : rec;
        startSession(r, e);
        r.desc = "注册成功";
        return result("hospital", engineerJson(e));
    }

    private JsonObject sendSms(Req r) { // 101
        String phone = need(r, "phone", "请输入手机号");
        checkPhone(phone, "手机号格式不正确");
        String type = need(r, "type", "缺少验证码类型");
        switch (type) {
            case "1":
                refuseIf(findByPhone(phone) != null, "该手机号已注册");
                break;
            case "2": // login code
            case "3":
                refuseIf(findByPhone(phone) == null, "该手机号未注册");
                break;
            case "5":
                refuseIf(!phone.equals(me(r).phone()), "只能向本人手机发送验证码");
                break;
            default:
                break;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone + "|" + type, new Sms(code, System.currentTimeMillis()));
        boolean voice = "2".equals(s(r.body, "mode"));
        System.out.println("[repair server stand-in] " + (voice ? "voice" : "SMS") + " code " + code + " to " + phone
                + " (type " + type + ")");
        r.desc = voice ? "语音验证码已发送" : "验证码已发送";
        return new JsonObject();
    }

    private JsonObject login(Req r) { // 102
        String phone = need(r, "phone", "请输入手机号");
        boolean byCode = "1".equals(s(r.body, "mode")); // mode "1": with the SMS code of 101 type "2"
        String password = byCode ? null : need(r, "password", "请输入密码");
        String type = s(r.body, "type");
        refuseIf(!blank(type) && !"2".equals(type), "请使用对应的客户端登录");
        Eng e = findByPhone(phone);
        if (byCode) {
            refuseIf(e == null, "该手机号未注册");
            checkCode(phone, "2", s(r.body, "verifyCode"));
        } else {
            refuseIf(e == null || e.password == null || !e.password.equals(password), "手机号或密码错误");
        }
        startSession(r, e);
        r.desc = "登录成功";
        return result("map", engineerJson(e));
    }

    private JsonObject queryByPhone(Req r) { // 103
        Eng e = r.eng;
        if (e == null) {
            String phone = s(r.body, "phone");
            if (blank(phone)) throw new Refused(NOT_LOGGED_IN, "请先登录");
            e = findByPhone(phone);
            refuseIf(e == null, "该手机号未注册");
        }
        return result("map", engineerJson(e));
    }

    private JsonObject updateEngineer(Req r) { // 104, 114
        Eng e = me(r);
        JsonObject b = r.body;
        String id = s(b, "engineerid");
        refuseIf(!blank(id) && !id.equals(String.valueOf(e.id)), "只能修改本人信息");
        checkIndex(b, "recordFormal", 6, "教育经历不正确");
        checkIndex(b, "technicalOffices", 5, "维修年限不正确");
        checkIndex(b, "pressingrelation", 5, "联系人关系不正确");
        String skills = s(b, "skillDetail");
        if (!blank(skills)) {
            for (String brand : skills.split(",")) refuseIf(findBrand(brand.trim()) == null, "维修技能不存在：" + brand);
        }
        for (String k : List.of("serviceAddress", "hospitalgrade")) {
            String v = s(b, k);
            refuseIf(!blank(v) && !v.matches("[0-9]+(,[0-9]+)*"), "地区不正确");
        }
        String pp = s(b, "pressingphone");
        if (!blank(pp)) checkPhone(pp, "紧急联系人手机号格式不正确");
        String idNo = s(b, "idcardNo");
        refuseIf(!blank(idNo) && !idNo.matches("[0-9]{15}|[0-9]{17}[0-9Xx]"), "身份证号格式不正确");
        String mids = s(b, "maintenanceId");
        if (!blank(mids)) {
            for (String m : mids.split(",")) {
                JsonObject rec = maintenance.get(m.trim());
                refuseIf(rec == null || rec.get("_owner").getAsInt() != e.id, "维修经历不存在：" + m);
            }
        }
        String level = s(b, "repairlevel");
        refuseIf(level != null && level.length() > 200, "维修水平描述不能超过200字");
        String examin = str(s(e.p, "examin"));
        if ("2".equals(examin)) {
            for (String k : IDENTITY) {
                String v = s(b, k);
                refuseIf(v != null && !v.equals(str(s(e.p, k))), "认证已通过，身份信息不能修改");
            }
        }
        for (String k : EDITABLE) {
            String v = s(b, k);
            if (v != null) e.p.addProperty(k, v);
        }
        boolean complete = CERTIFICATION.stream().allMatch(k -> !blank(s(b, k)));
        if (complete && Set.of("", "0", "3").contains(examin)) {
            e.p.addProperty("examin", "1");
            e.p.addProperty("approveReason", "");
            r.desc = "资料已提交，请等待审核";
        } else {
            r.desc = "修改成功";
        }
        return result("map", engineerJson(e));
    }

    private JsonObject updateIfOrder(Req r) { // 119
        Eng e = approved(r);
        String v = need(r, "ifOrder", "缺少接单状态");
        refuseIf(!v.equals("0") && !v.equals("1"), "接单状态不正确");
        e.p.addProperty("ifOrder", v);
        r.desc = v.equals("1") ? "已开始接单" : "已停止接单";
        return result("map", engineerJson(e));
    }

    private JsonObject changePhone(Req r) { // 127
        Eng e = me(r);
        String old = s(r.body, "oldPhone");
        refuseIf(!blank(old) && !old.equals(e.phone()), "原手机号不正确");
        String phone = need(r, "newPhone", "请输入新手机号");
        checkPhone(phone, "手机号格式不正确");
        refuseIf(findByPhone(phone) != null, "该手机号已注册");
        String code = s(r.body, "verifyCode");
        String type = sms.keySet().stream().filter(k -> k.startsWith(phone + "|"))
                .map(k -> k.substring(phone.length() + 1))
                .filter(t -> { Sms c = sms.get(phone + "|" + t); return c.code().equals(code); })
                .findFirst().orElse("2");
        checkCode(phone, type, code);
        e.p.addProperty("phone", phone);
        r.desc = "手机号修改成功";
        return result("map", engineerJson(e));
    }

    private JsonObject changePassword(Req r) { // 151
        String type = str(s(r.body, "type"));
        String newPassword = need(r, "newPassword", "请输入新密码");
        Eng e;
        if ("1".equals(type)) {
            String phone = need(r, "phone", "请输入手机号");
            e = findByPhone(phone);
            refuseIf(e == null, "该手机号未注册");
            refuseIf(r.eng != null && r.eng != e, "只能修改本人密码");
            checkCode(phone, "3", s(r.body, "verifyCode"));
        } else if ("2".equals(type)) {
            e = me(r);
            String old = need(r, "oldPassword", "请输入原密码");
            refuseIf(e.password == null || !e.password.equals(old), "原密码错误");
            refuseIf(old.equals(newPassword), "新密码不能与原密码相同");
        } else {
            throw refuse("修改方式不正确");
        }
        e.password = newPassword;
        Integer myId = e.id;
        sessions.values().removeIf(myId::equals); // the app logs out after a change: every session ends
        r.desc = "密码修改成功";
        return result("hospital", engineerJson(e));
    }

    private JsonObject saveFeedback(Req r) { // 150
        Eng e = me(r);
        String content = need(r, "content", "请输入反馈内容");
        refuseIf(content.length() > 400, "反馈内容不能超过400字");
        feedback.add(obj("recordID", "F" + next(), "engineerid", e.id, "content", content, "createTime", now()));
        r.desc = "感谢您的反馈";
        return new JsonObject();
    }

    // ---- maintenance records (work experience) ------------------------------------------------

    private JsonObject saveMaintenance(Req r, boolean update) { // 105, 106
        Eng e = me(r);
        JsonObject rec;
        if (update) {
            rec = ownMaintenance(e, need(r, "maintenanceId", "缺少维修经历编号"));
        } else {
            rec = new JsonObject();
            rec.addProperty("maintenanceId", "M" + next());
            rec.addProperty("_owner", e.id);
        }
        String company = update && s(r.body, "companyName") == null ? s(rec, "companyName") : need(r, "companyName", "请输入公司名称");
        String entry = update && s(r.body, "entryTime") == null ? s(rec, "entryTime") : need(r, "entryTime", "请选择入职时间");
        String leave = update && s(r.body, "leaveTime") == null ? s(rec, "leaveTime") : need(r, "leaveTime", "请选择离职时间");
        refuseIf(entry.matches("\\d{4}-\\d{2}") && leave.matches("\\d{4}-\\d{2}") && leave.compareTo(entry) < 0, "离职时间不能早于入职时间");
        String detail = s(r.body, "jobDetail");
        refuseIf(detail != null && detail.length() > 400, "工作内容不能超过400字");
        merge(rec, obj("companyName", company, "entryTime", entry, "leaveTime", leave));
        if (detail != null || !rec.has("jobDetail")) rec.addProperty("jobDetail", detail == null ? "" : detail);
        maintenance.put(s(rec, "maintenanceId"), rec);
        r.desc = "保存成功";
        return result("map", pub(rec));
    }

    private JsonObject queryMaintenance(Req r) { // 107
        Eng e = me(r);
        JsonArray list = new JsonArray();
        for (JsonObject rec : maintenance.values()) if (rec.get("_owner").getAsInt() == e.id) list.add(pub(rec));
        return result("listMap", list);
    }

    private JsonObject delMaintenance(Req r) { // 108
        Eng e = me(r);
        String id = need(r, "maintenanceId", "缺少维修经历编号");
        ownMaintenance(e, id);
        maintenance.remove(id);
        String ids = s(e.p, "maintenanceId");
        if (!blank(ids)) {
            List<String> left = new ArrayList<>(List.of(ids.split(",")));
            left.removeIf(x -> x.trim().equals(id));
            e.p.addProperty("maintenanceId", String.join(",", left));
        }
        r.desc = "删除成功";
        return new JsonObject();
    }

    private JsonObject ownMaintenance(Eng e, String id) {
        JsonObject rec = maintenance.get(id);
        refuseIf(rec == null || rec.get("_owner").getAsInt() != e.id, "维修经历不存在");
        return rec;
    }

    // ---- uploads -----------------------------------------------------------------------------

    private JsonObject upload(Req r) { // 109-113
        me(r);
        refuseIf(r.file == null || r.file.length == 0, "请选择要上传的图片");
        refuseIf(r.file.length > 10 * 1024 * 1024, "图片不能超过10M");
        String ext = ".jpg";
        if (r.fileName != null && r.fileName.lastIndexOf('.') >= 0) {
            String x = r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase();
            if (x.matches("\\.[a-z0-9]{1,5}")) ext = x;
        }
        String name = "u" + next() + ext;
        files.put(name, r.file);
        r.desc = "上传成功";
        return result("url", picUrl(name));
    }

    private String picUrl(String name) { return baseUrl() + "/maintain/upload/pic/" + name; }

    // ---- orders ------------------------------------------------------------------------------

    private JsonObject myOrders(Req r) { // 116, 133
        Eng e = me(r);
        List<Order> mine = ordersOf(e);
        List<JsonObject> items = new ArrayList<>();
        for (Order o : mine) items.add(orderJson(o));
        return result("engneerOrderList", page(r, items));
    }

    private JsonObject offers(Req r) { // 118
        Eng e = me(r);
        List<JsonObject> items = new ArrayList<>();
        if ("2".equals(s(e.p, "examin")) && "1".equals(s(e.p, "ifOrder"))) {
            orders.values().stream().filter(o -> offeredTo(o, e)).sorted(NEWEST_ORDER)
                    .forEach(o -> items.add(orderJson(o)));
        }
        return result("pageMap", page(r, items));
    }

    private static boolean isMine(Order o, Eng e) { return o.owner != null && o.owner == e.id; }

    private boolean offeredTo(Order o, Eng e) {
        return o.status == 33 && o.owner == null && !o.refusedBy.contains(e.id)
                && (o.offeredTo.isEmpty() || o.offeredTo.contains(e.phone()));
    }

    private JsonObject orderDetail(Req r) { // 124, 128, 154
        Eng e = me(r);
        Order o = orderOf(r, need(r, "orderID", "缺少订单编号"));
        boolean visible = isMine(o, e) || (o.everOffered && (o.offeredTo.isEmpty() || o.offeredTo.contains(e.phone())));
        refuseIf(!visible, "无权查看该订单");
        return result("order", orderJson(o));
    }

    private JsonObject acceptOrder(Req r) { // 125
        Eng e = approved(r);
        Order o = orderOf(r, need(r, "orderID", "缺少订单编号"));
        refuseIf(!"1".equals(s(e.p, "ifOrder")), "您已停止接单，请先开始接单");
        refuseIf(o.owner != null && o.owner != e.id, "工单已被抢");
        refuseIf(o.owner != null || o.status != 33, "该订单当前不能接单");
        refuseIf(!offeredTo(o, e), "该订单未派给您");
        o.owner = e.id;
        o.engneerOrderID = "EO" + next();
        e.accepted++;
        applyStatus(o, 3, false);
        r.desc = "接单成功，请按时上门签到";
        return result("map", orderJson(o));
    }

    private JsonObject refuseOrder(Req r) { // 126
        Eng e = approved(r);
        Order o = orderOf(r, need(r, "orderID", "缺少订单编号"));
        refuseIf(!offeredTo(o, e), "该订单当前不能拒绝");
        o.refusedBy.add(e.id);
        e.refused++;
        boolean allRefused = !o.offeredTo.isEmpty() && o.offeredTo.stream()
                .allMatch(p -> { Eng x = findByPhone(p); return x == null || o.refusedBy.contains(x.id); });
        if (allRefused) {
            applyStatus(o, 1, false); // back to matching
        }
        r.desc = "已拒绝该订单";
        return new JsonObject();
    }

    private JsonObject changeStatus(Req r) { // 132
        Order o = ownOrder(r);
        String to = need(r, "orderStatus", "缺少订单状态");
        int target;
        try {
            target = Integer.parseInt(to.trim());
        } catch (NumberFormatException x) {
            throw refuse("订单状态不正确");
        }
        String way = o.planSecond == null ? null : s(o.planSecond, "secondServiceWay");
        String parts = o.planSecond == null ? null : s(o.planSecond, "flatOfferStatus");
        boolean allowed = (o.status == 3 && target == 34)
                || (o.status == 20 && target == 5) || (o.status == 5 && target == 6)
                || (o.status == 24 && target == 14 && "2".equals(way))
                || (o.status == 24 && target == 11 && "1".equals(way) && "2".equals(parts))
                || (o.status == 10 && target == 11)
                || (o.status == 11 && target == 12)
                || (o.status == 12 && target == 14);
        refuseIf(!allowed, "订单当前状态不能进行该操作");
        applyStatus(o, target, false);
        r.desc = target == 34 ? "签到成功" : "操作成功";
        return new JsonObject();
    }

    private boolean needsReason(Order o) {
        return o.status == 10 || o.status == 11 || o.status == 12
                || (o.planSecond != null && "2".equals(s(o.planSecond, "flatOfferStatus")));
    }

    private JsonObject cancelCheck(Req r) { // 155
        Order o = ownOrder(r);
        refuseIf(!CANCELLABLE.contains(o.status), "订单当前状态不能取消");
        return result("code", needsReason(o) ? "1" : "0");
    }

    private JsonObject cancelOrder(Req r) { // 134
        Order o = ownOrder(r);
        refuseIf(!CANCELLABLE.contains(o.status), "订单当前状态不能取消");
        String remark = s(r.body, "remark");
        refuseIf(blank(remark) && needsReason(o), "请填写取消订单原因");
        refuseIf(!blank(remark) && remark.length() > 400, "取消原因不能超过400字");
        o.cancelledFrom = o.status;
        o.cancelReason = blank(remark) ? null : remark;
        applyStatus(o, blank(remark) ? -1 : -3, false);
        r.desc = blank(remark) ? "订单已取消" : "取消申请已提交，等待平台审核";
        return new JsonObject();
    }

    private JsonObject addPlanFirst(Req r) { // 135
        Order o = ownOrder(r);
        refuseIf(o.status != 34 && o.status != 28, "订单当前状态不能提交检修方案");
        String pid = s(r.body, "planFirstID");
        refuseIf(!blank(pid) && o.planFirst != null && !pid.equals(s(o.planFirst, "planFirstID")), "检修方案不匹配");
        String reason = need(r, "firstRepairReason", "请输入故障原因");
        String plan = need(r, "firstRepairPlan", "请输入检修方案");
        String way = need(r, "firstServiceWay", "请选择服务方式");
        JsonObject p = o.planFirst != null ? o.planFirst : new JsonObject();
        if (way.equals("1")) {
            BigDecimal money = money(s(r.body, "firstRepairMoney"), "请输入服务费金额");
            LocalDateTime visit = dateTime(need(r, "planVisitTime", "请选择上门时间"));
            refuseIf(!visit.isAfter(LocalDateTime.now()), "上门时间必须大于当前时间");
            p.addProperty("firstRepairMoney", m2(money));
            p.addProperty("planVisitTime", visit.format(TIME));
        } else if (way.equals("2")) {
            p.remove("firstRepairMoney");
            p.remove("planVisitTime");
        } else {
            throw refuse("服务方式不正确");
        }
        if (!p.has("planFirstID")) p.addProperty("planFirstID", "PF" + next());
        merge(p, obj("firstRepairReason", reason, "firstRepairPlan", plan, "firstServiceWay", way,
                "firstExamineReason", "", "rejectStatus", ""));
        o.planFirst = p;
        applyStatus(o, 4, false);
        r.desc = "检修方案已提交，等待平台审批";
        return new JsonObject();
    }

    private JsonObject addPlanSecond(Req r) { // 139
        Order o = ownOrder(r);
        refuseIf(o.status != 7 && o.status != 29, "订单当前状态不能提交维修方案");
        String reason = need(r, "secondRepairReason", "请输入故障原因");
        String plan = need(r, "secondRepairPlan", "请输入维修方案");
        String way = need(r, "secondServiceWay", "请选择维修方式");
        JsonObject p = o.planSecond != null ? o.planSecond : new JsonObject();
        List<String> partKeys = List.of("partsName", "partsMoney", "oldPartsImg", "oldPartsName", "oldPartsModel",
                "oldVersionMessage", "oldSerialNum", "flatOfferStatus");
        if (way.equals("2")) {
            p.addProperty("handRepairMoney", m2(money(s(r.body, "handRepairMoney"), "请输入维修费用")));
            partKeys.forEach(p::remove);
        } else if (way.equals("1")) {
            String flat = need(r, "flatOfferStatus", "请选择是否有配件");
            refuseIf(!flat.equals("1") && !flat.equals("2"), "配件状态不正确");
            p.remove("handRepairMoney");
            partKeys.forEach(p::remove);
            p.addProperty("flatOfferStatus", flat);
            if (flat.equals("2")) {
                p.addProperty("partsName", need(r, "partsName", "请输入配件名称"));
                p.addProperty("partsMoney", m2(money(s(r.body, "partsMoney"), "请输入配件价格")));
            } else if (!blank(s(r.body, "partsName"))) {
                p.addProperty("partsName", s(r.body, "partsName"));
            }
            for (String k : List.of("oldPartsImg", "oldPartsName", "oldPartsModel", "oldVersionMessage", "oldSerialNum")) {
                if (!blank(s(r.body, k))) p.addProperty(k, s(r.body, k));
            }
        } else {
            throw refuse("维修方式不正确");
        }
        if (!p.has("planSecondID")) p.addProperty("planSecondID", "PS" + next());
        merge(p, obj("secondRepairReason", reason, "secondRepairPlan", plan, "secondServiceWay", way,
                "secondExamineReason", "", "rejectStatus", ""));
        o.planSecond = p;
        applyStatus(o, 8, false);
        r.desc = "维修方案已提交，等待平台审批";
        return new JsonObject();
    }

    private JsonObject findPlan(Req r, boolean first) { // 136, 138
        Order o = ownOrder(r);
        JsonObject p = first ? planFirstJson(o) : planSecondJson(o);
        refuseIf(p == null, first ? "暂无检修方案" : "暂无维修方案");
        return result("map", p);
    }

    private JsonObject queryAppraise(Req r) { // 137
        Eng e = me(r);
        String eo = need(r, "engneerOrderID", "缺少工单编号");
        Order o = orders.values().stream().filter(x -> eo.equals(x.engneerOrderID)).findFirst()
                .orElseThrow(() -> refuse("工单不存在"));
        refuseIf(!isMine(o, e), "无权查看该评价");
        JsonObject m = obj("orderID", o.id(), "engneerOrderID", eo, "orderCode", s(o.f, "orderCode"),
                "name", categoryNameOf(o), "hospName", s(o.f, "hospName"), "hospitalName", s(o.f, "hospName"),
                "adviseRemark", o.appraise == null ? "" : s(o.appraise, "adviseRemark"));
        addRatings(m, o.appraise == null ? List.of() : List.of(o.appraise));
        return result("map", m);
    }

    private JsonObject queryDelivery(Req r) { // 140
        Eng e = me(r);
        Delivery d = deliveries.get(str(need(r, "recordID", "缺少物流编号")));
        refuseIf(d == null, "物流信息不存在");
        Order o = orders.get(d.orderID);
        refuseIf(o == null || !isMine(o, e), "无权查看该物流信息");
        return deliveryJson(d);
    }

    private JsonObject planFinally(Req r) { // 141
        Order o = ownOrder(r);
        Delivery d = o.engDelivery == null ? null : deliveries.get(o.engDelivery);
        Money money = money(o);
        JsonObject m = obj("planFinallyID", "PN" + o.id(), "orderID", o.id(), "orderCode", s(o.f, "orderCode"),
                "engneerOrderID", o.engneerOrderID, "partsSignStatus", d == null ? "" : d.signed ? "2" : "1",
                "engOrderMoney", m2(money.total), "arithmeticContent", money.text);
        if (d != null) {
            m = merge(m, obj("recordID", d.id, "deliveryNum", d.deliveryNum, "deliveryCompany", d.companyName,
                    "deliveryInfo", d.lines.get(d.lines.size() - 1), "queryRemark", d.remark));
        }
        return result("map", m);
    }

    private JsonObject uploadConfirm(Req r) { // 142
        Order o = ownOrder(r);
        refuseIf(!SETTLING.contains(o.status) || o.cancelled, "订单当前状态不能上传确认书");
        refuseIf(o.planFirst != null && "2".equals(s(o.planFirst, "firstServiceWay")), "邮寄维修无需上传确认书");
        refuseIf("1".equals(o.confirmBookStatus), "确认书正在审核中");
        refuseIf("2".equals(o.confirmBookStatus), "确认书已审核通过");
        String url = need(r, "confirmImg", "请上传医院确认书");
        int at = url.indexOf("/upload/pic/");
        refuseIf(at < 0 || !files.containsKey(url.substring(at + "/upload/pic/".length())), "确认书图片不存在，请重新上传");
        o.confirmImg = url;
        o.confirmBookStatus = "1";
        r.desc = "确认书已提交，等待平台审核";
        return new JsonObject();
    }

    private JsonObject orderCompute(Req r) { // 143
        Order o = ownOrder(r);
        return result("map", settlement(o));
    }

    private JsonObject courierList() { // 144
        JsonArray list = new JsonArray();
        for (JsonElement c : couriers) {
            list.add(obj("recordID", s(c.getAsJsonObject(), "recordID"), "companyName", s(c.getAsJsonObject(), "companyName")));
        }
        return result("kuaidiList", list);
    }

    private JsonObject addEngineerDelivery(Req r) { // 145
        Order o = ownOrder(r);
        refuseIf(!SETTLING.contains(o.status), "订单当前状态不能填写物流信息");
        if (o.planSecond == null || !"1".equals(s(o.planSecond, "secondServiceWay"))
                || !"1".equals(s(o.planSecond, "flatOfferStatus"))) {
            throw refuse("该订单无需填写物流信息");
        }
        refuseIf(o.engDelivery != null, "物流信息已提交，如需修改请联系客服");
        String num = need(r, "deliveryNum", "请输入物流单号");
        refuseIf(!num.matches("[0-9A-Za-z]{6,30}"), "物流单号不正确");
        JsonObject courier = courierOrNull(need(r, "deliveryCompany", "请选择物流公司"));
        refuseIf(courier == null, "物流公司不存在");
        String remark = s(r.body, "queryRemark");
        Delivery d = newDelivery(o, courier, num, "工程师已寄出，运单号 " + num);
        d.remark = remark;
        o.engDelivery = d.id;
        r.desc = "物流信息已提交";
        return result("recordID", d.id);
    }

    private JsonObject messageList(Req r) { // 152, 153
        Eng e = me(r);
        String type = s(r.body, "messageType");
        String userType = s(r.body, "userType");
        refuseIf(!blank(userType) && !"2".equals(userType), "用户类型不正确");
        List<JsonObject> items = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            int to = m.get("_to").getAsInt();
            if ((to == 0 || to == e.id) && (blank(type) || type.equals(s(m, "messageType")))) {
                JsonObject x = pub(m);
                x.addProperty("userID", String.valueOf(e.id));
                items.add(x);
            }
        }
        return result("ps", page(r, items));
    }

    // ---- devices -----------------------------------------------------------------------------

    private JsonObject saveDevice(Req r) { // 120
        Eng e = approved(r);
        JsonObject b = r.body;
        String code = need(r, "deviceCode", "请输入设备编号");
        JsonObject category = findCategory(need(r, "categoryID", "请选择设备类别"));
        refuseIf(category == null, "设备类别不存在");
        JsonObject name = child(category, "categoryNameList", "recordID", need(r, "categoryNameID", "请选择设备名称"));
        refuseIf(name == null, "设备名称不存在");
        JsonObject brand = child(name, "brandList", "brandID", need(r, "brandID", "请选择品牌"));
        refuseIf(brand == null, "品牌不存在");
        need(r, "model", "请输入仪器型号");
        need(r, "image1", "请上传设备照片");
        need(r, "image2", "请上传设备照片");
        String hospital = need(r, "hospitalName", "请输入医疗机构名称");
        need(r, "address", "请选择所在地区");
        need(r, "contacts", "请输入联系人");
        need(r, "phone", "请输入联系人电话");
        String buy = s(b, "buyTime");
        if (!blank(buy)) {
            try {
                refuseIf(LocalDate.parse(buy.length() > 10 ? buy.substring(0, 10) : buy, DAY).isAfter(LocalDate.now()), "购买日期不能晚于今天");
            } catch (DateTimeParseException x) {
                throw refuse("购买日期不正确");
            }
        }
        String remark = s(b, "remark");
        refuseIf(remark != null && remark.length() > 200, "备注不能超过200字");
        Order order = null;
        String orderID = s(b, "orderID");
        if (!blank(orderID)) {
            order = orders.get(orderID);
            refuseIf(order == null || !isMine(order, e), "关联订单不存在");
        }
        JsonObject d = devices.get(code);
        if (d != null && d.has("_owner") && d.get("_owner").getAsInt() != e.id) {
            throw new Refused(DEVICE_IN_USE, "该设备已被其他工程师录入");
        }
        if (d == null) d = obj("deviceID", "DV" + next(), "createTime", String.valueOf(System.currentTimeMillis()), "_seq", next());
        for (String k : List.of("deviceCode", "categoryID", "categoryNameID", "brandID", "model", "buyTime",
                "factoryCode", "hospitalName", "address", "addressDetail", "contacts", "phone", "image1", "image2",
                "image3", "remark")) {
            String v = s(b, k);
            if (v != null) d.addProperty(k, v);
        }
        merge(d, obj("hospName", hospital, "categoryName", s(category, "categoryName"), "name", s(name, "name"),
                "brandName", s(brand, "brandName"), "engineerID", String.valueOf(e.id), "isValid", "1", "_owner", e.id));
        if (order != null) {
            merge(d, obj("orderID", order.id(), "orderCode", s(order.f, "orderCode")));
            order.deviceEntered = true;
        }
        devices.put(code, d);
        r.desc = "设备录入成功";
        return result("map", deviceJson(d));
    }

    private JsonObject myDevices(Req r) { // 121, 122
        Eng e = me(r);
        List<JsonObject> items = new ArrayList<>();
        devices.values().stream().filter(d -> d.has("_owner") && d.get("_owner").getAsInt() == e.id)
                .sorted(Comparator.comparing((JsonObject d) -> Long.parseLong(s(d, "createTime")))
                        .thenComparing(d -> d.get("_seq").getAsLong()).reversed())
                .forEach(d -> items.add(deviceJson(d)));
        return result("pageMap", page(r, items));
    }

    private JsonObject findDevice(Req r) { // 123
        Eng e = approved(r);
        String code = need(r, "deviceCode", "请输入设备编号");
        JsonObject d = devices.get(code);
        if (d == null) {
            r.desc = "新设备，请录入";
            return new JsonObject();
        }
        if (d.has("_owner") && d.get("_owner").getAsInt() != e.id) throw new Refused(DEVICE_IN_USE, "该设备已被其他工程师录入");
        return result("map", deviceJson(d));
    }

    private JsonObject deviceJson(JsonObject d) { return absolute(pub(d)); }

    // ---- wallet ------------------------------------------------------------------------------

    private JsonObject wallet(Req r) { // 129
        Eng e = me(r);
        return result("map", walletJson(e));
    }

    private JsonObject walletJson(Eng e) {
        BigDecimal balance = balance(e);
        return obj("engineerid", String.valueOf(e.id), "engineerName", s(e.p, "engineerName"), "phone", e.phone(),
                "balance", m2(balance), "canMoney", balance.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP));
    }

    private JsonObject myBills(Req r) { // 130
        Eng e = me(r);
        String q = s(r.body, "queryTime");
        LocalDate day;
        try {
            day = blank(q) ? LocalDate.now() : LocalDate.parse(q.length() > 10 ? q.substring(0, 10) : q, DAY);
        } catch (DateTimeParseException x) {
            throw refuse("查询时间不正确");
        }
        ZoneId zone = ZoneId.systemDefault();
        long from = day.withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = day.withDayOfMonth(1).plusMonths(1).atStartOfDay(zone).toInstant().toEpochMilli();
        String filter = str(s(r.body, "billType"));
        JsonArray list = new JsonArray();
        for (JsonObject b : billsOf(e)) {
            long at = Long.parseLong(s(b, "createTime"));
            boolean out = "2".equals(s(b, "billType"));
            boolean keep = filter.equals("0") ? !out : filter.equals("1") ? out : true;
            if (at >= from && at < to && keep) list.add(pub(b));
        }
        return result("listMap", list);
    }

    private JsonObject withdraw(Req r) { // 131
        Eng e = approved(r);
        String phone = s(r.body, "phone");
        refuseIf(!blank(phone) && !phone.equals(e.phone()), "手机号与账号不符");
        String name = need(r, "realName", "请输入真实姓名");
        String card = need(r, "bankCardId", "请输入银行卡号");
        refuseIf(!card.replace(" ", "").matches("[0-9]{12,19}"), "银行卡号不正确");
        BigDecimal money = money(s(r.body, "money"), "请输入提现金额");
        refuseIf(money.compareTo(balance(e)) > 0, "可提现金额不足");
        checkCode(e.phone(), "5", s(r.body, "verifyCode"));
        String c = card.replace(" ", "");
        addBill(e, "2", money, "提现到银行卡尾号" + c.substring(c.length() - 4) + "（" + name + "）");
        r.desc = "提现申请已提交";
        return result("map", walletJson(e));
    }

    // ---- NormalInterface ---------------------------------------------------------------------

    private JsonObject appStart() { // 0
        JsonObject v = version.deepCopy();
        v.addProperty("downUrl", baseUrl() + "/maintain" + s(version, "fileUrl"));
        return result("newVersion", v);
    }

    private JsonObject bannerList() { // 2
        JsonArray list = new JsonArray();
        for (JsonElement el : banners) {
            JsonObject b = el.getAsJsonObject();
            list.add(obj("imageUrl", abs(s(b, "imageUrl")), "url", str(s(b, "url")),
                    "buttonName", str(s(b, "buttonName")), "buttonUrl", abs(s(b, "buttonUrl"))));
        }
        return result("bannerList", list);
    }

    private JsonObject categoryList() { // 3
        return result("categoryList", categories.deepCopy());
    }

    // ---- order state -------------------------------------------------------------------------

    private static final Comparator<Order> NEWEST_ORDER = Comparator.comparing((Order o) -> s(o.f, "createTime"))
            .thenComparing(o -> o.seq).reversed();

    private List<Order> ordersOf(Eng e) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (isMine(o, e)) list.add(o);
        list.sort(NEWEST_ORDER);
        return list;
    }

    private void applyStatus(Order o, int status, boolean byOthers) {
        o.status = status;
        if (status == 33) o.everOffered = true;
        if ((status == 1 || status == 33) && byOthers && (o.owner != null || o.cancelled)) {
            Order fresh = new Order(); // the platform matches the order again: a new engineer-order
            fresh.f = o.f;
            fresh.status = status;
            fresh.seq = o.seq;
            fresh.offeredTo = o.offeredTo;
            fresh.refusedBy = o.refusedBy;
            if (o.owner != null) fresh.refusedBy.add(o.owner); // not offered again to the engineer who left it
            fresh.everOffered = status == 33 || o.everOffered;
            orders.put(o.id(), fresh);
            return;
        }
        if (status == -1 || status == 32) o.cancelled = true;
        if (status == 30 && !o.paid && o.owner != null) pay(o);
        if (byOthers && o.owner != null) {
            tell(engineers.get(o.owner), "1", "订单状态更新",
                    "订单" + s(o.f, "orderCode") + "：" + statusText(status));
        }
    }

    private static String statusText(int s) {
        switch (s) {
            case -3: return "工程师申请取消订单审批中";
            case -2: return "医院申请取消订单审批中";
            case -1: case 21: case 27: case 32: return "订单已取消";
            case 3: return "等待上门签到";
            case 4: case 8: case 15: return "等待平台审批";
            case 7: return "待二次维修方案确定";
            case 9: return "等待医院收货";
            case 14: return "等待医院确认维修完成";
            case 16: return "等待医院支付";
            case 18: case 22: return "等待医院确认";
            case 24: return "维修进行中";
            case 25: return "医院审批维修方案不通过";
            case 26: return "等待医院评价";
            case 28: return "检修方案审批未通过";
            case 29: return "维修方案审批未通过";
            case 30: return "医院已支付完成";
            case 33: return "有新的订单";
            case 34: return "请填写检修方案";
            case 35: return "等待医院审批";
            case 36: return "电话维修结束";
            default: return "状态已更新";
        }
    }

    static final class Money {
        BigDecimal repair = BigDecimal.ZERO, bounty = BigDecimal.ZERO, award = BigDecimal.ZERO, total;
        String text;
    }

    /** The engineer's payout of the order and its sum as text (arithmeticContent). */
    private Money money(Order o) {
        Money m = new Money();
        List<String> terms = new ArrayList<>();
        BigDecimal first = BigDecimal.ZERO;
        if (o.planFirst != null && "1".equals(s(o.planFirst, "firstServiceWay"))) {
            first = dec(s(o.planFirst, "firstRepairMoney"));
        }
        if (o.cancelled) {
            if (o.cancelledFrom != null && DOOR_DONE.contains(o.cancelledFrom) && first.signum() > 0) {
                m.repair = first;
                terms.add("上门检测费" + m2(first));
            }
        } else {
            if (first.signum() > 0) terms.add("上门检测费" + m2(first));
            BigDecimal second = BigDecimal.ZERO;
            if (o.planSecond != null) {
                if ("2".equals(s(o.planSecond, "secondServiceWay"))) {
                    second = dec(s(o.planSecond, "handRepairMoney"));
                    if (second.signum() > 0) terms.add("维修费" + m2(second));
                } else if ("2".equals(s(o.planSecond, "flatOfferStatus"))) {
                    second = dec(s(o.planSecond, "partsMoney"));
                    if (second.signum() > 0) terms.add("配件费" + m2(second));
                }
            }
            m.repair = first.add(second);
            m.bounty = dec(s(o.f, "offerRewardMoney"));
            m.award = dec(s(o.f, "terraceAwardMoney"));
            if (m.bounty.signum() > 0) terms.add("悬赏" + m2(m.bounty));
            if (m.award.signum() > 0) terms.add("平台奖励" + m2(m.award));
        }
        m.total = m.repair.add(m.bounty).add(m.award);
        m.text = terms.isEmpty() ? "" : String.join(" + ", terms) + " = " + m2(m.total);
        return m;
    }

    private void pay(Order o) {
        o.paid = true;
        Eng e = engineers.get(o.owner);
        Money m = money(o);
        String code = s(o.f, "orderCode");
        if (m.repair.signum() > 0) addBill(e, "1", m.repair, "订单" + code + " 维修提成");
        if (m.bounty.signum() > 0) addBill(e, "3", m.bounty, "订单" + code + " 悬赏");
        if (m.award.signum() > 0) addBill(e, "5", m.award, "订单" + code + " 平台奖励");
    }

    private JsonObject settlement(Order o) {
        Delivery d = o.engDelivery == null ? null : deliveries.get(o.engDelivery);
        Money money = money(o);
        return obj("orderID", o.id(), "engneerOrderID", o.engneerOrderID, "isCancel", o.cancelled ? "0" : "1",
                "recordID", d == null ? "" : d.id, "partsSignStatus", d == null ? "" : d.signed ? "2" : "1",
                "hospAppraiseStatus", o.appraise == null ? "0" : "1", "deviceInputStatus", o.deviceEntered ? "1" : "0",
                "firstServiceWay", s(o.planFirst, "firstServiceWay"), "secondServiceWay", s(o.planSecond, "secondServiceWay"),
                "flatOfferStatus", s(o.planSecond, "flatOfferStatus"), "engOrderMoney", m2(money.total),
                "arithmeticContent", money.text);
    }

    private JsonObject planFirstJson(Order o) {
        return o.planFirst == null ? null
                : merge(o.planFirst.deepCopy(), obj("orderID", o.id(), "engneerOrderID", o.engneerOrderID));
    }

    /** recordID of the second plan is the id of the parts delivery (pages 4 and 5 query 140 with it). */
    private JsonObject planSecondJson(Order o) {
        return o.planSecond == null ? null : absolute(merge(o.planSecond.deepCopy(), obj("orderID", o.id(),
                "engneerOrderID", o.engneerOrderID, "recordID", o.partsDelivery == null ? "" : o.partsDelivery)));
    }

    private JsonObject orderJson(Order o) {
        JsonObject category = findCategory(s(o.f, "categoryID"));
        JsonObject brand = findBrand(s(o.f, "brandName"));
        String categoryName = category == null ? "" : s(category, "categoryName");
        Eng owner = o.owner == null ? null : engineers.get(o.owner);
        JsonObject pf = planFirstJson(o), ps = planSecondJson(o);
        JsonObject j = merge(o.f.deepCopy(), obj("orderStatus", o.status, "categoryName", categoryName,
                "categoryIDName", categoryName, "name", categoryNameOf(o), "recordIDName", categoryNameOf(o),
                "brandNameName", brand == null ? "" : s(brand, "brandName"), "hospitalName", s(o.f, "hospName"),
                "engineerid", owner == null ? "" : String.valueOf(owner.id),
                "engineerName", owner == null ? null : str(s(owner.p, "engineerName")),
                "engineerPhone", owner == null ? null : owner.phone(), "isValid", "1",
                "confirmBookStatus", o.confirmBookStatus, "confirmImg", o.confirmImg,
                "engOrderMoney", money(o).total.doubleValue(), "adviseRemark", o.cancelReason,
                "newDeliveryId", o.partsDelivery, "oldDeliveryId", o.engDelivery,
                "engneerOrderID", o.engneerOrderID, "planFirstID", s(pf, "planFirstID"), "planSecondID", s(ps, "planSecondID")));
        JsonObject st = settlement(o);
        for (String k : List.of("isCancel", "deviceInputStatus", "hospAppraiseStatus", "partsSignStatus",
                "firstServiceWay", "secondServiceWay", "flatOfferStatus", "arithmeticContent")) {
            if (st.has(k)) j.add(k, st.get(k));
        }
        for (String k : List.of("firstRepairMoney", "handRepairMoney", "partsMoney")) { // Double in the order bean
            String v = s(k.startsWith("first") ? o.planFirst : o.planSecond, k);
            if (v != null) j.addProperty(k, dec(v).doubleValue());
        }
        if (o.appraise != null) {
            addRatings(j, List.of(o.appraise));
            j.addProperty("adviseRemark", s(o.appraise, "adviseRemark"));
        }
        if (o.engneerOrderID != null) {
            j.add("engneerOrder", obj("orderID", o.id(), "engneerOrderID", o.engneerOrderID, "engineerid",
                    String.valueOf(o.owner), "orderStatus", o.status, "newDeliveryId", o.partsDelivery,
                    "oldDeliveryId", o.engDelivery, "planFirst", pf, "planSecond", ps));
        }
        return absolute(j);
    }

    private String categoryNameOf(Order o) {
        JsonObject c = findCategory(s(o.f, "categoryID"));
        JsonObject n = c == null ? null : child(c, "categoryNameList", "recordID", s(o.f, "recordID"));
        return n == null ? "" : s(n, "name");
    }

    private JsonObject deliveryJson(Delivery d) {
        JsonArray lines = new JsonArray();
        for (int i = d.lines.size() - 1; i >= 0; i--) lines.add(d.lines.get(i));
        return obj("latestInfo", d.lines.get(d.lines.size() - 1), "contentList", lines, "delivery",
                obj("companyName", d.companyName, "deliveryNum", d.deliveryNum, "phoneNumber", d.phoneNumber));
    }

    private Delivery newDelivery(Order o, JsonObject courier, String num, String firstLine) {
        Delivery d = new Delivery();
        d.id = "DL" + next();
        d.orderID = o.id();
        d.companyName = s(courier, "companyName");
        d.phoneNumber = str(s(courier, "phoneNumber"));
        d.deliveryNum = num;
        d.lines.add(now() + ":" + firstLine);
        deliveries.put(d.id, d);
        return d;
    }

    // ---- engineers ---------------------------------------------------------------------------

    private Eng addEngineer(JsonObject spec) {
        String phone = s(spec, "phone");
        if (blank(phone) || findByPhone(phone) != null) {
            throw new IllegalArgumentException("phone missing or already registered: " + phone);
        }
        Eng e = new Eng();
        e.id = ++counter;
        e.password = s(spec, "password");
        boolean ready = !spec.has("examin");
        merge(e.p, obj("phone", phone, "examin", ready ? "2" : s(spec, "examin"), "ifOrder", ready ? "1" : "0",
                "isEvection", "0", "onlineTime", "0", "approveReason", "", "createTime", now()));
        if (ready) merge(e.p, obj("engineerName", "工程师" + phone.substring(Math.max(0, phone.length() - 4)), "serviceAddress", "0"));
        for (Map.Entry<String, JsonElement> en : spec.entrySet()) {
            String k = en.getKey();
            if (!Set.of("password", "engineerid", "recommedPhone").contains(k) && en.getValue().isJsonPrimitive()) {
                e.p.add(k, en.getValue());
            }
        }
        engineers.put(e.id, e);
        return e;
    }

    private JsonObject engineerJson(Eng e) {
        JsonObject j = e.p.deepCopy();
        j.addProperty("engineerid", e.id);
        List<Order> mine = ordersOf(e);
        List<JsonObject> ratings = new ArrayList<>();
        for (Order o : mine) if (o.appraise != null) ratings.add(o.appraise);
        addRatings(j, ratings);
        j.addProperty("avgSatisFied", String.valueOf(j.get("avgSatisFied").getAsFloat()));
        j.addProperty("number", String.valueOf(mine.size()));
        int asked = e.accepted + e.refused;
        j.addProperty("makeRate", asked == 0 ? 0f : Math.round(e.accepted * 1000f / asked) / 10f);
        j.addProperty("balance", m2(balance(e)));
        BigDecimal water = BigDecimal.ZERO;
        for (JsonObject b : billsOf(e)) {
            if (!"2".equals(s(b, "billType"))) water = water.add(b.get("money").getAsBigDecimal());
        }
        j.addProperty("waterBalance", m2(water));
        return absolute(j);
    }

    /** Average rating (0-5) and sub-scores as fractions 0-1 (the app shows them as value*100 %). */
    private static void addRatings(JsonObject j, List<JsonObject> ratings) {
        float avg = 0;
        for (JsonObject a : ratings) avg += a.get("avgSatisFied").getAsFloat();
        j.addProperty("avgSatisFied", ratings.isEmpty() ? 0f : Math.round(avg / ratings.size() * 10) / 10f);
        for (String k : SCORES) {
            float sum = 0;
            for (JsonObject a : ratings) sum += a.get(k).getAsFloat();
            j.addProperty(k, ratings.isEmpty() ? 0f : Math.round(sum / ratings.size() / 5 * 100) / 100f);
        }
    }

    private Eng findByPhone(String phone) {
        for (Eng e : engineers.values()) if (phone != null && phone.equals(e.phone())) return e;
        return null;
    }

    private Eng engineerByPhone(String phone) {
        Eng e = findByPhone(phone);
        if (e == null) throw new IllegalArgumentException("no engineer with phone " + phone);
        return e;
    }

    private void startSession(Req r, Eng e) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        sessions.put(t.toString(), e.id);
        r.setCookie = t.toString();
        r.eng = e;
    }

    private Eng me(Req r) {
        if (r.eng == null) throw new Refused(NOT_LOGGED_IN, "请先登录");
        return r.eng;
    }

    private Eng approved(Req r) {
        Eng e = me(r);
        refuseIf(!"2".equals(s(e.p, "examin")), "请先完成工程师认证");
        return e;
    }

    private void checkCode(String phone, String type, String code) {
        refuseIf(blank(code), "请输入验证码");
        Sms c = sms.get(phone + "|" + type);
        refuseIf(c == null || !c.code().equals(code.trim()), "验证码错误");
        refuseIf(System.currentTimeMillis() - c.at() > SMS_VALID_MS, "验证码已过期，请重新获取");
        sms.remove(phone + "|" + type);
    }

    // ---- bills and messages ------------------------------------------------------------------

    private JsonObject addBill(Eng e, String type, BigDecimal money, String remark) {
        JsonObject b = obj("billID", "B" + next(), "billType", type, "money", money.setScale(2, RoundingMode.HALF_UP),
                "createTime", String.valueOf(System.currentTimeMillis()), "engineerid", String.valueOf(e.id),
                "engineerName", s(e.p, "engineerName"), "remark", remark == null ? billName(type) : remark, "_to", e.id);
        bills.add(b);
        tell(e, "4", "2".equals(type) ? "提现申请" : "收入到账",
                billName(type) + ("2".equals(type) ? " -" : " +") + m2(money) + " 元");
        return b;
    }

    private static String billName(String type) {
        switch (type) {
            case "1": return "维修提成";
            case "2": return "余额提现";
            case "3": return "悬赏交易";
            case "4": return "推荐奖励";
            case "5": return "平台奖励";
            default: return type;
        }
    }

    /** Bills of the engineer, newest first. */
    private List<JsonObject> billsOf(Eng e) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            if (bills.get(i).get("_to").getAsInt() == e.id) list.add(bills.get(i));
        }
        list.sort(Comparator.comparing((JsonObject b) -> Long.parseLong(s(b, "createTime"))).reversed());
        return list;
    }

    private BigDecimal balance(Eng e) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject b : billsOf(e)) {
            BigDecimal m = b.get("money").getAsBigDecimal();
            sum = "2".equals(s(b, "billType")) ? sum.subtract(m) : sum.add(m);
        }
        return sum;
    }

    private String addMessage(int to, String type, String title, String content, String url) {
        String id = "MS" + next();
        messages.add(obj("recordID", id, "messageType", type, "title", title, "content", content, "createTimeStr", now(),
                "isRead", "0", "userType", "2", "url", url == null ? "" : url, "_to", to));
        return id;
    }

    private void tell(Eng e, String type, String title, String content) {
        if (e != null) addMessage(e.id, type, title, content, null);
    }

    // ---- catalog -----------------------------------------------------------------------------

    private JsonObject findCategory(String id) {
        for (JsonElement c : categories) {
            if (id != null && id.equals(s(c.getAsJsonObject(), "categoryID"))) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject findBrand(String brandID) {
        for (JsonElement c : categories) {
            for (JsonElement n : c.getAsJsonObject().getAsJsonArray("categoryNameList")) {
                JsonObject b = child(n.getAsJsonObject(), "brandList", "brandID", brandID);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static JsonObject child(JsonObject parent, String listKey, String idKey, String id) {
        JsonArray list = parent.getAsJsonArray(listKey);
        if (list == null || id == null) return null;
        for (JsonElement x : list) if (id.equals(s(x.getAsJsonObject(), idKey))) return x.getAsJsonObject();
        return null;
    }

    private JsonObject courierOrNull(String recordID) {
        for (JsonElement c : couriers) {
            if (recordID.equals(s(c.getAsJsonObject(), "recordID"))) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject courierOf(String recordID) {
        JsonObject c = courierOrNull(recordID);
        if (c == null) throw new IllegalArgumentException("no courier " + recordID);
        return c;
    }

    // ---- lookups with the request's rules ----------------------------------------------------

    private Order orderOf(String orderID) {
        Order o = orders.get(orderID);
        if (o == null) throw new IllegalArgumentException("no order " + orderID);
        return o;
    }

    private Delivery deliveryOf(String id) {
        Delivery d = deliveries.get(id);
        if (d == null) throw new IllegalArgumentException("no delivery " + id);
        return d;
    }

    private Order orderOf(Req r, String orderID) {
        Order o = orders.get(orderID);
        refuseIf(o == null, "订单不存在");
        return o;
    }

    /** The order named by the body, which must be this engineer's (and match engneerOrderID when sent). */
    private Order ownOrder(Req r) {
        Eng e = me(r);
        Order o = orderOf(r, need(r, "orderID", "缺少订单编号"));
        refuseIf(!isMine(o, e), "该订单不属于您");
        String eo = s(r.body, "engneerOrderID");
        refuseIf(!blank(eo) && !eo.equals(o.engneerOrderID), "工单编号不匹配");
        return o;
    }

    // ---- seed --------------------------------------------------------------------------------

    private void loadSeed(Path path) {
        String text;
        try {
            if (path == null && System.getProperty("repairserver.seed") != null) {
                path = Paths.get(System.getProperty("repairserver.seed"));
            }
            if (path != null) {
                text = Files.readString(path);
            } else {
                try (InputStream in = RepairServer.class.getResourceAsStream("/repairserver/seed.json")) {
                    if (in != null) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } else {
                        text = Files.readString(Paths.get("stubs/server/repairserver/seed.json"));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed file not found", e);
        }
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        banners = seed.getAsJsonArray("banners");
        categories = seed.getAsJsonArray("categories");
        couriers = seed.getAsJsonArray("couriers");
        if (seed.has("recommendReward")) recommendReward = new BigDecimal(seed.get("recommendReward").getAsString());
        for (JsonElement b : banners) picture(s(b.getAsJsonObject(), "imageUrl"));
        for (JsonElement e : array(seed, "engineers")) addEngineer(e.getAsJsonObject());
        for (JsonElement o : array(seed, "orders")) addOrder(o.getAsJsonObject());
        for (JsonElement d : array(seed, "devices")) {
            JsonObject dev = d.getAsJsonObject().deepCopy();
            merge(dev, obj("deviceID", "DV" + next(), "createTime", String.valueOf(System.currentTimeMillis())));
            dev.addProperty("_seq", next());
            devices.put(s(dev, "deviceCode"), dev);
        }
        for (JsonElement m : array(seed, "messages")) {
            JsonObject x = m.getAsJsonObject();
            String phone = s(x, "phone");
            addMessage(blank(phone) ? 0 : engineerByPhone(phone).id, s(x, "messageType"), s(x, "title"),
                    s(x, "content"), s(x, "url"));
        }
        for (JsonElement b : array(seed, "bills")) {
            JsonObject x = b.getAsJsonObject();
            JsonObject bill = addBill(engineerByPhone(s(x, "phone")), s(x, "billType"), new BigDecimal(s(x, "money")),
                    s(x, "remark"));
            long daysAgo = x.has("daysAgo") ? x.get("daysAgo").getAsLong() : 0;
            bill.addProperty("createTime", String.valueOf(System.currentTimeMillis() - daysAgo * 86_400_000L));
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A seeded picture "/upload/pic/<name>": made as a small PNG so that its URL can be fetched. */
    private void picture(String relative) {
        if (relative != null && relative.startsWith("/upload/pic/")) {
            String name = relative.substring("/upload/pic/".length());
            files.computeIfAbsent(name, n -> Wire.png(32, 16, 0x3070c0 ^ (n.hashCode() & 0x7f7f7f)));
        }
    }

    private Order addOrder(JsonObject spec) {
        Order o = new Order();
        o.f = new JsonObject();
        Set<String> internal = Set.of("orderStatus", "engineerPhone", "offeredTo", "planFirst", "planSecond",
                "appraise", "minutesAgo", "engineerid", "engneerOrderID");
        for (Map.Entry<String, JsonElement> en : spec.entrySet()) {
            if (!internal.contains(en.getKey()) && en.getValue().isJsonPrimitive()) o.f.add(en.getKey(), en.getValue());
        }
        String id = blank(s(spec, "orderID")) ? "O" + next() : s(spec, "orderID");
        if (orders.containsKey(id)) throw new IllegalArgumentException("order exists: " + id);
        if (findCategory(s(spec, "categoryID")) == null || findBrand(s(spec, "brandName")) == null
                || blank(s(spec, "hospName"))) {
            throw new IllegalArgumentException("order needs hospName, a known categoryID and brandName (brand id)");
        }
        o.f.addProperty("orderID", id);
        o.seq = next();
        if (blank(s(spec, "orderCode"))) {
            o.f.addProperty("orderCode", "WX" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.seq);
        }
        if (blank(s(spec, "createTime"))) {
            long ago = spec.has("minutesAgo") ? spec.get("minutesAgo").getAsLong() : 0;
            o.f.addProperty("createTime", LocalDateTime.now().minusMinutes(ago).format(TIME));
        }
        if (blank(s(spec, "phone"))) o.f.addProperty("phone", str(s(spec, "contactsPhone")));
        for (String k : IMAGE_KEYS) picture(s(o.f, k));
        for (JsonElement p : array(spec, "offeredTo")) o.offeredTo.add(p.getAsString());
        if (!blank(s(spec, "engineerPhone"))) {
            o.owner = engineerByPhone(s(spec, "engineerPhone")).id;
            o.engneerOrderID = "EO" + next();
        }
        if (spec.has("planFirst")) {
            o.planFirst = spec.getAsJsonObject("planFirst").deepCopy();
            o.planFirst.addProperty("planFirstID", "PF" + next());
        }
        if (spec.has("planSecond")) {
            o.planSecond = spec.getAsJsonObject("planSecond").deepCopy();
            o.planSecond.addProperty("planSecondID", "PS" + next());
        }
        if (spec.has("appraise")) {
            JsonObject a = spec.getAsJsonObject("appraise");
            float[] scores = new float[SCORES.length];
            for (int i = 0; i < SCORES.length; i++) scores[i] = a.has(SCORES[i]) ? a.get(SCORES[i]).getAsFloat() : 5;
            rate(o, s(a, "adviseRemark"), scores);
        }
        o.status = spec.has("orderStatus") ? spec.get("orderStatus").getAsInt() : 1;
        o.everOffered = o.status == 33 || !o.offeredTo.isEmpty();
        o.cancelled = o.status == -1 || o.status == 32;
        orders.put(id, o);
        return o;
    }

    // ---- small helpers -----------------------------------------------------------------------

    private synchronized long next() { return ++counter; }
    private static String now() { return LocalDateTime.now().format(TIME); }

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String str(String v) { return v == null ? "" : v; }
    private static boolean blank(String v) { return v == null || v.trim().isEmpty(); }
    private static void refuseIf(boolean refused, String desc) { if (refused) throw refuse(desc); }
    private static Refused refuse(String desc) { return new Refused(REFUSED, desc); }

    private static String need(Req r, String key, String desc) {
        String v = s(r.body, key);
        refuseIf(blank(v), desc);
        return v.trim();
    }

    private static void checkPhone(String phone, String desc) {
        refuseIf(!phone.matches("1[0-9]{10}"), desc);
    }

    private static void checkIndex(JsonObject b, String key, int max, String desc) {
        String v = s(b, key);
        if (!blank(v)) {
            try {
                int i = Integer.parseInt(v.trim());
                refuseIf(i < 1 || i > max, desc);
            } catch (NumberFormatException x) {
                throw refuse(desc);
            }
        }
    }

    /** A positive amount with at most 2 decimals. */
    private static BigDecimal money(String v, String missing) {
        refuseIf(blank(v), missing);
        try {
            BigDecimal m = new BigDecimal(v.trim());
            refuseIf(m.signum() <= 0 || m.stripTrailingZeros().scale() > 2, "金额不正确");
            return m;
        } catch (NumberFormatException x) {
            throw refuse("金额不正确");
        }
    }

    private static BigDecimal dec(String v) {
        try {
            return blank(v) ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException x) {
            return BigDecimal.ZERO;
        }
    }

    private static String m2(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static LocalDateTime dateTime(String v) {
        String t = v.trim();
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, TIME);
        } catch (DateTimeParseException x) {
            throw refuse("时间格式不正确");
        }
    }

    /** A JSON object of key/value pairs (String, Number, Boolean or JsonElement values; null values left out). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(en -> a.add(en.getKey(), en.getValue()));
        return a;
    }

    private static JsonObject result(String key, Object value) {
        JsonObject r = new JsonObject();
        if (value instanceof JsonElement) {
            r.add(key, (JsonElement) value);
        } else {
            r.addProperty(key, String.valueOf(value));
        }
        return r;
    }

    /** A copy without the stand-in's own keys (those starting with "_"). */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (!en.getKey().startsWith("_")) c.add(en.getKey(), en.getValue().deepCopy());
        }
        return c;
    }

    /** Picture fields kept as "/upload/pic/x" become absolute URLs of this server. */
    private JsonObject absolute(JsonObject o) {
        for (String k : IMAGE_KEYS) {
            String v = s(o, k);
            if (v != null && v.startsWith("/")) o.addProperty(k, abs(v));
        }
        return o;
    }

    private String abs(String v) { return v == null ? "" : v.startsWith("/") ? baseUrl() + "/maintain" + v : v; }

    /** One page of items (newest first already): a full page holds exactly countPerPage items. */
    private static JsonObject page(Req r, List<JsonObject> items) {
        int pageNo = intOr(s(r.body, "pageNo"), 1);
        int count = intOr(s(r.body, "countPerPage"), 20);
        refuseIf(pageNo < 1 || count < 1 || count > 200, "分页参数不正确");
        JsonObject p = new JsonObject();
        p.addProperty("pageNo", pageNo);
        p.addProperty("countPerPage", count);
        p.addProperty("totalCount", items.size());
        p.addProperty("totalPage", (items.size() + count - 1) / count);
        JsonArray list = new JsonArray();
        long from = (long) (pageNo - 1) * count;
        for (long i = from; i < Math.min(items.size(), from + count); i++) list.add(items.get((int) i));
        p.add("items", list);
        return p;
    }

    private static int intOr(String v, int def) {
        try {
            return blank(v) ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException x) {
            throw refuse("分页参数不正确");
        }
    }
}
