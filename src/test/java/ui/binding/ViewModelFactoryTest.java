package ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.core.AppContainer;
import app.model.CategoryModel;
import app.model.ItemModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.ConfigEntity;
import com.quatanix.domain.entities.UserEntity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {
    private AppContainer container;
    private ViewModelFactory factory;

    static String data(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/backend/data", file)), "UTF-8");
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        container = AppContainer.from(app);
        factory = new ViewModelFactory(container, app);
    }

    @Test
    public void firstLoadComesFromTheStores() throws Exception {
        List<ConfigEntity> configs = new merge.SourceBundle(null, new ProcessorList()).parse(data("configs.json"));
        container.configSource().replaceAll(configs);
        container.configSource().save(configs.get(2));
        UserEntity user = new UserEntity();
        user.setUsername("stored");
        container.configStore().saveUser(user);
        container.tunnelStore().saveAppConfig(AppConfigEntity.fromJson(data("app-config.json")));
        container.appStore().saveTexts(new Gson().fromJson(data("app-texts.json"),
                TypeToken.getParameterized(List.class, com.quatanix.domain.entities.AppTextEntity.class).getType()));

        ConfigViewModel configs2 = factory.create(ConfigViewModel.class);
        assertEquals("SSL direct", configs2.configState.getValue().name);
        assertEquals("stored", configs2.userState.getValue().username);
        List<CategoryModel> categories = configs2.categories.getValue();
        assertEquals("SSH", categories.get(0).name);
        assertEquals("TLS", categories.get(1).name);
        // grouped by category, each group sorted by sorter
        List<String> names = new ArrayList<>();
        for (ItemModel item : categories.get(0).configs) {
            names.add(item.name);
        }
        assertEquals(List.of("SSH proxy", "SSH proxy 2", "SSH direct"), names);
        // #RRGGBBAA colours come alpha first
        assertEquals("#E61E2A38", factory.create(ConnectionViewModel.class).colorItem.getValue().appDialogBackgroundColor);
        assertEquals("Welcome", factory.create(StringsViewModel.class).detailsState.getValue().getString("LBL_WELCOME", null));
        assertEquals("ERROR: %s", factory.create(DetailsViewModel.class).info.getString("LBL_ERROR", null));
    }

    @Test
    public void emptyStoresGiveDefaults() {
        ConfigViewModel configs = factory.create(ConfigViewModel.class);
        assertNull(configs.configState.getValue());
        assertNull(configs.userState.getValue().username);
        assertEquals(0, configs.categories.getValue().size());
        assertEquals("#292d32cf", factory.create(ConnectionViewModel.class).colorItem.getValue().appDialogBackgroundColor);
        assertNull(factory.create(StringsViewModel.class).detailsState.getValue().getString("LBL_WELCOME", null));
    }

    @Test
    public void selectedConfigAndUserAreStoredAndReadBack() throws Exception {
        ConfigViewModel vm = factory.create(ConfigViewModel.class);
        ConfigEntity entity = new merge.SourceBundle(null, new ProcessorList()).parse(data("configs.json")).get(1);
        vm.user.setUsername("typed");
        vm.ioPool.store.save(entity);
        vm.fillAuth(entity);

        ConfigViewModel again = factory.create(ConfigViewModel.class);
        assertEquals(entity.getId(), again.configState.getValue().id);
        // the config's auth only fills what the user left empty
        assertEquals("typed", again.userState.getValue().username);
        assertEquals("demo", again.userState.getValue().password);
    }
}
