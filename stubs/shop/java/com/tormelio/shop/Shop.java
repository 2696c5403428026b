// Stand-in for the RS User shop server: its in-memory state and the answer of every path the app calls.
package com.tormelio.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelio.shop.ShopData.Address;
import com.tormelio.shop.ShopData.Brand;
import com.tormelio.shop.ShopData.Building;
import com.tormelio.shop.ShopData.Child;
import com.tormelio.shop.ShopData.Code;
import com.tormelio.shop.ShopData.CouponDef;
import com.tormelio.shop.ShopData.Delivery;
import com.tormelio.shop.ShopData.Item;
import com.tormelio.shop.ShopData.Log;
import com.tormelio.shop.ShopData.MoneyPromo;
import com.tormelio.shop.ShopData.Order;
import com.tormelio.shop.ShopData.Product;
import com.tormelio.shop.ShopData.Promo;
import com.tormelio.shop.ShopData.Reason;
import com.tormelio.shop.ShopData.School;
import com.tormelio.shop.ShopData.SeedOrder;
import com.tormelio.shop.ShopData.Slots;
import com.tormelio.shop.ShopData.Tag;
import com.tormelio.shop.ShopData.User;
import com.tormelio.shop.ShopData.UserCoupon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Shop server stand-in: the shop's in-memory state and the answer of every path the app calls. Each answer is the body of
 * the {code, msg, body} envelope; a refusal throws {@link Fail} with its code and Chinese msg. Callers hold the lock.
 *
 * Orders: nothing pays, so a new order stays unpaid (status 0: canpay, cancancel) until it is cancelled, or it cancels
 * itself 30 minutes after it was placed. The seeded orders of user 13800000001 give the other tabs content: status 3
 * (delivered, not rated yet) is what makes an order rateable and lists it under "needrate"; status 1 (paid, not delivered)
 * is what makes it refundable (refund/create turns it into 129, listed under "refund" with the refunded 130).
 */
final class Shop {
    static final int NOT_LOGIN = 401, MOBILE_NOT_BOUND = 402;
    private static final int PRODUCT_PAGE = 20, ORDER_PAGE = 10, UNPAID_MINUTES = 30, TEXT_REASON = 10000;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** A refusal: the envelope gets this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, form and top-level JSON values in params; the JSON body (or null); the token header. */
    static final class Req {
        final String path, token;
        final Map<String, String> params;
        final JsonObject json;

        Req(String path, Map<String, String> params, JsonObject json, String token) {
            this.path = path;
            this.params = params;
            this.json = json;
            this.token = token;
        }

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            String v = s(key);
            if (v.isEmpty()) throw new Fail(1, "缺少参数" + key);
            try {
                return new BigDecimal(v).intValueExact();
            } catch (RuntimeException e) {
                throw new Fail(1, "参数" + key + "格式不正确");
            }
        }

