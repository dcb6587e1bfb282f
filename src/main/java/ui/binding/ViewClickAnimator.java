/*
 * Adds a press effect to a click listener: a click first shrinks the view to 90% over 100 ms, and
 * only when that ends does ClickEndRunnable restore the size and deliver the click.
 */
package ui.binding;

import android.view.View;

import app.click.IndexedClickListener;

public final class ViewClickAnimator implements View.OnClickListener {

    public final View view;
    public final View.OnClickListener listener;


    @Override
    public final void onClick(View view) {
        final View view2 = this.view;
        final View.OnClickListener listener = this.listener;
        view2.animate().scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(100)
                .withEndAction(new ClickEndRunnable(view2, listener, view));
    }


    public ViewClickAnimator(View view,
                             IndexedClickListener listener) {
        this.view = view;
        this.listener = listener;
    }
}
