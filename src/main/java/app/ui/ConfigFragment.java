package app.ui;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.quatanix.skynerd.R;

import app.ui.binding.VpnBinding;
import app.core.AppContainer;
import ui.binding.ViewModelFactory;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

/**
 * A subclass deriving from {@link Fragment} representing the view for the configurations interface.
 */
public class ConfigFragment extends Fragment {

    /**
     * Null after the view is destroyed; callbacks that run later must check it.
     */
    public VpnBinding binding;

    public ConnectionViewModel configModel;

    public StringsViewModel serverModel;

    public ConfigViewModel importModel;

    public DetailsViewModel statusModel;

    public static final int DEFAULT_TAB = 0;

    /**
     * Each animation end restarts this runnable, so spinning continues until the animation is
     * cancelled.
     */
    public final Runnable spinner = new Runnable() {

        @Override
        public final void run() {

            final VpnBinding current = ConfigFragment.this.binding;

            //Safety.
            if (current == null) {
                return;
            }

            //Keeps the refresh icon spinning.
            current.titleText.animate().rotationBy(360.0F).setDuration(800L).
                    setInterpolator(new LinearInterpolator()).withEndAction(ConfigFragment.this.spinner).start();

        }

    };

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //Creates the view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_config, container, false);

        //Returns the outer view.
        return binding.getRoot();

    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

        //Get the application's service container.
        final AppContainer container = AppContainer.from(requireActivity().getApplication());

        final Application application = requireActivity().getApplication();

        //Creates the model provider.
        final ViewModelProvider provider = new ViewModelProvider(requireActivity(),
                new ViewModelFactory(container, application));

        //Initializes the model.
        configModel = provider.get(ConnectionViewModel.class);

        //Initializes the model.
        serverModel = provider.get(StringsViewModel.class);

        //Initializes the model.
        importModel = provider.get(ConfigViewModel.class);

        //Observes changes in the model's state.
        importModel.profiles.observe(getViewLifecycleOwner(), new ConfigStateObserver(this, 0));

        //Observes changes in the model's state.
        importModel.saveResult.observe(getViewLifecycleOwner(), new ButtonStateObserver(this, 0));

        //Initializes the model with the activity's default provider.
        final FragmentActivity activity = requireActivity();
        final ViewModelStore store = activity.getViewModelStore();
        final ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        final CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        statusModel = new ViewModelProvider(store, factory, extras).get(DetailsViewModel.class);

        //Observes changes in the model's state.
        statusModel.updateEvent.observe(getViewLifecycleOwner(), new ConfigStateObserver(this, 1));

        //Observes changes in the model's state.
        statusModel.loaded.observe(getViewLifecycleOwner(), new ButtonStateObserver(this, 1));

        //Sets the control's binding data.
        binding.setConnectionViewModel(configModel);

        //Sets the control's binding data.
        binding.setVpnViewModel(serverModel);

        //Sets the control's binding data.
        binding.setStatusViewModel(importModel);

        //Sets the control's binding data.
        binding.setDetailsViewModel(statusModel);

        //Specifies which activity the binding will live in.
        binding.setLifecycleOwner(requireActivity());

        //Initializes the first password visibility toggle.
        binding.dividerImage.setOnClickListener(new ClickHandler(0, this));

        //Initializes the second password visibility toggle.
        binding.closeIcon.setOnClickListener(new ActionClickListener(0, this));

    }

    @Override
    public final void onDestroyView() {
        binding = null;
        // The binding is released so the spinner loop and observers stop touching destroyed views.
        super.onDestroyView();
    }
}
