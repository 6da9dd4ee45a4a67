/*
 * The name and MAC address of a previously connected BLE device, kept in private fields with
 * accessors; both default to empty strings rather than null.
 */
package co.fenvadex.id200t_reader.model;

/**
 * 接続履歴のBLE機器 (Gsonで保存)
 */
public class PeripheralModel {
    private String deviceName = "";
    private String deviceMac = "";

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
