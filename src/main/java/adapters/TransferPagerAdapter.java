package adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.model.NameCount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per NameCount entry. The page count reads bundles each time it is asked, so changes to
 * the shared list change the count.
 */
public class TransferPagerAdapter extends e.s.c.i0 {
    public Context context;
    public ArrayList<NameCount> bundles;
    public Map<String, List<File>> fileMapA;
    public Map<String, List<File>> fileMapB;


    public TransferPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<NameCount> bundles, Map<String, List<File>> fileMapA, Map<String, List<File>> fileMapB) {
        super(fragmentManager, 1);

        this.context = context;
        this.fileMapA = fileMapA;
        this.fileMapB = fileMapB;
        this.bundles = bundles;
    }

    @Override
    public int getCount() {
        return bundles.size();
    }
}
