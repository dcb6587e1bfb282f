/*
 * Runs when the press-down animation ends: scales the view back to full size over 100 ms and
 * forwards the click to the listener.
 */
package ui.binding;

import android.view.View;

public final class ClickEndRunnable implements Runnable {

    public final View view;
    public final View.OnClickListener listener;
    public final View target;


    @Override
    public final void run() {
        final View view = this.view;
        final View.OnClickListener listener = this.listener;
        final View view2 = this.target;
        view.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(100);
        // The click is delivered right after the scale-back starts, not after it finishes, since
        // animate only schedules the change.
        listener.onClick(view2);
    }


    public ClickEndRunnable(View view,
                            View.OnClickListener listener,
                            View target) {
        this.view = view;
        this.listener = listener;
        this.target = target;
    }
}
