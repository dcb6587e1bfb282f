package options;

import android.app.Application;

/**
 * Holds the application for the tunnel options; the connection view model's data source keeps it.
 */
public final class TunnelOptionsRepository {
    /**
     * Holds only the application; no option is read here.
     */
    public final Application application;

    public TunnelOptionsRepository(Application application) {
        this.application = application;
    }
}
