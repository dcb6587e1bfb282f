/*
 * On a long press of a log row, copies the message view's current text to the clipboard as plain
 * text labelled Copied Text, then vibrates for 150 ms if a vibrator is available.
 */
package ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

public final class ClipboardLongClickListener implements View.OnLongClickListener {

    public final LoggerAdapter loggerViewHolder;
    public final LoggerAdapter.LoggerViewHolder holder;


    @Override
    public final boolean onLongClick(View view) {
        String text = holder.binding.messageView.getText().toString();
        Context context = holder.binding.messageView.getContext();
        ((ClipboardManager) context.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText("Copied Text", text));
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        // getSystemService gives null when there is no vibrator service; vibration is then
        // skipped, but the copy has already happened.
        if (vibrator != null) {
            vibrator.vibrate(150L);
        }

        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }


    public ClipboardLongClickListener(LoggerAdapter loggerViewHolder,
                                      LoggerAdapter.LoggerViewHolder holder) {
        this.loggerViewHolder = loggerViewHolder;
        this.holder = holder;
    }

}
