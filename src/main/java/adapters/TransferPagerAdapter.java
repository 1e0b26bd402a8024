/*
 * Pager adapter that builds one FileHistoryFragment for each transfer-history tab. Each page
 * merges the received files of its type, taken from two maps keyed by the TYPES names, with the
 * files sent in this session. Sent files are kept only when their MIME type matches the tab's
 * prefix in MIME_TYPES.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ads2.FileSizeFormatter;
import app.ads2.FileTypes;
import app.media.ui.FileHistoryFragment;
import app.model.FileItem;
import app.model.NameCount;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public ArrayList<NameCount> bundles;
    public Map<String, List<File>> fileMapA;
    public Map<String, List<File>> fileMapB;


    public TransferPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<NameCount> bundles, Map<String, List<File>> fileMapA, Map<String, List<File>> fileMapB) {
        // With this behavior only the visible page's fragment reaches RESUMED; the pages beside it
        // stay STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.context = context;
        this.fileMapA = fileMapA;
        this.fileMapB = fileMapB;
        this.bundles = bundles;
    }

    @Override
    public int getCount() {
        // The tab count comes from bundles, but getItem indexes the four-entry TYPES and
        // MIME_TYPES arrays, so bundles must hold at most four entries.
        return bundles.size();
    }

    /**
     * Tabs run apps, songs, photos, videos. A page lists the received files of its type from both
     * received-file folders, and the files sent in this session.
     */
    @Override
    public Fragment getItem(int position) {
        String type = TYPES[position];
        List<File> received = new ArrayList<>();
        if (fileMapA != null && fileMapA.get(type) != null) {
            received.addAll(fileMapA.get(type));
        }
        if (fileMapB != null && fileMapB.get(type) != null) {
            received.addAll(fileMapB.get(type));
        }
        List<File> sent = new ArrayList<>();
        AppController controller = AppController.getInstance();
        if (controller != null && controller.sentFiles != null) {
            // Copies sentFiles before looping, so later changes to the shared list don't affect
            // this pass.
            for (FileItem item : new ArrayList<>(controller.sentFiles)) {
                File file = new File(item.getPath());
                // A sent file needs a MIME type that can be detected and that matches this tab. A
                // file whose type can't be determined is skipped on every tab.
                if (FileSizeFormatter.getMimeType(context, FileTypes.pathUri(file), file.getAbsolutePath()) != null
                        && FileTypes.hasMimeType(file, context, FileTypes.pathUri(file), MIME_TYPES[position])) {
                    sent.add(file);
                }
            }
        }
        return new FileHistoryFragment(received, sent, type);
    }

    public static final String[] TYPES = {"APK", "Audios", "Images", "Videos"};
    /** The MIME type each tab's files start with, as the received-files loaders sort them. */
    public static final String[] MIME_TYPES = {"application/vnd.android.package-archive", "audio", "image", "video"};
}
