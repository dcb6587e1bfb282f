package viewmodel;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.r_2;

import loading.LoadingAware;

import app.model.DetailsState;

import storage.ConfigDao;

import config.Settings;

import java.util.concurrent.ExecutorService;

import ui.binding.Event;

public final class StringsViewModel extends e0_2 implements LoadingAware {

  public final r_2<Event<Void>> loadingResult = new r_2<>();
  public final r_2<Event<String>> messageResult = new r_2<>();
  public final r_2<DetailsState> infoResult = new r_2<>();
  public final ConfigDao settings;
  public final q_2 lifecycle;
  public final Settings useCase;
  public final r_2<Boolean> loadingFlag = new r_2<>(Boolean.TRUE);
  public final ExecutorService ioPool;
  public final ExecutorService mainPool;

  public StringsViewModel(
      q_2 lifecycle,
      Settings useCase,
      ConfigDao settings,
      ExecutorService ioPool,
      ExecutorService mainPool) {
    this.lifecycle = lifecycle;
    this.useCase = useCase;
    this.settings = settings;
    this.ioPool = ioPool;
    this.mainPool = mainPool;
    // infoResult is filled during construction from the texts useCase returns at that moment.
    this.infoResult.j(DetailsState.fromList(useCase.getTexts()));
  }

  @Override // loading.LoadingAware
  public final r_2 getLoading() {
    return this.loadingFlag;
  }

  /**
   * Null input returns null. From API 24 the string goes through androidx.emoji2.text.r_2.a. Older
   * versions use the one-argument Html.fromHtml.
   */
  public static Spanned toSpanned(String str) {
    if (str == null) {
      return null;
    }
    if (Build.VERSION.SDK_INT >= 24) {
      return androidx.emoji2.text.r_2.a(str);
    }
    return Html.fromHtml(str);
  }
}
