// Stand-in for the RS User shop server: the data it keeps in memory, seeded from data.json.
package com.tormelio.shop;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shop server stand-in: the data it keeps in memory. The seed classes are filled by Gson from data.json (their field names
 * are the file's keys); the order classes exist only at run time.
 */
final class ShopData {
    List<School> schools;
    Map<String, String> deliverytimeentity;
    List<Category> categories;
    Map<String, Slots> deliverytimes;
    List<Channel> channels;
    List<Promo> promotions;
    List<MoneyPromo> moneypromotions;
    List<Product> products;
    List<Brand> brands;
    Map<String, List<Tag>> producttags;
    Map<String, List<Tag>> deliverytags;
    List<CouponDef> coupons;
    List<Code> codes;
    List<Reason> reasons;
    Version version;
    Map<String, String> loading;
    Map<String, Map<String, String>> share;
    int bonusnumber;
    List<User> users;
    List<SeedOrder> orders;

    static final class School {
        int id;
        String name, city, contactmobile, fastesttime, lastesttime;
        double minprice;
        List<Building> buildings;
        List<Banner> banners;
    }

    static final class Building {
        int id;
        String name;
    }

    static final class Banner {
        int id;
        String imgurl;
    }

    static final class Category {
        int id;
        String name, img;
    }

    /** Delivery days of one top category: from today + firstday, for days days, each with these time slots. */
    static final class Slots {
        int firstday, days;
        List<String> times;
    }

    static final class Channel {
        int id;
        String title, path, h5url, appurl;
        int needlogin;
    }

    /** A product promotion; type 5 (gift) gives gift_amount of giftproduct for every master_amount bought. */
    static final class Promo {
        int id, type, giftproduct, master_amount, gift_amount;
        String title, desc, reduce, logo;
    }

    /** An order promotion: reduce off once the cart total reaches full. */
    static final class MoneyPromo {
        int id, type;
        String title, desc, reduce;
        double full;
    }

    static final class Product {
        int id, topcategoryid, stock, saled, ratecount;
        String name, desc, dashinfo, price, saleprice;
        boolean isnew, ishot, ishighrated;
        double ratescore;
        List<Integer> promotions, ratetags, communities;
    }

    static final class Brand {
        int id;
        String name, logoimg;
        List<String> detailimg;
        List<Integer> products;
    }

    static final class Tag {
        int id;
        String content;
    }

    /** Coupon kind: type 1 takes money off, type 2 multiplies by discount (at most discountmax off). */
    static final class CouponDef {
        int id, type, days;
        String title, subtitle, description;
        double minfee, money, discount, discountmax;
    }

    static final class Code {
        String code;
        int coupon;
        boolean used;
    }

    static final class Reason {
        int id;
        String reason, type;
        List<Child> children;
    }

    static final class Child {
        int id;
        String reason;
    }

    static final class Version {
        String curversion, content;
        boolean force;
    }

    static final class User {
        int id, gender;
        String username, password, mobile, name;
        double credit;
        List<Address> addresses = new ArrayList<>();
        List<UserCoupon> coupons = new ArrayList<>();
        byte[] head;
    }

    static final class Address {
        int id, community, building;
        String addition, name, mobile;
        boolean checked;
    }

    /** status 0 unused, 1 used (orderid), 2 expired; seeds may say expired:true. Times in seconds. */
    static final class UserCoupon {
        int id, coupon, status, orderid;
        boolean expired;
        long begintime, endtime;
    }

    /** A seeded order: items are [productid, num]; address is an index into the user's addresses. */
    static final class SeedOrder {
        int user, address, status, daysago;
        List<List<Integer>> items;
    }

    // ---------------- run time only ----------------

    /**
     * status: 0 unpaid, 1 paid (not delivered yet), 3 delivered and waiting for a rate, 4 finished (rated), 128 cancelled,
     * 129 refund asked, 130 refunded.
     */
    static final class Order {
        int id, user, community, status, couponid, moneypromotionid, bonus;
        String username, mobile, address, coupontitle = "";
        String total = "0", promo = "0", coupon = "0", payed = "0";
        LocalDateTime ordertime;
        List<Delivery> deliveries = new ArrayList<>();
        List<Log> log = new ArrayList<>();
    }

    static final class Delivery {
        int id, top;
        String date, time;
        boolean ticketed;
        List<Item> items = new ArrayList<>();
    }

    /** gift = the gift product's id for a free gift line, else 0. */
    static final class Item {
        int product, num, gift;
        String name, saleprice;
    }

    static final class Log {
        LocalDateTime when;
        String content;
        int changetype;
        List<String> attr;
    }
}
