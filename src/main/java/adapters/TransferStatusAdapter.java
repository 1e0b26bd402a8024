/*
 * RecyclerView adapter showing one row per transfer session, taken in key order from a SparseArray
 * of TransferStatus. Each row prints the direction with a file count and the byte totals, colors
 * the text after a fixed start index, and fills a nested list. That list comes from parsing the
 * status's JSON bundle into ParcelableTransfer items with Gson. The adapter passes itself to the
 * nested adapters as their listener, and TransferItemAdapter casts it back to use this adapter's
 * context when opening received files.
 */
package adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.FileSizeFormatter;
import app.callback.MarkerInterface;
import app.model.ParcelableTransfer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TransferStatusAdapter extends RecyclerView.Adapter implements TransferItemAdapter.ItemClickListener {
    public Context context;
    public MarkerInterface statusListener;
    /**
     * SparseArray keeps its keys sorted, so binding with valueAt(position) shows the rows in
     * ascending key order.
     */
    public SparseArray<TransferStatus> statuses;
    public TransferItemAdapter itemAdapter;
    public TransferItemAdapter.ItemClickListener clickListener;
    public final Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic element type, so Gson builds ParcelableTransfer objects
     * rather than generic maps.
     */
    public final Type listType = new TypeToken<ArrayList<ParcelableTransfer>>() {}.getType();

    public TransferStatusAdapter(Context context, MarkerInterface markerInterface) {
        statuses = new SparseArray<>();

        // these lists are created but never kept
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();

        this.context = context;
        this.statusListener = markerInterface;
        // Makes this adapter the listener handed to the nested adapters; TransferItemAdapter's
        // click handler requires this concrete class.
        this.clickListener = this;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_transfer, parent, false);
        return new TransferStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransferStatusViewHolder viewHolder = (TransferStatusViewHolder) holder;
        TransferStatus item = statuses.valueAt(position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        viewHolder.filesRecyclerView.setLayoutManager(linearLayoutManager);

        if (item != null) {
            if (item.getDirection() == TransferStatus.Direction.Send) {
                String text = context.getResources().getString(R.string.files_sent) + " (" + item.getCurrentFileCount() + " / " + item.getTotalFileCount() + ")";
                setColoredText(viewHolder.directionView, text, 10);
            } else {
                String text = context.getResources().getString(R.string.files_received) + " (" + item.getCurrentFileCount() + " / " + item.getTotalFileCount() + ")";
                setColoredText(viewHolder.directionView, text, 14);
            }

            String formattedText = context.getString(R.string.adapter_transfer_bytes, FileSizeFormatter.formatSize(item.getBytesTransferred()), FileSizeFormatter.formatSize(item.getBytesTotal()));
            // Index 5 starts at the opening parenthesis, so "Size (1 MB / 2 MB)" colors "(1 MB / 2
            // MB)".
            setColoredText(viewHolder.sizeView, "Size (" + formattedText + ")", 5);

            if (!TextUtils.isEmpty(item.getTransferBundle())) {
                // A null or empty bundle clears the nested list (below). itemAdapter always refers
                // to the most recently bound row.
                ArrayList<ParcelableTransfer> transferData = gson.fromJson(item.getTransferBundle(), listType);
                // A new nested adapter is built on every bind, so the inner list reflects the
                // bundle as it was at this bind.
                itemAdapter = new TransferItemAdapter(context, transferData);
                viewHolder.filesRecyclerView.setAdapter(itemAdapter);
                itemAdapter.listener =  clickListener;
                itemAdapter.notifyDataSetChanged();
            } else {
                viewHolder.filesRecyclerView.setAdapter(null);
            }
        }
    }

    /**
     * startIndex must not exceed the text length, or setSpan throws IndexOutOfBoundsException; the
     * color runs from it to the end of the text.
     */
    public final void setColoredText(TextView textView, String text, int startIndex) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), startIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Static holder that looks up the row's two labels and the nested list once per created view.
     */
    public static class TransferStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView directionView;
        public TextView sizeView;
        public RecyclerView filesRecyclerView;

        public TransferStatusViewHolder(View itemView) {
            super(itemView);
            directionView = itemView.findViewById(R.id.txt_transfer_direction);
            sizeView = itemView.findViewById(R.id.txt_transfer_size);
            filesRecyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
