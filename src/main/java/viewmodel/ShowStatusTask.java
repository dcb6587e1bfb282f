/*
 * Runnable bound to a StringsViewModel that sets its loadingFlag to TRUE when run. Both branches
 * do the same, whatever id the constructor received.
 */
package viewmodel;

public final class ShowStatusTask implements Runnable {
  public final int $r8$classId;
  public final StringsViewModel f$0;

  public /* synthetic */ ShowStatusTask(StringsViewModel stringsViewModel, int i) {
    this.$r8$classId = i;
    this.f$0 = stringsViewModel;
  }

  public final void run() {
    switch (this.$r8$classId) {
      case 0:
        this.f$0.loadingFlag.setValue(Boolean.TRUE);
        return;
      default:
        this.f$0.loadingFlag.setValue(Boolean.TRUE);
        return;
    }
  }
}
