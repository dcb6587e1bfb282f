package com.quatanix.presenter.ui;

import static com.quatanix.presenter.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContainer;

import java.util.ArrayList;
import java.util.List;
import app.ui.ConfigFragment;
import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new Backend("stubs/backend/data");
        activity = Screens.start(backend).get();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void refreshLoadsTheBackendAndThemesTheScreen() {
        ConfigFragment fragment = Screens.fragment(activity);
        assertEquals("INICIAR", fragment.binding.actionButton.getText().toString());
        // The refresh button is disabled while the models reload, and enabled again after.
        List<Boolean> enabled = new ArrayList<>();
        activity.cardState.loaded.observeForever(loaded -> enabled.add(fragment.binding.selectButtonLayout.isEnabled()));
        Screens.refresh(activity);
        assertTrue(enabled.contains(false));
        assertTrue(fragment.binding.selectButtonLayout.isEnabled());
        assertTrue(ShadowToast.showedToast("Buscando atualiza\u00e7\u00f5es..."));
        assertEquals(2, activity.configViewModel.categories.getValue().size());
        TextView title = activity.binding.sessionItem.messageView;
        assertEquals(Color.parseColor("#F0F0F0"), title.getCurrentTextColor());
    }

    @Test
    public void pickingAConfigStoresAndShowsIt() {
        Screens.refresh(activity);
        ConfigFragment fragment = Screens.fragment(activity);
        fragment.binding.configLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        Screens.layout(root);
        View row = Screens.withText(root, "SSH proxy");
        Screens.layout(root);
        assertNotNull(row);
        ((View) row.getParent().getParent()).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(2, AppContainer.instance.configSource().getCurrentConfig().getId());
        assertEquals("SSH proxy", fragment.binding.configNameText.getText().toString());
    }
}
