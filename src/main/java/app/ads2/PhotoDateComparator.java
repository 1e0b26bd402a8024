package app.ads2;

import app.model.DocumentItem;

import java.util.Comparator;

/**
 * Orders photos newest first by the date the list groups them under (PhotosLoadCallback makes one
 * section per day of DocumentItem.date), so each day's photos sit together and the newest day
 * comes first. Photos without a date go last; equal dates keep their order.
 */
public final class PhotoDateComparator implements Comparator<DocumentItem> {
    public static final PhotoDateComparator INSTANCE = new PhotoDateComparator();

    @Override
    public int compare(DocumentItem first, DocumentItem second) {
        return VideoDateComparator.compareDescending(first.date, second.date);
    }
}
