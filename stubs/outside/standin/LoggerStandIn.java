// Stand-in for the water-quality logger (a device that can't be had here), compiled with the tests
// only. It works through Robolectric's Bluetooth shadows: it advertises under its name, accepts
// the app's connectGatt, offers service S1 with C1 (write) and C2 (notify), and answers each
// command written to C1 with C2 notifications computed from its own state, following the app's own
// command and reply handling in activity/MainActivity.java. Replies are posted on the main looper so
// that the app's handlers run in order under Robolectric.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class LoggerStandIn {
    public static final UUID S1 = UUID.fromString("25002500-2500-2500-2500-250025002500");
    public static final UUID C1 = UUID.fromString("25002501-2500-2500-2500-250025002500");
    public static final UUID C2 = UUID.fromString("25002502-2500-2500-2500-250025002500");
    public static final int MAX_POINTS = 2000;

    /** One log: its start, its cycle and its points (DO in mg/L, temperature in ℃). */
    public static class Log {
        public final Calendar start;
        public final int cycleMinutes;
        public final List<float[]> points = new ArrayList<>();

        public Log(Calendar start, int cycleMinutes) {
            this.start = start;
            this.cycleMinutes = cycleMinutes;
        }

        public Log point(float doValue, float temp) {
            points.add(new float[] {doValue, temp});
            return this;
        }

        /** [0] 'D', [1-5] start, [6-7] cycle, then DO×100 and temperature×10 per point. */
        byte[] image() {
            int count = Math.min(points.size(), MAX_POINTS);
            byte[] image = new byte[8 + 4 * count];
            image[0] = 'D';
            putTime(image, 1, start);
            put2(image, 6, cycleMinutes);
            for (int i = 0; i < count; i++) {
                put2(image, 8 + 4 * i, Math.round(points.get(i)[0] * 100));
                put2(image, 10 + 4 * i, Math.round(points.get(i)[1] * 10));
            }
            return image;
        }
    }

    public final String name;
    public final String address;
    public final List<Log> logs = new ArrayList<>();
    public int intervalMinutes;
    public Calendar clock;
    public boolean measuring;
    public int battery;
    /** When set, commands are taken but never answered. */
    public boolean silent;
    /** How often the app's link came up. */
    public int connections;
    /** Every command the app wrote. */
    public final List<byte[]> commands = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic c2;
    private int selected = -1;

    public LoggerStandIn(String name, String address, int intervalMinutes, Calendar clock,
                         boolean measuring, int battery) {
        this.name = name;
        this.address = address;
        this.intervalMinutes = intervalMinutes;
        this.clock = clock;
        this.measuring = measuring;
        this.battery = battery;
    }

    /** Makes the device known to the adapter, ready to accept the app's connectGatt. */
    public LoggerStandIn install(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** Sends one advertisement to every scan running on the adapter. */
    public void advertise(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanResult result = new ScanResult(device, null, -50, System.nanoTime());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            main.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    public BluetoothGatt gatt() {
        return gatt;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(S1, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c1 = new BluetoothGattCharacteristic(C1,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        c2 = new BluetoothGattCharacteristic(C2,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(c1);
        service.addCharacteristic(c2);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(c2);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothGatt.STATE_CONNECTED) connections++;
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (c.getUuid().equals(C1)) command(c.getValue().clone());
            }
        });
        main.post(() -> shadow.notifyConnection(address));
    }

    /** Sends one notification on C2, as the device would; a test may send a malformed one. */
    public void notifyC2(byte[] value) {
        main.post(() -> {
            c2.setValue(value);
            app.onCharacteristicChanged(gatt, c2);
        });
    }

    /** The letters of every command the app wrote, in order. */
    public List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (byte[] cmd : commands) tags.add(new String(cmd, 0, 2, StandardCharsets.US_ASCII));
        return tags;
    }

    private void command(byte[] cmd) {
        String tag = new String(cmd, 0, 2, StandardCharsets.US_ASCII);
        commands.add(cmd);
        if (silent) return;
        byte[] reply = new byte[20];
        reply[18] = cmd[0];
        reply[19] = cmd[1];
        Log newest = logs.isEmpty() ? null : logs.get(logs.size() - 1);
        switch (tag) {
            case "RN":
                reply[0] = (byte) logs.size();
                break;
            case "RH": {
                int index = cmd[2] & 0xFF;
                if (index < logs.size()) {
                    Log log = logs.get(index);
                    putTime(reply, 0, log.start);
                    put2(reply, 5, log.cycleMinutes);
                    put2(reply, 7, Math.min(log.points.size(), MAX_POINTS));
                }
                break;
            }
            case "WN": {
                int index = cmd[2] & 0xFF;
                selected = index < logs.size() ? index : -1;
                result(reply, selected >= 0);
                break;
            }
            case "RD": {
                if (selected < 0) return;
                byte[] image = logs.get(selected).image();
                int offset = get2(cmd, 2);
                int end = Math.min(image.length, offset + get2(cmd, 4));
                for (int pos = offset; pos < end; pos += 20) {
                    byte[] part = new byte[Math.min(20, end - pos)];
                    System.arraycopy(image, pos, part, 0, part.length);
                    notifyC2(part);
                }
                return;
            }
            case "DD":
                result(reply, selected >= 0);
                if (selected >= 0) logs.get(selected).points.clear();
                selected = -1;
                break;
            case "RI":
                reply[0] = (byte) (measuring ? 1 : 0);
                reply[1] = (byte) battery;
                if (newest != null && !newest.points.isEmpty()) {
                    float[] last = newest.points.get(Math.min(newest.points.size(), MAX_POINTS) - 1);
                    put2(reply, 2, Math.round(last[0] * 100));
                    put2(reply, 4, Math.round(last[1] * 10));
                    put2(reply, 6, Math.min(newest.points.size(), MAX_POINTS));
                }
                putTime(reply, 8, clock);
                break;
            case "RS":
                put2(reply, 6, intervalMinutes);
                break;
            case "WS": {
                int minutes = get2(cmd, 8);
                result(reply, minutes > 0);
                if (minutes > 0) intervalMinutes = minutes;
                break;
            }
            case "WR": {
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.set(2000 + (cmd[2] & 0xFF), (cmd[3] & 0xFF) - 1, cmd[4] & 0xFF, cmd[5] & 0xFF,
                        cmd[6] & 0xFF, cmd[7] & 0xFF);
                clock = cal;
                result(reply, true);
                break;
            }
            default:
                return;
        }
        notifyC2(reply);
    }

    private static void result(byte[] reply, boolean ok) {
        reply[0] = (byte) (ok ? 'O' : 'N');
        reply[1] = (byte) (ok ? 'K' : 'G');
    }

    static void put2(byte[] buf, int off, int value) {
        buf[off] = (byte) value;
        buf[off + 1] = (byte) (value >> 8);
    }

    static int get2(byte[] buf, int off) {
        return (buf[off] & 0xFF) | ((buf[off + 1] & 0xFF) << 8);
    }

    static void putTime(byte[] buf, int off, Calendar time) {
        buf[off] = (byte) (time.get(Calendar.YEAR) - 2000);
        buf[off + 1] = (byte) (time.get(Calendar.MONTH) + 1);
        buf[off + 2] = (byte) time.get(Calendar.DAY_OF_MONTH);
        buf[off + 3] = (byte) time.get(Calendar.HOUR_OF_DAY);
        buf[off + 4] = (byte) time.get(Calendar.MINUTE);
    }
}
