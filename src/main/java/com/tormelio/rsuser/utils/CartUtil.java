/*
 * Keeps one process-wide shopping cart as a map from a school (community) id to a list of
 * Breakfast items, each carrying its own quantity. Static methods delegate to the single instance.
 * addCart and subCart change the list and then post a CartEvent on RxBus so listeners can refresh.
 * The read helpers work on that same live list. They group items by top category id 1, 2 and 3
 * into display rows or delivery entities with gift items, serialize id/num pairs to JSON, and
 * total the prices with MathExtend string arithmetic. getAllProducts creates an empty list on
 * first access, so the helpers that go through it always receive a list, never null.
 */
package com.tormelio.rsuser.utils;

import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.bean.DeliverysEntity;
import com.tormelio.rsuser.bean.GiftPromotion;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartUtil {
    public static final String TAG = "CarUtil";
    /**
     * Cart contents per school id; each list holds the Breakfast objects the callers passed in,
     * not copies.
     */
    private Map<Integer, List<Breakfast>> map = new HashMap<>();
    /**
     * Created eagerly when the class loads; getOurInstance returns this field.
     */
    public static CartUtil ourInstance = new CartUtil();

    /**
     * Replaces the contents in place rather than putting a new list, so any caller already holding
     * this school's list sees the new items. It relies on a list already existing for the id,
     * created by addSchool, getAllProducts or addCart.
     */
    public void setProduct(int communityid, List<Breakfast> bf) {
        List<Breakfast> breakfasts = map.get(communityid);
        breakfasts.clear();
        breakfasts.addAll(bf);
    }

    private CartUtil() {

    }

    public static void addSchool(int schoolId) {
        getOurInstance().addSchoo(schoolId);
    }

    public static CartUtil getOurInstance() {
        return ourInstance;
    }

    /**
     * 已知学校id和商品id，查找数量
     */
    public int findItem(int schoolId, int productId) {
        // Linear scan that returns the quantity of the first item with this id; an unknown school
        // or an absent item both yield 0.
        List<Breakfast> breakfasts = map.get(schoolId);
        if (breakfasts != null) {
            for (int i = 0; i < breakfasts.size(); i++) {
                if (breakfasts.get(i).getId() == productId) {
                    return breakfasts.get(i).getNum();
                }
            }
        }
        return 0;
    }

    public static void addCart(int schoolId, Breakfast bf) {
        // The list is updated before the event is posted, so subscribers reading the cart on
        // receipt already see the new count.
        getOurInstance().addBreakfast(schoolId, bf);
        MyLog.d(TAG, TAG + " 发布消息addCart" + bf.getName() + bf.getNum());
        // The event carries the same Breakfast instance that was stored or matched, with its
        // updated num.
        RxBus.getDefault().post(new CartEvent(bf));

    }

    public static void subCart(int schoolId, Breakfast bf) {
        // Uses the same order as addCart: change the list first, then post the event.
        getOurInstance().subBreakfask(schoolId, bf);
        MyLog.d(TAG, TAG + " 发布消息addCart" + "-" + bf.getName() + bf.getNum());
        RxBus.getDefault().post(new CartEvent(bf));
    }

    public static void clearAllProducts(int schoolId) {
        getOurInstance().clear(schoolId);
    }


    private void clear(int schoolId) {
        // Empties the existing list rather than removing the map entry; it expects the list to
        // exist already.
        List<Breakfast> breakfasts = map.get(schoolId);
        breakfasts.clear();
    }

    private void addSchoo(int schoolId) {
        // Only creates a list when none exists, so calling it again keeps a cart that already has
        // items.
        if (map.get(schoolId) == null) {
            map.put(schoolId, new ArrayList<Breakfast>());
        }
    }


    public static double countPrice(int schoolId) {

        return getOurInstance().countPric(schoolId);
    }

    /**
     * Returns null, not an empty list, when no item has this top category; classfyGift uses that
     * null to skip the category entirely.
     */
    public static List<Breakfast> getSimpleCategory(int schoolId, int cateId) {
        List<Breakfast> allProducts = CartUtil.getAllProducts(schoolId);
        List<Breakfast> breakfasts = null;
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getTopcategoryid() == cateId) {
                if (breakfasts == null) {
                    breakfasts = new ArrayList<>();
                }
                breakfasts.add(allProducts.get(i));
            }
        }
        return breakfasts;
    }

    public static List<DeliverysEntity> getListDeliveryEntity(int schoolId, Map<String, GiftPromotion.GiftEntity> gift) {
        // Builds at most three entities, always in the order breakfast (1), lunch (2), fruit (3).
        // For example, a cart holding only categories 1 and 3 yields two entities.
        List<DeliverysEntity> deliverysEntities = new ArrayList<>();

        List<Breakfast> breakfasts = CartUtil.getSimpleCategory(schoolId, 1);
        classfyGift(gift, deliverysEntities, breakfasts, 1);

        List<Breakfast> lunches = CartUtil.getSimpleCategory(schoolId, 2);
        classfyGift(gift, deliverysEntities, lunches, 2);

        List<Breakfast> fruits = CartUtil.getSimpleCategory(schoolId, 3);
        classfyGift(gift, deliverysEntities, fruits, 3);

        MyLog.d(TAG, "&&&" + deliverysEntities.toString());

        return deliverysEntities;
    }

    /**
     * Copies the category's items into a new list in cart order, placing a new gift Breakfast
     * right after any item whose id, written as a decimal string, matches a gift key. For example,
     * item id 42 with gift key "42" gives [item, gift]. The gift is filled by transformatProduct
     * with the same top category id.
     */
    private static void classfyGift(Map<String, GiftPromotion.GiftEntity> gift, List<DeliverysEntity> deliverysEntities, List<Breakfast> simpleCategory, int topid) {
        if (simpleCategory != null) {
            DeliverysEntity deliverysEntity = new DeliverysEntity();
            List<Breakfast> zonghe = new ArrayList<>();
            for (int i = 0; i < simpleCategory.size(); i++) {
                Breakfast breakfast = simpleCategory.get(i);
                zonghe.add(breakfast);
                if (gift != null) {
                    for (Map.Entry<String, GiftPromotion.GiftEntity> entry : gift.entrySet()) {
                        String key = entry.getKey();
                        // Compares against every key, so more than one entry could match, but the
                        // keys of a Map are distinct.
                        if (key.equals(String.valueOf(breakfast.getId()))) {
                            Breakfast giftb = new Breakfast();
                            GiftPromotion.GiftEntity value = entry.getValue();
                            value.transformatProduct(giftb, topid);
                            zonghe.add(giftb);
                        }
                    }
                }
            }
            deliverysEntity.setProducts(zonghe);
            deliverysEntity.setTopcategoryid(topid);
            deliverysEntities.add(deliverysEntity);
        }
    }


    public static List<Breakfast> getAllProducts(int schoolId) {
        return getOurInstance().getAllProduct(schoolId);
    }

    /**
     * Flattens the grouped cart into one mixed list for display: a CategorysEntity header, then
     * that category's Breakfast items. Top category ids other than 1 to 3 get no header, but their
     * items are still added.
     */
    public static List<Object> getCategoryProduct(int schoolId) {
        Map<Integer, List<Breakfast>> map = category(schoolId);
        MyLog.d(TAG, "getCategoryProduct MAP:" + map.toString());
        List<Object> object = new ArrayList<>();
        // Groups appear in HashMap iteration order, not in the order they were first added to the
        // cart.
        for (Map.Entry<Integer, List<Breakfast>> entry : map.entrySet()) {
            Integer topCategoryId = entry.getKey();
            if (topCategoryId == 1) {
                object.add(new CategorysEntity(1, "早餐"));
            } else if (topCategoryId == 2) {
                object.add(new CategorysEntity(2, "午餐"));
            } else if (topCategoryId == 3) {
                object.add(new CategorysEntity(3, "水果"));
            }
            object.addAll(entry.getValue());
        }
        return object;
    }

    /**
     * Builds a new map on every call; within each group, items keep their cart order. The
     * Breakfast objects are the cart's own, not copies.
     */
    public static Map<Integer, List<Breakfast>> category(int schoolId) {
        List<Breakfast> products = getAllProducts(schoolId);
        Map<Integer, List<Breakfast>> map = new HashMap<>();
        for (int i = 0; i < products.size(); i++) {
            int topcategoryid = products.get(i).getTopcategoryid();
            List<Breakfast> breakfasts = map.get(topcategoryid);
            if (breakfasts == null) {
                breakfasts = new ArrayList<>();
                map.put(topcategoryid, breakfasts);
            }
            breakfasts.add(products.get(i));
        }
        return map;
    }

    public static int getNums(int schoolId) {
        return getOurInstance().getNum(schoolId);
    }


    /**
     * Multiplies each item's quantity by its sale price and accumulates the sum, starting from
     * "0". Both steps use MathExtend on String values, and only the final result is rounded to 2
     * places and parsed into a double.
     */
    private double countPric(int schoolId) {
        MyLog.d(TAG, "计算的学校id是:" + schoolId);
        List<Breakfast> products = getAllProducts(schoolId);

        String countPrice = "0";
        MyLog.d(TAG, "遍历商品的数量是:" + products.size());
        for (int i = 0; i < products.size(); i++) {

            Breakfast breakfast = products.get(i);
            String num = String.valueOf(breakfast.getNum());
            String salePrice = breakfast.getSaleprice();
            MyLog.d(TAG, "商品的数量和价格:"+num+"  "+salePrice);
            String multiply = MathExtend.multiply(num, salePrice);
            MyLog.d(TAG, "商品的数量和价格相乘=="+multiply);
            MyLog.d(TAG, "计算总价相加之前countPrice:"+countPrice);
            countPrice = MathExtend.add(countPrice, multiply);
            MyLog.d(TAG, "计算总价相加之后countPrice=count+mutiplay:"+countPrice);
        }

        return Double.valueOf(MathExtend.round(countPrice, 2));
    }

    /**
     * Total units across all items. For example, quantities 2 and 3 give 5; an empty cart gives 0.
     */
    private int getNum(int schoolId) {
        List<Breakfast> products = getAllProducts(schoolId);
        int num = 0;
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                num += products.get(i).getNum();
                MyLog.d("--->", "num  " + num);
            }
        }
        return num;
    }

    /**
     * Stores a new empty list on first access and returns the live map entry, so callers that
     * modify the result modify the cart itself.
     */
    private List<Breakfast> getAllProduct(int schoolId) {
        if (map.get(schoolId) == null) {
            List<Breakfast> list = new ArrayList<>();
            map.put(schoolId, list);
        }
        return map.get(schoolId);
    }


    /**
     * A quantity of exactly 1 is treated as a first addition, and the caller's object itself is
     * appended. Any other quantity overwrites num on the first entry with the same id; if no entry
     * matches, nothing is stored. For example, tapping add twice passes num 1 (appended) and then
     * num 2 (existing entry set to 2).
     */
    private void addBreakfast(int schoolId, Breakfast bf) {
        MyLog.d("--->", "添加的商品" + bf.toString());

        List<Breakfast> breakfasts = map.get(schoolId);
        if (breakfasts == null) {
            breakfasts = new ArrayList<>();
            map.put(schoolId, breakfasts);
        }
        if (bf.getNum() != 1) {

            for (int i = 0; i < breakfasts.size(); i++) {
                if (breakfasts.get(i).getId() == bf.getId()) {
                    breakfasts.get(i).setNum(bf.getNum());
                    break;
                }
            }
        } else {
            breakfasts.add(bf);
        }
        MyLog.d("--->", "所有的商品" + breakfasts.toString());
        MyLog.d("&&&&", "所有的商品 map" + map.toString());
    }

    /**
     * A quantity of 0 removes the first entry with that id; any other value overwrites that
     * entry's count. The list for the school must already exist.
     */
    private void subBreakfask(int schoolId, Breakfast bf) {
        List<Breakfast> bfs = map.get(schoolId);
        if (bf.getNum() == 0) {
            for (int i = 0; i < bfs.size(); i++) {
                if (bfs.get(i).getId() == bf.getId()) {
                    bfs.remove(i);
                    return;
                }
            }
        } else {
            qurryBreakfast(bf.getId(), bf.getNum(), bfs);
        }
    }

    /**
     * Sets the count on the first entry with a matching id and reports whether one was found.
     */
    private boolean qurryBreakfast(int bfId, int bfNum, List<Breakfast> bfs) {
        for (int i = 0; i < bfs.size(); i++) {
            if (bfs.get(i).getId() == bfId) {
                bfs.get(i).setNum(bfNum);
                return true;
            }
        }
        return false;
    }

    /**
     * Produces [{"id":…,"num":…}, …] in cart order. If put throws a JSONException, that item is
     * left out and the rest are still added.
     */
    public static JSONArray getJsonArray(int schoolId) {

        JSONArray array = new JSONArray();

        List<Breakfast> bfs = getAllProducts(schoolId);

        int size = bfs.size();

        for (int i = 0; i < size; i++) {


            Breakfast bf = bfs.get(i);

            int num = bf.getNum();

            JSONObject item = new JSONObject();
            try {
                item.put("id", bf.getId());
                item.put("num", num);
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    /**
     * Copies cart quantities onto the caller's items by id, changing the passed-in objects. Items
     * not in the cart keep their current num.
     */
    public static void findProduct(int schoolId, List<Breakfast> productsEntities) {

        List<Breakfast> products = getAllProducts(schoolId);

        for (int i = 0; i < productsEntities.size(); i++) {
            Breakfast breakfast = productsEntities.get(i);
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).getId() == breakfast.getId()) {
                    breakfast.setNum(products.get(j).getNum());
                }
            }
        }
    }
}
