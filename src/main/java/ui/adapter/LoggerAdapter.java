/*
 * Shows log items in a RecyclerView, binding each item_logger row to its LogItem and to the shared
 * connection view model. Each bind also attaches a fresh long-press listener to the row's message
 * view; that listener copies the text to the clipboard.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import java.util.ArrayList;

import app.ui.binding.ItemDetailBinding;

import viewmodel.DetailsViewModel.LogItem;

public class LoggerAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty; LoggerListAdapter fills it at construction, and getItemCount reports its size.
     */
    public final ArrayList<LogItem> items = new ArrayList<>();
    public final viewmodel.ConnectionViewModel connectionViewModel;


    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reads static fields so the binding classes are initialized first
        final int initMarker = ItemDetailBinding.DEFAULT_VALUE;
        final ItemDetailBinding binding = (ItemDetailBinding)
                DataBindingUtil.inflate(inflater, R.layout.item_logger, parent, false);
        return new LoggerViewHolder(binding);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoggerViewHolder viewHolder = (LoggerViewHolder) holder;
        LogItem linkItem = items.get(position);
        final viewmodel.ConnectionViewModel connectionViewModel = this
                .connectionViewModel;
        viewHolder.binding.setLogItem(linkItem);
        viewHolder.binding.setConnectionModel(connectionViewModel);
        viewHolder.binding.executePendingBindings();
        // A new listener replaces the one left by the row's earlier item. It reads the text only
        // when pressed, so it copies whatever the row shows at that moment.
        viewHolder.binding.messageView.setOnLongClickListener(
                new ClipboardLongClickListener(this, viewHolder)
        );
    }


    public LoggerAdapter(viewmodel.ConnectionViewModel connectionViewModel) {
        this.connectionViewModel = connectionViewModel;
    }


    /**
     * An inner class, not static, so each holder keeps a reference to its adapter instance.
     */
    public final class LoggerViewHolder extends RecyclerView.ViewHolder {

        public final ItemDetailBinding binding;

        public LoggerViewHolder(
                ItemDetailBinding binding
        ) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }
}
