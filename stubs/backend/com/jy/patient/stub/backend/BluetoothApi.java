// Backend replacement, area "Bluetooth devices": each user's bound devices. Connecting a device
// in the app adds it (once per bltAddressId, the suffix of its Bluetooth name); the list, the
// user's own name for a device and unbinding follow.
package com.jy.patient.stub.backend;

import static com.jy.patient.stub.backend.BackendServer.fail;
import static com.jy.patient.stub.backend.BackendServer.obj;
import static com.jy.patient.stub.backend.BackendServer.ok;

import com.jy.patient.stub.backend.BackendServer.Call;
import com.jy.patient.stub.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BluetoothApi {
    /** Key of a user's devices in State.User.data: a list of rows as the list call gives them. */
    public static final String DEVICES = "bluetooth.devices";

    private static int nextDeviceId = 1;

    static void register(BackendServer server) {
        server.route("Bluetooth/add", BluetoothApi::add);
        server.route("Bluetooth/lists", BluetoothApi::lists);
        server.route("Bluetooth/edit", BluetoothApi::edit);
        server.route("Bluetooth/delete", BluetoothApi::delete);
    }

    /** The user's bound devices, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> devices(State.User user) {
        return (List<Map<String, Object>>) user.data.computeIfAbsent(DEVICES, key -> new ArrayList<Map<String, Object>>());
    }

    private static Reply add(Call call) {
        List<Map<String, Object>> devices = devices(call.requireUser());
        String addressId = call.param("bltAddressId");
        if (addressId == null || addressId.isEmpty()) {
            return fail("设备编号不能为空");
        }
        for (Map<String, Object> device : devices) {
            if (addressId.equalsIgnoreCase((String) device.get("bltAddressId"))) {
                return ok("设备已绑定", null);
            }
        }
        bind(devices, call.param("bltDeviceType"), addressId);
        return ok("绑定成功", null);
    }

    /** Binds a device of this type and bltAddressId (tests: one bound before). */
    public static Map<String, Object> bind(List<Map<String, Object>> devices, String type, String addressId) {
        Map<String, Object> device = obj("bluetooth_devices_id", nextDeviceId++, "bltAddressId", addressId,
                "bltDeviceType", type, "bltCustomizeName", "");
        devices.add(device);
        return device;
    }

    private static Reply lists(Call call) {
        List<Object> all = new ArrayList<>(devices(call.requireUser()));
        int page = parse(call.param("page"), 1);
        int size = parse(call.param("page_size"), 10);
        int from = Math.max(0, (page - 1) * size);
        List<Object> rows = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return ok(obj("total", all.size(), "current_page", page, "data", rows));
    }

    private static Reply edit(Call call) {
        Map<String, Object> device = find(call);
        String name = call.param("bltCustomizeName");
        if (device == null) {
            return fail("设备不存在");
        }
        if (name == null || name.trim().isEmpty()) {
            return fail("请输入设备名称");
        }
        device.put("bltCustomizeName", name);
        return ok("修改成功", null);
    }

    private static Reply delete(Call call) {
        Map<String, Object> device = find(call);
        if (device == null) {
            return fail("设备不存在");
        }
        devices(call.requireUser()).remove(device);
        return ok("解绑成功", null);
    }

    private static Map<String, Object> find(Call call) {
        for (Map<String, Object> device : devices(call.requireUser())) {
            if (String.valueOf(device.get("bluetooth_devices_id")).equals(call.param("bluetooth_devices_id"))) {
                return device;
            }
        }
        return null;
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
