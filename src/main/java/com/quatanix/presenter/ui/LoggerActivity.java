/*
 * Builds the log screen from activity_logger. The connection, label and log models come from a
 * provider backed by the app's ViewModelFactory and this activity's store, and are handed to the
 * binding, which observes their LiveData with this activity as lifecycle owner.
 */
package com.quatanix.presenter.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatanix.skynerd.R;

import app.core.AppContainer;
import app.ui.ClickHandler;
import app.ui.binding.LogFragmentBinding;
import ui.binding.ViewModelFactory;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

/**
 * The log screen: the shared log lines, themed like the main screen.
 */
public class LoggerActivity extends AppCompatActivity {
    public LogFragmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider provider = new ViewModelProvider(this,
                new ViewModelFactory(AppContainer.from(getApplication()), getApplication()));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_logger);
        binding.setConnectionModel(provider.get(ConnectionViewModel.class));
        binding.setLabelModel(provider.get(StringsViewModel.class));
        binding.setLogListModel(provider.get(DetailsViewModel.class));
        // Without a lifecycle owner the bound LiveData would not update the views after the first
        // bind.
        binding.setLifecycleOwner(this);
        binding.actionBar.setNavigationOnClickListener(new ClickHandler(1, this));
    }
}
