/*
 * Stands in for the disaster-reporting server (REST API, update server, trajectory listener and the
 * BeiDou terminal registry) that the app talks to, which can't be had here. A small HTTP server on
 * the JDK's com.sun.net.httpserver with Jackson 1. It answers by path whatever the host, so the app's
 * host-named URLs reach it through the JVM proxy setting (http.proxyHost/http.proxyPort). State is in
 * memory, seeded with one account (demo / demo123), its relation tree, the disaster kinds, the index
 * items and a few reports; every answer is computed from that state and the request.
 */
package com.talbelix.disaster.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's HTTP calls from in-memory state. handle reads the path, query and body, then
 * runs route while holding the server's lock, which reset, publishApk and the report, photo,
 * trajectory and terminal getters also take, so route and those methods do not run at the same
 * time. route picks out the terminal-registry, phone-book, version-check and APK-download paths,
 * and sends any other /api/<segment>/... path to upload or api. It wraps the result in an
 * optResult envelope, turns a thrown Fail into a failure envelope and any other exception into a
 * 500. Reports move from editable to submitted, then to received or overruled; continue returns
 * the chain head if it is still editable, or else starts the next-count report and copies the
 * child reports the head owns. save answers with the photos that still lack bytes, and a later
 * multipart upload fills them in.
 */
public class DisasterServer implements HttpHandler {

    public static final String ACCOUNT = "demo";
    public static final String PASSWORD = "demo123";

    /** Report states (flowActionStatusCode): editable, submitted, received, overruled. */
    public static final String EDITABLE = "1", SUBMITTED = "2", RECEIVED = "3", OVERRULED = "4";

    public static class Relation {
        public String id, name, parentId;
        public int level, crforVillage;
        public final List<Relation> children = new ArrayList<Relation>();
    }

    public static class Disaster {
        public String id, kindId, name, startTime, statMonth, relationId;
    }

    public static class Report {
        public String id, disasterId, relationId, stage, typeName, status, flowActionId, actionListId;
        public String parentReportId, ownerId, description;
        public int count;
        /** index item code -> value, as sent */
        public final Map<String, String> values = new LinkedHashMap<String, String>();
        public final List<String> childIds = new ArrayList<String>();
    }

    public static class Photo {
        public String reportId, title, clientType, clientImei, clientFilePath, clientFileName, serverFileDir;
        public byte[] bytes;
    }

    static class Apk {
        String appId, apkId, fileName;
        int versionCode;
        byte[] bytes;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> users = new LinkedHashMap<String, String>();
    private final Map<String, String> userRelations = new LinkedHashMap<String, String>();
    private final Map<String, Relation> relations = new LinkedHashMap<String, Relation>();
    private final String[][] kinds = {{"1", "干旱"}, {"2", "洪涝"}, {"3", "台风"}, {"4", "风雹"},
            {"5", "低温冷冻"}, {"6", "雪灾"}, {"7", "沙尘暴"}, {"8", "地震"}, {"9", "山体崩塌"}, {"10", "滑坡"},
            {"11", "泥石流"}, {"12", "风暴潮"}, {"13", "海啸"}, {"14", "森林草原火灾"}, {"15", "生物灾害"}, {"16", "其他"}};
    /** code, name, unit */
    private final String[][] items = {{"A008", "受灾人口", "人"}, {"A009", "紧急转移安置人口", "人"},
            {"A010", "死亡人口", "人"}, {"A012", "因旱饮水困难需救助人口", "人"}, {"A013", "农作物受灾面积", "公顷"},
            {"A014", "农作物成灾面积", "公顷"}, {"A015", "农作物绝收面积", "公顷"}, {"A017", "倒塌房屋", "间"},
            {"A018", "损坏房屋", "间"}, {"A019", "因旱饮水困难需救助大牲畜", "头"}, {"A020", "直接经济损失", "万元"},
            {"A021", "需紧急生活救助人口", "人"}, {"A022", "一般损坏房屋", "间"}, {"A023", "农业损失", "万元"},
            {"A026", "受伤人口", "人"}, {"A030", "基础设施损失", "万元"}, {"A034", "家庭财产损失", "万元"},
            {"A038", "失踪人口", "人"}, {"A043", "其他损失", "万元"}};
    private final Map<String, Disaster> disasters = new LinkedHashMap<String, Disaster>();
    private final Map<String, Report> reports = new LinkedHashMap<String, Report>();
    private final Map<String, String> overrules = new LinkedHashMap<String, String>();
    private final List<Photo> photos = new ArrayList<Photo>();
    private final List<Apk> apks = new ArrayList<Apk>();
    private final List<Map<String, String>> trajectories = new ArrayList<Map<String, String>>();
    private final List<Map<String, Object>> terminals = new ArrayList<Map<String, Object>>();
    private int nextId = 100;
    private HttpServer server;

