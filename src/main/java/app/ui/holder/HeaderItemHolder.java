/*
 * Holds a list header's views: a title and a radio group with two buttons, all found by id in the
 * constructor. Each view is also stored under a second field name, so selectedRadio and
 * selectAllButton, for example, refer to the same RadioButton.
 */
package app.ui.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class HeaderItemHolder extends RecyclerView.ViewHolder {
    public TextView header;
    public RadioButton selectedRadio;
    public RadioButton unselectedRadio;
    public RadioGroup selectionGroup;
    // The same views under the names MediaAdapter uses.
    public RadioGroup selectedIndicator;
    public TextView titleText;
    public RadioButton selectAllButton;
    public RadioButton deselectAllButton;

    public HeaderItemHolder(View view) {
        super(view);
        header = view.findViewById(R.id.tv_header);
        selectedRadio = view.findViewById(R.id.rb_apps_selected);
        unselectedRadio = view.findViewById(R.id.rb_apps_unselected);
        selectionGroup = view.findViewById(R.id.rdo_grp_selection);
        // These copies must follow the lookups above; placed earlier they would copy null.
        selectedIndicator = selectionGroup;
        titleText = header;
        selectAllButton = selectedRadio;
        deselectAllButton = unselectedRadio;

    }
}
