/*
 * Orders measurement points by timestamp, oldest first; both DateTime fields must be non-null.
 */
package co.fenvadex.id200t_reader.sort;

import java.util.Comparator;

import co.fenvadex.id200t_reader.model.MeasDataModel;

/**
 * 計測日時の昇順 (古い順)
 */
public class DateTimeSortUnderComparator implements Comparator<MeasDataModel> {
    @Override
    public int compare(MeasDataModel a, MeasDataModel b) {
        return a.DateTime.compareTo(b.DateTime);
    }
}