    public DisasterServer() {
        reset();
    }

    /** Back to the seed state: account, relation tree, reports r-1..r-3, r-10..r-12; no APK, photos, points or terminals. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(users, userRelations, relations, disasters, reports, overrules)) {
            m.clear();
        }
        for (List<?> l : Arrays.asList(photos, apks, trajectories, terminals)) {
            l.clear();
        }
        nextId = 100;
        users.put(ACCOUNT, PASSWORD);
        userRelations.put(ACCOUNT, "cr-100");
        relation("cr-100", "示例省", 2, 1, null);
        relation("cr-110", "甲市", 3, 0, "cr-100");
        relation("cr-120", "乙市", 3, 0, "cr-100");
        relation("cr-130", "丙市", 3, 0, "cr-100");
        relation("cr-111", "甲市一县", 4, 0, "cr-110");
        relation("cr-121", "乙市一县", 4, 0, "cr-120");
        Report r1 = seed("r-1", "cr-110", "2", "2024-06-01 08:00:00", SUBMITTED, "A008", "1200", "A009", "35", "A010", "2");
        Report r2 = seed("r-2", "cr-120", "2", "2024-06-01 10:30:00", SUBMITTED, "A008", "800", "A009", "12");
        seed("r-3", "cr-130", "3", "2024-07-15 06:00:00", RECEIVED, "A008", "300");
        Report r10 = seed("r-10", "cr-100", "2", "2024-06-01 08:00:00", EDITABLE, "A008", "2000", "A009", "47", "A010", "2");
        r10.childIds.addAll(Arrays.asList(r1.id, r2.id));
        seed("r-11", "cr-100", "4", "2024-05-20 14:00:00", SUBMITTED, "A008", "150");
        seed("r-12", "cr-100", "5", "2024-04-02 03:00:00", OVERRULED, "A008", "90");
        overrules.put("fa-r-12", "数据与下级报送不一致，请核实后续报");
    }

    private void relation(String id, String name, int level, int crforVillage, String parentId) {
        Relation r = new Relation();
        r.id = id;
        r.name = name;
        r.level = level;
        r.crforVillage = crforVillage;
        r.parentId = parentId;
        relations.put(id, r);
        if (parentId != null) {
            relations.get(parentId).children.add(r);
        }
    }

    private Report seed(String id, String relationId, String kindId, String start, String status, String... values) {
        Disaster d = new Disaster();
        d.id = "d-" + id.substring(2);
        d.kindId = kindId;
        d.name = kindName(kindId);
        d.startTime = start;
        d.statMonth = start.substring(0, 7);
        d.relationId = relationId;
        disasters.put(d.id, d);
        Report r = newReport(id, d.id, relationId, 0, "初报");
        r.status = status;
        r.description = relations.get(relationId).name + d.name + "灾情：" + start + "起，部分乡镇受灾，群众生产生活受到影响，正在核查。";
        for (int i = 0; i < values.length; i += 2) {
            r.values.put(values[i], values[i + 1]);
        }
        return r;
    }

    private Report newReport(String id, String disasterId, String relationId, int count, String stage) {
        Report r = new Report();
        r.id = id;
        r.disasterId = disasterId;
        r.relationId = relationId;
        r.count = count;
        r.stage = stage;
        r.typeName = "灾情快报";
        r.status = EDITABLE;
        r.flowActionId = "fa-" + id;
        r.actionListId = "al-" + id;
        reports.put(id, r);
        return r;
    }

    // ---------------------------------------------------------------- lifecycle and test access

    /** Starts on 127.0.0.1 at an ephemeral port; returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "disaster-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Publishes a newer APK: the version check then offers it, and the download serves its bytes. */
    public synchronized void publishApk(int versionCode, byte[] bytes) {
        publishApk(versionCode, bytes, "disaster-" + versionCode + ".apk");
    }

