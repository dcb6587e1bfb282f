package ui.adapter;

import android.view.LayoutInflater;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import java.util.ArrayList;

import app.ui.binding.ItemDetailBinding;

import viewmodel.DetailsViewModel.LogItem;

/**
 * Lists log entries; each row also binds the shared connection view model.
 */
public class LoggerAdapter extends RecyclerView.Adapter {

    public final ArrayList<LogItem> items = new ArrayList<>();
    public final viewmodel.ConnectionViewModel connectionViewModel;


    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final RecyclerView.ViewHolder c(RecyclerView parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reads static fields so the binding classes are initialized first
        final int initMarker = ItemDetailBinding.INIT_MARKER;
        final DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        final ItemDetailBinding binding = (ItemDetailBinding)
                ViewDataBinding.q(inflater, R.layout.item_logger, parent);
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
        // Executes pending bindings before the listener is attached so the text is current.
        viewHolder.binding.o();
        // A new listener is set on every bind, replacing the one from the row's previous item.
        viewHolder.binding.messageView.setOnLongClickListener(
                new ClipboardLongClickListener(this, viewHolder)
        );
    }


    public LoggerAdapter(viewmodel.ConnectionViewModel connectionViewModel) {
        this.connectionViewModel = connectionViewModel;
    }


    /**
     * Inner (non-static) so each holder keeps a reference to its adapter.
     */
    public final class LoggerViewHolder extends RecyclerView.ViewHolder {

        public final ItemDetailBinding binding;

        public LoggerViewHolder(
                ItemDetailBinding binding
        ) {
            super(binding.x);
            this.binding = binding;
        }

    }
}
