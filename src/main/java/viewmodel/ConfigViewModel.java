/*
 * Builds the config screen's state. On construction it reads the selected config and the stored
 * user, publishes them as ItemModel and ServerEndpoint, and groups all configs by category into
 * CategoryModel lists. selectConfig replaces and saves the selected config. startSelected merges
 * the typed credentials with that config's own login, saves the user and emits a ConfigEntry.
 * config and user are shared state that these steps read and replace. loadData runs in the
 * constructor, before either of the others can be called.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import loading.LoadingAware;

import app.model.CategoryModel;
import app.model.ItemModel;
import app.model.ServerEndpoint;

import combine.SourcePair;

import com.quatanix.domain.entities.CategoryEntity;
import com.quatanix.domain.entities.ConfigEntity;
import com.quatanix.domain.entities.UserEntity;

import storage.ConfigDao;
import storage.KeyValueStore;

import merge.SourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import source.ConfigDataSource;
import source.ConfigRepository;

import ui.binding.Event;

import vpn.launcher.ConfigEntry;

import sorting.SortComparator;

public final class ConfigViewModel extends ViewModel implements LoadingAware {

  /**
   * The selected config. It is null when the store has none, and startSelected then returns at
   * once.
   */
  public ConfigEntity config;
  public final SourcePair repository;
  public final SourceBundle useCase;
  public final ConfigDataSource logoutUseCase;
  public final ConfigDao settings;
  public final MutableLiveData<Event<Void>> saveResult = new MutableLiveData<>();
  public final MutableLiveData<ItemModel> configState = new MutableLiveData<>();
  public final MutableLiveData<ServerEndpoint> userState = new MutableLiveData<>();
  public final MutableLiveData<Event<Integer>> pingResult = new MutableLiveData<>();
  public final MutableLiveData<List<CategoryModel>> categories = new MutableLiveData<>();
  public final MutableLiveData<Event<ConfigEntry>> profiles = new MutableLiveData<>();
  public final MutableLiveData<Event<ItemModel>> configResult = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> deleteResult = new MutableLiveData<>();
  /**
   * Starts TRUE and is what getLoading returns.
   */
  public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>(Boolean.TRUE);
  public final MutableLiveData<Event<String>> messageResult = new MutableLiveData<>();
  public final ConfigRepository ioPool;
  public final ConfigDataSource authUseCase;
  public final KeyValueStore userStore;
  /**
   * Read from settings and possibly null. loadUser substitutes an empty user only for display, so
   * this field keeps what was read.
   */
  public UserEntity user;
  public final ExecutorService workerPool;
  public final ExecutorService uiPool;
  public final ConfigRepository mainPool;

  public final void loadData() {
    ConfigRepository configRepository = this.ioPool;
    // The config comes first, then the user, then their LiveData, and only after that the category
    // list.
    this.config = configRepository.store.getCurrentConfig();
    this.user = this.settings.getUser();
    ConfigEntity configEntity = this.config;
    if (configEntity == null) {
      this.configState.setValue(null);
    } else {
      this.configState.setValue(ItemModel.fromEntity(configEntity));
    }
    loadUser(this.user);
    List<ConfigEntity> configs = this.repository.getConfigs();
    // With no config list, categories is set to null and grouping is skipped.
    if (configs == null) {
      this.categories.setValue(null);
      return;
    }
    MutableLiveData<List<CategoryModel>> categoriesData = this.categories;
    ArrayList arrayList = new ArrayList();
    // First pass: collect distinct categories in the order their configs appear.
    for (ConfigEntity entity : configs) {
      CategoryEntity categoryEntity = (CategoryEntity) entity.getCategory();
      CategoryModel categoryModel = new CategoryModel();
      categoryModel.id = categoryEntity.getId();
      categoryModel.name = categoryEntity.getName();
      categoryModel.color = categoryEntity.getColor();
      categoryModel.sorter = categoryEntity.getSorter();
      // Categories are compared by value, so each one is added only once
      if (!arrayList.contains(categoryModel)) {
        arrayList.add(categoryModel);
        // Only the kept instance gets a configs list. Discarded duplicates never need one.
        categoryModel.configs = new ArrayList<>();
      }
    }
    // Second pass: put each config under every kept category with the same id. For configs A
    // (category 1), B (category 2) and C (category 1), this gives category 1 holding A and C, and
    // category 2 holding B, before sorting.
    Iterator categoryIterator = arrayList.iterator();
    while (categoryIterator.hasNext()) {
      CategoryModel category = (CategoryModel) categoryIterator.next();
      Iterator configIterator = configs.iterator();
      while (configIterator.hasNext()) {
        ConfigEntity configEntry = (ConfigEntity) configIterator.next();
        if (Objects.equals(
            Integer.valueOf(category.id),
            Integer.valueOf(configEntry.getCategory().getId()))) {
          category.configs.add(ItemModel.fromEntity(configEntry));
          // The list is re-sorted after each insert, so its final order is the one
          // SortComparator(1) gives.
          Collections.sort(
              category.configs, new SortComparator(1));
        }
      }
    }
    // Observers receive the whole grouped list in one update.
    categoriesData.setValue(arrayList);
  }

  /**
   * A null user becomes an empty UserEntity, so userState always receives an endpoint with its
   * username, password and UUID.
   */
  public final void loadUser(UserEntity userEntity) {
    if (userEntity == null) {
      userEntity = new UserEntity();
    }
    ServerEndpoint serverEndpoint = new ServerEndpoint();
    serverEndpoint.username = userEntity.getUsername();
    serverEndpoint.password = userEntity.getPassword();
    serverEndpoint.uuid = userEntity.getUuid();
    this.userState.setValue(serverEndpoint);
  }

  public ConfigViewModel(
      SourcePair repository,
      SourceBundle useCase,
      ConfigDataSource authUseCase,
      ConfigRepository ioPool,
      ConfigRepository mainPool,
      ConfigDataSource logoutUseCase,
      ConfigDao settings,
      KeyValueStore userStore,
      ExecutorService workerPool,
      ExecutorService uiPool) {
    this.repository = repository;
    this.useCase = useCase;
    this.authUseCase = authUseCase;
    this.ioPool = ioPool;
    this.mainPool = mainPool;
    this.logoutUseCase = logoutUseCase;
    this.settings = settings;
    this.userStore = userStore;
    this.workerPool = workerPool;
    this.uiPool = uiPool;
    // loadData runs after all fields are assigned, because it reads ioPool, settings and
    // repository. The LiveData therefore hold values as soon as the view model exists.
    loadData();
  }

  /**
   * Makes the picked config the selected one, stores that choice and closes the config list.
   */
  public final void selectConfig(ItemModel item) {
    for (ConfigEntity entity : this.repository.getConfigs()) {
      // Every config whose id matches is saved and published. If none matches, config keeps its
      // old value.
      if (entity.getId() == item.id) {
        this.config = entity;
        this.ioPool.store.save(entity);
        this.configState.setValue(ItemModel.fromEntity(entity));
      }
    }
    // deleteResult fires whether or not a match was found.
    this.deleteResult.setValue(new Event<>(null));
  }

  /**
   * Stores the user typed on the main screen, puts it into the selected config and asks for that
   * config's tunnel. Without a selected config nothing starts.
   */
  public final void startSelected() {
    // The endpoint comes from userState, which loadUser filled or the screen has since changed.
    ServerEndpoint endpoint = this.userState.getValue();
    if (this.config == null || endpoint == null) {
      return;
    }
    // Endpoint values overwrite the user's fields, including empty ones, before fillAuth fills in
    // the gaps.
    this.user.setUsername(endpoint.username);
    this.user.setPassword(endpoint.password);
    this.user.setUuid(endpoint.uuid);
    // Fields left empty take the config's own login; the user is stored either way.
    fillAuth(this.config);
    // The merged credentials are written into the selected config's auth, so toJson carries them.
    // For example, an empty typed username and a config username "u1" leave "u1" in both the user
    // and the auth.
    this.config.getAuth().setUsername(this.user.getUsername());
    this.config.getAuth().setPassword(this.user.getPassword());
    this.config.getAuth().setV2rayUUID(this.user.getUuid());
    // The ConfigEntry is built from the raw mode and the JSON of the config after the merge,
    // wrapped in a one-shot Event.
    this.profiles.setValue(new Event<>(new ConfigEntry(this.config.getModeRaw(), this.config.toJson())));
  }

  @Override // loading.LoadingAware
  public final MutableLiveData getLoading() {
    return this.loadingFlag;
  }

  /**
   * Copies auth values from configEntity only into user fields that are null or empty, so values
   * already set are kept, then stores user. Requires user and
   * configEntity.getAuth() to be non-null.
   */
  public final void fillAuth(ConfigEntity configEntity) {
    if (this.user.getUsername() == null || this.user.getUsername().isEmpty()) {
      this.user.setUsername(configEntity.getAuth().getUsername());
    }
    if (this.user.getPassword() == null || this.user.getPassword().isEmpty()) {
      this.user.setPassword(configEntity.getAuth().getPassword());
    }
    if (this.user.getUuid() == null || this.user.getUuid().isEmpty()) {
      this.user.setUuid(configEntity.getAuth().getV2rayUUID());
    }
    this.userStore.saveUser(this.user);
  }
}
