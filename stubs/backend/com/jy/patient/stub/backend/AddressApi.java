// Backend replacement, area "addresses": a small province/city/district tree, and each user's
// shipping addresses with one default (the first address added becomes it).
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves the address routes that register binds on the server. Each handler first gets the calling
 * user's Book through book(), so every route needs a known user, and the book is shared by all
 * later calls for that user. add and edit pass their parameters through fill, which checks the
 * province, city and district chain and then the text fields. add and delete keep defaultId
 * pointing at a stored address, or at 0 once the book is empty.
 */
final class AddressApi {

    /** A province, city or district with the places under it. */
    static final class Region {
        final int id;
        final String name;
        final List<Region> children;

        Region(int id, String name, Region... children) {
            this.id = id;
            this.name = name;
            // For a district, which is given no children, this is an empty list, so the loops in
            // regionAll and child simply find nothing under it.
            this.children = Arrays.asList(children);
        }
    }

    /**
     * The tree has exactly three levels (province, city, district), and regionAll and fill walk
     * exactly that depth.
     */
    static final List<Region> REGIONS = Arrays.asList(
            new Region(110000, "北京市",
                    new Region(110100, "北京市",
                            new Region(110105, "朝阳区"), new Region(110108, "海淀区"))),
            new Region(330000, "浙江省",
                    new Region(330100, "杭州市",
                            new Region(330102, "上城区"), new Region(330106, "西湖区")),
                    new Region(330200, "宁波市",
                            new Region(330203, "海曙区"))),
            new Region(440000, "广东省",
                    new Region(440100, "广州市",
                            new Region(440104, "越秀区"), new Region(440106, "天河区")),
                    new Region(440300, "深圳市",
                            new Region(440304, "福田区"), new Region(440305, "南山区"))));

    static final class Address {
        /**
         * Set from Book.nextId only after fill accepts the address, so a stored address never has
         * id 0.
         */
        int id;
        String name;
        String phone;
        String detail;
        Region province;
        Region city;
        Region region;
    }

    /** A user's addresses, kept under State.User.data "addresses". */
    static final class Book {
        final List<Address> list = new ArrayList<>();
        /**
         * 0 means the book has no default, which is why add can test for it.
         */
        int defaultId;
        /**
         * Never goes down, so ids of deleted addresses are not reused: add, add, delete id 2, add
         * gives the new address id 3.
         */
        int nextId = 1;
    }

    static void register(BackendServer server) {
        server.route("Address/RegionAll", AddressApi::regionAll);
        server.route("Address/lists", AddressApi::lists);
        server.route("Address/add", AddressApi::add);
        server.route("Address/detail", AddressApi::detail);
        server.route("Address/edit", AddressApi::edit);
        server.route("Address/setDefault", AddressApi::setDefault);
        server.route("Address/delete", AddressApi::delete);
    }

    /** The addresses of the call's user (code 10001 for an unknown token). */
    static Book book(Call call) {
        State.User user = call.requireUser();
        // Created on first use and put back into user.data, so later calls from the same user see
        // the same book.
        Book book = (Book) user.data.get("addresses");
        if (book == null) {
            book = new Book();
            user.data.put("addresses", book);
        }
        return book;
    }

