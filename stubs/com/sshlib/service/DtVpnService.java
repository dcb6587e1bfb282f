// Stand-in for the SSH library's VpnService host. It hands the config to the app's
// VpnServiceController and builds no tun device (Robolectric has none).
package com.sshlib.service;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;

import app.vpn.VpnServiceController;

import java.lang.ref.SoftReference;

import provider.ServiceProvider;

public class DtVpnService extends VpnService implements ServiceProvider {
    private VpnServiceController controller;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        controller = VpnServiceController.getInstance();
        controller.serviceRef = new SoftReference<>(this);
        controller.startTunnel(intent.getStringExtra("config"));
        return Service.START_NOT_STICKY;
    }

    @Override
    public DtVpnService getService() {
        return this;
    }

    @Override
    public void stop() {
        controller.shutdown();
        stopSelf();
    }
}
