package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import app.account.DispatchTask;
import app.ui.binding.HomeScreenBaseBinding;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;

import scroll.ScrollChangeListener;

public final class ScrollPositionDialog extends BaseDialog {
    // Posição da rolagem no eixo X
    public int scrollX = 0;
    // Posição da rolagem no eixo Y
    public int scrollY = 0;

    /**
     * The binding's root view becomes the dialog content. A view that already has a parent cannot
     * be added again.
     */
    public ScrollPositionDialog(MainActivity activity, HomeScreenBaseBinding binding) {
        super(activity, 5);

        // Fecha o diálogo anterior, se estiver aberto.
        if (this.dialog != null && ((Dialog) this.dialog).isShowing()) {
            ((Dialog) this.dialog).dismiss();
        }

        // The dialog is rebuilt on every construction, so the previous window is dismissed first
        // to avoid leaving it on screen.
        this.dialog = new Dialog((Context) context);
        // Configura o diálogo para não ter uma barra de título.
        ((Dialog) this.dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Define o layout do diálogo.
        this.dialog.setContentView(binding.getRoot());

        // Define o fundo do diálogo como transparente.
        ((Dialog) this.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Define o layout do diálogo para ocupar toda a largura da tela.
        ((Dialog) this.dialog).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Define a animação de entrada do diálogo.
        ((Dialog) this.dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        // Permite cancelar o diálogo pelo botão de voltar e ao tocar fora dele.
        ((Dialog) this.dialog).setCancelable(true);
        ((Dialog) this.dialog).setCanceledOnTouchOutside(true);
        ((Dialog) this.dialog).setOnDismissListener(new ScrollPositionSaver(this));
        // The scroll listener keeps scrollX and scrollY current, so the values saved on dismiss
        // reflect the last position.
        binding.scrollContainer.setOnScrollChangeListener(new ScrollChangeListener(this));
        // A posted task runs after this constructor returns on the UI thread, so it sees the
        // offsets loaded below.
        binding.scrollContainer.post(new DispatchTask(2, this, binding));
        // The defaults of 0 apply on first use, before any dismissal has saved a position.
        SharedPreferences sharedPreferences = ((Context) context).getSharedPreferences("scroll_position", 0);
        scrollX = sharedPreferences.getInt("scroll_position_x", 0);
        scrollY = sharedPreferences.getInt("scroll_position_y", 0);
    }
}
