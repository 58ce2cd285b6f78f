// Backend replacement, area "shop": a small catalogue (categories, goods with their specs/SKUs,
// prices, stock and comments), goods collections and a cart per user. Orders (a later area) read
// the goods and the carts through the public static accessors.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;
import static com.jy.patient.stub.backend.BackendServer.reply;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GoodsApi {

    public static class Category {
        public final int id;
        public final String name;
        public final int parentId;
        public final String image;

        Category(int id, String name, int parentId, String image) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
            this.image = image;
        }
    }

    /** One spec of a goods; its id is both the spec item's item_id and the spec_sku_id. */
    public static class Sku {
        public final String id;
        public final String value;
        public final String price;
        public int stock;

        Sku(int id, String value, String price, int stock) {
            this.id = String.valueOf(id);
            this.value = value;
            this.price = price;
            this.stock = stock;
        }
    }

    public static class Goods {
        public final int id;
        public final String name;
        public final int categoryId;
        public final List<String> images = new ArrayList<>();
        public final String content;
        public String video = "";
        public String videoCover = "";
        public int sales;
        public final List<Sku> skus = new ArrayList<>();

        Goods(int id, String name, int categoryId, int sales, String content) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
            this.sales = sales;
            this.content = content;
        }

        public Sku sku(String skuId) {
            for (Sku sku : skus) {
                if (sku.id.equals(skuId)) {
                    return sku;
                }
            }
            return null;
        }

        public String minPrice() {
            String min = skus.get(0).price;
            for (Sku sku : skus) {
                if (Double.parseDouble(sku.price) < Double.parseDouble(min)) {
                    min = sku.price;
                }
            }
            return min;
        }
    }

    /** A cart line, keyed in the user's cart by "goodsId_skuId". */
    public static class CartLine {
        public final int goodsId;
        public final String skuId;
        public int num;

        public CartLine(int goodsId, String skuId, int num) {
            this.goodsId = goodsId;
            this.skuId = skuId;
            this.num = num;
        }
    }

    public static class Comment {
        public final String nickName;
        public final String avatarUrl;
        public final String goodsAttr;
        public final int score;
        public final String content;
        /** Comma-joined picture URLs, "" for none. */
        public final String picture;
        public final String createTime;

        Comment(String nickName, String avatarUrl, String goodsAttr, int score, String content, String picture, String createTime) {
            this.nickName = nickName;
            this.avatarUrl = avatarUrl;
            this.goodsAttr = goodsAttr;
            this.score = score;
            this.content = content;
            this.picture = picture;
            this.createTime = createTime;
        }
    }

    private static final List<Category> CATEGORIES = new ArrayList<>();
    private static final List<Goods> GOODS = new ArrayList<>();
    /** Comments by goods id, newest first. */
    private static final Map<Integer, List<Comment>> COMMENTS = new LinkedHashMap<>();

    static void register(BackendServer server) {
        server.route("Goods/lists", GoodsApi::lists);
        server.route("Category/lists", GoodsApi::categories);
        server.route("Goods/detail", GoodsApi::detail);
        server.route("comment/commentList", GoodsApi::commentList);
        server.route("collection/collectionGoods", GoodsApi::collect);
        server.route("collection/cancelCollectionGoods", GoodsApi::cancelCollect);
        server.route("Cart/add", GoodsApi::cartAdd);
        server.route("Cart/lists", GoodsApi::cartLists);
        server.route("Cart/sub", GoodsApi::cartSub);
        server.route("Cart/delete", GoodsApi::cartDelete);
    }

    /** Fills the catalogue on first use (its file URLs name the running server). */
    private static void seed() {
        if (!GOODS.isEmpty()) {
            return;
        }
        String files = BackendServer.get().files();
        CATEGORIES.add(new Category(1, "理疗器械", 0, ""));
        CATEGORIES.add(new Category(11, "电疗仪", 1, files + "category/11.png"));
        CATEGORIES.add(new Category(12, "按摩器", 1, files + "category/12.png"));
        CATEGORIES.add(new Category(2, "养生保健", 0, ""));
        CATEGORIES.add(new Category(21, "药包", 2, files + "category/21.png"));
        CATEGORIES.add(new Category(22, "花草茶", 2, files + "category/22.png"));

        Goods goods = new Goods(1, "家用低频电疗仪", 11, 120,
                "<p>低频脉冲理疗，六种模式，十级强度。</p><img src=\"" + files + "goods/1_detail.jpg\">");
        goods.skus.add(new Sku(101, "标准版", "199.00", 20));
        goods.skus.add(new Sku(102, "豪华版", "299.00", 5));
        add(goods, files);
        goods = new Goods(2, "肩颈按摩器", 12, 340, "<p>揉捏加热敷，放松肩颈。</p>");
        goods.skus.add(new Sku(201, "单只装", "89.90", 50));
        goods.video = files + "goods/2.mp4";
        goods.videoCover = files + "goods/2_cover.jpg";
        add(goods, files);
        goods = new Goods(3, "艾草热敷药包", 21, 560, "<p>配合药包仪使用，每包可用一次。</p>");
        goods.skus.add(new Sku(301, "10片装", "39.00", 100));
        goods.skus.add(new Sku(302, "30片装", "99.00", 0));
        add(goods, files);
        goods = new Goods(4, "菊花枸杞茶", 22, 45, "<p>清润养生，每罐二十袋。</p>");
        goods.skus.add(new Sku(401, "罐装", "25.50", 80));
        add(goods, files);

        addComment(1, "王先生", files + "avatar/a.png", "标准版", 5, "用了一周，腰不那么酸了。",
                files + "comment/1.jpg," + files + "comment/2.jpg");
        addComment(1, "李女士", files + "avatar/b.png", "豪华版", 4, "模式多，就是说明书字小。", "");
    }

    private static void add(Goods goods, String files) {
        goods.images.add(files + "goods/" + goods.id + "_1.jpg");
        goods.images.add(files + "goods/" + goods.id + "_2.jpg");
        GOODS.add(goods);
    }

    // ---- accessors for other areas (orders, collections) ----

    /** The goods of this id, or null. */
    public static Goods goods(int goodsId) {
        seed();
        for (Goods goods : GOODS) {
            if (goods.id == goodsId) {
                return goods;
            }
        }
        return null;
    }

    public static Category category(int categoryId) {
        seed();
        for (Category category : CATEGORIES) {
            if (category.id == categoryId) {
                return category;
            }
        }
        return null;
    }

    /** The user's cart by "goodsId_skuId", in the order the lines were added. */
    @SuppressWarnings("unchecked")
    public static Map<String, CartLine> cart(State.User user) {
        return (Map<String, CartLine>) user.data.computeIfAbsent("cart", key -> new LinkedHashMap<String, CartLine>());
    }

    /** The ids of the goods the user collected, in the order collected. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> collectedGoods(State.User user) {
        return (Set<Integer>) user.data.computeIfAbsent("goodsCollection", key -> new LinkedHashSet<Integer>());
    }

    /** Adds a comment to the goods' list (newest first). */
    public static void addComment(int goodsId, String nickName, String avatarUrl, String goodsAttr, int score,
                                  String content, String picture) {
        seed();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        COMMENTS.computeIfAbsent(goodsId, key -> new ArrayList<>())
                .add(0, new Comment(nickName, avatarUrl, goodsAttr, score, content, picture == null ? "" : picture, now));
    }

    // ---- goods ----

    private static Reply lists(Call call) {
        seed();
        String search = value(call, "search");
        int categoryId = number(value(call, "category_id"), 0);
        List<Goods> found = new ArrayList<>();
        for (Goods goods : GOODS) {
            if (!search.isEmpty() && !goods.name.contains(search)) {
                continue;
            }
            if (categoryId != 0 && goods.categoryId != categoryId && category(goods.categoryId).parentId != categoryId) {
                continue;
            }
            found.add(goods);
        }
        String sortType = value(call, "sort_type");
        if ("sales".equals(sortType)) {
            Comparator<Goods> bySales = Comparator.comparingInt(goods -> goods.sales);
            found.sort("desc".equals(value(call, "sort_sales")) ? bySales.reversed() : bySales);
        } else if ("price".equals(sortType)) {
            Comparator<Goods> byPrice = Comparator.comparingDouble(goods -> Double.parseDouble(goods.minPrice()));
            found.sort("1".equals(value(call, "sort_price")) ? byPrice.reversed() : byPrice);
        }
        List<Object> rows = new ArrayList<>();
        for (Object goods : page(found, call, "page_size")) {
            Goods g = (Goods) goods;
            rows.add(obj("goods_id", g.id, "goods_name", g.name, "goods_min_price", g.minPrice(),
                    "goods_sales", g.sales, "image", images(g)));
        }
        return ok(obj("total", found.size(), "data", rows));
    }

    private static Reply categories(Call call) {
        seed();
        List<Object> list = new ArrayList<>();
        for (Category parent : CATEGORIES) {
            if (parent.parentId != 0) {
                continue;
            }
            List<Object> children = new ArrayList<>();
            for (Category child : CATEGORIES) {
                if (child.parentId == parent.id) {
                    children.add(obj("category_id", child.id, "name", child.name,
                            "image", obj("file_path", child.image), "width", "200", "height", "200"));
                }
            }
            list.add(obj("category_id", parent.id, "name", parent.name, "child", children));
        }
        // this call carries its list under msg
        return reply(1, obj("list", list), null);
    }

    private static Reply detail(Call call) {
        State.User user = call.requireUser();
        Goods goods = goods(number(call.param("goods_id"), 0));
        if (goods == null) {
            return fail("商品不存在或已下架");
        }
        List<Object> sku = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        List<Object> specList = new ArrayList<>();
        for (Sku s : goods.skus) {
            sku.add(obj("spec_sku_id", s.id, "goods_price", s.price, "stock_num", s.stock));
            items.add(obj("item_id", Integer.parseInt(s.id), "spec_value", s.value));
            specList.add(obj("spec_sku_id", Integer.parseInt(s.id), "form", obj("goods_price", s.price, "stock_num", s.stock)));
        }
        Map<String, Object> detail = obj("goods_id", goods.id, "goods_name", goods.name, "goods_sales", goods.sales,
                "content", goods.content, "video", goods.video, "video_cover", goods.videoCover,
                "category", obj("name", category(goods.categoryId).name), "image", images(goods), "sku", sku);
        return ok(obj("detail", detail,
                "isCollection", collectedGoods(user).contains(goods.id) ? 10 : 20,
                "specData", obj("spec_attr", List.of(obj("group_name", "规格", "spec_items", items)), "spec_list", specList)));
    }

    private static Reply commentList(Call call) {
        seed();
        List<Comment> comments = COMMENTS.getOrDefault(number(call.param("good_id"), 0), List.of());
        List<Object> rows = new ArrayList<>();
        for (Object comment : page(comments, call, "page_size")) {
            Comment c = (Comment) comment;
            rows.add(obj("user", obj("nickName", c.nickName, "avatarUrl", c.avatarUrl), "goods_attr", c.goodsAttr,
                    "create_time", c.createTime, "content", c.content, "score", c.score, "picture", c.picture));
        }
        return ok(obj("data", rows));
    }

    // ---- collections ----

    private static Reply collect(Call call) {
        State.User user = call.requireUser();
        Goods goods = goods(number(call.param("goods_id"), 0));
        if (goods == null) {
            return fail("商品不存在或已下架");
        }
        if (!collectedGoods(user).add(goods.id)) {
            return fail("已收藏过该商品");
        }
        return ok("收藏成功", null);
    }

    private static Reply cancelCollect(Call call) {
        State.User user = call.requireUser();
        if (!collectedGoods(user).remove(number(call.param("goods_id"), 0))) {
            return fail("未收藏该商品");
        }
        return ok("已取消收藏", null);
    }

    // ---- cart ----

    private static Reply cartAdd(Call call) {
        State.User user = call.requireUser();
        Goods goods = goods(number(call.param("goods_id"), 0));
        Sku sku = goods == null ? null : goods.sku(call.param("spec_sku_id"));
        if (sku == null) {
            return fail("请选择商品规格");
        }
        int num = number(call.param("goods_num"), 0);
        if (num < 1) {
            return fail("请输入正确的数量");
        }
        String key = goods.id + "_" + sku.id;
        CartLine line = cart(user).get(key);
        int total = (line == null ? 0 : line.num) + num;
        if (total > sku.stock) {
            return fail("库存不足");
        }
        if (line == null) {
            cart(user).put(key, new CartLine(goods.id, sku.id, total));
        } else {
            line.num = total;
        }
        return ok("加入购物车成功", null);
    }

    private static Reply cartLists(Call call) {
        State.User user = call.requireUser();
        List<Object> rows = new ArrayList<>();
        for (Object cartLine : page(new ArrayList<>(cart(user).values()), call, "pageSize")) {
            CartLine line = (CartLine) cartLine;
            Goods goods = goods(line.goodsId);
            Sku sku = goods.sku(line.skuId);
            rows.add(obj("goods_id", goods.id, "goods_sku_id", sku.id, "goods_name", goods.name,
                    "image", goods.images.get(0), "width", "750", "height", "750", "total_num", line.num,
                    "spec_rel", List.of(obj("goods_price", sku.price, "spec_value", sku.value))));
        }
        return ok(obj("goods_list", obj("data", rows)));
    }

    /** Sets a line's quantity (the app sends the new absolute number; 0 is kept as a line). */
    private static Reply cartSub(Call call) {
        State.User user = call.requireUser();
        CartLine line = cart(user).get(call.param("goods_id") + "_" + call.param("goods_sku_id"));
        if (line == null) {
            return fail("购物车中没有该商品");
        }
        int num = number(call.param("num"), -1);
        if (num < 0) {
            return fail("请输入正确的数量");
        }
        if (num > goods(line.goodsId).sku(line.skuId).stock) {
            return fail("库存不足");
        }
        line.num = num;
        return ok("修改成功", null);
    }

    private static Reply cartDelete(Call call) {
        State.User user = call.requireUser();
        String ids = value(call, "cart_ids");
        int removed = 0;
        for (String key : ids.split(",")) {
            if (cart(user).remove(key.trim()) != null) {
                removed++;
            }
        }
        if (removed == 0) {
            return fail("请选择要删除的商品");
        }
        return ok("删除成功", null);
    }

    // ---- helpers ----

    private static List<Object> images(Goods goods) {
        List<Object> images = new ArrayList<>();
        for (String image : goods.images) {
            images.add(obj("file_path", image));
        }
        return images;
    }

    /** The rows of the asked page ("page", 1-based, and the size parameter); empty past the end. */
    private static List<Object> page(List<?> all, Call call, String sizeName) {
        int page = Math.max(1, number(call.param("page"), 1));
        int size = Math.max(1, number(call.param(sizeName), 10));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private static String value(Call call, String name) {
        String value = call.param(name);
        return value == null ? "" : value.trim();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
