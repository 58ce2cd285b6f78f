// Stand-in for the thermometer/breathing monitor (mini model) and the fresh-air monitor, BLE
// devices that can't be had here. It answers the frames the app writes: JMS gives the model
// (0x7A for the fresh-air model), JWT sets its clock ("JWT", then year % 100, month, day, hour,
// minute, second), JOD gives the current reading (year low byte after 0x07, month, day, hour,
// minute, air quality, temperature whole and tenths, breaths a minute, breathing state 1 normal
// / 2 too fast / 3 too slow / 4 not worn, battery %, running minutes as two bytes, fan on, fan
// minutes as two bytes), JUD sends the readings it logged while no phone took them (one frame
// each: year, month, day, hour, minute, air quality, breaths, state, temperature whole and
// tenths, running and fan minutes) and forgets them, JOE ends that logging until the link
// drops, JFH / JFL switch the fan on / off. Its running and fan minutes count on the main looper.
package com.jy.patient.stub.device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonitorDevice extends GattDevice {
    public final boolean freshAir;
    public int temperatureTenths = 365;
    public int breathsPerMinute = 18;
    public int airQuality = 30;
    public int battery = 80;
    public int runMinutes;
    public boolean fanOn;
    public int fanMinutes;
    /** Whether readings are logged for a later JUD: until a phone sends JOE, again after the link drops. */
    public boolean offlineLogging = true;
    private final List<int[]> offline = new ArrayList<>();
    /** The device clock: its time when set, and the phone's time then. */
    private long clockTime = System.currentTimeMillis();
    private long clockSetAt = clockTime;

    /** A monitor with this address and name, switched on next to the phone. */
    public static MonitorDevice place(String address, String name, boolean freshAir) {
        return new MonitorDevice(address, name, freshAir);
    }

    private MonitorDevice(String address, String name, boolean freshAir) {
        super(address, name);
        this.freshAir = freshAir;
        handler.postDelayed(minute, 60000);
    }

    /** 4 not worn, 3 too slow, 2 too fast, 1 normal, by the bounds the app's gauge shows. */
    public int breathingState() {
        if (breathsPerMinute == 0) {
            return 4;
        }
        return breathsPerMinute < 30 ? 3 : breathsPerMinute > 90 ? 2 : 1;
    }

    /** Logs the present values as taken at this time (of the device clock's year), if logging is on. */
    public void logReading(int month, int day, int hour, int minute) {
        if (offlineLogging) {
            offline.add(new int[]{now().get(Calendar.YEAR), month, day, hour, minute, airQuality, breathsPerMinute,
                    breathingState(), temperatureTenths / 10, temperatureTenths % 10, runMinutes, fanMinutes});
        }
    }

    /** Sets the device clock, as a JWT does. */
    public void setClock(long millis) {
        clockTime = millis;
        clockSetAt = System.currentTimeMillis();
    }

    private Calendar now() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(clockTime + System.currentTimeMillis() - clockSetAt);
        return now;
    }

    @Override
    protected void answer(String command, byte[] frame) {
        switch (command) {
            case "JMS":
                send("JMS", freshAir ? 0x7A : 0x01);
                break;
            case "JWT":
                if (frame.length >= 9) {
                    Calendar set = Calendar.getInstance();
                    set.clear();
                    set.set(2000 + frame[3], frame[4] - 1, frame[5], frame[6], frame[7], frame[8]);
                    setClock(set.getTimeInMillis());
                    send("JWT", 1);
                }
                break;
            case "JOD":
                Calendar now = now();
                send("JOD", now.get(Calendar.YEAR) & 0xFF, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), airQuality, temperatureTenths / 10,
                        temperatureTenths % 10, breathsPerMinute, breathingState(), battery, runMinutes >> 8,
                        runMinutes & 0xFF, fanOn ? 1 : 0, fanMinutes >> 8, fanMinutes & 0xFF);
                break;
            case "JUD":
                for (int[] r : offline) {
                    send("JUD", r[0] & 0xFF, r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9],
                            r[10] >> 8, r[10] & 0xFF, r[11] >> 8, r[11] & 0xFF);
                }
                offline.clear();
                break;
            case "JOE":
                offlineLogging = false;
                break;
            case "JFH":
                fanOn = true;
                break;
            case "JFL":
                fanOn = false;
                break;
        }
    }

    @Override
    protected void onLinkDown() {
        offlineLogging = true;
    }

    /** One minute switched on. */
    private final Runnable minute = new Runnable() {
        @Override
        public void run() {
            runMinutes++;
            if (fanOn) {
                fanMinutes++;
            }
            handler.postDelayed(this, 60000);
        }
    };
}
