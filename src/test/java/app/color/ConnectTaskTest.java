/*
 * Robolectric tests that run ConnectTask refreshes on the view models' worker pools against a
 * local Backend serving files, then drain the main looper before checking LiveData and stores.
 * Kind 5 refreshes configs with a token; 7 refreshes the app config and 8 the texts, both with a
 * user id. Each test gets a fresh Backend, container and factory, and tearDown closes the backend.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.core.AppContainer;
import backend.Backend;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.binding.ViewModelFactory;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/** Refreshes started the way the screens start them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTaskTest {
    private Application app;
    private AppContainer container;
    private ViewModelFactory factory;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Serves the files under stubs/backend/data; Backend.use points the app at its base before
        // the container and factory are built.
        backend = new Backend("stubs/backend/data");
        Backend.use(app, backend.base);
        container = AppContainer.from(app);
        factory = new ViewModelFactory(container, app);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    // The worker does the fetch; its results wait on the main looper
    private static void run(ExecutorService pool, Runnable task) throws Exception {
        // get() waits for the worker and rethrows any failure; idle() then runs what the worker
        // posted to the main looper.
        pool.submit(task).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appConfigRefreshSignalsOnlyARealChange() throws Exception {
        ConnectionViewModel vm = factory.create(ConnectionViewModel.class);
        // Setting the flag false first lets the later assertTrue show that the task turned it back
        // on.
        vm.loading.setValue(false);
        run(vm.workerPool, new ConnectTask(7, vm, "local-user"));
        assertEquals("#E61E2A38", vm.colorItem.getValue().appDialogBackgroundColor);
        assertEquals("VPN", container.tunnelStore().getAppConfig().getAppName());
        // Set on the first fetch because the stored app config changed.
        assertNotNull(vm.initResult.getValue());
        assertTrue(vm.loading.getValue());

        // Cleared, then a second fetch of identical data must leave it null, since nothing
        // changed.
        vm.initResult.setValue(null);
        run(vm.workerPool, new ConnectTask(7, vm, "local-user"));
        assertNull(vm.initResult.getValue());
    }

    @Test
    public void textsRefreshSignalsOnlyARealChange() throws Exception {
        StringsViewModel vm = factory.create(StringsViewModel.class);
        // False first, so the assertTrue below proves the task re-enabled loading.
        vm.loadingFlag.setValue(false);
        run(vm.ioPool, new ConnectTask(8, vm, "local-user"));
        assertEquals("Welcome", vm.detailsState.getValue().getString("LBL_WELCOME", null));
        // All 44 texts from the stub data must reach the app store.
        assertEquals(44, container.appStore().getTexts().size());
        assertNotNull(vm.loadingResult.getValue());
        assertTrue(vm.loadingFlag.getValue());

        // Same data fetched again must not signal a change.
        vm.loadingResult.setValue(null);
        run(vm.ioPool, new ConnectTask(8, vm, "local-user"));
        assertNull(vm.loadingResult.getValue());
    }

    @Test
    public void failedRefreshKeepsTheStoredDataAndEnablesLoading() throws Exception {
        ConfigViewModel configs = factory.create(ConfigViewModel.class);
        ConnectionViewModel connection = factory.create(ConnectionViewModel.class);
        StringsViewModel strings = factory.create(StringsViewModel.class);
        // Fills every store with good data first, so the failing refreshes below have something to
        // keep.
        run(configs.workerPool, new ConnectTask(5, configs, "local-token"));
        run(connection.workerPool, new ConnectTask(7, connection, "local-user"));
        run(strings.ioPool, new ConnectTask(8, strings, "local-user"));

        int closedPort;
        // Binding port 0 gets a free port; closing it at once leaves a port where connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The empty directory has none of the files, and the other holds "{not json" under each
        // file name the backend reads.
        Path empty = Files.createTempDirectory("backend-500");
        Path malformed = Files.createTempDirectory("backend-bad");
        for (String file : new String[] {"app-config.json", "app-texts.json", "configs.json"}) {
            Files.writeString(malformed.resolve(file), "{not json");
        }
        try (Backend serverError = new Backend(empty.toString()); Backend badJson = new Backend(malformed.toString())) {
            // Three failures in turn: refused connection, missing files, unparseable body.
            for (String base : new String[] {"http://127.0.0.1:" + closedPort, serverError.base, badJson.base}) {
                Backend.use(app, base);
                configs.loadingFlag.setValue(false);
                connection.loading.setValue(false);
                strings.loadingFlag.setValue(false);
                run(configs.workerPool, new ConnectTask(5, configs, "local-token"));
                run(connection.workerPool, new ConnectTask(7, connection, "local-user"));
                run(strings.ioPool, new ConnectTask(8, strings, "local-user"));
                // The base URL is the assertion message, so a failure shows which case broke;
                // every loading flag must be back to true.
                assertTrue(base, configs.loadingFlag.getValue() && connection.loading.getValue() && strings.loadingFlag.getValue());
                // Stored data must stay as it was: 4 configs, 2 categories, app name VPN and 44
                // texts.
                assertEquals(base, 4, container.configSource().getConfigs().size());
                assertEquals(2, configs.categories.getValue().size());
                assertEquals("VPN", container.tunnelStore().getAppConfig().getAppName());
                assertEquals(44, strings.detailsState.getValue().texts.size());
            }
        }
    }
}
