/*
 * Orders files with the most recently modified first, breaking ties by name in reverse order.
 */
package co.fenvadex.id200t_reader.sort;

import java.io.File;
import java.util.Comparator;

/**
 * 更新日時の降順 (新しい順)、同時刻はファイル名の降順
 */
public class FileListSortOverComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        // lastModified is 0 for a missing file, so such files sort last.
        int res = Long.compare(b.lastModified(), a.lastModified());
        return res != 0 ? res : b.getName().compareTo(a.getName());
    }
}
