// Stand-in for the app's server, for runs and tests on this machine only (see the class comment).
package com.tordetor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's server, for runs and tests on this machine only; it is not the real
 * service and shares no code with it. It answers every path of com.tordetor.model.ApiService
 * (POST /&lt;method name&gt;, form fields named after ApiManager's parameters) on 127.0.0.1 with
 * the JSON {"status":1,"errMsg":"","data":{...}} that the app's bean classes read. All state
 * (members, shelves, purchases, sign-ins, tasks, read flags, records) is kept in memory and
 * starts from the data file stubs/server/seed.json. It also serves placeholder pictures under
 * /img/ and the small pages of the seed under /page/.
 * <p>
 * What can't be had here is stood in for, never faked as done: no mail is sent (an e-mail code is
 * printed and kept, see {@link #getIssuedCode}); no store is reachable, so a recharge answers
 * unpaid (checkStatus 2) unless a test calls {@link #setStorePurchasesPaid}(true); no HTTP path
 * sets it. The request headers and the form field "sign" are not checked; only a guest login reads
 * the devId header, to find the guest of that device again.
 * <p>
 * Start: java -cp &lt;test class path&gt; com.tordetor.stubserver.ApiStubServer &lt;port&gt; [seed.json]
 * (port 0 picks a free port; the URL is printed).
 */
public class ApiStubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object NOT_FOUND = new Object();
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final Seed seed;
    private final HttpServer http;
    private ExecutorService executor;
    private final List<Member> members = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextMemberId = 10001;
    private volatile boolean storePurchasesPaid;
    private volatile Version newerVersion;
    private volatile String outOfService;
    /**
     * Static, so a day set through setToday on one instance holds for every instance in this JVM
     * until it is set back to null.
     */
    private static volatile LocalDate fixedToday;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiStubServer server = args.length > 1 ? new ApiStubServer(port, Paths.get(args[1])) : new ApiStubServer(port);
        server.start();
        System.out.println("Server stand-in listening on " + server.getUrl());
        System.out.println("Point the app at it with -Dtordetor.api.url=" + server.getUrl());
    }

    /** Seed file: system property tordetor.stub.seed, else stubs/server/seed.json under the working directory. */
    public ApiStubServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("tordetor.stub.seed", "stubs/server/seed.json")));
    }

    public ApiStubServer(int port, Path seedFile) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        // A single worker thread answers one request at a time, and dispatch also runs under this
        // object's lock, so each call's state change is complete before the next call reads it.
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.start();
    }

    public void stop() {
        http.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL for HttpClient (system property tordetor.api.url), ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** For tests only: whether the store reports a recharge as paid. Default false. */
    public void setStorePurchasesPaid(boolean paid) {
        storePurchasesPaid = paid;
    }

    /** For tests only: the day the sign-ins and daily tasks take as today; null (the default) is the real date. */
    public void setToday(LocalDate day) {
        fixedToday = day;
    }

    /** For tests only: a newer version for the update check to announce (forced or not); null goes back to the seed's record. */
    public void setNewerVersion(String lastVersion, boolean forced, String updateContent) {
        Version v = null;
        if (lastVersion != null) {
            v = new Version();
            v.updateStatus = forced ? 2 : 1;
            v.lastVersion = lastVersion;
            v.updateContent = updateContent;
            v.updateLink = seed.version.updateLink;
        }
        newerVersion = v;
    }

    /** For tests only: calls of this name answer a server fault (status -3) until set back to null. */
    public void setOutOfService(String call) {
        outOfService = call;
    }

    /** For tests only: the code last issued for an e-mail address and not yet used, or null. */
    public synchronized String getIssuedCode(String mail) {
        return codes.get(mail.trim().toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path);
                return;
            }
            if (path.startsWith("/page/")) {
                String page = seed.pages == null ? null : seed.pages.get(path.substring(6));
                if (page == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Req req = new Req(ex.getRequestHeaders().getFirst("devId"));
            parseForm(ex.getRequestURI().getRawQuery(), req.form);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, req.form, req.files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.form);
            }
            Object data;
            int status = 1;
            String errMsg = "";
            synchronized (this) {
                try {
                    data = dispatch(name, req);
                } catch (Fail f) {
                    data = null;
                    status = f.status;
                    errMsg = f.getMessage();
                }
            }
            System.out.println("[server stand-in] " + name + " -> " + (data == NOT_FOUND ? "404" : status + " " + errMsg));
            if (data == NOT_FOUND) {
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(bean(-1, "Unknown call " + name, null)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(bean(status, errMsg, data)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(bean(-3, "Server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String name, Req r) {
        // A call named by setOutOfService fails with status -3 before any handler runs, so it
        // changes no state; the reply is still HTTP 200 with the bean, unlike an unknown name
        // (404) or an exception (500, status -3).
        if (name.equals(outOfService)) {
            throw new Fail(-3, "The service is not available.");
        }
        // Names map to handlers by name only, and several do other than the name says
        // (getReadStatusByKey issues an e-mail code, updateBookStatus resets a password,
        // requestBookStatus sets a nickname); the form fields each handler reads carry
        // ApiManager's parameter names, not their meaning.
        switch (name) {
            case "login": return login(r);
            case "loginByPassword": return loginByPassword(r);
            case "getReadStatusByKey": return issueCode(r);
            case "register": return register(r);
            case "updateBookStatus": return resetPassword(r);
            case "requestBookStatus": return setNickName(r);
            case "uploadAvatar": return uploadAvatar(r);
            case "getMemberInfo": return memberInfo(member(r.field("memId")));
            case "getBookShelf": return bookShelf(r);
            case "subscribeBook": return subscribeBook(r);
            case "getBookState": return removeFromShelf(r);
            case "getBookStatus": return pushSetting(r);
            case "buyChapter": return autoOrder(r);
            case "getChapterPackage": return chapterPackage(r, false);
            case "getChapterPackageRange": return chapterPackage(r, true);
            case "getChapterDetail": return chapterDetail(r);
            case "getBookPay": return buyOneChapter(r);
            case "payBook": return buyChapterRange(r);
            case "getReadStatus": return reportReadTime(r);
            case "getBookFlag": return share(r);
            case "getRechargeSet": return rechargeSets();
            case "recharge": return recharge(r);
            case "getRechargeRecords": return page("rechargeList", member(r.field("memId")).recharges, r.intField("recordType"), r.intField("pageSize"));
            case "getGiveRecords": return page("giveList", member(r.field("memId")).gives, r.intField("recordType"), r.intField("pageSize"));
            case "getConsumeRecords": return page("consumeList", member(r.field("memId")).consumes, r.intField("recordType"), r.intField("pageSize"));
            case "getBookCity": return bookCity(r);
            case "getBookCityByCategory": return bookCityByModule(r);
            case "getCarousel": return banners(seed.carousel, r.intField("carouselFlag"), -1);
            case "getAdverts": return banners(seed.adverts, r.intField("pageIndex"), r.intField("adFlag"));
            case "getBookCityCategories": return categories();
            case "getBookCategories": return categoryBooks(r);
            case "getBookRank": return ranking(r);
            case "searchBooks": return search(r);
            case "getHotSearch": return hotSearch();
            case "getBookDetail": return bookDetail(r);
            case "checkVersion": return version();
            case "getBigGiftStatus": return bigGift();
            case "getSysMessages": return messages(r);
            case "getBookStatusByType": return markMessageRead(r);
            case "getUnreadNum": return unreadNum(r);
            case "getMemberSign": return signIn(r);
            case "getMemberReSign": return makeUpSignIn(r);
            case "getSignStatus": return obj("status", member(r.field("memId")).signedDays.contains(today()) ? 1 : 0);
            case "getTaskList": return taskList(member(r.field("memId")));
            case "getBookStatusByPage": return claimTask(r);
            case "getGrades": return seed.grades;
            default: return NOT_FOUND;
        }
    }

    // ------------------------------------------------------------------ members and login

    private Object login(Req r) {
        int type = r.intField("loginType");
        Member m = null;
        // A guest is found again only by a non-empty devId header; without one, every guest login
        // creates a new member.
        if (type == 0) {
            String dev = r.devId == null ? "" : r.devId.trim();
            for (Member x : members) {
                if (x.loginType == 0 && !dev.isEmpty() && dev.equals(x.devId)) {
                    m = x;
                }
            }
            if (m == null) {
                m = newMember(0);
                m.devId = dev;
            }
        } else {
            // Other sign-in types key the member on the id sent in phoneNumber, accepted as sent
            // with no call to any sign-in service; the password and smsCaptcha fields carry the
            // nickname and the head picture.
            String openId = r.field("phoneNumber").trim();
            if (openId.isEmpty()) {
                throw new Fail(-1, "The sign-in service gave no account id.");
            }
            for (Member x : members) {
                if (x.loginType == type && openId.equals(x.openId)) {
                    m = x;
                }
            }
            if (m == null) {
                m = newMember(type);
                m.openId = openId;
            }
            if (!r.field("password").trim().isEmpty()) {
                m.nickName = r.field("password").trim();
            }
            String head = r.field("smsCaptcha").trim();
            if (!head.isEmpty() && !"null".equals(head)) {
                m.headImg = head;
            }
        }
        m.sex = r.intField("loginModel");
        return user(m);
    }

    private Object loginByPassword(Req r) {
        String mail = r.field("userName").trim();
        String pass = r.field("password");
        Member m = byMail(mail);
        if (m == null || !pass.equals(m.loginPass)) {
            throw new Fail(-1, "Wrong e-mail or password.");
        }
        return user(m);
    }

    private Object issueCode(Req r) {
        String mail = r.field("mulu").trim().toLowerCase(Locale.ROOT);
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return obj("setStatus", 0);
        }
        // Six digits with leading zeros (nextInt giving 42 becomes "000042"); a new request for
        // the same address replaces the earlier code.
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mail, code);
        System.out.println("[server stand-in] no mail is sent from here; code for " + mail + ": " + code);
        return obj("setStatus", 1);
    }

    private void useCode(String mail, String code) {
        // Codes have no time limit here: one stays valid until it is used once or replaced by a
        // newer code for the same address.
        String issued = codes.get(mail);
        if (issued == null || !issued.equals(code.trim())) {
            throw new Fail(-1, "Wrong or expired code.");
        }
        codes.remove(mail);
    }

    private Object register(Req r) {
        String mail = r.field("userName").trim().toLowerCase(Locale.ROOT);
        String pass = r.field("extraFlag");
        if (byMail(mail) != null) {
            throw new Fail(-1, "This e-mail is already registered.");
        }
        if (pass.isEmpty()) {
            throw new Fail(-1, "A password is required.");
        }
        useCode(mail, r.field("password"));
        Member guest = find(r.field("memId"));
        Member m = newMember(4);
        m.loginMail = mail;
        m.loginPass = pass;
        m.sex = guest == null ? 0 : guest.sex;
        return user(m);
    }

    private Object resetPassword(Req r) {
        String mail = r.field("bookId").trim().toLowerCase(Locale.ROOT);
        Member m = byMail(mail);
        if (m == null) {
            throw new Fail(-1, "No account uses this e-mail.");
        }
        if (r.field("readMulu").isEmpty()) {
            throw new Fail(-1, "A password is required.");
        }
        useCode(mail, r.field("optionType"));
        m.loginPass = r.field("readMulu");
        return obj("setStatus", 1);
    }

    private Object setNickName(Req r) {
        Member m = member(r.field("memId"));
        String name = r.field("bookId").trim();
        if (name.isEmpty()) {
            return obj("setStatus", 0);
        }
        m.nickName = name;
        return obj("setStatus", 1, "nickName", name);
    }

    private Object uploadAvatar(Req r) {
        Member m = member(r.field("memId"));
        byte[] picture = r.files.get("imgHead");
        if (picture == null || picture.length == 0) {
            throw new Fail(-1, "No picture was sent.");
        }
        m.avatar = picture;
        // The bytes are kept in memory as sent, whatever their format, and serveImage answers them
        // as image/jpeg under this member id until the server stops.
        m.headImg = getUrl() + "img/avatar/" + m.memberId + ".jpg";
        return obj("setStatus", 1, "imgHeadUrl", m.headImg);
    }

    private Member newMember(int loginType) {
        Member m = new Member();
        m.memberId = String.valueOf(nextMemberId++);
        m.tokenId = UUID.randomUUID().toString().replace("-", "");
        m.memberUuid = "R" + m.memberId;
        m.loginType = loginType;
        m.nickName = "Reader " + m.memberId;
        m.beanNum = seed.newMember.beanNum;
        if (seed.newMember.couponNum > 0) {
            give(m, 0, seed.newMember.couponNum);
        }
        for (int bookId : seed.newMember.shelf) {
            m.shelf.put(bookId, true);
        }
        members.add(m);
        return m;
    }

    private Member find(String key) {
        for (Member m : members) {
            if (m.tokenId.equals(key) || m.memberId.equals(key)) {
                // A lapsed membership is cleared only here, when the member is next looked up, not
                // at its end time.
                if (m.memberOrderType != 0 && m.memberOrderEndTime < now()) {
                    m.memberOrderType = 0;
                }
                return m;
            }
        }
        return null;
    }

    private Member member(String key) {
        Member m = find(key);
        if (m == null) {
            throw new Fail(-10, "Please sign in again.");
        }
        return m;
    }

    private Member byMail(String mail) {
        for (Member m : members) {
            if (m.loginMail != null && m.loginMail.equalsIgnoreCase(mail.trim())) {
                return m;
            }
        }
        return null;
    }

    private Object user(Member m) {
        return obj("memberId", m.memberId, "tokenId", m.tokenId, "beanNum", m.beanNum, "couponNum", m.couponNum,
                "sex", m.sex, "headImg", m.headImg, "loginType", m.loginType, "openId", m.openId,
                "nickName", m.nickName, "memberUuid", m.memberUuid, "readTime", m.readTime,
                "memberLv", m.memberLv, "memberExp", m.memberExp, "loginMail", m.loginMail,
                "memberOrderType", m.memberOrderType, "memberOrderEndTime", m.memberOrderEndTime);
    }

    private Object memberInfo(Member m) {
        return obj("beanNum", m.beanNum, "couponNum", m.couponNum, "memberLv", m.memberLv, "memberExp", m.memberExp,
                "memberOrderEndTime", m.memberOrderEndTime, "memberOrderType", m.memberOrderType,
                "readTime", String.valueOf(m.readTime));
    }

    private boolean vip(Member m) {
        return m.memberOrderType != 0 && m.memberOrderEndTime > now();
    }

    // ------------------------------------------------------------------ shelf and reading

    private Object bookShelf(Req r) {
        Member m = member(r.field("memId"));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : m.shelf.entrySet()) {
            Book b = book(e.getKey());
            if (b != null) {
                list.add(obj("id", b.bookId + "_" + m.memberId, "bookId", String.valueOf(b.bookId), "bookName", b.bookName,
                        "bookCoverimg", cover(b), "recommend", e.getValue() ? 1 : 0, "updateTime", updated(b),
                        "memberId", m.memberId, "update", false));
            }
        }
        return obj("shelfList", list);
    }

    private Object subscribeBook(Req r) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        if (!m.shelf.containsKey(b.bookId)) {
            m.shelf.put(b.bookId, false);
        }
        fire(m, "shelf");
        return obj("addStatus", 1);
    }

    private Object removeFromShelf(Req r) {
        Member m = member(r.field("memId"));
        for (String id : r.field("bookId").split(",")) {
            m.shelf.remove(toInt(id));
        }
        return obj("delStatus", 1);
    }

    /** bookId 1: a book's update push (bookStatus = the book); 2: the sign-in reminder. bookCollectFlag = on (1) / off (0). */
    private Object pushSetting(Req r) {
        Member m = member(r.field("memId"));
        int value = r.intField("bookCollectFlag");
        if (r.intField("bookId") == 1) {
            Book b = needBook(r.field("bookStatus"));
            m.autoPush.put(b.bookId, value);
        } else if (r.intField("bookId") == 2) {
            m.pushSet = value;
        } else {
            return obj("setStatus", 0);
        }
        return obj("setStatus", 1);
    }

    private Object autoOrder(Req r) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        m.autoOrder.put(b.bookId, r.intField("buyNum") == 1 ? 1 : 0);
        return obj("delStatus", 1);
    }

    private Object chapterPackage(Req r, boolean range) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        int n = b.chapters.size();
        // Without range the whole book is one page; with rangeSize 50 and page 2, a 120-chapter
        // book answers chapters 101 to 120 and allPages 3.
        int size = range && r.intField("rangeSize") > 0 ? r.intField("rangeSize") : Math.max(n, 1);
        int page = range ? Math.max(r.intField("page"), 0) : 0;
        List<Object> chapters = new ArrayList<>();
        for (int i = page * size + 1; i <= Math.min(n, (page + 1) * size); i++) {
            Chapter c = b.chapters.get(i - 1);
            chapters.add(obj("bookId", String.valueOf(b.bookId), "chapterId", chapterId(b, i), "chapterLock", locked(m, b, i) ? 1 : 0,
                    "chapterName", c.name, "chapterNumber", i, "chapterWords", words(c.text), "chapterPrice", (double) c.price,
                    "start", 0, "end", 0, "unreadble", false, "memberId", m.memberId));
        }
        List<Object> fees = new ArrayList<>();
        // Download tiers of 50 and 100 chapters appear only when the book is longer; the whole
        // book is always the last tier, so 80 chapters give 1-50 and 1-80, each priced by what is
        // still locked.
        for (int tier : new int[]{50, 100}) {
            if (n > tier) {
                fees.add(obj("startChapter", "1", "endChapter", String.valueOf(tier), "needFee", (double) cost(m, b, 1, tier)));
            }
        }
        fees.add(obj("startChapter", "1", "endChapter", String.valueOf(n), "needFee", (double) cost(m, b, 1, n)));
        Integer autoOrder = m.autoOrder.get(b.bookId);
        Integer autoPush = m.autoPush.get(b.bookId);
        return obj("bookId", String.valueOf(b.bookId), "bookState", b.bookState, "chapterNums", n, "bookCoverimg", cover(b),
                "bookName", b.bookName, "updated", b.lastUpdate, "cover", cover(b), "chapterList", chapters,
                "chaptersFee", fees, "lastChapter", b.chapters.get(n - 1).name,
                "autoOrder", autoOrder == null ? 0 : autoOrder, "autoPush", autoPush == null ? 1 : autoPush,
                "allPages", (n + size - 1) / size, "currPage", page, "pageSize", size);
    }

    private Object chapterDetail(Req r) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        int i = r.intField("chapterIndex");
        if (i < 1 || i > b.chapters.size()) {
            throw new Fail(-1, "No such chapter.");
        }
        if (locked(m, b, i) && !vip(m)) {
            throw new Fail(-1, "This chapter is locked.");
        }
        Chapter c = b.chapters.get(i - 1);
        b.readnum++;
        return obj("chapterId", chapterId(b, i), "chapterLock", locked(m, b, i) ? 1 : 0, "chapterName", c.name,
                "chapterWords", (double) words(c.text), "chapterPayNum", 0.0, "chapterPrice", (double) c.price,
                "content", c.text);
    }

    /** moneyFlag = the chapter's id. payStatus 1 bought (or nothing to pay), 2 beans and coupons don't reach, 0 no such chapter. */
    private Object buyOneChapter(Req r) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        // Chapter ids are bookId * 1000 + chapter number (see chapterId): for book 7, moneyFlag
        // 7012 gives chapter 12, while an empty moneyFlag reads as 0 and gives -7000, answering
        // payStatus 0.
        int i = toInt(r.field("moneyFlag")) - b.bookId * 1000;
        if (i < 1 || i > b.chapters.size()) {
            return payResult(m, 0);
        }
        return pay(m, b, i, i);
    }

    /** moneyFlag / buyType = first and last chapter number of a download tier (chaptersFee). */
    private Object buyChapterRange(Req r) {
        Member m = member(r.field("memId"));
        Book b = needBook(r.field("bookId"));
        int from = toInt(r.field("moneyFlag"));
        int to = Math.min(toInt(r.field("buyType")), b.chapters.size());
        if (from < 1 || to < from) {
            return payResult(m, 0);
        }
        return pay(m, b, from, to);
    }

    private Object pay(Member m, Book b, int from, int to) {
        int price = cost(m, b, from, to);
        if (price > 0) {
            if (m.beanNum + m.couponNum < price) {
                return payResult(m, 2);
            }
            // Beans are spent first and coupons cover the rest: price 30 with 20 beans and 15
            // coupons takes all 20 beans and 10 coupons. The coupon share is then marked used on
            // the give records from the oldest, at the list's end, forward.
            int beans = Math.min(m.beanNum, price);
            int coupons = price - beans;
            m.beanNum -= beans;
            m.couponNum -= coupons;
            for (int k = m.gives.size() - 1, left = coupons; k >= 0 && left > 0; k--) {
                GiveRecord g = m.gives.get(k);
                int use = Math.min(g.couponNum - (int) g.useNum, left);
                if (use > 0) {
                    g.useNum += use;
                    left -= use;
                    g.useStatus = g.useNum >= g.couponNum ? 1 : 0;
                }
            }
            for (int i = from; i <= to; i++) {
                if (locked(m, b, i)) {
                    m.bought.add(chapterId(b, i));
                    b.sales++;
                }
            }
            String what = from == to ? b.chapters.get(from - 1).name
                    : b.chapters.get(from - 1).name + " - " + b.chapters.get(to - 1).name;
            if (beans > 0) {
                consume(m, b, from, what, beans, 1);
            }
            if (coupons > 0) {
                consume(m, b, from, what, coupons, 2);
            }
            fire(m, "buy");
        }
        return payResult(m, 1);
    }

    private Object payResult(Member m, int payStatus) {
        return obj("payStatus", payStatus, "beanNum", (double) m.beanNum, "couponNum", m.couponNum,
                "memberLv", m.memberLv, "memberExp", m.memberExp);
    }

    private void consume(Member m, Book b, int chapter, String what, int amount, int payType) {
        ConsumeRecord c = new ConsumeRecord();
        c.bookId = b == null ? null : String.valueOf(b.bookId);
        c.bookName = b == null ? "" : b.bookName;
        c.chapterId = b == null ? 0 : toInt(chapterId(b, chapter));
        c.chapterName = what;
        c.payNum = amount;
        c.payType = payType;
        c.payTime = now();
        m.consumes.add(0, c);
    }

    private Object reportReadTime(Req r) {
        Member m = member(r.field("memId"));
        int minutes = r.intField("bookId");
        if (minutes > 0) {
            m.readTime += minutes;
            fire(m, "read");
        }
        return obj("setStatus", 1);
    }

    private Object share(Req r) {
        Member m = member(r.field("memId"));
        needBook(r.field("bookId"));
        fire(m, "share");
        return obj("setStatus", 1);
    }

    private boolean locked(Member m, Book b, int i) {
        return b.chapters.get(i - 1).price > 0 && !m.bought.contains(chapterId(b, i));
    }

    private int cost(Member m, Book b, int from, int to) {
        int sum = 0;
        for (int i = from; i <= Math.min(to, b.chapters.size()); i++) {
            if (locked(m, b, i)) {
                sum += b.chapters.get(i - 1).price;
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ recharge and records

    private Object rechargeSets() {
        return obj("rechargeSetList", seed.rechargeSets, "allPages", 1, "currPage", 0, "pageSize", seed.rechargeSets.size());
    }

    /** payActivityId = the set's rechargeSetId. Unpaid unless a test said otherwise. */
    private Object recharge(Req r) {
        Member m = member(r.field("memId"));
        RechargeSetItem set = null;
        for (RechargeSetItem s : seed.rechargeSets) {
            if (s.rechargeSetId == r.intField("payActivityId")) {
                set = s;
            }
        }
        if (set == null) {
            throw new Fail(-1, "Unknown recharge set.");
        }
        // While unpaid nothing changes: no record, no beans, no membership, and the answer repeats
        // the current balances with checkStatus 2.
        boolean paid = storePurchasesPaid;
        if (paid) {
            RechargeRecord rec = new RechargeRecord();
            rec.amount = set.rechargePrice;
            rec.rechargeType = set.rechargeOrderType;
            rec.rechargeTime = now();
            if (set.rechargeOrderType == 0) {
                m.beanNum += set.rechargeCurrency;
                rec.beanNum = set.rechargeCurrency;
                if (set.rechargeCoupon > 0) {
                    give(m, 2, set.rechargeCoupon);
                }
            } else {
                // A running membership is extended from its current end, otherwise from now: a
                // 30-day set bought with 10 days left ends 40 days from now.
                m.memberOrderEndTime = Math.max(now(), vip(m) ? m.memberOrderEndTime : 0) + set.rechargeRenewCycle * 86400000L;
                m.memberOrderType = set.rechargeOrderType;
            }
            m.recharges.add(0, rec);
            fire(m, "recharge");
        }
        return obj("checkStatus", paid ? 1 : 2, "memberOrderType", m.memberOrderType, "couponNum", (double) m.couponNum,
                "memberOrderEndTime", m.memberOrderEndTime, "beanNum", (double) m.beanNum);
    }

    private void give(Member m, int giveType, int coupons) {
        m.couponNum += coupons;
        GiveRecord g = new GiveRecord();
        g.giveType = giveType;
        g.couponNum = coupons;
        g.startTime = now();
        g.endTime = g.startTime + seed.couponDays * 86400000L;
        m.gives.add(0, g);
    }

    // ------------------------------------------------------------------ catalogue

    private Object bookCity(Req r) {
        List<Book> books = channel(r.intField("boutiqueFlag"));
        List<Object> modules = new ArrayList<>();
        for (CityModule cm : seed.cityModules) {
            List<Book> picked = new ArrayList<>();
            for (Book b : sorted(books, cm.pick)) {
                if (!"featured".equals(cm.pick) || b.featured) {
                    picked.add(b);
                }
            }
            if (!picked.isEmpty()) {
                modules.add(module(cm.moduleName, picked.subList(0, Math.min(cm.size, picked.size()))));
            }
        }
        return obj("cityModules", modules);
    }

    /** cateId = the channel (sex), isBoutique = 1 featured books, 2 completed books; one module per category. */
    private Object bookCityByModule(Req r) {
        int kind = r.intField("isBoutique");
        List<Object> modules = new ArrayList<>();
        for (Category c : seed.categories) {
            List<Book> picked = new ArrayList<>();
            for (Book b : sorted(channel(r.intField("cateId")), "popularity")) {
                if (b.categoryId == c.categoryId && (kind == 1 ? b.featured : kind != 2 || b.bookState == 1)) {
                    picked.add(b);
                }
            }
            if (!picked.isEmpty()) {
                modules.add(module(c.categoryName, picked));
            }
        }
        return obj("cityModules", modules);
    }

    private Object module(String name, List<Book> books) {
        List<Object> items = new ArrayList<>();
        for (Book b : books) {
            items.add(obj("bookId", String.valueOf(b.bookId), "bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief,
                    "bookCategory", categoryName(b), "categoryId", String.valueOf(b.categoryId),
                    "bookChargeType", charged(b) ? 1 : 0, "bookCoverimg", cover(b), "bookLastupDate", b.lastUpdate,
                    "bookName", b.bookName, "bookPrice", maxPrice(b), "bookState", b.bookState,
                    "bookWords", String.valueOf(words(b))));
        }
        return obj("moduleName", name, "bookInfos", items);
    }

    private Object banners(List<Banner> all, int channel, int moduleType) {
        List<Object> list = new ArrayList<>();
        for (Banner advert : all) {
            if ((advert.channel != -1 && advert.channel != channel) || (moduleType != -1 && advert.moduleType != 0 && advert.moduleType != moduleType)) {
                continue;
            }
            Map<String, Object> item = obj("advertImg", url(advert.advertImg), "advertisementKind", advert.advertisementKind,
                    "advertisementLink", url(advert.advertisementLink));
            Book b = advert.bookId == null ? null : book(toInt(advert.bookId));
            if (b != null) {
                item.putAll(obj("bookId", String.valueOf(b.bookId), "bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief,
                        "bookCategory", categoryName(b), "categoryId", String.valueOf(b.categoryId),
                        "bookChargeType", charged(b) ? 1 : 0, "bookCoverimg", cover(b), "bookLastupDate", b.lastUpdate,
                        "bookName", b.bookName, "bookPrice", String.valueOf(maxPrice(b)), "bookState", b.bookState,
                        "bookWords", String.valueOf(words(b))));
            }
            list.add(item);
        }
        return obj("advertlist", list);
    }

    private Object categories() {
        List<Object> list = new ArrayList<>();
        for (Category c : seed.categories) {
            list.add(obj("categoryGender", c.categoryGender, "categoryId", c.categoryId, "categoryName", c.categoryName));
        }
        return obj("categoryList", list, "myCategoryList", new ArrayList<>());
    }

    /** bookId = page, bookStatus = category, bookCollectFlag = 2 all / 1 complete / 0 ongoing, bookType = 1 most read, 2 newest, 3 most words. */
    private Object categoryBooks(Req r) {
        int category = r.intField("bookStatus");
        int state = r.intField("bookCollectFlag");
        String order = r.intField("bookType") == 2 ? "lastUpdate" : r.intField("bookType") == 3 ? "words" : "readnum";
        List<Object> items = new ArrayList<>();
        for (Book b : sorted(seed.books, order)) {
            if ((category == 0 || b.categoryId == category) && (state == 2 || b.bookState == state)) {
                items.add(obj("bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief, "bookCategory", categoryName(b),
                        "bookClick", b.clicks, "bookComment", b.comments, "bookCoverimg", cover(b), "bookId", b.bookId,
                        "bookName", b.bookName, "bookWords", words(b)));
            }
        }
        return page("bookList", items, r.intField("bookId"), r.intField("pageSize"));
    }

    /** rankDate = page, limit = page size, pageIndex = the channel (sex), pageSize = the ranking's id. */
    private Object ranking(Req r) {
        Rank rank = seed.ranks.get(0);
        for (Rank candidate : seed.ranks) {
            if (candidate.rankId == r.intField("pageSize")) {
                rank = candidate;
            }
        }
        List<Object> items = new ArrayList<>();
        for (Book b : sorted(channel(r.intField("pageIndex")), rank.sortBy)) {
            items.add(obj("bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief, "bookCategory", categoryName(b),
                    "bookCoverimg", cover(b), "bookId", b.bookId, "bookName", b.bookName, "rankingNum", items.size() + 1,
                    "bookState", b.bookState, "position", items.size() + 1));
        }
        return page("bookList", items, r.intField("rankDate"), r.intField("limit"));
    }

    /** state = page. Matches the key in a book's name, author or category. */
    private Object search(Req r) {
        String key = r.field("searchKey").trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Book b : sorted(seed.books, "popularity")) {
            String text = (b.bookName + "\n" + b.bookAuthor + "\n" + categoryName(b)).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && text.contains(key)) {
                items.add(obj("bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief, "bookCategory", categoryName(b),
                        "bookCategoryId", b.categoryId, "bookCoverimg", cover(b), "bookId", String.valueOf(b.bookId),
                        "bookName", b.bookName));
            }
        }
        Map<String, Object> result = page("bookInfos", items, r.intField("state"), r.intField("pageSize"));
        result.put("totalSize", items.size());
        return result;
    }

    private Object hotSearch() {
        List<Object> words = new ArrayList<>();
        for (String w : seed.hotSearch) {
            words.add(obj("bookName", w));
        }
        return obj("keyWordsList", words);
    }

    private Object bookDetail(Req r) {
        final Book b = needBook(r.field("bookId"));
        b.popularity++;
        List<Book> others = new ArrayList<>(sorted(seed.books, "popularity"));
        others.remove(b);
        others.sort(Comparator.comparingInt(o -> o.categoryId == b.categoryId ? 0 : o.gender == b.gender ? 1 : 2));
        List<Object> alike = new ArrayList<>();
        for (Book o : others.subList(0, Math.min(3, others.size()))) {
            alike.add(obj("bookId", String.valueOf(o.bookId), "bookCoverimg", cover(o), "bookName", o.bookName));
        }
        return obj("bookId", String.valueOf(b.bookId), "bookAuthor", b.bookAuthor, "bookBrief", b.bookBrief,
                "bookCategory", categoryName(b), "bookCoverimg", cover(b), "bookName", b.bookName,
                "bookPopularity", b.popularity, "bookReadnum", b.readnum, "bookWords", words(b), "bookState", b.bookState,
                "lastChapter", b.chapters.get(b.chapters.size() - 1).name, "lastUpdate", updated(b), "alikeBooks", alike);
    }

    private List<Book> channel(int sex) {
        List<Book> list = new ArrayList<>();
        for (Book b : seed.books) {
            if ((sex != 0 && sex != 1) || b.gender == sex) {
                list.add(b);
            }
        }
        return list;
    }

    private List<Book> sorted(List<Book> books, String by) {
        List<Book> list = new ArrayList<>(books);
        list.sort(Comparator.comparingLong((Book b) -> "readnum".equals(by) ? b.readnum : "sales".equals(by) ? b.sales
                : "lastUpdate".equals(by) ? updated(b) : "words".equals(by) ? words(b) : b.popularity).reversed());
        return list;
    }

    // ------------------------------------------------------------------ version, gift, messages

    private Object version() {
        Version v = newerVersion != null ? newerVersion : seed.version;
        return obj("updateStatus", v.updateStatus, "lastVersion", v.lastVersion, "updateContent", v.updateContent,
                "updateLink", url(v.updateLink));
    }

    private Object bigGift() {
        return obj("isShow", seed.bigGift.isShow, "bigGifImgUrl", url(seed.bigGift.bigGifImgUrl), "linkUrl", url(seed.bigGift.linkUrl));
    }

    /** state = page, type = the member's sex (a message with sex -1 goes to all). */
    private Object messages(Req r) {
        Member m = member(r.field("memId"));
        List<Message> mine = messagesFor(r.intField("type"));
        List<Object> items = new ArrayList<>();
        for (Message msg : mine) {
            items.add(obj("msgId", msg.msgId, "msgTitle", msg.msgTitle, "msgContent", msg.msgContent,
                    "msgReadstatus", m.readMessages.contains(msg.msgId) ? 1 : 0,
                    "msgCreatetime", LocalDate.parse(msg.date).atStartOfDay(ZONE).toInstant().toEpochMilli(),
                    "msgExtras", obj("msgValue", msg.msgType == 2 ? url(msg.msgValue) : msg.msgValue,
                            "msgType", msg.msgType, "msgId", msg.msgId)));
        }
        return page("msgList", items, r.intField("state"), r.intField("pageSize"));
    }

    private List<Message> messagesFor(int sex) {
        List<Message> list = new ArrayList<>();
        for (Message msg : seed.messages) {
            if (msg.sex == -1 || msg.sex == sex) {
                list.add(msg);
            }
        }
        list.sort(Comparator.comparing((Message msg) -> msg.date).reversed());
        return list;
    }

    private Object markMessageRead(Req r) {
        Member m = member(r.field("type"));
        for (Message msg : seed.messages) {
            if (msg.msgId == r.intField("bookId")) {
                m.readMessages.add(msg.msgId);
                return obj("setStatus", 1);
            }
        }
        return obj("setStatus", 0);
    }

    private Object unreadNum(Req r) {
        Member m = member(r.field("memId"));
        int unread = 0;
        for (Message msg : messagesFor(m.sex)) {
            if (!m.readMessages.contains(msg.msgId)) {
                unread++;
            }
        }
        return obj("unreadMsgNum", unread);
    }

    // ------------------------------------------------------------------ sign-in, tasks, grades

    /** Signs the member in for today (once a day, granting the day's coupons) and answers the week's sign-ins. */
    private Object signIn(Req r) {
        Member m = member(r.field("type"));
        int coupon = 0;
        if (m.signedDays.add(today())) {
            coupon = dayCoupons(today());
            give(m, 3, coupon);
            fire(m, "signin");
        }
        return obj("coupon", coupon, "signValue", signValue(m), "pushSet", m.pushSet);
    }

    /** signFlag = 2^(day of this week, Monday 0) of a missed day; costs reSignCost beans. */
    private Object makeUpSignIn(Req r) {
        Member m = member(r.field("memId"));
        int flag = r.intField("signFlag");
        // The single set bit picks the day: signFlag 4 (bit 2) is this week's Wednesday. It must
        // lie before today, so today and later days are refused, as is a flag with several bits
        // set.
        long day = monday() + Integer.numberOfTrailingZeros(flag);
        if (flag <= 0 || Integer.bitCount(flag) != 1 || day >= today()) {
            throw new Fail(-1, "That day can't be signed for.");
        }
        if (m.signedDays.contains(day)) {
            throw new Fail(-1, "That day is already signed.");
        }
        if (m.beanNum < seed.reSignCost) {
            throw new Fail(-1, "Not enough beans for a make-up sign-in.");
        }
        m.beanNum -= seed.reSignCost;
        consume(m, null, 0, "Make-up sign-in " + LocalDate.ofEpochDay(day), seed.reSignCost, 1);
        m.signedDays.add(day);
        give(m, 3, dayCoupons(day));
        return obj("setStatus", 1, "signValue", signValue(m));
    }

    private int signValue(Member m) {
        int value = 0;
        for (int i = 0; i < 7; i++) {
            if (m.signedDays.contains(monday() + i)) {
                value |= 1 << i;
            }
        }
        return value;
    }

    private int dayCoupons(long day) {
        // Monday reads index 0; the modulo lets a shorter signCoupons array repeat, so with 3
        // entries Thursday reads index 0 again.
        return seed.signCoupons[(LocalDate.ofEpochDay(day).getDayOfWeek().getValue() - 1) % seed.signCoupons.length];
    }

    private Object taskList(Member m) {
        List<Object> list = new ArrayList<>();
        for (Task t : seed.tasks) {
            list.add(obj("taskType", t.taskType, "taskId", t.taskId, "taskDesc", t.taskDesc, "taskLink", t.taskLink,
                    "taskStatus", taskStatus(m, t), "taskExp", t.taskExp));
        }
        return list;
    }

    /** bookId = the task; status 1 (done) becomes 2 (collected) and its experience is granted. */
    private Object claimTask(Req r) {
        Member m = member(r.field("memId"));
        for (Task t : seed.tasks) {
            if (t.taskId == r.intField("bookId") && taskStatus(m, t) == 1) {
                m.taskStatus.put(t.taskId, 2);
                addExp(m, t.taskExp);
                return obj("setStatus", 1);
            }
        }
        throw new Fail(-1, "This task has no reward to collect.");
    }

    /** Daily tasks (taskType 1) start again each day. A task with taskLink 3 pays its experience at once. */
    private int taskStatus(Member m, Task t) {
        Integer status = m.taskStatus.get(t.taskId);
        if (status == null || (t.taskType == 1 && !Long.valueOf(today()).equals(m.taskDay.get(t.taskId)))) {
            return 0;
        }
        return status;
    }

    private void fire(Member m, String trigger) {
        for (Task t : seed.tasks) {
            if (trigger.equals(t.trigger) && taskStatus(m, t) == 0) {
                m.taskDay.put(t.taskId, today());
                m.taskStatus.put(t.taskId, t.taskLink == 3 ? 2 : 1);
                if (t.taskLink == 3) {
                    addExp(m, t.taskExp);
                }
            }
        }
    }

    private void addExp(Member m, int exp) {
        m.memberExp += exp;
        for (Grade g : seed.grades) {
            if (m.memberExp >= g.lvValue && g.lvId > m.memberLv) {
                m.memberLv = g.lvId;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private Book book(int id) {
        for (Book b : seed.books) {
            if (b.bookId == id) {
                return b;
            }
        }
        return null;
    }

    private Book needBook(String id) {
        Book b = book(toInt(id));
        if (b == null) {
            throw new Fail(-1, "No such book.");
        }
        return b;
    }

    private String categoryName(Book b) {
        for (Category c : seed.categories) {
            if (c.categoryId == b.categoryId) {
                return c.categoryName;
            }
        }
        return "";
    }

    private static String chapterId(Book b, int i) {
        return String.valueOf(b.bookId * 1000 + i);
    }

    private static boolean charged(Book b) {
        return maxPrice(b) > 0;
    }

    private static int maxPrice(Book b) {
        int max = 0;
        for (Chapter c : b.chapters) {
            max = Math.max(max, c.price);
        }
        return max;
    }

    /** Chinese text counts each character as a word. */
    private static long words(String text) {
        return text.replaceAll("\\s+", "").length();
    }

    private static long words(Book b) {
        long sum = 0;
        for (Chapter c : b.chapters) {
            sum += words(c.text);
        }
        return sum;
    }

    private static long updated(Book b) {
        return LocalDate.parse(b.lastUpdate).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private String cover(Book b) {
        return url(b.cover != null ? b.cover : "img/cover/" + b.bookId + ".png");
    }

    /** Seed paths are relative to this server; absolute URLs stay as they are. */
    private String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : getUrl() + path;
    }

    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static long today() {
        return fixedToday != null ? fixedToday.toEpochDay() : LocalDate.now(ZONE).toEpochDay();
    }

    private static long monday() {
        return today() - (LocalDate.ofEpochDay(today()).getDayOfWeek().getValue() - 1);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> page(String key, List<?> all, int page, int size) {
        int pageSize = size > 0 ? size : 10;
        // Pages count from 0, and a size of 0 or less means 10: 23 items at size 10 give allPages
        // 3, and page 5 starts past the end and answers an empty list.
        int from = Math.min(Math.max(page, 0) * pageSize, all.size());
        return obj("allPages", (all.size() + pageSize - 1) / pageSize, "currPage", page, "pageSize", pageSize,
                key, new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size()))));
    }

    private static Map<String, Object> bean(int status, String errMsg, Object data) {
        return obj("status", status, "errMsg", errMsg, "data", data);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        Matcher avatar = Pattern.compile("/img/avatar/(\\w+)\\.jpg").matcher(path);
        if (avatar.matches()) {
            byte[] picture;
            synchronized (this) {
                Member m = find(avatar.group(1));
                picture = m == null ? null : m.avatar;
            }
            if (picture != null) {
                send(ex, 200, "image/jpeg", picture);
                return;
            }
        }
        // A plain tile in a colour of its own per path stands in for covers and banners.
        int width = path.contains("banner") ? 360 : 120;
        int height = 160;
        int[] pixels = new int[width * height];
        // Each colour channel ends between 0x40 and 0xFF, since the 0x40 bit is always set, so no
        // tile comes out near black.
        Arrays.fill(pixels, 0xFF000000 | 0x404040 | (path.hashCode() & 0xBFBFBF));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of 0 means a chunked body of any length, so an empty body is
        // announced as -1, no body at all.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> form) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> form, Map<String, byte[]> files) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing "--" piece hold no blank line, so they are skipped below.
        for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            // The look-behind keeps filename="…" from being taken as the field's name.
            Matcher name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ state and seed types

    private static class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String devId;

        Req(String devId) {
            this.devId = devId;
        }

        String field(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        int intField(String key) {
            return toInt(field(key));
        }
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Member {
        String memberId, tokenId, memberUuid, openId, nickName, headImg, loginMail, loginPass, devId;
        int loginType, sex, beanNum, couponNum, memberLv, memberExp, memberOrderType;
        int pushSet = 1;
        long readTime, memberOrderEndTime;
        byte[] avatar;
        final Map<Integer, Boolean> shelf = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        final Map<Integer, Integer> autoOrder = new HashMap<>();
        final Map<Integer, Integer> autoPush = new HashMap<>();
        final Set<Long> signedDays = new HashSet<>();
        final Map<Integer, Integer> taskStatus = new HashMap<>();
        final Map<Integer, Long> taskDay = new HashMap<>();
        final Set<Integer> readMessages = new HashSet<>();
        final List<GiveRecord> gives = new ArrayList<>();
        final List<ConsumeRecord> consumes = new ArrayList<>();
        final List<RechargeRecord> recharges = new ArrayList<>();
    }

    // Records are sent as they are: their field names are those of the app's record beans.
    private static class GiveRecord {
        int giveType, couponNum, useStatus;
        long startTime, endTime;
        float useNum;
    }

    private static class ConsumeRecord {
        String bookId, bookName, chapterName;
        int chapterId, payNum, payType;
        long payTime;
    }

    private static class RechargeRecord {
        float amount;
        int rechargeType, beanNum;
        long rechargeTime;
    }

    private static class Seed {
        Version version;
        BigGift bigGift;
        List<Category> categories;
        List<Book> books;
        List<Rank> ranks;
        List<CityModule> cityModules;
        List<Banner> carousel;
        List<Banner> adverts;
        List<String> hotSearch;
        List<RechargeSetItem> rechargeSets;
        List<Grade> grades;
        List<Task> tasks;
        List<Message> messages;
        int[] signCoupons;
        int reSignCost;
        int couponDays;
        NewMember newMember;
        Map<String, String> pages;
    }

    private static class Version {
        int updateStatus;
        String lastVersion, updateContent, updateLink;
    }

    private static class BigGift {
        String isShow, bigGifImgUrl, linkUrl;
    }

    private static class Category {
        int categoryId, categoryGender;
        String categoryName;
    }

    private static class Book {
        int bookId, categoryId, gender, bookState, clicks, comments;
        long popularity, readnum, sales;
        boolean featured;
        String bookName, bookAuthor, bookBrief, cover, lastUpdate;
        List<Chapter> chapters;
    }

    private static class Chapter {
        String name, text;
        int price;
    }

    private static class Rank {
        int rankId;
        String name, sortBy;
    }

    private static class CityModule {
        String moduleName, pick;
        int size = 6;
    }

    private static class Banner {
        int channel = -1;
        int moduleType;
        String advertImg, advertisementKind, advertisementLink, bookId;
    }

    // Sent as it is (rechargeCoupon, the bonus coupons of a bean set, is read by no bean).
    private static class RechargeSetItem {
        String rechargeDesc, commodityId;
        int rechargeSetId, rechargeCurrency, rechargeCoupon, rechargePrice, rechargeOrderType, rechargeRenewCycle;
    }

    // Sent as it is: lvId, lvValue (experience needed), lvDesc.
    private static class Grade {
        int lvId, lvValue;
        String lvDesc;
    }

    private static class Task {
        int taskId, taskType, taskLink, taskExp;
        String taskDesc, trigger;
    }

    private static class Message {
        int msgId, msgType;
        int sex = -1;
        String msgTitle, msgContent, msgValue, date;
    }

    private static class NewMember {
        int beanNum, couponNum;
        List<Integer> shelf;
    }
}