    /** As above, with the file name that the download gives; null sends no Content-Disposition. */
    public synchronized void publishApk(int versionCode, byte[] bytes, String fileName) {
        Apk apk = new Apk();
        apk.fileName = fileName;
        apk.appId = "app-1";
        apk.apkId = "apk-" + (apks.size() + 1);
        apk.versionCode = versionCode;
        apk.bytes = bytes;
        apks.add(apk);
    }

    public synchronized Report getReport(String id) {
        return reports.get(id);
    }

    public synchronized List<Report> getReports() {
        return new ArrayList<Report>(reports.values());
    }

    public synchronized Disaster getDisaster(String id) {
        return disasters.get(id);
    }

    public synchronized String getOverrule(String flowActionId) {
        return overrules.get(flowActionId);
    }

    public synchronized List<Photo> getPhotos() {
        return new ArrayList<Photo>(photos);
    }

    public synchronized List<Map<String, String>> getTrajectories() {
        return new ArrayList<Map<String, String>>(trajectories);
    }

    public synchronized List<Map<String, Object>> getTerminals() {
        return new ArrayList<Map<String, Object>>(terminals);
    }

    // ---------------------------------------------------------------- HTTP

    /** An answer that ends the request as a failure envelope. */
    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                route(ex, path, query, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static final Pattern API = Pattern.compile(".*?/api/[^/]+/(.*)");
    private static final Pattern APPS = Pattern.compile(".*?/apps/([^/]+)/(check|apks/([^/]+))");

    private void route(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.endsWith("/BDAdapterTools/terminalRegisterController/updateTerminalInfo")) {
            json(ex, registerTerminal(parseForm(new String(body, StandardCharsets.UTF_8))));
            return;
        }
        if (path.endsWith("/BDAdapterTools/terminalUpdate/saveBdPhoneBook")) {
            json(ex, phoneBook(parseForm(new String(body, StandardCharsets.UTF_8)).get("startDate")));
            return;
        }
        Matcher m = APPS.matcher(path);
        if (m.matches()) {
            if (m.group(3) == null) {
                json(ex, versionCheck(q.get("vcode")));
            } else {
                download(ex, m.group(1), m.group(3));
            }
            return;
        }
        m = API.matcher(path);
        if (!m.matches()) {
            send(ex, 404, "text/plain;charset=UTF-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String[] s = m.group(1).split("/");
        try {
            if (s[0].equals("photos")) {
                json(ex, envelope(true, upload(body, ct) + " stored", null));
            } else {
                json(ex, envelope(true, "", api(s, post, q, body)));
            }
        } catch (Fail f) {
            json(ex, envelope(false, f.getMessage(), null));
        }
    }

    private Object api(String[] s, boolean post, Map<String, String> q, byte[] body) throws Fail, IOException {
        String head = s[0];
        int n = s.length;
        if (head.equals("auth") && n == 2) {
            return login(s[1], q.get("password"), q.get("time"));
        }
        if (head.equals("relations") && n == 2) {
            return relationJson(relation(s[1]), q.get("layer") == null ? 1 : Integer.parseInt(q.get("layer")));
        }
        if (head.equals("relations") && n == 4 && s[2].equals("reports")) {
            return reportList(relation(s[1]), s[3]);
        }
        if (head.equals("disaster-kinds")) {
            List<Object> list = new ArrayList<Object>();
            for (String[] k : kinds) {
                list.add(kindJson(k[0]));
            }
            return list;
        }
        if (head.equals("index-items") && n == 2 && s[1].equals("query")) {
            return indexItems(readJson(body));
        }
        if (head.equals("reports") && n == 1) {
            List<Object> list = new ArrayList<Object>();
            String ids = q.get("ids");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (reports.containsKey(id)) {
                    list.add(reportJson(reports.get(id)));
                }
            }
            return list;
        }
        if (head.equals("reports") && n == 2 && s[1].equals("once") && post) {
            return save(readJson(body), false);
        }
        if (head.equals("reports") && n == 3 && s[2].equals("update") && post) {
            return save(readJson(body), true);
        }
        if (head.equals("reports") && n == 2 && s[1].equals("receivable")) {
            return receivable(readJson(body));
        }
        if (head.equals("reports") && n == 3) {
            Report r = report(s[1]);
            if (s[2].startsWith("submit-")) {
                return submit(r);
            }
            if (s[2].equals("continue")) {
                return reportJson(continueReport(r));
            }
            return reportJson(r);
        }
        if (head.equals("flows") && n == 3 && s[2].equals("receive")) {
            Report r = byFlow(s[1]);
            if (!r.status.equals(SUBMITTED) && !r.status.equals(RECEIVED)) {
                throw new Fail("报表当前状态不能接收");
            }
            r.status = RECEIVED;
            return r.flowActionId;
        }
        if (head.equals("flows") && n == 3 && s[2].equals("overrule")) {
            String text = overrules.get(byFlow(s[1]).flowActionId);
            if (text == null) {
                throw new Fail("没有退回信息");
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("overruleDescription", text);
            o.put("flowAction", map("flowActionId", s[1]));
            return o;
        }
        if (head.equals("flows") && n == 2 && s[1].equals("reject")) {
            return reject(readJson(body));
        }
        if (head.equals("trajectory")) {
            Map<String, String> point = new LinkedHashMap<String, String>(q);
            point.put("kind", n > 1 ? s[1] : "normal");
            point.put("serverTime", now());
            trajectories.add(point);
            return null;
        }
        throw new Fail("未知请求：" + Arrays.toString(s));
    }

    // ---------------------------------------------------------------- endpoints

    private Object login(String account, String password, String time) throws Fail {
        String stored = users.get(account);
        if (stored == null || password == null || time == null || !time.matches("\\d+")
                || !md5(stored + time).equalsIgnoreCase(password)) {
            throw new Fail("用户名或密码错误");
        }
        return relationJson(relations.get(userRelations.get(account)), 1);
    }

    private List<Object> reportList(Relation rel, String which) {
        List<Object> rows = new ArrayList<Object>();
        if (which.equals("once")) {
            for (Report r : listed()) {
                if (r.relationId.equals(rel.id) && r.count == 0 && r.status.equals(EDITABLE)) {
                    rows.add(row(r));
                }
            }
        } else if (which.equals("sub")) {
            for (Relation child : rel.children) {
                for (List<Report> chain : chains(child.id)) {
                    Report latest = null;
                    for (Report r : chain) {
                        if (r.status.equals(SUBMITTED) || r.status.equals(RECEIVED)) {
                            latest = r;
                        }
                    }
                    if (latest != null) {
                        rows.add(row(latest));
                    }
                }
            }
        } else if (which.equals("again")) {
            for (List<Report> chain : chains(rel.id)) {
                Report head = chain.get(chain.size() - 1);
                if (!(head.count == 0 && head.status.equals(EDITABLE))) {
                    rows.add(row(head));
                }
            }
        }
        return rows;
    }

    private List<Object> receivable(JsonNode criteria) {
        String relationId = criteria == null ? null : text(criteria.get("creditionRelationId"));
        if (relationId == null && criteria != null) {
            for (JsonNode v : criteria) {
                if (v.isTextual()) {
                    relationId = v.getTextValue();
                    break;
                }
            }
        }
        List<Object> rows = new ArrayList<Object>();
        Relation rel = relations.get(relationId);
        for (Report r : listed()) {
            if (rel != null && rel.id.equals(relations.get(r.relationId).parentId) && r.status.equals(SUBMITTED)) {
                rows.add(row(r));
            }
        }
        return rows;
    }

    private List<Object> indexItems(JsonNode codes) throws IOException {
        if (codes != null && codes.isTextual()) {
            codes = mapper.readTree(codes.getTextValue());
        }
        List<Object> list = new ArrayList<Object>();
        for (JsonNode c : codes) {
            for (int i = 0; i < items.length; i++) {
                if (items[i][0].equals(c.asText())) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("indexItemId", "ii-" + items[i][0]);
                    m.put("indexItemCode", items[i][0]);
                    m.put("indexItemName", items[i][1]);
                    m.put("indexItemUnit", items[i][2]);
                    m.put("indexItemOrderNumber", i + 1);
                    m.put("dataType", map("dataTypeName", "数值"));
                    list.add(m);
                }
            }
        }
        return list;
    }

    /** Saves a report: reports/once creates it (or updates it when the id is known), reports/{once,again}/update update it. */
    private Object save(JsonNode in, boolean update) throws Fail {
        String id = text(in.get("reportId"));
        Report r = id == null ? null : reports.get(id);
        if (r == null && update) {
            throw new Fail("报表不存在");
        }
        if (r != null && !r.status.equals(EDITABLE)) {
            throw new Fail("报表已上报，不能修改");
        }
        if (r == null) {
            r = create(in, null);
        } else {
            fill(r, in);
        }
        addPhotos(r, in.path("disasterRespond").path("disasterPhotos"));
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("reportId", r.id);
        List<Object> pending = new ArrayList<Object>();
        for (Photo p : photos) {
            if (p.reportId.equals(r.id) && p.bytes == null) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("clientType", p.clientType);
                item.put("clientImei", p.clientImei);
                item.put("clientFilePath", p.clientFilePath);
                item.put("clientFileName", p.clientFileName);
                item.put("serverFileDir", p.serverFileDir);
                pending.add(item);
            }
        }
        info.put("photoItems", pending);
        return info;
    }

