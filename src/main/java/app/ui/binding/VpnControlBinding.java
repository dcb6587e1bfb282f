/*
 * Binds the VPN control panel's views to four view models: ConfigViewModel for the selected config
 * and user credentials, DetailsViewModel for connection state, StringsViewModel for localized
 * labels and ConnectionViewModel for theme colors. Setters and LiveData callbacks only set bits in
 * dirtyFlags. executeBindings takes and clears those bits, derives more bits for choices such as
 * whether a config is selected or the connection is down, and updates only the views those bits
 * touch. Clicks return through onIndex by callback index and post Event values to the view models.
 * onFieldEdited writes typed text into the endpoint held by userState.
 */
package app.ui.binding;

import android.graphics.Color;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quatanix.skynerd.R;

import app.text.TextBindingAdapter;
import app.click.IndexedClickListener;
import app.click.ListenerBinding;
import app.model.ColorItem;
import app.model.DetailsState;
import app.model.ItemModel;
import app.model.ServerEndpoint;
import ui.binding.BindingAdapters;
import ui.binding.Event;
import ui.binding.SpaceStrippingWatcher;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

public final class VpnControlBinding extends VpnBinding   implements IndexedClickListener.IndexCallback, ListenerBinding.Marker {

    /**
     * Maps the one view found by id rather than by binding tag to its slot, 20, in the array that
     * mapBindings returns.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Each click callback carries the index that onIndex switches on: 1 for the config row, 6 for
     * the select button and 5 for the action button.
     */
    public final IndexedClickListener addClickCallback;
    public final IndexedClickListener selectClickCallback;
    public final IndexedClickListener stopClickCallback;
    /**
     * Focus callbacks carry 2 for username, 3 for password and 4 for UUID, the same numbers
     * onFieldEdited maps to endpoint fields.
     */
    public final ListenerBinding uuidFocusCallback;
    public final ListenerBinding passwordFocusCallback;
    public final ListenerBinding usernameFocusCallback;
    /**
     * Pending-change bits, guarded by synchronizing on this. 0x1 to 0x20 are LiveData slots 0 to 5
     * of onFieldChange. 0x40, 0x80, 0x100 and 0x200 are the status, details, strings and
     * connection view model setters. 0x400 means a full rebind. Higher bits only appear in the
     * local copy inside executeBindings.
     */
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.configAreaDrop, 20);
    }

    public VpnControlBinding(DataBindingComponent data, View mainView) {
        // mapBindings walks the view tree and fills 21 slots: 0 to 19 from the layout's binding
        // tags and 20 from sViewsWithIds.
        this(data, mainView, ViewDataBinding.mapBindings(data, mainView, 21, null, sViewsWithIds));
    }

    // Hands the views found by mapBindings to the base binding
    private VpnControlBinding(DataBindingComponent data, View mainView, Object[] bindings) {
        super(data, mainView, (LinearLayout) bindings[18], (ImageView) bindings[19], (AppCompatButton) bindings[17],
                (LinearLayout) bindings[1], (ImageView) bindings[2], (ImageView) bindings[5], (TextView) bindings[4],
                (TextView) bindings[3], (EditText) bindings[11], (EditText) bindings[15], (EditText) bindings[8],
                (LinearLayout) bindings[9], (ImageView) bindings[10], (ImageView) bindings[12], (LinearLayout) bindings[6],
                (ImageView) bindings[7], (LinearLayout) bindings[13], (ImageView) bindings[14], (ImageView) bindings[16]);
        // -1 marks every bit pending until invalidateAll, at the end of the constructor, replaces
        // it with the full-rebind bit.
        dirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to locate each of these views.
        selectButtonLayout.setTag(null);
        titleText.setTag(null);
        actionButton.setTag(null);
        configLayout.setTag(null);
        configIcon.setTag(null);
        configArrowIcon.setTag(null);
        hostLabelText.setTag(null);
        configNameText.setTag(null);
        passwordEdit.setTag(null);
        uuidEdit.setTag(null);
        usernameEdit.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        passwordLayout.setTag(null);
        passwordIcon.setTag(null);
        dividerImage.setTag(null);
        usernameLayout.setTag(null);
        usernameIcon.setTag(null);
        uuidLayout.setTag(null);
        uuidIcon.setTag(null);
        closeIcon.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, where the data binding
        // library looks it up for that view.
        mainView.setTag(R.id.dataBinding, this);

        // The callbacks are built before invalidateAll so that the first pass, which attaches
        // listeners under bit 0x400, finds them non-null.
        addClickCallback = new IndexedClickListener(this, 1);
        selectClickCallback = new IndexedClickListener(this, 6);
        stopClickCallback = new IndexedClickListener(this, 5);
        uuidFocusCallback = new ListenerBinding(this, 4);
        passwordFocusCallback = new ListenerBinding(this, 3);
        usernameFocusCallback = new ListenerBinding(this, 2);
        invalidateAll();
    }

    @Override
    public final void onIndex(final int i) {
        // Indexes 2 to 4, and any other value, match no case and do nothing here.
        DetailsViewModel.ConnectionState state = DetailsViewModel.ConnectionState.DISCONNECTED;
        boolean connected;
        switch(i) {
            case 6:
                // Select button: posts an empty Event on clearEvent, and nothing happens while
                // detailsViewModel is unset.
                if(null != detailsViewModel) {
                    detailsViewModel.clearEvent.setValue(new Event<Void> (null));
                }
                return;
            case 5:
                // Action button: connected means a non-null state other than DISCONNECTED.
                // authResult therefore receives true when the state is DISCONNECTED or null, and
                // false otherwise.
                if(null != detailsViewModel) {
                    connected = null != detailsViewModel.state.getValue() &&
                            detailsViewModel.state.getValue() != state;

                    detailsViewModel.authResult.setValue(new Event<Boolean>(!connected));
                }
                return;
            case 1:
                // Config row: a null or DISCONNECTED state lets pingResult receive the current
                // category count, for example 3 for three categories, or -1 when the list value is
                // null. Any other state posts the LBL_STOP_APPLICATION key to messageResult
                // instead. Both need statusViewModel, and with detailsViewModel unset nothing is
                // posted.
                boolean isDisconnected = true;
                if(null != detailsViewModel) {
                    isDisconnected = null == detailsViewModel.state.getValue() ||
                            detailsViewModel.state.getValue() == state;

                    if (isDisconnected) {
                        if (null != statusViewModel) {
                            int position = -1;
                            if (statusViewModel.categories.getValue() != null) {
                                position = statusViewModel.categories.getValue().size();
                            }

                            statusViewModel.pingResult.setValue(new Event<>(position));
                        }
                    } else {
                        if (null != statusViewModel) {
                            statusViewModel.messageResult.setValue(new Event<String>("LBL_STOP_APPLICATION"));
                        }
                    }
                }
        }
    }

    /**
     * Keeps what the user typed in the user the fields show: 2 username, 3 password, 4 UUID.
     */
    public final void onFieldEdited(final int index, final String text) {
        // The edit is dropped when statusViewModel or its userState value is null. Otherwise the
        // endpoint object is changed in place and userState is not set again, so its observers get
        // no change callback.
        final ServerEndpoint user = statusViewModel != null ? statusViewModel.userState.getValue() : null;
        if (user == null) {
            return;
        }
        if (index == 2) {
            user.username = text;
        } else if (index == 3) {
            user.password = text;
        } else {
            user.uuid = text;
        }
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the pending bits under the lock, so a change arriving during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each model field is read once into a local so the whole pass works from the same
        // references.
        ConfigViewModel statusviewmodel = statusViewModel;
        DetailsViewModel detailsviewmodel = detailsViewModel;
        StringsViewModel stringsviewmodel = vpnViewModel;
        ConnectionViewModel connectionviewmodel = connectionViewModel;
        boolean showHostLabel = false;
        Spanned configNameHtml = null;
        boolean configMissing;
        boolean configSelected;
        String usernameText;
        String uuidText;
        String passwordText;
        int uuidVisibility;
        LiveData<ItemModel> selectedConfigLive;
        ItemModel selectedConfig;
        // Config and endpoint work runs on a change to configState (0x4), details state (0x8),
        // userState (0x10), statusViewModel (0x40) or the strings model (0x100), or on a full
        // rebind (0x400).
        if ((dirtyFlags & 0x55cL) != 0) {
            if ((dirtyFlags & 0x54cL) != 0) {
                if(null != statusviewmodel) {
                    selectedConfigLive = statusviewmodel.configState;
                } else {
                    selectedConfigLive = null;
                }
                // Registering slot 2 routes later configState changes to onFieldChange case 2, and
                // passing null drops any earlier registration for that slot.
                updateLiveDataRegistration(2, selectedConfigLive);
                if(null != selectedConfigLive) {
                    selectedConfig = selectedConfigLive.getValue();
                } else {
                    selectedConfig = null;
                }
                // 0x444 means a new statusViewModel, a configState change or a full rebind, the
                // only causes that change field visibility.
                long selectedFlags = dirtyFlags & 0x444L;
                if (selectedFlags != 0) {
                    // V2Ray configs other than trojan are the ones that use a UUID
                    boolean isV2rayUuid = false;
                    if (null != selectedConfig) {
                        String protocol = selectedConfig.mode;
                        String extra;
                        // Example: mode "V2RAY" with v2rayProtocol "vmess" shows the UUID field,
                        // while "Trojan" or a mode not starting with V2RAY keeps it hidden.
                        if (protocol != null && protocol.startsWith("V2RAY") && (extra = selectedConfig.v2rayProtocol) != null
                                && !extra.toLowerCase().contains("trojan")) {
                            isV2rayUuid = true;
                        }
                    }
                    if (selectedFlags != 0) {
                        dirtyFlags |= isV2rayUuid ? 0x4000L : 0x2000L;
                    }
                    configMissing = null == selectedConfig;
                    if ((dirtyFlags & 0x444L) != 0) {
                        if (configMissing) {
                            dirtyFlags |= 0x10000L | 0x40000L;
                        } else {
                            // These two bits later ask for the password check, through
                            // isSecureProtocol, and the username protocol check on the present
                            // config.
                            dirtyFlags |= 0x8000L | 0x20000L;
                        }
                    }
                    // View.VISIBLE is 0 and View.GONE is 8, so the UUID row shows only in the
                    // V2Ray case above.
                    uuidVisibility = isV2rayUuid ? 0 : 8;
                } else {
                    // These defaults are never applied, because the visibility step at the end
                    // runs only under the same 0x444 mask.
                    uuidVisibility = 0;
                    configMissing = false;
                }
                // 0x400000 later asks for the config name and 0x200000 asks for the choose-config
                // prompt.
                configSelected = null != selectedConfig;
                if ((dirtyFlags & 0x54cL) != 0) {
                    if (configSelected) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            } else {
                selectedConfigLive = null;
                selectedConfig = null;
                uuidVisibility = 0;
                configMissing = false;
                configSelected = false;
            }

            // 0x450 means userState, statusViewModel or a full rebind. The three credential texts
            // come from the endpoint and are all null when it is missing.
            if ((dirtyFlags & 0x450L) != 0) {
                LiveData<ServerEndpoint> profileInfoLive = null;
                if (null != statusviewmodel) {
                    profileInfoLive = statusviewmodel.userState;
                }
                updateLiveDataRegistration(4, profileInfoLive);
                ServerEndpoint profile = null;
                if (null != profileInfoLive) {
                    profile = profileInfoLive.getValue();
                }

                if (null != profile) {
                    usernameText = profile.username;
                    passwordText = profile.password;
                    uuidText = profile.uuid;
                } else {
                    uuidText = null;
                    usernameText = null;
                    passwordText = null;
                }
            } else {
                uuidText = null;
                usernameText = null;
                passwordText = null;
            }
        } else {
            selectedConfigLive = null;
            selectedConfig = null;
            uuidText = null;
            usernameText = null;
            passwordText = null;
            uuidVisibility = 0;
            configMissing = false;
            configSelected = false;
        }

        // 0x5a8 covers the state slot (0x20), detailsViewModel (0x80), the strings model and its
        // details (0x100, 0x8) and a full rebind, because the button label needs both state and
        // strings.
        long connectionFlags = dirtyFlags & 0x5a8L;
        boolean isDisconnected;
        if (connectionFlags != 0) {
            LiveData<DetailsViewModel.ConnectionState> connectionStateLive = null;
            if(null != detailsviewmodel) {
                connectionStateLive = detailsviewmodel.state;
            }
            updateLiveDataRegistration(5, connectionStateLive);
            DetailsViewModel.ConnectionState connectionState = null;
            if(null != connectionStateLive) {
                connectionState = connectionStateLive.getValue();
            }
            // A null state counts as not disconnected, which disables the credential fields and
            // keeps the stop label.
            isDisconnected = connectionState == DetailsViewModel.ConnectionState.DISCONNECTED;
            if (connectionFlags != 0) {
                if (isDisconnected) {
                    // 0x10000000 asks for the start label and 0x8000000 asks for the stop label.
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
        } else {
            isDisconnected = false;
        }

        Spanned usernameTextHelp;
        Spanned uuidTextHelp;
        DetailsState detailsstate;
        Spanned passwordTextHelp;
        LiveData<DetailsState> detailsStateLive;
        // 0x508 lies inside 0x54c, so this runs on a change to the strings model or its
        // detailsState, or on a full rebind. Each hint is the DetailsState string for its key,
        // with the packaged resource string as fallback.
        if ((dirtyFlags & 0x54cL) != 0 && (dirtyFlags & 0x508L) != 0) {
            if(null != stringsviewmodel) {
                detailsStateLive = stringsviewmodel.detailsState;
            } else {
                detailsStateLive = null;
            }
            updateLiveDataRegistration(3, detailsStateLive);
            if(null != detailsStateLive) {
                detailsstate = detailsStateLive.getValue();
            } else {
                detailsstate = null;
            }
            String viewPassword = null;
            String viewUsername = null;
            String viewUuid = null;
            if(null != detailsstate) {
                viewPassword = detailsstate.getString("LBL_PASSWORD", passwordEdit.getResources().getString(R.string.auth_password));
                viewUsername = detailsstate.getString("LBL_USERNAME", usernameEdit.getResources().getString(R.string.auth_username));
                viewUuid = detailsstate.getString("LBL_UUID", uuidEdit.getResources().getString(R.string.auth_uuid));
            }
            if(null != stringsviewmodel) {
                passwordTextHelp = StringsViewModel.toSpanned(viewPassword);
                usernameTextHelp = StringsViewModel.toSpanned(viewUsername);
                uuidTextHelp = StringsViewModel.toSpanned(viewUuid);
            } else {
                usernameTextHelp = null;
                passwordTextHelp = null;
                uuidTextHelp = null;
            }
        } else {
            usernameTextHelp = null;
            passwordTextHelp = null;
            detailsstate = null;
            uuidTextHelp = null;
            detailsStateLive = null;
        }

        // 0x646 covers the theme (0x2), connectionViewModel (0x200), statusViewModel and
        // configState, because the host label combines the theme flag with the selected config.
        long colorFlags = dirtyFlags & 0x646L;
        int tintColor;
        boolean selected;
        String accentHex;
        String strokeHex;
        int textColor;
        if (colorFlags != 0) {
            LiveData<ColorItem> colorItemLive = null;
            if(null != connectionviewmodel) {
                colorItemLive = connectionviewmodel.colorItem;
            }
            updateLiveDataRegistration(1, colorItemLive);
            ColorItem theme = null;
            if (null != colorItemLive) {
                theme = colorItemLive.getValue();
            }

            // Colors are recomputed only for theme or connection model changes or a full rebind
            // (0x602). Strokes get the raw hex strings, while tint and text colors are parsed into
            // ints, for example "#FF0000" gives 0xFFFF0000.
            if ((dirtyFlags & 0x602L) != 0) {
                String tintHex = null;
                String textHex = null;
                accentHex = null;
                strokeHex = null;
                if (null != theme) {
                    accentHex = theme.appButtonColor;
                    tintHex = theme.appIconColor;
                    strokeHex = theme.appBorderColor;
                    textHex = theme.appTextColor;
                }
                // Without a theme value the colors stay 0.
                tintColor = theme != null ? Color.parseColor(tintHex) : 0;
                textColor = theme != null ? Color.parseColor(textHex) : 0;
            } else {
                accentHex = null;
                strokeHex = null;
                tintColor = 0;
                textColor = 0;
            }
            if (null != theme) {
                selected = theme.appShowConnectionMode;
            } else {
                selected = false;
            }
            // 0x4000000 records that the theme shows the connection mode, which makes a later step
            // re-read the selected config for the host label.
            if (colorFlags != 0) {
                if (selected) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        } else {
            strokeHex = null;
            accentHex = null;
            selected = false;
            tintColor = 0;
            textColor = 0;
        }

        boolean configValid;
        boolean usernameNeeded;
        // Runs when the theme flag is on or a present config needs its username or password check.
        // configState is read again because the first block may have been skipped, for example
        // when only the theme LiveData changed.
        if ((dirtyFlags & 0x4028000L) != 0) {
            if(null != statusviewmodel) {
                selectedConfigLive = statusviewmodel.configState;
            }
            updateLiveDataRegistration(2, selectedConfigLive);
            if(null != selectedConfigLive) {
                selectedConfig = selectedConfigLive.getValue();
            }
            if ((dirtyFlags & 0x20000L) != 0 && null != selectedConfig) {
                String protocol = selectedConfig.mode;
                // Example: a mode starting with SSH, SSL or OVPN needs a username, while a V2RAY
                // mode does not.
                usernameNeeded = (protocol != null && (protocol.startsWith("SSH") || protocol.startsWith("SSL")))
                        || (protocol != null && protocol.startsWith("OVPN"));
            } else {
                usernameNeeded = false;
            }
            if ((dirtyFlags & 0x8000L) != 0 && null != selectedConfig) {
                configValid = selectedConfig.isSecureProtocol();
            } else {
                configValid = false;
            }
            if ((dirtyFlags & 0x4000000L) != 0) {
                configSelected = null != selectedConfig;
                if ((dirtyFlags & 0x54cL) != 0) {
                    dirtyFlags |= configSelected ? 0x400000L : 0x200000L;
                }
            }
        } else {
            usernameNeeded = false;
            configValid = false;
        }

        String vpnTileActive;
        String vpnTileInactive;
        // Fetches only the label the connection state asks for: stop under 0x8000000 and start
        // under 0x10000000.
        if ((dirtyFlags & 0x18000000L) != 0) {
            if(null != stringsviewmodel) {
                detailsStateLive = stringsviewmodel.detailsState;
            }
            updateLiveDataRegistration(3, detailsStateLive);
            if(null != detailsStateLive) {
                detailsstate = detailsStateLive.getValue();
            }
            if ((dirtyFlags & 0x8000000L) != 0 && null != detailsstate) {
                vpnTileInactive = detailsstate.getString("LBL_BTN_STOP", actionButton.getResources().getString(R.string.btn_stop_vpn));
            } else {
                vpnTileInactive = null;
            }
            if ((dirtyFlags & 0x10000000L) != 0 && null != detailsstate) {
                vpnTileActive = detailsstate.getString("LBL_BTN_START", actionButton.getResources().getString(R.string.btn_start_vpn));
            } else {
                vpnTileActive = null;
            }
        } else {
            vpnTileInactive = null;
            vpnTileActive = null;
        }

        // With no config selected, both the username and password rows show. Otherwise the
        // password row follows isSecureProtocol and the username row follows the protocol test.
        // For example, an OVPN config whose isSecureProtocol returns false shows the username row
        // and hides the password row.
        long visibilityFlags = dirtyFlags & 0x444L;
        int passwordVisibility;
        int usernameVisibility;
        if (visibilityFlags != 0) {
            if (configMissing) {
                configValid = true;
            }
            if (configMissing) {
                usernameNeeded = true;
            }
            if (visibilityFlags != 0) {
                dirtyFlags |= configValid ? 0x1000000L : 0x800000L;
            }
            if ((dirtyFlags & 0x444L) != 0) {
                dirtyFlags |= usernameNeeded ? 0x1000L : 0x800L;
            }
            passwordVisibility = configValid ? 0 : 8;
            if (usernameNeeded) {
                usernameVisibility = 0;
            } else {
                usernameVisibility = 8;
            }
        } else {
            usernameVisibility = 0;
            passwordVisibility = 0;
        }

        long hostFlags = dirtyFlags & 0x646L;
        if (hostFlags != 0) {
            // The host label shows only when the theme's appShowConnectionMode is on and a config
            // is selected; otherwise showHostLabel keeps its false default.
            if (selected) {
                showHostLabel = configSelected;
            }
            if (hostFlags != 0) {
                if (showHostLabel) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }

        long buttonTextFlags = dirtyFlags & 0x5a8L;
        if (buttonTextFlags != 0) {
            // When disconnected, the start label replaces the stop label, so vpnTileInactive ends
            // up holding whatever text the button shows.
            if (isDisconnected) {
                vpnTileInactive = vpnTileActive;
            }
        } else {
            vpnTileInactive = null;
        }

        String configName;
        String hostLabel;
        // 0x500000 means the host summary (0x100000) or the config name (0x400000) is needed.
        // configState is read again for the same reason as above.
        if ((dirtyFlags & 0x500000L) != 0) {
            if(null != statusviewmodel) {
                selectedConfigLive = statusviewmodel.configState;
            }
            updateLiveDataRegistration(2, selectedConfigLive);
            if(null != selectedConfigLive) {
                selectedConfig = selectedConfigLive.getValue();
            }
            if ((dirtyFlags & 0x100000L) != 0 && null != selectedConfig) {
                hostLabel = selectedConfig.getSummary();
            } else {
                hostLabel = null;
            }
            if ((dirtyFlags & 0x400000L) != 0 && null != selectedConfig) {
                configName = selectedConfig.name;
            } else {
                configName = null;
            }
        } else {
            configName = null;
            hostLabel = null;
        }

        String activeInactiveTextHint;
        // The choose-config prompt is fetched only when no config is selected, from
        // LBL_CHOOSE_CONFIG with the packaged string as fallback.
        if ((dirtyFlags & 0x200000L) != 0) {
            if(null != stringsviewmodel) {
                detailsStateLive = stringsviewmodel.detailsState;
            }
            updateLiveDataRegistration(3, detailsStateLive);
            if(null != detailsStateLive) {
                detailsstate = detailsStateLive.getValue();
            }
            if(null != detailsstate) {
                activeInactiveTextHint = detailsstate.getString("LBL_CHOOSE_CONFIG", configNameText.getResources().getString(R.string.choose_config));
            } else {
                activeInactiveTextHint = null;
            }
        } else {
            activeInactiveTextHint = null;
        }

        long hostTextFlags = dirtyFlags & 0x646L;
        // Example: with the theme flag on and a config selected, the host text is its summary;
        // otherwise the host text is set to null.
        String hostTextExtraHelp = hostTextFlags != 0 && showHostLabel ? hostLabel : null;
        long configTextFlags = dirtyFlags & 0x54cL;
        if (configTextFlags != 0) {
            // A selected config replaces the prompt with its name. The text goes through toSpanned
            // only when a strings model is set, and otherwise the view gets null.
            if (configSelected) {
                activeInactiveTextHint = configName;
            }
            if(null != stringsviewmodel) {
                configNameHtml = StringsViewModel.toSpanned(activeInactiveTextHint);
            }
        }

        // Buttons and layouts take the stroke hex strings, icons take the tint int, and every
        // text, including edit hints, shares the text color.
        if ((dirtyFlags & 0x602L) != 0) {
            BindingAdapters.setStrokeColor(selectButtonLayout, accentHex);
            BindingAdapters.setTint(titleText, textColor);
            BindingAdapters.setStrokeColor(actionButton, accentHex);
            actionButton.setTextColor(textColor);
            BindingAdapters.setStrokeColor(configLayout, strokeHex);
            BindingAdapters.setTint(configIcon, tintColor);
            BindingAdapters.setTint(configArrowIcon, tintColor);
            hostLabelText.setTextColor(textColor);
            configNameText.setTextColor(textColor);
            passwordEdit.setTextColor(textColor);
            passwordEdit.setHintTextColor(textColor);
            uuidEdit.setTextColor(textColor);
            uuidEdit.setHintTextColor(textColor);
            usernameEdit.setTextColor(textColor);
            usernameEdit.setHintTextColor(textColor);
            BindingAdapters.setStrokeColor(passwordLayout, strokeHex);
            BindingAdapters.setTint(passwordIcon, tintColor);
            BindingAdapters.setTint(dividerImage, tintColor);
            BindingAdapters.setStrokeColor(usernameLayout, strokeHex);
            BindingAdapters.setTint(usernameIcon, tintColor);
            BindingAdapters.setStrokeColor(uuidLayout, strokeHex);
            BindingAdapters.setTint(uuidIcon, tintColor);
            BindingAdapters.setTint(closeIcon, tintColor);
        }

        // Listeners are attached only on a full rebind: the three click callbacks, and on each
        // edit field a SpaceStrippingWatcher plus its focus callback.
        if ((dirtyFlags & 0x400L) != 0) {
            BindingAdapters.setOnClickAnimation(selectButtonLayout, selectClickCallback);
            BindingAdapters.setOnClickAnimation(actionButton, stopClickCallback);
            configLayout.setOnClickListener(addClickCallback);
            passwordEdit.addTextChangedListener(new SpaceStrippingWatcher(passwordEdit));
            TextBindingAdapter.setFocusListener(passwordEdit, passwordFocusCallback);
            uuidEdit.addTextChangedListener(new SpaceStrippingWatcher(uuidEdit));
            TextBindingAdapter.setFocusListener(uuidEdit, uuidFocusCallback);
            usernameEdit.addTextChangedListener(new SpaceStrippingWatcher(usernameEdit));
            TextBindingAdapter.setFocusListener(usernameEdit, usernameFocusCallback);
        }

        if (buttonTextFlags != 0) {
            TextBindingAdapter.setText(actionButton, vpnTileInactive);
        }

        if (hostTextFlags != 0) {
            TextBindingAdapter.setText(hostLabelText, hostTextExtraHelp);
        }
        if (configTextFlags != 0) {
            TextBindingAdapter.setText(configNameText, configNameHtml);
        }

        // 0x4a0 means connection state, detailsViewModel or a full rebind. The credential fields
        // accept input only while disconnected.
        if ((dirtyFlags & 0x4a0L) != 0) {
            passwordEdit.setEnabled(isDisconnected);
            uuidEdit.setEnabled(isDisconnected);
            usernameEdit.setEnabled(isDisconnected);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            passwordEdit.setHint(passwordTextHelp);
            uuidEdit.setHint(uuidTextHelp);
            usernameEdit.setHint(usernameTextHelp);
        }
        // Writes the stored credentials into the fields, or null for each one when there is no
        // endpoint.
        if ((dirtyFlags & 0x450L) != 0) {
            TextBindingAdapter.setText(passwordEdit, passwordText);
            TextBindingAdapter.setText(uuidEdit, uuidText);
            TextBindingAdapter.setText(usernameEdit, usernameText);
        }
        if ((dirtyFlags & 0x444L) != 0) {
            passwordLayout.setVisibility(passwordVisibility);
            usernameLayout.setVisibility(usernameVisibility);
            uuidLayout.setVisibility(uuidVisibility);
        }

    }

    @Override
    public final boolean onFieldChange(final int i, final Object obj, final int j) {
        // LiveData slot i sets bit 1 shifted left by i; for example slot 5, the connection state,
        // sets 0x20. Only change id 0 marks the binding dirty, and returning true lets the library
        // schedule a rebind.
        switch(i) {
            case 5:
                final LiveData<DetailsViewModel.ConnectionState> connectionState = (LiveData<DetailsViewModel.ConnectionState> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x20L;
                        return true;
                    }
                }
                return false;
            case 4:
                final LiveData<ServerEndpoint> profileInfo = (LiveData<ServerEndpoint> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x10L;
                        return true;
                    }
                }
                return false;
            case 3:
                final LiveData<DetailsState> detailsState = (LiveData<DetailsState> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x8L;
                        return true;
                    }
                }
                return false;
            case 2:
                final LiveData<ItemModel> selectedConfig = (LiveData<ItemModel> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x4L;
                        return true;
                    }
                }
                return false;
            case 1:
                final LiveData<ColorItem> theme = (LiveData<ColorItem> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            case 0:
                final LiveData<?> configList = (LiveData<?> )obj;
                if(j == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
        }
        return false;
    }

    @Override
    public final void setStatusViewModel(final ConfigViewModel statusViewModel) {
        // Stores the model, sets bit 0x40 so every step that reads statusViewModel reruns, then
        // announces the property and requests a rebind.
        this.statusViewModel = statusViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setDetailsViewModel(final DetailsViewModel detailsViewModel) {
        // Bit 0x80 reruns the connection-state steps, the action-button label and the fields'
        // enabled state.
        this.detailsViewModel = detailsViewModel;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setVpnViewModel(final StringsViewModel vpnViewModel) {
        // Bit 0x100 reruns every step that reads localized strings: hints, button label and the
        // choose-config prompt.
        this.vpnViewModel = vpnViewModel;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any remaining bit counts as pending, including 0x400 after invalidateAll.
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces the bits, rather than adding to them, with 0x400. Every mask in
            // executeBindings includes 0x400, so the next pass recomputes all views and attaches
            // the listeners.
            this.dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public final void setConnectionViewModel(final ConnectionViewModel connectionViewModel) {
        // Bit 0x200 reruns the theme colors and the host-label decision.
        this.connectionViewModel = connectionViewModel;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so variables can be set only through the typed setters.
        return false;
    }
}
