package viewmodel;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.r_2;

import loading.LoadingAware;

import app.model.ColorItem;

import data.BaseDialog;

import storage.ConfigDao;

import java.util.concurrent.ExecutorService;

import ui.binding.Event;

public final class ConnectionViewModel extends e0_2 implements LoadingAware {

  public final androidx.lifecycle.q_2 appLifecycle;
  public final BaseDialog repository;
  public final r_2<Event<Void>> initResult = new r_2<>();
  public final r_2<Event<Void>> connectResult = new r_2<>();
  public final r_2<Event<Void>> disconnectResult = new r_2<>();
  public final r_2<Event<Void>> deleteResult = new r_2<>();
  public final r_2<Event<String>> nameResult = new r_2<>();
  public final ExecutorService ioPool;
  public final ExecutorService workerPool;
  public final r_2<ColorItem> infoState = new r_2<>();
  /**
   * Created with TRUE, so loading is reported before any work has run.
   */
  public final r_2<Boolean> loading = new r_2<>(Boolean.TRUE);
  public final ConfigDao settings;

  public ConnectionViewModel(
      BaseDialog repository,
      ConfigDao settings,
      androidx.lifecycle.q_2 appLifecycle,
      ExecutorService workerPool,
      ExecutorService ioPool) {
    this.repository = repository;
    this.settings = settings;
    this.appLifecycle = appLifecycle;
    this.workerPool = workerPool;
    this.ioPool = ioPool;
    // Any failure while loading info leaves an empty ColorItem in infoState. It also sends the
    // exception message, which may be null, through nameResult, so construction continues.
    try {
      this.infoState.j(ColorItem.fromEntity(repository.loadInfo()));
    } catch (Exception e) {
      this.infoState.j(new ColorItem());
      this.nameResult.j(new Event<>(e.getMessage()));
    }
  }

  @Override // loading.LoadingAware
  public final r_2 getLoading() {
    return this.loading;
  }
}
