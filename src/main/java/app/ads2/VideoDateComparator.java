package app.ads2;

import app.model.RecordItem;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders videos newest first by the date the list groups them under (VideosLoadCallback makes one
 * section per day of RecordItem.date), so each day's videos sit together and the newest day comes
 * first. Videos without a date go last; equal dates keep their order.
 */
public final class VideoDateComparator implements Comparator<RecordItem> {
    public static final VideoDateComparator INSTANCE = new VideoDateComparator();

    @Override
    public int compare(RecordItem first, RecordItem second) {
        return compareDescending(first.date, second.date);
    }

    /**
     * Newer before older, and a missing date after any date.
     */
    public static int compareDescending(Date first, Date second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        return second.compareTo(first);
    }
}
