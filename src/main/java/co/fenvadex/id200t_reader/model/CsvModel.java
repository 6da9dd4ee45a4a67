/*
 * One saved CSV file's names, selection state, interval and start time, plus its measurement
 * points in two lists. The fields are public and used directly, and the copy constructor builds an
 * independent copy.
 */
package co.fenvadex.id200t_reader.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 保存CSVファイル1件の情報と計測データ
 */
public class CsvModel {
    public String FileName = "";
    public String FilePath = "";
    public String putFileName = "";
    public int no = -1;              //一覧の位置 (-1:未選択)
    public int select = 0;
    public int CycleTime = 0;        //計測間隔(分)
    public int lastStep = 0;         //比較時のずらし量(分)
    public Calendar StartTime = null; //計測開始日時 (null:未読込)
    public List<MeasDataModel> DataList = new ArrayList<>();
    public List<MeasDataModel> LoggerList = new ArrayList<>();

    public CsvModel() {
    }

    public CsvModel(CsvModel src) {
        FileName = src.FileName;
        FilePath = src.FilePath;
        putFileName = src.putFileName;
        no = src.no;
        select = src.select;
        CycleTime = src.CycleTime;
        lastStep = src.lastStep;
        // StartTime is cloned and each point is copied through MeasDataModel's copy constructor,
        // so changing the copy's dates or points leaves the source untouched.
        StartTime = src.StartTime == null ? null : (Calendar) src.StartTime.clone();
        for (MeasDataModel dat : src.DataList) DataList.add(new MeasDataModel(dat));
        for (MeasDataModel dat : src.LoggerList) LoggerList.add(new MeasDataModel(dat));
    }
}
