/*
 * Handles the customer-service SDK's staff-connection result. On code 200 it sends a fixed text
 * message into the current session and toasts the staff type returned; for any other code it
 * toasts that code.
 */
package com.jy.patient.android.evenBus;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

public class DemoConnectionResultEvent implements UnicornEventBase<ConnectionStaffResultEntry> {

    @Override
    public void onEvent(ConnectionStaffResultEntry eventEntry, Context context, EventCallback<ConnectionStaffResultEntry> eventEntryEventCallback) {
        if (eventEntry.getCode() == 200) {
            //可简单的发送一条无难度的消息试试效果
            //连接成功后，即可直接发消息
            String groupId = UnicornMessageBuilder.getSessionId();
            // The message goes to the session id read from UnicornMessageBuilder at this moment.
            MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), "nihao"));
            Toast.makeText(context, "请求客服成功，请求到的客服类型为:" + eventEntry.getStaffType(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "请求客服失败，失败的类型" + eventEntry.getCode(), Toast.LENGTH_SHORT).show();
        }
    }
}
