/*
 * Holds connection-screen state. At construction it loads info from the repository into colorItem,
 * and it exposes one-shot Event LiveData for init, connect, disconnect, delete and name messages,
 * plus a loading flag. Within this class only the constructor writes values, to colorItem and, on
 * failure, to nameResult.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import loading.LoadingAware;

import app.model.ColorItem;

import combine.SourcePair;

import storage.ConfigDao;
import storage.KeyValueStore;

import java.util.concurrent.ExecutorService;

import ui.binding.Event;

public final class ConnectionViewModel extends ViewModel implements LoadingAware {

  public final KeyValueStore appConfigStore;
  public final SourcePair repository;
  public final MutableLiveData<Event<Void>> initResult = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> connectResult = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> disconnectResult = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> deleteResult = new MutableLiveData<>();
  public final MutableLiveData<Event<String>> nameResult = new MutableLiveData<>();
  public final ExecutorService uiPool;
  public final ExecutorService workerPool;
  public final MutableLiveData<ColorItem> colorItem = new MutableLiveData<>();
  /**
   * Starts TRUE and is what getLoading returns.
   */
  public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.TRUE);
  public final ConfigDao settings;

  public ConnectionViewModel(
      SourcePair repository,
      ConfigDao settings,
      KeyValueStore appConfigStore,
      ExecutorService workerPool,
      ExecutorService uiPool) {
    this.repository = repository;
    this.settings = settings;
    this.appConfigStore = appConfigStore;
    this.workerPool = workerPool;
    this.uiPool = uiPool;
    // Any failure while loading info leaves an empty ColorItem in colorItem. It also sends the
    // exception message, which may be null, through nameResult, so construction continues.
    try {
      // On success the loaded info is converted with ColorItem.fromEntity before it is published.
      this.colorItem.setValue(ColorItem.fromEntity(repository.loadInfo()));
    } catch (Exception e) {
      this.colorItem.setValue(new ColorItem());
      this.nameResult.setValue(new Event<>(e.getMessage()));
    }
  }

  @Override // loading.LoadingAware
  public final MutableLiveData getLoading() {
    return this.loading;
  }
}
