/*
 * Inflates the hand-written ActivityWebViewBinding, wires the toolbar's back button, and observes
 * the connection view model's colour LiveData with a UiStateObserver that holds this activity and
 * the saved state; this class itself never loads the web view.
 */
package com.quatanix.presenter.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.AppContainer;
import app.ui.ClickHandler;
import app.ui.UiStateObserver;
import app.ui.binding.ActivityWebViewBinding;
import ui.binding.ViewModelFactory;
import viewmodel.ConnectionViewModel;

/**
 * Shows the app config's support page; closes itself when there is none.
 */
public class WebView extends AppCompatActivity {
    public ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        binding.toolbar.setNavigationOnClickListener(new ClickHandler(2, this));
        ConnectionViewModel connectionViewModel = new ViewModelProvider(this,
                new ViewModelFactory(AppContainer.from(getApplication()), getApplication())).get(ConnectionViewModel.class);
        // Delivery follows this activity's lifecycle, and a value the LiveData already holds is
        // delivered once the activity starts.
        connectionViewModel.colorItem.observe(this, new UiStateObserver(1, this, savedInstanceState));
    }
}
