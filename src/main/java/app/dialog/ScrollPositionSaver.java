package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Um ouvinte de eventos de descarte para um diálogo de posição de rolagem.
 *
 * Quando o diálogo é descartado, salva a posição de rolagem atual
 * nas preferências "scroll_position".
 */
public final class ScrollPositionSaver implements DialogInterface.OnDismissListener {
    /**
     * The owner supplies the context and the current scroll offsets that are saved on dismiss.
     */
    public final ScrollPositionDialog owner;

    public ScrollPositionSaver(ScrollPositionDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Mode 0 is MODE_PRIVATE. The file and key names must match the ones ScrollPositionDialog
        // reads.
        SharedPreferences sharedPreferences = ((Context) owner.context).getSharedPreferences("scroll_position", 0);
        // apply writes to disk asynchronously, so a dismiss never blocks the UI thread.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("scroll_position_x", owner.scrollX);
        editor.putInt("scroll_position_y", owner.scrollY);

        // Aplica as mudanças
        editor.apply();
    }
}