        int i(String key, int def) {
            return s(key).isEmpty() ? def : i(key);
        }
    }

    final String url;
    private final ShopData d;
    private final Random random = new Random();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextUser, nextAddress = 1, nextCoupon = 1, nextOrder = 10001, nextDelivery = 501;

    Shop(String url, ShopData data) {
        this.url = url;
        this.d = data;
        for (User u : d.users) {
            nextUser = Math.max(nextUser, u.id + 1);
            for (Address a : u.addresses) {
                a.id = nextAddress++;
                a.checked = a == u.addresses.get(0);
            }
            for (UserCoupon c : u.coupons) {
                CouponDef def = couponDef(c.coupon);
                c.id = nextCoupon++;
                c.begintime = now() / 1000 - 86400;
                c.endtime = c.expired ? c.begintime : c.begintime + 86400L * (def.days + 1);
            }
        }
        for (SeedOrder s : d.orders) seed(s);
    }

    // ------------------------------------------------------------------ routing

    Object answer(Req r) {
        expireUnpaid();
        switch (r.path) {
            case "community/list": return schools();
            case "community/info": return communityInfo(school(r.i("communityid")));
            case "community/buildings": return buildings(school(r.i("communityid")));
            case "community/deliverytimes": school(r.i("communityid")); return deliveryTimes();
            case "product/list": return productList(r);
            case "product/info": return productInfo(r);
            case "banner/list": return banners(school(r.i("communityid")));
            case "brand/list": return brandList(school(r.i("communityid")));
            case "brand/info": return brandInfo(r);
            case "mobile/index/loadingimg": return d.loading;
            case "mobile/version/index": return version(r);
            case "mobile/index/campaignconfig": return campaign(r);
            case "ticket/reason": return d.reasons;
            case "site/code": return sendCode(r);
            case "site/checktoken": return map("valid", tokens.containsKey(r.token) ? 1 : 0);
            case "user/passwordlogin": return passwordLogin(r);
            case "user/mobilelogin": return mobileLogin(r);
            case "user/weixinlogin": throw new Fail(1, "暂不支持微信登录，请使用手机号登录");
            case "user/bindmobile": return bindMobile(user(r), r);
            case "user/info": return userInfo(user(r));
            case "user/settingheadimg": return headImage(user(r), r);
            case "address/list": return addressList(user(r));
            case "address/edit": return editAddress(user(r), r);
            case "address/remove": return removeAddress(user(r), r);
            case "address/select": return selectAddress(user(r), r);
            case "coupon/list": return couponList(user(r), r);
            case "coupon/bind": return bindCoupon(user(r), r);
            case "order/promotion": return orderPromotion(user(r), r);
            case "order/create": return createOrder(user(r), r);
            case "order/pay": return payOrder(user(r), r);
            case "order/list": return orderList(user(r), r);
            case "order/info": return orderInfo(order(user(r), r));
            case "order/cancel": return cancelOrder(user(r), r);
            case "refund/create": return refund(user(r), r);
            case "cart/reorder": return reorder(user(r), r);
            case "rate/tag": return rateTag(user(r), r);
            case "rate/create/v2": return createRate(user(r), r);
            case "ticket/create": return createTicket(user(r), r);
            default: throw new Fail(404, "接口不存在：" + r.path);
        }
    }

    // ------------------------------------------------------------------ schools, catalogue

    private List<Object> schools() {
        List<Object> out = new ArrayList<>();
        for (School s : d.schools) out.add(map("id", s.id, "name", s.name, "city", s.city));
        return out;
    }

    private School school(int id) {
        for (School s : d.schools) if (s.id == id) return s;
        throw new Fail(1, "学校不存在");
    }

    private Object communityInfo(School s) {
        Set<String> dates = new TreeSet<>();
        for (List<Map<String, Object>> days : deliveryTimes().values())
            for (Map<String, Object> day : days) dates.add((String) day.get("date"));
        List<Object> categorys = new ArrayList<>();
        for (ShopData.Category c : d.categories) categorys.add(map("id", c.id, "name", c.name));
        return map("id", s.id, "name", s.name, "type", 1, "status", 1, "closedesc", "", "minprice", s.minprice,
                "contactmobile", s.contactmobile, "fastesttime", s.fastesttime, "lastesttime", s.lastesttime,
                "deliverytime", d.deliverytimeentity, "subscribedates", new ArrayList<>(dates), "channels", d.channels,
                "categorys", categorys);
    }

    private List<Object> buildings(School s) {
        List<Object> out = new ArrayList<>();
        for (Building b : s.buildings) out.add(map("id", b.id, "name", b.name, "city", s.city));
        return out;
    }

    /** Per top category ("1", "2", "3"): the days it delivers on, each with its time slots (today's not begun yet). */
    private Map<String, List<Map<String, Object>>> deliveryTimes() {
        Map<String, List<Map<String, Object>>> out = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        String clock = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        for (Map.Entry<String, Slots> e : d.deliverytimes.entrySet()) {
            List<Map<String, Object>> days = new ArrayList<>();
            Slots slots = e.getValue();
            for (int i = slots.firstday; i < slots.firstday + slots.days; i++) {
                LocalDate day = today.plusDays(i);
                String rel = i == 0 ? "今天" : i == 1 ? "明天" : i == 2 ? "后天" : day.format(DateTimeFormatter.ofPattern("MM-dd"));
                List<String> times = new ArrayList<>();
                for (String t : slots.times) if (i > 0 || t.substring(0, 5).compareTo(clock) > 0) times.add(t);
                if (!times.isEmpty()) days.add(map("date", day.format(DAY),
                        "datedesc", rel + "(" + WEEK[day.getDayOfWeek().getValue() - 1] + ")", "time", times));
            }
            out.put(e.getKey(), days);
        }
        return out;
    }

    private List<Object> banners(School s) {
        return new ArrayList<>(s.banners);
    }

    private Product product(int id) {
        for (Product p : d.products) if (p.id == id) return p;
        return null;
    }

    private boolean sold(Product p, int community) {
        return p != null && p.communities.contains(community);
    }

    private Promo promo(int id) {
        for (Promo p : d.promotions) if (p.id == id) return p;
        return null;
    }

    private Object productList(Req r) {
        School s = school(r.i("communityid"));
        int top = r.i("topcategoryid", 0), offset = Math.max(0, r.i("offset", 0));
        List<Object> out = new ArrayList<>();
        for (Product p : d.products) {
            if (!sold(p, s.id) || top != 0 && p.topcategoryid != top) continue;
            out.add(productOut(p, 0));
        }
        return out.subList(Math.min(offset, out.size()), Math.min(offset + PRODUCT_PAGE, out.size()));
    }

    private Object productInfo(Req r) {
        Product p = product(r.i("productid"));
        if (!sold(p, school(r.i("communityid")).id)) throw new Fail(1, "商品不存在或已下架");
        return productOut(p, 0);
    }

    /** A product in the app's Breakfast shape; canbuymax is the stock left (0 = sold out). */
    private Map<String, Object> productOut(Product p, int num) {
        List<Object> promotions = new ArrayList<>();
        for (int id : p.promotions) promotions.add(promoOut(promo(id)));
        List<Object> tags = new ArrayList<>();
        for (int id : p.ratetags) {
            Tag t = tag(d.producttags, id);
            if (t != null) tags.add(map("id", t.id, "content", t.content));
        }
        return map("id", p.id, "name", p.name, "desc", p.desc, "dashinfo", p.dashinfo, "headimg", url + "img/product/" + p.id + ".png",
                "isnew", p.isnew, "ishot", p.ishot, "saled", p.saled, "gift", 0, "saleprice", p.saleprice, "price", p.price,
                "canbuymax", p.stock, "topcategoryid", p.topcategoryid, "promotions", promotions,
                "ratescore", p.ratecount > 0 ? BigDecimal.valueOf(p.ratescore).setScale(1, RoundingMode.HALF_UP).toPlainString() : "0",
                "ishighrated", p.ishighrated, "ratetag", tags, "num", num);
    }

    private Map<String, Object> promoOut(Promo p) {
        long begin = LocalDate.now().minusDays(7).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return map("id", p.id, "title", p.title, "desc", p.desc, "type", p.type, "reduce", p.reduce, "logo", p.logo,
                "begintime", begin, "endtime", begin + 86400L * 60);
    }

    private Map<String, Object> brandOut(Brand b, int community) {
        List<Object> products = new ArrayList<>();
        for (int id : b.products) if (sold(product(id), community)) products.add(productOut(product(id), 0));
        return map("id", b.id, "name", b.name, "logoimg", b.logoimg, "detailimg", b.detailimg, "products", products);
    }

    private Object brandList(School s) {
        List<Object> out = new ArrayList<>();
        for (Brand b : d.brands) {
            Map<String, Object> brand = brandOut(b, s.id);
            if (!((List<?>) brand.get("products")).isEmpty()) out.add(brand);
        }
        return out;
    }

    private Object brandInfo(Req r) {
        School s = school(r.i("communityid"));
        int id = r.i("brandid");
        for (Brand b : d.brands) if (b.id == id) return brandOut(b, s.id);
        throw new Fail(1, "品牌不存在");
    }

    private static Tag tag(Map<String, List<Tag>> tags, int id) {
        for (List<Tag> list : tags.values()) for (Tag t : list) if (t.id == id) return t;
        return null;
    }

    // ------------------------------------------------------------------ app settings

    /** showUpdate when curversion is newer than the app's version (utm_term, the app's versionName; "1.0" when absent). */
    private Object version(Req r) {
        String client = r.s("utm_term").isEmpty() ? "1.0" : r.s("utm_term");
        boolean newer = compareVersions(d.version.curversion, client) > 0;
        return map("curversion", d.version.curversion, "url", url + "download/rsuser-" + d.version.curversion + ".apk",
                "content", d.version.content, "forceUpdate", newer && d.version.force, "showUpdate", newer);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    void setVersion(String curversion, boolean force) {
        d.version.curversion = curversion;
        d.version.force = force;
    }

    String versionFile() {
        return "rsuser-" + d.version.curversion + ".apk";
    }

    private Object campaign(Req r) {
        String campaign = r.s("campaign");
        Map<String, String> share = d.share.get(campaign);
        if (share == null) throw new Fail(1, "活动不存在");
        Map<String, Object> out = new LinkedHashMap<>(share);
        if (campaign.equals("bonus")) {
            Order o = null;
            for (Order each : orders) if (String.valueOf(each.id).equals(r.s("orderid"))) o = each;
            if (o == null || !canBonus(o)) throw new Fail(1, "该订单没有可分享的红包");
            for (Map.Entry<String, Object> e : out.entrySet())
                e.setValue(((String) e.getValue()).replace("{orderid}", String.valueOf(o.id)).replace("{n}", String.valueOf(o.bonus)));
        }
        return out;
    }

    // ------------------------------------------------------------------ users, codes, tokens

    /** The user of the token header, else 401. */
    private User user(Req r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        if (id == null) throw new Fail(NOT_LOGIN, "请先登录");
        for (User u : d.users) if (u.id == id) return u;
        throw new Fail(NOT_LOGIN, "请先登录");
    }

    private String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    private static String mobile(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号码");
        return mobile;
    }

    private Object sendCode(Req r) {
        String mobile = mobile(r);
        String code = String.format("%06d", random.nextInt(1000000));
        validCodes.put(mobile, code);
        issuedCodes.put(mobile, code);
        System.out.println("[shop] code for " + mobile + ": " + code);
        return new ArrayList<>();
    }

    String lastCode(String mobile) {
        return issuedCodes.get(mobile);
    }

    /** Checks and uses up the code issued for the mobile. */
    private void useCode(String mobile, String code) {
        if (code.isEmpty()) throw new Fail(1, "请输入验证码");
        if (!code.equals(validCodes.get(mobile))) throw new Fail(1, "验证码错误");
        validCodes.remove(mobile);
    }

    private Object passwordLogin(Req r) {
        String name = r.s("username"), password = r.params.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) throw new Fail(1, "请输入用户名和密码");
        for (User u : d.users) {
            boolean known = name.equals(u.username) || !u.mobile.isEmpty() && name.equals(u.mobile);
            if (known && password.equals(u.password)) return map("token", issueToken(u));
        }
        throw new Fail(1, "用户名或密码错误");
    }

    /** A right code signs in the user with that mobile, or registers a new one. */
    private Object mobileLogin(Req r) {
        String mobile = mobile(r);
        useCode(mobile, r.s("code"));
        for (User u : d.users) if (mobile.equals(u.mobile)) return map("token", issueToken(u));
        User u = new User();
        u.id = nextUser++;
        u.username = mobile;
        u.mobile = mobile;
        u.password = "";
        u.name = "红领巾用户" + mobile.substring(7);
        d.users.add(u);
        return map("token", issueToken(u));
    }

    private Object bindMobile(User user, Req r) {
        String mobile = mobile(r);
        for (User u : d.users) if (u != user && mobile.equals(u.mobile)) throw new Fail(1, "该手机号已绑定其他账号");
        useCode(mobile, r.s("code"));
        user.mobile = mobile;
        return new ArrayList<>();
    }

    private Object userInfo(User u) {
        Address a = defaultAddress(u);
        Object address = a == null ? null : map("mobile", a.mobile, "communityid", a.community, "id", String.valueOf(a.id),
                "name", a.name, "address", addressText(a));
        return map("address", address, "credit", u.credit, "gender", u.gender,
                "headimg", u.head == null ? "" : url + "img/head/" + u.id + ".jpg", "paytoken", "", "mobile", u.mobile,
                "mobilemethod", u.mobile.isEmpty() ? 1 : 2, "name", u.name);
    }

    /** imgdata = "data:image/jpg;base64,..."; the bytes are then served at img/head/USERID.jpg. */
    private Object headImage(User u, Req r) {
        String data = r.s("imgdata");
        int comma = data.indexOf(',');
        byte[] bytes = null;
        if (data.startsWith("data:image/") && comma > 0) {
            try {
                bytes = Base64.getMimeDecoder().decode(data.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }
        if (bytes == null || bytes.length == 0) throw new Fail(1, "图片数据不正确");
        u.head = bytes;
        return new ArrayList<>();
    }

    byte[] head(int userId) {
        for (User u : d.users) if (u.id == userId) return u.head;
        return null;
    }

    // ------------------------------------------------------------------ addresses

    private Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.checked) return a;
        return null;
    }

    private String addressText(Address a) {
        School s = school(a.community);
        return s.name + building(s, a.building).name + a.addition;
    }

    private Building building(School s, int id) {
        for (Building b : s.buildings) if (b.id == id) return b;
        throw new Fail(1, "请选择楼栋");
    }

    private Map<String, Object> addressOut(Address a) {
        School s = school(a.community);
        return map("id", String.valueOf(a.id), "name", a.name, "mobile", a.mobile, "communityid", a.community,
                "communityname", s.name, "buildingid", a.building, "buildingname", building(s, a.building).name,
                "addition", a.addition, "address", addressText(a), "checked", a.checked);
    }

    private Object addressList(User u) {
        List<Object> out = new ArrayList<>();
        for (Address a : u.addresses) out.add(addressOut(a));
        return out;
    }

    private Address address(User u, String id) {
        for (Address a : u.addresses) if (String.valueOf(a.id).equals(id)) return a;
        throw new Fail(1, "地址不存在");
    }

    /** id "0" adds an address (the first one becomes the default), any other id changes that address. */
    private Object editAddress(User u, Req r) {
        String id = r.s("id").isEmpty() ? "0" : r.s("id");
        Address a = id.equals("0") ? new Address() : address(u, id);
        School s = school(r.i("communityid"));
        Building b = building(s, r.i("buildingid", 0));
        if (r.s("addition").isEmpty()) throw new Fail(1, "寝室不能为空");
        if (r.s("name").isEmpty()) throw new Fail(1, "姓名不能为空");
        String mobile = mobile(r);
        a.community = s.id;
        a.building = b.id;
        a.addition = r.s("addition");
        a.name = r.s("name");
        a.mobile = mobile;
        if (id.equals("0")) {
            a.id = nextAddress++;
            a.checked = u.addresses.isEmpty();
            u.addresses.add(a);
        }
        List<Object> out = new ArrayList<>();
        out.add(addressOut(a));
        return out;
    }

    private Object removeAddress(User u, Req r) {
        Address a = address(u, r.s("addressid"));
        u.addresses.remove(a);
        if (a.checked && !u.addresses.isEmpty()) u.addresses.get(0).checked = true;
        return new ArrayList<>();
    }

    private Object selectAddress(User u, Req r) {
        Address chosen = address(u, r.s("addressid"));
        for (Address a : u.addresses) a.checked = a == chosen;
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------ coupons

    private CouponDef couponDef(int id) {
        for (CouponDef c : d.coupons) if (c.id == id) return c;
        throw new IllegalStateException("data.json: no coupon " + id);
    }

    private int couponStatus(UserCoupon c) {
        return c.status == 0 && c.endtime < now() / 1000 ? 2 : c.status;
    }

    /** What the coupon takes off a total (money, or the discount capped at discountmax), never more than the total. */
    private BigDecimal couponReduce(CouponDef def, BigDecimal total) {
        BigDecimal off = def.type == 2
                ? total.multiply(BigDecimal.ONE.subtract(BigDecimal.valueOf(def.discount))).setScale(2, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(def.money);
        if (def.type == 2 && def.discountmax > 0) off = off.min(BigDecimal.valueOf(def.discountmax));
        return off.min(total);
    }

    /** A coupon in the app's ConpusSure shape; reduce is its value for total (null: its face value). */
    private Map<String, Object> couponOut(UserCoupon c, BigDecimal total) {
        CouponDef def = couponDef(c.coupon);
        BigDecimal reduce = total != null ? couponReduce(def, total)
                : BigDecimal.valueOf(def.type == 2 ? def.discountmax : def.money);
        return map("id", c.id, "orderid", c.orderid, "status", couponStatus(c), "type", def.type, "title", def.title,
                "subtitle", def.subtitle, "begintime", c.begintime, "endtime", c.endtime, "minfee", def.minfee,
                "money", def.money, "discount", def.discount, "discountmax", def.discountmax, "reduce", money(reduce),
                "description", def.description);
    }

    private Object couponList(User u, Req r) {
        String type = r.s("type");
        if (!type.equals("canuse") && !type.equals("history")) throw new Fail(1, "type参数不正确");
        List<Object> out = new ArrayList<>();
        for (UserCoupon c : u.coupons) if ((couponStatus(c) == 0) == type.equals("canuse")) out.add(couponOut(c, null));
        return out;
    }

    private Object bindCoupon(User u, Req r) {
        String text = r.s("couponcode");
        if (text.isEmpty()) throw new Fail(1, "请输入兑换码");
        for (Code code : d.codes) {
            if (!code.code.equalsIgnoreCase(text)) continue;
            if (code.used) throw new Fail(1, "兑换码已被使用");
            code.used = true;
            UserCoupon c = new UserCoupon();
            c.id = nextCoupon++;
            c.coupon = code.coupon;
            c.begintime = now() / 1000;
            c.endtime = c.begintime + 86400L * couponDef(code.coupon).days;
            u.coupons.add(c);
            return new ArrayList<>();
        }
        throw new Fail(1, "兑换码无效");
    }

    private List<UserCoupon> usableCoupons(User u, BigDecimal total) {
        List<UserCoupon> out = new ArrayList<>();
        for (UserCoupon c : u.coupons)
            if (couponStatus(c) == 0 && BigDecimal.valueOf(couponDef(c.coupon).minfee).compareTo(total) <= 0) out.add(c);
        return out;
    }

    // ------------------------------------------------------------------ cart, promotions

    /** One cart line: a product, how many, and (for orders) its delivery day and slot. */
    private static final class Line {
        Product p;
        int num;
        String date, time;
    }

    private static BigDecimal total(List<Line> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Line l : lines) total = total.add(new BigDecimal(l.p.saleprice).multiply(BigDecimal.valueOf(l.num)));
        return total;
    }

    /** The money promotion worth most among those whose threshold the total reaches, or null. */
    private MoneyPromo bestMoneyPromo(BigDecimal total) {
        MoneyPromo best = null;
        for (MoneyPromo m : d.moneypromotions)
            if (BigDecimal.valueOf(m.full).compareTo(total) <= 0
                    && (best == null || new BigDecimal(m.reduce).compareTo(new BigDecimal(best.reduce)) > 0)) best = m;
        return best;
    }

    /** Gift promotions the lines reach: promotion id → master product id → gift amount. */
    private Map<Integer, Map<Integer, Integer>> gifts(List<Line> lines) {
        Map<Integer, Map<Integer, Integer>> out = new LinkedHashMap<>();
        for (Line l : lines)
            for (int id : l.p.promotions) {
                Promo p = promo(id);
                if (p.type == 5 && l.num >= p.master_amount && product(p.giftproduct) != null)
                    out.computeIfAbsent(p.id, k -> new LinkedHashMap<>()).merge(l.p.id, l.num / p.master_amount * p.gift_amount, Integer::sum);
            }
        return out;
    }

    /** The cart sent as [{id, num}]: the lines of products sold at the school. */
    private List<Line> cart(JsonArray products, int community, boolean strict) {
        List<Line> lines = new ArrayList<>();
        if (products == null) return lines;
        for (JsonElement e : products) {
            JsonObject o = e.getAsJsonObject();
            Line l = new Line();
            l.p = product(o.get("id").getAsInt());
            l.num = o.has("num") ? o.get("num").getAsInt() : 0;
            if (!sold(l.p, community) || l.num <= 0) {
                if (strict) throw new Fail(1, "购物车中有商品已下架");
                continue;
            }
            if (o.has("deliverytime") && !o.get("deliverytime").isJsonNull()) l.time = o.get("deliverytime").getAsString();
            lines.add(l);
        }
        return lines;
    }

    private Object orderPromotion(User u, Req r) {
        if (r.json == null) throw new Fail(1, "请求格式不正确");
        School s = school(r.i("communityid"));
        List<Line> lines = cart(r.json.getAsJsonArray("products"), s.id, false);
        BigDecimal total = total(lines);
        List<Object> money = new ArrayList<>();
        MoneyPromo best = bestMoneyPromo(total);
        if (best != null) money.add(map("id", best.id, "title", best.title, "desc", best.desc, "type", best.type,
                "reduce", best.reduce, "begintime", 0, "endtime", 0));
        List<Object> coupons = new ArrayList<>();
        for (UserCoupon c : usableCoupons(u, total)) coupons.add(couponOut(c, total));
        List<Object> giftPromotions = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Integer>> e : gifts(lines).entrySet()) {
            Promo p = promo(e.getKey());
            Map<String, Object> gift = new LinkedHashMap<>();
            for (Map.Entry<Integer, Integer> g : e.getValue().entrySet())
                gift.put(String.valueOf(g.getKey()), map("master", String.valueOf(g.getKey()),
                        "master_amount", String.valueOf(p.master_amount), "gift", String.valueOf(p.giftproduct),
                        "gift_amount", String.valueOf(g.getValue()), "master_name", product(g.getKey()).name,
                        "gift_name", product(p.giftproduct).name));
            giftPromotions.add(map("id", p.id, "title", p.title, "desc", p.desc, "type", p.type, "gift", gift));
        }
        return map("moneypromotions", money, "coupons", Arrays.asList(coupons), "giftpromotions", giftPromotions);
    }

    // ------------------------------------------------------------------ orders

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String money(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static String statusDesc(int status) {
        switch (status) {
            case 0: return "待付款";
            case 1: return "已付款";
            case 3: return "待评价";
            case 4: return "已完成";
            case 128: return "已取消";
            case 129: return "退款中";
            case 130: return "已退款";
            default: return "处理中";
        }
    }

    private static boolean isPaid(Order o) {
        return o.status == 1 || o.status == 3 || o.status == 4 || o.status == 129 || o.status == 130;
    }

    private static boolean canBonus(Order o) {
        return (o.status == 1 || o.status == 3 || o.status == 4) && o.bonus > 0;
    }

    private static boolean canTicket(Order o, Delivery del) {
        return (o.status == 3 || o.status == 4) && !del.ticketed;
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private void log(Order o, LocalDateTime when, String content, int changetype, String... attr) {
        Log l = new Log();
        l.when = when;
        l.content = content;
        l.changetype = changetype;
        l.attr = new ArrayList<>(Arrays.asList(attr));
        o.log.add(l);
    }

    /**
     * Builds an order from its lines (grouped into deliveries by top category, day and slot), with the free gift lines of
     * the given gift promotions, the money promotion and the coupon taken off the total.
     */
    private Order newOrder(User u, Address a, List<Line> lines, List<Integer> giftIds, MoneyPromo mp, UserCoupon uc,
                           LocalDateTime when) {
        Order o = new Order();
        o.id = nextOrder++;
        o.user = u.id;
        o.community = a.community;
        o.username = a.name;
        o.mobile = a.mobile;
        o.address = addressText(a);
        o.ordertime = when;
        o.bonus = d.bonusnumber;
        lines.sort(Comparator.comparingInt((Line l) -> l.p.topcategoryid).thenComparing(l -> l.date));
        Map<String, Delivery> deliveries = new LinkedHashMap<>();
        Map<Integer, Delivery> byProduct = new HashMap<>();
        for (Line l : lines) {
            Delivery del = deliveries.computeIfAbsent(l.p.topcategoryid + "|" + l.date + "|" + l.time, k -> {
                Delivery n = new Delivery();
                n.id = nextDelivery++;
                n.top = l.p.topcategoryid;
                n.date = l.date;
                n.time = l.time;
                return n;
            });
            Item item = null;
            for (Item each : del.items) if (each.product == l.p.id && each.gift == 0) item = each;
            if (item == null) {
                item = new Item();
                item.product = l.p.id;
                item.name = l.p.name;
                item.saleprice = l.p.saleprice;
                del.items.add(item);
            }
            item.num += l.num;
            byProduct.put(l.p.id, del);
        }
        for (Map.Entry<Integer, Map<Integer, Integer>> e : gifts(lines).entrySet()) {
            if (giftIds == null || !giftIds.contains(e.getKey())) continue;
            Product gift = product(promo(e.getKey()).giftproduct);
            for (Map.Entry<Integer, Integer> g : e.getValue().entrySet()) {
                Item item = new Item();
                item.product = gift.id;
                item.gift = gift.id;
                item.name = gift.name;
                item.saleprice = "0";
                item.num = g.getValue();
                byProduct.get(g.getKey()).items.add(item);
            }
        }
        o.deliveries.addAll(deliveries.values());
        BigDecimal total = total(lines), off = BigDecimal.ZERO;
        o.total = money(total);
        if (mp != null) {
            o.moneypromotionid = mp.id;
            o.promo = mp.reduce;
            off = off.add(new BigDecimal(mp.reduce));
        }
        if (uc != null) {
            BigDecimal reduce = couponReduce(couponDef(uc.coupon), total);
            o.couponid = uc.id;
            o.coupon = money(reduce);
            o.coupontitle = couponDef(uc.coupon).title;
            off = off.add(reduce);
            uc.status = 1;
            uc.orderid = o.id;
        }
        o.payed = money(total.subtract(off).max(BigDecimal.ZERO));
        orders.add(o);
        log(o, when, "订单已提交", 0, "请在" + UNPAID_MINUTES + "分钟内完成支付", "订单号：" + o.id);
        return o;
    }

    private String firstDelivery(Order o) {
        Delivery del = o.deliveries.get(0);
        return del.date + " " + del.time;
    }

    /** A seeded order in its seeded state, with the log that leads there. */
    private void seed(SeedOrder s) {
        User u = null;
        for (User each : d.users) if (each.id == s.user) u = each;
        Address a = u.addresses.get(s.address);
        boolean past = s.status != 0 && s.status != 1;
        LocalDateTime when = past ? LocalDate.now().minusDays(s.daysago + 1L).atTime(20, 0)
                : LocalDateTime.now().withNano(0).minusMinutes(past ? 0 : 60);
        List<Line> lines = new ArrayList<>();
        for (List<Integer> item : s.items) {
            Line l = new Line();
            l.p = product(item.get(0));
            l.num = item.get(1);
            if (past) {
                l.date = when.toLocalDate().plusDays(1).format(DAY);
                l.time = d.deliverytimes.get(String.valueOf(l.p.topcategoryid)).times.get(0);
            } else {
                Map<String, Object> day = deliveryTimes().get(String.valueOf(l.p.topcategoryid)).get(0);
                l.date = (String) day.get("date");
                l.time = (String) ((List<?>) day.get("time")).get(0);
            }
            lines.add(l);
        }
        Order o = newOrder(u, a, lines, null, null, null, when);
        o.status = s.status;
        if (s.status == 128) log(o, when.plusMinutes(UNPAID_MINUTES), "订单已取消", 128, "超时未支付，订单已自动取消");
        if (isPaid(o)) log(o, when.plusMinutes(2), "支付成功", 1, "预计" + firstDelivery(o) + "送达");
        if (s.status == 3 || s.status == 4) {
            log(o, when.plusHours(11), "餐品配送中", 5, "配送员已出发");
            log(o, when.plusHours(12), "订单已送达", 4, "期待您的评价");
        }
        if (s.status == 4) log(o, when.plusHours(14), "评价成功", 4, "感谢您的评价");
        if (s.status == 130) {
            log(o, when.plusHours(1), "已申请退款", 129, "退款将在1-3个工作日内原路返回");
            log(o, when.plusDays(1), "退款成功", 130, "退款已原路返回");
        }
    }

    /** Unpaid orders cancel themselves after 30 minutes. */
    private void expireUnpaid() {
        LocalDateTime limit = LocalDateTime.now().minusMinutes(UNPAID_MINUTES);
        for (Order o : orders)
            if (o.status == 0 && o.ordertime.isBefore(limit))
                cancel(o, o.ordertime.plusMinutes(UNPAID_MINUTES), "超时未支付，订单已自动取消");
    }

    /** Cancels an unpaid order: stock, sold counts and the coupon go back. */
    private void cancel(Order o, LocalDateTime when, String why) {
        o.status = 128;
        for (Delivery del : o.deliveries)
            for (Item item : del.items) {
                Product p = product(item.product);
                if (item.gift != 0 || p == null) continue;
                p.stock += item.num;
                p.saled = Math.max(0, p.saled - item.num);
            }
        for (User u : d.users)
            for (UserCoupon c : u.coupons)
                if (c.orderid == o.id && c.status == 1) {
                    c.status = 0;
                    c.orderid = 0;
                }
        log(o, when, "订单已取消", 128, why);
    }

    private Order order(User u, Req r) {
        String id = r.s("orderid");
        for (Order o : orders) if (o.user == u.id && String.valueOf(o.id).equals(id)) return o;
        throw new Fail(1, "订单不存在");
    }

    private Object createOrder(User u, Req r) {
        if (u.mobile.isEmpty()) throw new Fail(MOBILE_NOT_BOUND, "请先绑定手机");
        if (r.json == null) throw new Fail(1, "请求格式不正确");
        String addressid = r.s("addressid");
        if (addressid.isEmpty() || addressid.equals("null")) throw new Fail(1, "请选择收货地址");
        Address a = address(u, addressid);
        School s = school(r.i("communityid"));
        if (a.community != s.id) throw new Fail(1, "收货地址不在当前学校");
        Map<String, List<Map<String, Object>>> offered = deliveryTimes();
        List<Line> lines = new ArrayList<>();
        JsonObject products = r.json.has("products") && r.json.get("products").isJsonObject()
                ? r.json.getAsJsonObject("products") : new JsonObject();
        for (Map.Entry<String, JsonElement> day : products.entrySet())
            for (Line l : cart(day.getValue().getAsJsonArray(), s.id, true)) {
                l.date = day.getKey();
                boolean ok = false;
                for (Map<String, Object> o : offered.get(String.valueOf(l.p.topcategoryid)))
                    ok |= o.get("date").equals(l.date) && ((List<?>) o.get("time")).contains(l.time);
                if (!ok) throw new Fail(1, l.p.name + "的配送时间不可选，请重新选择");
                lines.add(l);
            }
        if (lines.isEmpty()) throw new Fail(1, "购物车是空的");
        Map<Integer, Integer> wanted = new HashMap<>();
        for (Line l : lines) wanted.merge(l.p.id, l.num, Integer::sum);
        for (Map.Entry<Integer, Integer> w : wanted.entrySet())
            if (product(w.getKey()).stock < w.getValue()) throw new Fail(1, product(w.getKey()).name + "库存不足");
        BigDecimal total = total(lines);
        if (total.compareTo(BigDecimal.valueOf(s.minprice)) < 0)
            throw new Fail(1, "未达到起送价￥" + money(BigDecimal.valueOf(s.minprice)));
        MoneyPromo mp = null;
        int mpId = r.i("moneypromotionid", 0);
        for (MoneyPromo m : d.moneypromotions)
            if (m.id == mpId && BigDecimal.valueOf(m.full).compareTo(total) <= 0) mp = m;
        UserCoupon uc = null;
        int couponId = r.i("couponid", 0);
        if (couponId != 0) {
            for (UserCoupon c : usableCoupons(u, total)) if (c.id == couponId) uc = c;
            if (uc == null) throw new Fail(1, "优惠券不可用");
        }
        List<Integer> giftIds = new ArrayList<>();
        if (r.json.has("giftpromotionids") && r.json.get("giftpromotionids").isJsonArray())
            for (JsonElement e : r.json.getAsJsonArray("giftpromotionids")) giftIds.add(e.getAsInt());
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            product(w.getKey()).stock -= w.getValue();
            product(w.getKey()).saled += w.getValue();
        }
        Order o = newOrder(u, a, lines, giftIds, mp, uc, LocalDateTime.now().withNano(0));
        return map("url", payUrl(o), "orderid", String.valueOf(o.id));
    }

    private String payUrl(Order o) {
        return url + "pay/page?orderid=" + o.id;
    }

    private Object payOrder(User u, Req r) {
        Order o = order(u, r);
        if (o.status != 0) throw new Fail(1, "订单当前不能支付");
        return map("url", payUrl(o), "orderid", String.valueOf(o.id));
    }

    /** all: every order; needrate: delivered, not rated (status 3); refund: 129 and 130. Newest first, 10 a page. */
    private Object orderList(User u, Req r) {
        String type = r.s("type").isEmpty() ? "all" : r.s("type");
        int offset = Math.max(0, r.i("offset", 0));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            boolean in = type.equals("all") || type.equals("needrate") && o.status == 3
                    || type.equals("refund") && (o.status == 129 || o.status == 130);
            if (o.user == u.id && in) mine.add(o);
        }
        mine.sort(Comparator.comparing((Order o) -> o.ordertime).thenComparingInt(o -> o.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Order o : mine.subList(Math.min(offset, mine.size()), Math.min(offset + ORDER_PAGE, mine.size()))) {
            List<Object> categorys = new ArrayList<>();
            Set<String> dates = new LinkedHashSet<>();
            for (Delivery del : o.deliveries) {
                int count = 0;
                for (Item item : del.items) if (item.gift == 0) count += item.num;
                categorys.add(map("id", String.valueOf(del.id), "topcategoryid", del.top, "categoryname", category(del.top).name,
                        "deliverydatetime", del.date + " " + del.time, "productnum", count, "categoryimg", category(del.top).img,
                        "business", 1));
                dates.add(del.date);
            }
            out.add(map("id", String.valueOf(o.id), "communityid", o.community, "date", o.deliveries.get(0).date,
                    "ordertime", o.ordertime.format(STAMP), "statusid", o.status, "status", statusDesc(o.status),
                    "imgurl", url + "img/product/" + o.deliveries.get(0).items.get(0).product + ".png", "business", 1,
                    "payed", o.payed, "dates", new ArrayList<>(dates), "categorys", categorys));
        }
        return out;
    }

    private ShopData.Category category(int id) {
        for (ShopData.Category c : d.categories) if (c.id == id) return c;
        throw new IllegalStateException("data.json: no category " + id);
    }

    /** An order in the app's OrderDetail.Order shape. */
    private Object orderInfo(Order o) {
        School s = school(o.community);
        List<Object> deliverys = new ArrayList<>();
        boolean anyTicket = false;
        for (Delivery del : o.deliveries) {
            List<Object> products = new ArrayList<>();
            for (Item item : del.items)
                products.add(map("id", item.product, "name", item.name, "saleprice", item.saleprice, "num", item.num,
                        "gift", item.gift, "topcategoryid", del.top, "deliverytime", del.time,
                        "headimg", url + "img/product/" + item.product + ".png"));
            anyTicket |= canTicket(o, del);
            deliverys.add(map("id", String.valueOf(del.id), "date", del.date, "time", del.time, "status", o.status,
                    "statusdesc", statusDesc(o.status), "refundstatus", o.status == 129 ? 1 : o.status == 130 ? 2 : 0,
                    "canticket", flag(canTicket(o, del)), "canrefund", flag(o.status == 1), "canrate", flag(o.status == 3),
                    "topcategoryid", del.top, "products", products));
        }
        List<Object> orderlog = new ArrayList<>();
        for (Log l : o.log)
            orderlog.add(map("date", l.when.format(DAY), "time", l.when.format(LOG_TIME), "content", l.content,
                    "changetype", l.changetype, "attr", l.attr));
        List<Object> promotions = new ArrayList<>();
        if (o.moneypromotionid != 0)
            for (MoneyPromo m : d.moneypromotions)
                if (m.id == o.moneypromotionid) promotions.add(map("id", m.id, "title", m.title, "desc", m.desc, "type", m.type, "reduce", o.promo));
        if (o.couponid != 0) promotions.add(map("id", 0, "title", o.coupontitle, "desc", o.coupontitle, "type", 110, "reduce", o.coupon));
        return map("id", String.valueOf(o.id), "username", o.username, "mobile", o.mobile, "address", o.address, "business", 1,
                "communityid", o.community, "payed", o.payed, "ordertime", o.ordertime.format(STAMP), "subscribetime", 0,
                "fastesttime", s.fastesttime, "lastesttime", s.lastesttime, "status", o.status, "statusDesc", statusDesc(o.status),
                "totalprice", o.total, "canbonus", flag(canBonus(o)), "paymethod", isPaid(o) ? "微信支付" : "",
                "couponid", o.couponid, "couponmoney", o.coupon, "coupontitle", o.coupontitle, "notify", 0, "notifymsg", "",
                "notifytime", "", "canpay", flag(o.status == 0), "cancancel", flag(o.status == 0),
                "canreorder", flag(o.status == 3 || o.status == 4 || o.status == 128 || o.status == 130),
                "canfeedback", flag(anyTicket), "canrefund", flag(o.status == 1), "canticket", flag(anyTicket),
                "bonusnumber", canBonus(o) ? o.bonus : 0, "leftbonusnumber", canBonus(o) ? o.bonus : 0,
                "deliverytime", d.deliverytimeentity, "amount", o.payed, "ispayed", isPaid(o),
                "encryptid", Integer.toHexString(o.id * 7919), "deliverys", deliverys, "orderlog", orderlog,
                "promotions", promotions);
    }

    private Object cancelOrder(User u, Req r) {
        Order o = order(u, r);
        if (!r.s("changetype").isEmpty() && !r.s("changetype").equals("cancel")) throw new Fail(1, "changetype参数不正确");
        if (o.status != 0) throw new Fail(1, "订单当前不能取消");
        cancel(o, LocalDateTime.now(), "用户取消订单");
        return new ArrayList<>();
    }

    private Object refund(User u, Req r) {
        Order o = order(u, r);
        if (o.status != 1) throw new Fail(1, "订单当前不能退单");
        o.status = 129;
        log(o, LocalDateTime.now(), "已申请退款", 129, "退款将在1-3个工作日内原路返回");
        return new ArrayList<>();
    }

    /** The order's products (gifts left out) still sold at its school, with the numbers bought (capped by the stock). */
    private Object reorder(User u, Req r) {
        Order o = order(u, r);
        Map<Integer, Integer> nums = new LinkedHashMap<>();
        for (Delivery del : o.deliveries)
            for (Item item : del.items) if (item.gift == 0) nums.merge(item.product, item.num, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : nums.entrySet()) {
            Product p = product(e.getKey());
            if (sold(p, o.community) && p.stock > 0) out.add(productOut(p, Math.min(e.getValue(), p.stock)));
        }
        if (out.isEmpty()) throw new Fail(1, "抱歉，原下单商品已经全部下架");
        return out;
    }

    // ------------------------------------------------------------------ rates, tickets

    private Object rateTag(User u, Req r) {
        Order o = order(u, r);
        if (o.status != 3) throw new Fail(1, "该订单不能评价");
        List<Object> products = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Delivery del : o.deliveries)
            for (Item item : del.items)
                if (item.gift == 0 && seen.add(item.product))
                    products.add(map("id", item.product, "name", item.name, "tag", d.producttags));
        return map("product", products, "delivery", map("tag", d.deliverytags));
    }

    private static List<Integer> tagIds(JsonObject rate, Map<String, List<Tag>> allowed, int score) {
        List<Integer> ids = new ArrayList<>();
        JsonElement tags = rate.get("tag");
        // the app's org.json put() writes the List<Integer> as the string "[41, 42]"
        if (tags != null && tags.isJsonPrimitive()) {
            try {
                tags = JsonParser.parseString(tags.getAsString());
            } catch (RuntimeException e) {
                throw new Fail(1, "评价标签不正确");
            }
        }
        if (tags != null && tags.isJsonArray())
            for (JsonElement e : tags.getAsJsonArray()) {
                int id = e.getAsInt();
                boolean ok = false;
                for (Tag t : allowed.getOrDefault(String.valueOf(score), new ArrayList<>())) ok |= t.id == id;
                if (!ok) throw new Fail(1, "评价标签不正确");
                ids.add(id);
            }
        return ids;
    }

    private static int score(JsonObject rate) {
        int score = rate.has("score") ? rate.get("score").getAsInt() : 0;
        if (score < 0 || score > 5) throw new Fail(1, "评分不正确");
        return score;
    }

    /** {orderid, delivery:{score, tag}, product:{"id":{score, tag}}}: checked; products' scores and tags take it in. */
    private Object createRate(User u, Req r) {
        if (r.json == null) throw new Fail(1, "请求格式不正确");
        Order o = order(u, r);
        if (o.status != 3) throw new Fail(1, "该订单不能评价");
        Map<Integer, Integer> productscores = new LinkedHashMap<>();
        JsonObject delivery = r.json.has("delivery") && r.json.get("delivery").isJsonObject()
                ? r.json.getAsJsonObject("delivery") : new JsonObject();
        tagIds(delivery, d.deliverytags, score(delivery));
        Set<Integer> inOrder = new LinkedHashSet<>();
        for (Delivery del : o.deliveries) for (Item item : del.items) if (item.gift == 0) inOrder.add(item.product);
        JsonObject products = r.json.has("product") && r.json.get("product").isJsonObject()
                ? r.json.getAsJsonObject("product") : new JsonObject();
        Map<Product, List<Integer>> tags = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : products.entrySet()) {
            Product p = product(Integer.parseInt(e.getKey()));
            if (p == null || !inOrder.contains(p.id)) throw new Fail(1, "评价的商品不在订单中");
            int score = score(e.getValue().getAsJsonObject());
            if (score == 0) continue;
            productscores.put(p.id, score);
            tags.put(p, tagIds(e.getValue().getAsJsonObject(), d.producttags, score));
        }
        if (productscores.isEmpty()) throw new Fail(1, "至少评价一个商品");
        for (Map.Entry<Product, List<Integer>> e : tags.entrySet()) {
            Product p = e.getKey();
            p.ratescore = (p.ratescore * p.ratecount + productscores.get(p.id)) / (p.ratecount + 1);
            p.ratecount++;
            for (int id : e.getValue()) if (!p.ratetags.contains(id)) p.ratetags.add(id);
        }
        o.status = 4;
        log(o, LocalDateTime.now(), "评价成功", 4, "感谢您的评价");
        return new ArrayList<>();
    }

    /** reason: a radio reason's child id, or a text reason's id (10000 "其他") with reasontext. */
    private Object createTicket(User u, Req r) {
        Order order = null;
        Delivery delivery = null;
        for (Order o : orders)
            for (Delivery del : o.deliveries)
                if (o.user == u.id && String.valueOf(del.id).equals(r.s("deliveryid"))) {
                    order = o;
                    delivery = del;
                }
        if (delivery == null) throw new Fail(1, "配送单不存在");
        if (!canTicket(order, delivery)) throw new Fail(1, "该配送单不能反馈");
        int id = r.i("reason", 0);
        String label = null;
        for (Reason reason : d.reasons) {
            if (reason.id == id && reason.type.equals("text")) {
                if (r.s("reasontext").isEmpty()) throw new Fail(1, "请填写反馈内容");
                label = reason.reason + "：" + r.s("reasontext");
            }
            for (Child c : reason.children) if (c.id == id) label = reason.reason + "：" + c.reason;
        }
        if (label == null) throw new Fail(1, "请选择反馈原因");
        delivery.ticketed = true;
        log(order, LocalDateTime.now(), "已提交反馈", order.status, label);
        List<Object> out = new ArrayList<>();
        out.add(map("reason", label));
        return out;
    }

    // ------------------------------------------------------------------ pay page

    /** The page order/pay points at: the amount and the RS_APP pay calls (nothing is charged). */
    String payPage(String orderid) {
        Order o = null;
        for (Order each : orders) if (String.valueOf(each.id).equals(orderid)) o = each;
        if (o == null) return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>订单不存在</p></body></html>";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String nonce = Long.toHexString(random.nextLong());
        String wx = gson.toJson(map("appid", "wx_stand_in", "partnerid", "1000000001", "prepayid", "wx" + o.id,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(now() / 1000), "sign",
                Integer.toHexString((o.id + nonce).hashCode())));
        String ali = gson.toJson(map("payData", "out_trade_no=" + o.id + "&total_fee=" + o.payed));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付订单</title></head><body>"
                + "<h3>订单 " + o.id + "</h3><p id=\"status\">" + statusDesc(o.status) + "</p><p>应付：￥" + o.payed + "</p>"
                + "<button onclick='RS_APP.payWeChat(" + jsString(wx) + ")'>微信支付</button> "
                + "<button onclick='RS_APP.payAli(" + jsString(ali) + ")'>支付宝支付</button> "
                + "<button onclick='RS_APP.closeWebView()'>稍后支付</button></body></html>";
    }

    private static String jsString(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\u0027") + "\"";
    }

    // ------------------------------------------------------------------ helpers

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
