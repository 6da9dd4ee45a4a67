/*
 * One measurement point: its DO and water temperature values, its timestamp as a Calendar and as a
 * string, and its file name and indexes.
 */
package co.fenvadex.id200t_reader.model;

import java.util.Calendar;

/**
 * 計測データ1点 (DO値・水温値・計測日時)
 */
public class MeasDataModel {
    public float Do = 0f;
    public float Temp = 0f;
    public Calendar DateTime = null;
    public String DateTimeStr = "";
    public String FileName = "";
    public int dataNo = 0;
    public int xAxisNo = 0;

    public MeasDataModel() {
    }

    public MeasDataModel(MeasDataModel src) {
        Do = src.Do;
        Temp = src.Temp;
        // Only DateTime needs cloning, since the other fields are primitives or immutable strings.
        DateTime = src.DateTime == null ? null : (Calendar) src.DateTime.clone();
        DateTimeStr = src.DateTimeStr;
        FileName = src.FileName;
        dataNo = src.dataNo;
        xAxisNo = src.xAxisNo;
    }
}