    /** The user's address of the "address_id" parameter, or null. */
    static Address find(Book book, String addressId) {
        for (Address address : book.list) {
            // Matches on the decimal text of the id, so "7" finds id 7 but "07" finds nothing, and
            // a missing parameter (null) matches no address.
            if (String.valueOf(address.id).equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    private static Reply regionAll(Call call) {
        // Cities go under the key "two" and districts under "three", one nesting per level of
        // REGIONS.
        List<Object> provinces = new ArrayList<>();
        for (Region province : REGIONS) {
            List<Object> cities = new ArrayList<>();
            for (Region city : province.children) {
                List<Object> districts = new ArrayList<>();
                for (Region district : city.children) {
                    districts.add(obj("id", district.id, "name", district.name));
                }
                cities.add(obj("id", city.id, "name", city.name, "three", districts));
            }
            provinces.add(obj("id", province.id, "name", province.name, "two", cities));
        }
        return ok(provinces);
    }

    private static Reply lists(Call call) {
        Book book = book(call);
        List<Object> list = new ArrayList<>();
        for (Address address : book.list) {
            // "street" is always empty, and is_default is 1 only for the address whose id equals
            // defaultId.
            Map<String, Object> row = obj("address_id", address.id, "name", address.name, "phone", address.phone,
                    "detail", address.detail, "street", "", "is_default", address.id == book.defaultId ? 1 : 0,
                    "region", regionNames(address));
            list.add(row);
        }
        return ok(obj("default_id", book.defaultId, "list", list));
    }

    private static Reply add(Call call) {
        Book book = book(call);
        Address address = new Address();
        // A refused address is dropped before it takes an id, so nextId only advances for stored
        // addresses.
        String refusal = fill(address, call);
        if (refusal != null) {
            return fail(refusal);
        }
        address.id = book.nextId++;
        book.list.add(address);
        // Makes the first address the default, and also the next address added after the book was
        // emptied by delete.
        if (book.defaultId == 0) {
            book.defaultId = address.id;
        }
        return ok("添加成功", null);
    }

    private static Reply detail(Call call) {
        Address address = find(book(call), call.param("address_id"));
        if (address == null) {
            return fail("地址不存在");
        }
        return ok(obj("detail", obj("name", address.name, "phone", address.phone, "detail", address.detail,
                "province_id", address.province.id, "city_id", address.city.id, "region_id", address.region.id,
                "region", regionNames(address))));
    }

    private static Reply edit(Call call) {
        Address address = find(book(call), call.param("address_id"));
        if (address == null) {
            return fail("地址不存在");
        }
        // Filling a scratch Address means a refused edit leaves every stored field as it was.
        // Copying field by field keeps the stored id.
        Address edited = new Address();
        String refusal = fill(edited, call);
        if (refusal != null) {
            return fail(refusal);
        }
        address.name = edited.name;
        address.phone = edited.phone;
        address.detail = edited.detail;
        address.province = edited.province;
        address.city = edited.city;
        address.region = edited.region;
        return ok("修改成功", null);
    }

    private static Reply setDefault(Call call) {
        Book book = book(call);
        Address address = find(book, call.param("address_id"));
        if (address == null) {
            return fail("地址不存在");
        }
        // Choosing the address that is already the default succeeds and changes nothing.
        book.defaultId = address.id;
        return ok("设置成功", null);
    }

    private static Reply delete(Call call) {
        Book book = book(call);
        Address address = find(book, call.param("address_id"));
        if (address == null) {
            return fail("地址不存在");
        }
        book.list.remove(address);
        if (book.defaultId == address.id) {
            // The oldest remaining address takes over as default. With ids [1, 2, 3] and default
            // 1, deleting 1 makes 2 the default; deleting the last address sets it to 0.
            book.defaultId = book.list.isEmpty() ? 0 : book.list.get(0).id;
        }
        return ok("删除成功", null);
    }

    /** Takes the address fields of add/edit into address; returns the refusal, or null. */
    private static String fill(Address address, Call call) {
        // Each level is looked up only among the children of the level above. A city id that
        // belongs to another province therefore gives null, and the call gets the region refusal.
        address.province = child(REGIONS, call.param("province_id"));
        address.city = address.province == null ? null : child(address.province.children, call.param("city_id"));
        address.region = address.city == null ? null : child(address.city.children, call.param("region_id"));
        if (address.region == null) {
            return "请选择所在地区";
        }
        // The region is checked before these fields, so a call with a bad region and an empty name
        // gets the region refusal. Trimming makes a missing or whitespace-only value count as
        // empty. The checks run in the order name, phone, detail.
        address.name = trimmed(call.param("name"));
        address.phone = trimmed(call.param("phone"));
        address.detail = trimmed(call.param("detail"));
        if (address.name.isEmpty()) {
            return "请填写收货人";
        }
        if (address.phone.isEmpty()) {
            return "请填写手机号";
        }
        if (address.detail.isEmpty()) {
            return "请填写详细地址";
        }
        return null;
    }

    private static Region child(List<Region> regions, String id) {
        for (Region region : regions) {
            if (String.valueOf(region.id).equals(id)) {
                return region;
            }
        }
        return null;
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    static Map<String, Object> regionNames(Address address) {
        // Relies on all three regions being set, which holds for every address that fill accepted.
        return obj("province", address.province.name, "city", address.city.name, "region", address.region.name);
    }
}