    private Report create(JsonNode in, String ownerId) throws Fail {
        JsonNode dn = in.path("disaster");
        String relationId = text(in.path("creditionRelation").get("creditionRelationId"));
        if (relationId == null) {
            relationId = text(dn.path("creditionRelation").get("creditionRelationId"));
        }
        relation(relationId);
        String disasterId = text(dn.get("disasterId"));
        if (disasterId == null || !disasters.containsKey(disasterId)) {
            Disaster d = new Disaster();
            d.id = "d-" + (++nextId);
            d.kindId = text(dn.path("disasterKind").get("disasterKindId"));
            d.name = text(dn.get("disasterName"));
            if (d.name == null) {
                d.name = kindName(d.kindId);
            }
            d.startTime = text(dn.get("disasterStartTime"));
            d.statMonth = text(dn.get("disasterStatMonth"));
            d.relationId = relationId;
            disasters.put(d.id, d);
            disasterId = d.id;
        }
        Report r = newReport("r-" + (++nextId), disasterId, relationId, 0, "初报");
        r.ownerId = ownerId;
        fill(r, in);
        return r;
    }

    private void fill(Report r, JsonNode in) throws Fail {
        r.values.clear();
        for (JsonNode v : in.path("reportItemValues")) {
            String code = text(v.path("indexItem").get("indexItemCode"));
            if (code == null) {
                String itemId = text(v.path("indexItem").get("indexItemId"));
                code = itemId == null ? null : itemId.replaceFirst("^ii-", "");
            }
            if (code != null) {
                r.values.put(code, text(v.get("reportItemValue")));
            }
        }
        if (in.has("disasterLocaleDescription")) {
            r.description = text(in.get("disasterLocaleDescription"));
        }
        Disaster d = disasters.get(r.disasterId);
        JsonNode dn = in.path("disaster");
        if (text(dn.get("disasterStartTime")) != null) {
            d.startTime = text(dn.get("disasterStartTime"));
        }
        if (text(dn.get("disasterStatMonth")) != null) {
            d.statMonth = text(dn.get("disasterStatMonth"));
        }
        if (in.has("reports")) {
            List<String> kept = new ArrayList<String>();
            for (JsonNode cn : in.path("reports")) {
                String cid = text(cn.get("reportId"));
                Report child = cid == null ? null : reports.get(cid);
                if (child == null) {
                    child = create(cn, r.id);
                } else if (r.id.equals(child.ownerId)) {
                    fill(child, cn);
                }
                kept.add(child.id);
            }
            for (String old : r.childIds) {
                if (!kept.contains(old) && r.id.equals(reports.get(old).ownerId)) {
                    reports.remove(old);
                }
            }
            r.childIds.clear();
            r.childIds.addAll(kept);
        }
    }

