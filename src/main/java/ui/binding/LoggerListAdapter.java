/*
 * Makes a LoggerAdapter holding its own copy of the given log items, so later changes to the
 * source list are not seen.
 */
package ui.binding;

import java.util.List;

import ui.adapter.LoggerAdapter;

public final class LoggerListAdapter extends LoggerAdapter {


    public LoggerListAdapter(viewmodel.ConnectionViewModel connectionViewModel,
                             List configListModel) {
        super(connectionViewModel);
        items.clear();
        items.addAll(configListModel);
    }

}
