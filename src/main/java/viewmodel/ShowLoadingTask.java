/*
 * Runnable bound to a ConnectionViewModel that sets its loading flag to TRUE when run. Both
 * branches do the same, whatever id the constructor received.
 */
package viewmodel;

public final class ShowLoadingTask implements Runnable {
  public final int $r8$classId;
  public final ConnectionViewModel f$0;

  public /* synthetic */ ShowLoadingTask(ConnectionViewModel connectionViewModel, int i) {
    this.$r8$classId = i;
    this.f$0 = connectionViewModel;
  }

  public final void run() {
    switch (this.$r8$classId) {
      case 0:
        this.f$0.loading.setValue(Boolean.TRUE);
        return;
      default:
        this.f$0.loading.setValue(Boolean.TRUE);
        return;
    }
  }
}
