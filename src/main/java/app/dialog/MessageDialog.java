package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.DetailBase;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import app.model.ColorItem;
import app.model.DetailsState;

/**
 * Um diálogo que exibe uma mensagem a partir do item fornecido.
 */
public final class MessageDialog extends BaseDialog {
    // Modelo do item exibido
    public final ColorItem model;
    // Labels traduzidas
    public final DetailsState config;
    // Binding de dados do layout desse diálogo
    public DetailBase binding;

    /**
     * Cria um novo MessageDialog.
     *
     * @param activity Activity do contexto em que o diálogo é criado.
     * @param model Model do item a ser exibido no diálogo.
     * @param config DetailsState com labels traduzidas
     */
    public MessageDialog(MainActivity activity, ColorItem model, DetailsState config) {
        // Both models are assigned before binding, since the layout reads the item.
        super(activity, 5);
        this.model = model;
        this.config = config;
        // Inflated without a parent, so the root view can later be set as the dialog content.
        if (this.binding == null) {
            // Infla o layout usando a classe DataBinding
            this.binding = DataBindingUtil.inflate(LayoutInflater.from(super.context), R.layout.dialog_message, null, false);
        }

        // Only the item is bound to the layout. The config labels stay on this object.
        this.binding.setItem(model);
        this.binding.executePendingBindings();
    }

    /**
     * Fecha o diálogo aberto, se houver, e cria um novo com o layout fornecido.
     *
     * @param detailBase Binding de detalhes de item
     */
    public final void show(DetailBase detailBase) {
        // Dismissing first keeps the old window from staying attached once its reference is
        // replaced.
        if (dialog != null && ((Dialog) dialog).isShowing()) {
            ((Dialog) dialog).dismiss();
        }
        // requestWindowFeature must come before setContentView, or Android throws. The window
        // settings must follow it, since the window exists only then.
        dialog = new Dialog((Context) context);
        ((Dialog) dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((Dialog) dialog).setContentView(detailBase.getRoot());
        ((Dialog) dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((Dialog) dialog).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((Dialog) dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        ((Dialog) dialog).setCancelable(true);
        ((Dialog) dialog).setCanceledOnTouchOutside(true);
    }

    /**
     * Uma classe de dados simples para armazenar informações de texto para o diálogo.
     */
    public static final class MessageContent {
        /**
         * Immutable holder for a message title and body.
         */
        public final String title;
        public final String body;
        /**
         * Values are stored as given, and null is not rejected.
         */
        public MessageContent(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
