/*
 * Holds text state for a screen. The constructor builds a DetailsState from the texts the use case
 * returns, and toSpanned turns HTML strings into styled text for display. The client and the two
 * executors are only stored here, and loadingFlag is exposed through getLoading.
 */
package viewmodel;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import loading.LoadingAware;

import app.model.DetailsState;

import remote.StringsClient;

import storage.ConfigDao;

import merge.SourceBundle;

import java.util.concurrent.ExecutorService;

import ui.binding.Event;

public final class StringsViewModel extends ViewModel implements LoadingAware {

  public final MutableLiveData<Event<Void>> loadingResult = new MutableLiveData<>();
  public final MutableLiveData<Event<String>> messageResult = new MutableLiveData<>();
  public final MutableLiveData<DetailsState> detailsState = new MutableLiveData<>();
  public final ConfigDao settings;
  public final StringsClient stringsClient;
  public final SourceBundle useCase;
  /**
   * Starts TRUE and is what getLoading returns.
   */
  public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>(Boolean.TRUE);
  public final ExecutorService ioPool;
  public final ExecutorService mainPool;

  public StringsViewModel(
      StringsClient stringsClient,
      SourceBundle useCase,
      ConfigDao settings,
      ExecutorService ioPool,
      ExecutorService mainPool) {
    this.stringsClient = stringsClient;
    this.useCase = useCase;
    this.settings = settings;
    // ioPool and mainPool are stored for callers and are not used within this class.
    this.ioPool = ioPool;
    this.mainPool = mainPool;
    // detailsState is filled during construction from the texts useCase returns at that moment.
    this.detailsState.setValue(DetailsState.fromList(useCase.getTexts()));
  }

  @Override // loading.LoadingAware
  public final MutableLiveData getLoading() {
    return this.loadingFlag;
  }

  /**
   * Null input returns null. From API 24 Html.fromHtml takes FROM_HTML_MODE_LEGACY. Older
   * versions use the one-argument Html.fromHtml.
   */
  public static Spanned toSpanned(String str) {
    if (str == null) {
      return null;
    }
    if (Build.VERSION.SDK_INT >= 24) {
      return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
    }
    return Html.fromHtml(str);
  }
}
