package app.ui.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

/**
 * Holds a section header's title, its selected and unselected radio buttons and their group, each
 * looked up once per header view.
 */
public class HeaderItemHolder extends RecyclerView.a0 {
    public TextView header;
    public RadioButton selectedRadio;
    public RadioButton unselectedRadio;
    public RadioGroup selectionGroup;

    public HeaderItemHolder(View view) {
        super(view);
        header = view.findViewById(R.id.tv_header);
        selectedRadio = view.findViewById(R.id.rb_apps_selected);
        unselectedRadio = view.findViewById(R.id.rb_apps_unselected);
        selectionGroup = view.findViewById(R.id.rdo_grp_selection);

    }
}
