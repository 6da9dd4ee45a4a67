/*
 * Orders logger headers by start time, newest first; a null StartTime on either side throws
 * NullPointerException.
 */
package co.fenvadex.id200t_reader.sort;

import java.util.Comparator;

import co.fenvadex.id200t_reader.model.LoggerHeaderModel;

/**
 * 計測開始日時の降順 (新しい順)
 */
public class DataListSortOverComparator implements Comparator<LoggerHeaderModel> {
    @Override
    public int compare(LoggerHeaderModel a, LoggerHeaderModel b) {
        return b.StartTime.compareTo(a.StartTime);
    }
}
