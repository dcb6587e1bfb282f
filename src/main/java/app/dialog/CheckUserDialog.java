package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.UpdateAlertBaseBinding;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import app.model.DetailsState;

/**
 * Diálogo de verificação do usuário.
 */
public final class CheckUserDialog extends BaseDialog {
    // Modelo de dados do estado atual dos labels
    public final DetailsState model;
    // Binding de alerta para o progresso de dados
    public final UpdateAlertBaseBinding binding;

    /**
     * Construtor principal do diálogo.
     *
     * Esse método cria uma nova instância de {@link BaseDialog} e inicializa suas propriedades.
     * Ele define o layout do diálogo e aplica estilos visuais.
     * O diálogo é configurado para ser cancelado quando o usuário tocar fora dele ou
     * pressionar o botão de voltar.
     *
     * @param activity A atividade que contém o diálogo. Não pode ser nula.
     * @param stringsModel Um objeto {@link DetailsState} contendo os strings traduzidos.
     */
    public CheckUserDialog(MainActivity activity, DetailsState stringsModel) {
        // The layout is inflated before the Dialog exists, so its root view can be passed to
        // setContentView.
        super(activity, 5);
        // Carrega o layout do diálogo usando DataBinding.
        LayoutInflater inflater = LayoutInflater.from(activity);
        int layoutIndex = UpdateAlertBaseBinding.DEFAULT_INDEX;
        // The layout is inflated without a parent. The Dialog window becomes its container.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_check_user, null, false);
        // Armazena o conjunto de strings para acesso posterior
        model = stringsModel;
        // Cria o diálogo usando o contexto da atividade.
        dialog = new Dialog(activity);
        // Configura o diálogo para não ter uma barra de título.
        ((Dialog) dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Define o layout do diálogo.
        ((Dialog) dialog).setContentView(this.binding.getRoot());
        // Define o fundo do diálogo como transparente.
        ((Dialog) dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Define o layout do diálogo para ocupar toda a largura da tela.
        ((Dialog) dialog).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Define a animação de entrada do diálogo.
        ((Dialog) dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        // Define o diálogo para ser cancelado quando o usuário pressiona o botão de voltar.
        ((Dialog) dialog).setCancelable(true);
        // Define o diálogo para ser cancelado quando o usuário toca fora dele.
        ((Dialog) dialog).setCanceledOnTouchOutside(true);

    }

    /**
     * Exibe a mensagem em HTML no diálogo e esconde o indicador de progresso.
     *
     * @param message A mensagem a ser exibida.
     */
    public final void showMessage(String message) {
        // From API N onward Html.fromHtml takes FROM_HTML_MODE_LEGACY. Older releases use the single-argument
        // Html.fromHtml, which has no flags parameter there.
        Spanned spannedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(message);
        // Define o texto da mensagem do diálogo.
        binding.title.setText(spannedText);
        // Define a visibilidade da mensagem do diálogo.
        binding.title.setVisibility(View.VISIBLE);
        // Define a visibilidade do indicador de progresso.
        binding.progressBar.setVisibility(View.GONE);
    }
}
