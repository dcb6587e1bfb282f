package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import app.ui.binding.AlertBase;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;

/**
 * Um diálogo simples que exibe um alerta.
 */
public final class InfoDialog extends BaseDialog {
    // Binding do layout para o conteúdo do diálogo
    public AlertBase binding;

    /**
     * Fecha o diálogo aberto, se houver, e cria um novo com o layout do binding
     * fornecido, configurando estilo e comportamento.
     *
     * @param binding Um objeto {@link AlertBase} com o layout do alerta.
     */
    public final void show(AlertBase binding) {
        // Verifica se o diálogo já existe e está sendo exibido.
        if (this.dialog != null && ((Dialog) this.dialog).isShowing()) {
            // Fecha o diálogo.
            ((Dialog) this.dialog).dismiss();
        }
        // Cria um novo diálogo usando o contexto da atividade.
        this.dialog = new Dialog((Context) context);
        // Configura o diálogo para não ter barra de título.
        ((Dialog) this.dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Define o layout do diálogo.
        this.dialog.setContentView(binding.getRoot());
        // Define o fundo do diálogo como transparente.
        ((Dialog) this.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Define o layout do diálogo para ocupar toda a largura da tela.
        ((Dialog) this.dialog).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Define a animação de entrada do diálogo.
        ((Dialog) this.dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        // Define o diálogo para ser cancelado quando o usuário pressiona o botão de voltar.
        ((Dialog) this.dialog).setCancelable(true);
        // Define o diálogo para ser cancelado quando o usuário toca fora dele.
        ((Dialog) this.dialog).setCanceledOnTouchOutside(true);
    }

    /**
     * Cria uma nova instância de um {@link InfoDialog}.
     *
     * @param activity A atividade da qual o diálogo será criado.
     */
    public InfoDialog(MainActivity activity) {
        // Builds no window here. show creates the Dialog for each alert.
        super(activity, 5);
    }

    /**
     * Uma classe de dados simples para armazenar informações de texto para o diálogo.
     */
    public static final class DialogText {
        /**
         * Immutable holder for one alert's title and body.
         */
        public final String title;
        public final String body;

        /**
         * Values are stored as given, and null is not rejected.
         */
        public DialogText(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
