/*
 * The header of one measurement history held in the logger: its number, interval, point count,
 * transfer size, selection mark and start time.
 */
package co.fenvadex.id200t_reader.model;

import java.util.Calendar;

/**
 * ロガー内の計測履歴1件のヘッダー (RHの応答)
 */
public class LoggerHeaderModel {
    public int dataNo = 0;           //ロガー内の履歴番号
    public int CycleTime = 0;        //計測間隔(分)
    public int dataCount = 0;        //データ点数
    public int dataByte = 0;         //転送データサイズ
    public int select = 0;
    public Calendar StartTime = null;

    public LoggerHeaderModel() {
    }

    public LoggerHeaderModel(LoggerHeaderModel src) {
        dataNo = src.dataNo;
        CycleTime = src.CycleTime;
        dataCount = src.dataCount;
        dataByte = src.dataByte;
        select = src.select;
        // StartTime is cloned so that editing the copy's Calendar leaves the source unchanged.
        StartTime = src.StartTime == null ? null : (Calendar) src.StartTime.clone();
    }
}