    private void addPhotos(Report r, JsonNode list) {
        for (JsonNode pn : list) {
            String path = text(pn.get("clientPhotoPath"));
            boolean known = false;
            for (Photo p : photos) {
                known |= p.reportId.equals(r.id) && p.clientFilePath != null && p.clientFilePath.equals(path);
            }
            if (path == null || known) {
                continue;
            }
            Photo p = new Photo();
            p.reportId = r.id;
            p.title = text(pn.get("disasterPhotoTitle"));
            p.clientType = text(pn.get("clientType"));
            p.clientImei = text(pn.get("clientImei"));
            p.clientFilePath = path;
            p.clientFileName = path.substring(path.lastIndexOf('/') + 1);
            p.serverFileDir = "reports/" + r.id + "/photos";
            photos.add(p);
        }
    }

    private Object submit(Report r) throws Fail {
        if (r.status.equals(EDITABLE)) {
            r.status = SUBMITTED;
        } else if (!r.status.equals(SUBMITTED)) {
            throw new Fail("报表当前状态不能上报");
        }
        return r.id;
    }

    private Report continueReport(Report src) throws Fail {
        List<Report> chain = chainOf(src);
        Report head = chain.get(chain.size() - 1);
        if (head.status.equals(EDITABLE)) {
            return head;
        }
        Report r = newReport("r-" + (++nextId), head.disasterId, head.relationId, head.count + 1, "续报");
        r.typeName = head.typeName;
        r.parentReportId = head.id;
        r.description = head.description;
        r.values.putAll(head.values);
        for (String cid : head.childIds) {
            Report c = reports.get(cid);
            r.childIds.add(head.id.equals(c.ownerId) ? copyOwned(c, r.id).id : cid);
        }
        return r;
    }

    private Report copyOwned(Report c, String ownerId) {
        Report copy = newReport("r-" + (++nextId), c.disasterId, c.relationId, c.count, c.stage);
        copy.ownerId = ownerId;
        copy.description = c.description;
        copy.values.putAll(c.values);
        for (String cid : c.childIds) {
            Report cc = reports.get(cid);
            copy.childIds.add(c.id.equals(cc.ownerId) ? copyOwned(cc, copy.id).id : cid);
        }
        return copy;
    }

    private Object reject(JsonNode list) throws Fail {
        if (list != null && list.isObject()) {
            org.codehaus.jackson.node.ArrayNode one = mapper.createArrayNode();
            one.add(list);
            list = one;
        }
        int n = 0;
        for (JsonNode item : list) {
            Report r = byFlow(text(item.path("flowAction").get("flowActionId")));
            if (!r.status.equals(SUBMITTED) && !r.status.equals(OVERRULED)) {
                throw new Fail("报表当前状态不能退回");
            }
            r.status = OVERRULED;
            overrules.put(r.flowActionId, text(item.get("overruleDescription")));
            n++;
        }
        return String.valueOf(n);
    }

    /** Photo upload: stores every file part under its report; returns how many were stored. */
    private int upload(byte[] body, String ct) throws Fail, IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (!bm.find()) {
            throw new Fail("不是multipart请求");
        }
        JsonNode comment = null;
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                files.put(fileName.group(1), content);
            } else if (name.find() && name.group(1).equals("comment")) {
                comment = mapper.readTree(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        if (comment == null || files.isEmpty()) {
            throw new Fail("缺少照片信息或文件");
        }
        String reportId = text(comment.get("reportId"));
        int stored = 0;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            JsonNode item = null;
            for (JsonNode it : comment.path("photoItems")) {
                String path = text(it.get("clientFilePath"));
                if (f.getKey().equals(text(it.get("clientFileName")))
                        || (path != null && f.getKey().equals(path.substring(path.lastIndexOf('/') + 1)))) {
                    item = it;
                }
            }
            String dir = item == null ? null : text(item.get("serverFileDir"));
            String rid = reportId;
            if (rid == null && dir != null && dir.matches("reports/[^/]+/photos")) {
                rid = dir.split("/")[1];
            }
            Photo photo = null;
            for (Photo p : photos) {
                if (p.reportId.equals(rid) && f.getKey().equals(p.clientFileName)) {
                    photo = p;
                }
            }
            if (photo == null) {
                photo = new Photo();
                photo.reportId = rid == null ? "" : rid;
                photo.clientFileName = f.getKey();
                photo.clientFilePath = item == null ? null : text(item.get("clientFilePath"));
                photo.serverFileDir = dir;
                photos.add(photo);
            }
            photo.bytes = f.getValue();
            stored++;
        }
        return stored;
    }

    private Map<String, Object> versionCheck(String vcode) {
        Apk newest = null;
        int current = vcode == null || !vcode.matches("\\d+") ? 0 : Integer.parseInt(vcode);
        for (Apk apk : apks) {
            if (apk.versionCode > current && (newest == null || apk.versionCode > newest.versionCode)) {
                newest = apk;
            }
        }
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("optResult", true);
        v.put("optMsg", "");
        v.put("errorMsg", null);
        if (newest == null) {
            v.put("resultData", null);
        } else {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("appId", newest.appId);
            data.put("apkId", newest.apkId);
            v.put("resultData", data);
        }
        return v;
    }

    private void download(HttpExchange ex, String appId, String apkId) throws IOException {
        for (Apk apk : apks) {
            if (apk.appId.equals(appId) && apk.apkId.equals(apkId)) {
                send(ex, 200, "application/vnd.android.package-archive", apk.bytes,
                        apk.fileName == null ? null : "attachment; filename=\"" + apk.fileName + "\"");
                return;
            }
        }
        send(ex, 404, "text/plain;charset=UTF-8", "no such apk".getBytes(StandardCharsets.UTF_8), null);
    }

    private Map<String, Object> registerTerminal(Map<String, String> f) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String imei = f.get("imei");
        if (imei == null || imei.trim().isEmpty()) {
            reply.put("result", 0);
            reply.put("msg", "imei不能为空");
            return reply;
        }
        Map<String, Object> t = null;
        for (Map<String, Object> old : terminals) {
            if (imei.equals(old.get("imei")) || (f.get("compassCard") != null && f.get("compassCard").equals(old.get("compassCard")))) {
                t = old;
            }
        }
        if (t == null) {
            t = new LinkedHashMap<String, Object>();
            t.put("terminalId", terminals.size() + 1);
            t.put("parentId", null);
            t.put("createDateTime", now());
            terminals.add(t);
        }
        t.put("compassCard", f.get("compassCard"));
        t.put("imei", imei);
        t.put("provinceCode", f.get("province"));
        t.put("cityCode", f.get("city"));
        t.put("districtCode", f.get("district"));
        t.put("townShipcode", f.get("townShip"));
        t.put("address", f.get("address"));
        t.put("terminalType", f.get("terminalType"));
        t.put("realName", f.get("realName"));
        t.put("mobile", f.get("mobile"));
        t.put("cardType", 0);
        t.put("updateDateTime", now());
        reply.put("result", 1);
        return reply;
    }

    private Map<String, Object> phoneBook(String startDate) {
        List<Object> data = new ArrayList<Object>();
        for (Map<String, Object> t : terminals) {
            if (startDate == null || ((String) t.get("updateDateTime")).compareTo(startDate) > 0) {
                data.add(t);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", data.isEmpty() ? "0" : "1");
        reply.put("data", data);
        return reply;
    }

    // ---------------------------------------------------------------- state helpers and JSON views

    private Relation relation(String id) throws Fail {
        Relation r = id == null ? null : relations.get(id);
        if (r == null) {
            throw new Fail("行政区划不存在：" + id);
        }
        return r;
    }

    private Report report(String id) throws Fail {
        Report r = reports.get(id);
        if (r == null) {
            throw new Fail("报表不存在：" + id);
        }
        return r;
    }

    private Report byFlow(String flowActionId) throws Fail {
        for (Report r : reports.values()) {
            if (r.flowActionId.equals(flowActionId)) {
                return r;
            }
        }
        throw new Fail("流程不存在：" + flowActionId);
    }

    /** Reports of a region's own (not those embedded in a parent report). */
    private List<Report> listed() {
        List<Report> list = new ArrayList<Report>();
        for (Report r : reports.values()) {
            if (r.ownerId == null) {
                list.add(r);
            }
        }
        return list;
    }

    /** The region's disaster chains, each ordered by report count. */
    private List<List<Report>> chains(String relationId) {
        Map<String, List<Report>> chains = new LinkedHashMap<String, List<Report>>();
        for (Report r : listed()) {
            if (r.relationId.equals(relationId)) {
                if (!chains.containsKey(r.disasterId)) {
                    chains.put(r.disasterId, new ArrayList<Report>());
                }
                chains.get(r.disasterId).add(r);
            }
        }
        for (List<Report> chain : chains.values()) {
            Collections.sort(chain, (a, b) -> a.count - b.count);
        }
        return new ArrayList<List<Report>>(chains.values());
    }

    private List<Report> chainOf(Report r) {
        for (List<Report> chain : chains(r.relationId)) {
            if (chain.get(0).disasterId.equals(r.disasterId)) {
                return chain;
            }
        }
        return Collections.singletonList(r);
    }

    private Map<String, Object> relationJson(Relation r, int layer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("creditionRelationId", r.id);
        m.put("crforVillage", r.crforVillage);
        Map<String, Object> cr = new LinkedHashMap<String, Object>();
        cr.put("civilRegionalismName", r.name);
        cr.put("civilRegionalismLevel", map("civilRegionalismLevelNumber", r.level));
        m.put("civilRegionalism", cr);
        List<Object> children = new ArrayList<Object>();
        if (layer > 0) {
            for (Relation c : r.children) {
                children.add(relationJson(c, layer - 1));
            }
        }
        m.put("creditionRelations", children);
        return m;
    }

    private String kindName(String kindId) {
        for (String[] k : kinds) {
            if (k[0].equals(kindId)) {
                return k[1];
            }
        }
        return null;
    }

    private Map<String, Object> kindJson(String kindId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("disasterKindId", kindId);
        m.put("disasterKindName", kindName(kindId));
        m.put("disasterKindOrderNumber", kindId != null && kindId.matches("\\d+") ? Integer.parseInt(kindId) : 0);
        return m;
    }

    private Map<String, Object> disasterJson(Disaster d) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("disasterId", d.id);
        m.put("disasterName", d.name);
        m.put("disasterStartTime", d.startTime);
        m.put("disasterStatMonth", d.statMonth);
        m.put("disasterKind", kindJson(d.kindId));
        m.put("creditionRelation", relationJson(relations.get(d.relationId), 0));
        return m;
    }

    private Map<String, Object> reportJson(Report r) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("reportId", r.id);
        m.put("reportCount", r.count);
        m.put("disasterLocaleDescription", r.description);
        m.put("disaster", disasterJson(disasters.get(r.disasterId)));
        m.put("creditionRelation", relationJson(relations.get(r.relationId), 0));
        Map<String, Object> al = new LinkedHashMap<String, Object>();
        al.put("actionListId", r.actionListId);
        al.put("reportStage", map("reportStageName", r.stage));
        al.put("reportType", map("reportTypeName", r.typeName));
        m.put("actionList", al);
        m.put("flowAction", map("flowActionId", r.flowActionId));
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<String, String> v : r.values.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("indexItemId", "ii-" + v.getKey());
            item.put("indexItemCode", v.getKey());
            Map<String, Object> rv = new LinkedHashMap<String, Object>();
            rv.put("indexItem", item);
            rv.put("reportItemValue", v.getValue());
            values.add(rv);
        }
        m.put("reportItemValues", values);
        List<Object> children = new ArrayList<Object>();
        for (String cid : r.childIds) {
            children.add(reportJson(reports.get(cid)));
        }
        m.put("reports", children);
        return m;
    }

    private Map<String, Object> row(Report r) {
        Map<String, Object> dr = new LinkedHashMap<String, Object>();
        dr.put("reportId", r.id);
        dr.put("flowActionId", r.flowActionId);
        dr.put("flowActionStatus", map("flowActionStatusCode", r.status));
        dr.put("quantity", r.count);
        dr.put("reportType", map("reportTypeName", r.typeName));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("disasterReport", dr);
        m.put("disaster", disasterJson(disasters.get(r.disasterId)));
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> envelope(boolean ok, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("optResult", ok);
        m.put("optMsg", msg);
        m.put("errorMsg", ok ? null : msg);
        m.put("resultSet", result);
        return m;
    }

    // ---------------------------------------------------------------- plumbing

    private JsonNode readJson(byte[] body) throws IOException {
        return body.length == 0 ? null : mapper.readTree(new String(body, StandardCharsets.UTF_8));
    }

    private static String text(JsonNode n) {
        return n == null || n.isNull() || n.isMissingNode() || n.isContainerNode() ? null : n.asText();
    }

    private void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(value), null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String disposition) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) {
            ex.getResponseHeaders().set("Content-Disposition", disposition);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
