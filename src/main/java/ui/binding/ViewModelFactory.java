/*
 * Builds the app's four view models for ViewModelProvider, choosing a branch by the requested
 * class and wiring dependencies from the shared AppContainer. Long-lived objects kept on the
 * container are created on first need and reused by later requests: the socket client, strings
 * client, app-config fetcher, tunnel options repository, executor and lock interactor. Other
 * dependencies are new for each view model. A class that matches no branch gets an
 * IllegalArgumentException.
 */
package ui.binding;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import client.SocketClient;

import combine.SourcePair;

import app.config.HttpsPort;

import source.ConfigDataSource;
import source.ConfigRepository;

import app.core.AppContainer;
import di.LockInteractor;

import androidx.lifecycle.viewmodel.CreationExtras;

import merge.SourceBundle;

import options.TunnelOptionsRepository;

import storage.ConfigDao;

import remote.StringsClient;

import net.websocket.TunnelSocket;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Holds the cached objects; the branches below read and write its fields with no locking.
     */
    public final AppContainer repository;
    public final Application application;


    // The extras are not used; creation only depends on the model class
    @Override
    public final ViewModel create(Class modelClass,
                                CreationExtras extras) {
        return create(modelClass);
    }


    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true for ConfigViewModel or any of its supertypes, so a request for
        // ViewModel itself also lands in this first branch.
        if (modelClass.isAssignableFrom(ConfigViewModel.class)) {
            // One processor list is shared by the source pair and the bundle below, so both use
            // the same four processor instances.
            ProcessorList processorList = new ProcessorList();
            SourcePair configSource = new SourcePair(repository.configSource(), processorList);
            AppContainer container2 = repository;
            // The socket client is made on the first ConfigViewModel request and stored, so later
            // requests reuse the same socket.
            if (container2.socketClient == null) {
                TunnelSocket syncSocket = new TunnelSocket(HttpsPort.HTTPS_PORT);
                container2.socketClient = new SocketClient(syncSocket);
            }
            SocketClient socket = container2.socketClient;
            SourceBundle configsUseCase = new SourceBundle(socket, processorList);
            // Two repositories and two data sources are built over the same config source and
            // passed as separate constructor arguments.
            ConfigRepository configRepository = new ConfigRepository(repository.configSource());
            ConfigDataSource configDataSource = new ConfigDataSource(repository.configSource());
            ConfigDataSource configDataSource2 = new ConfigDataSource(repository.configSource());
            ConfigRepository configRepository2 = new ConfigRepository(repository.configSource());
            // Unlike the neighbouring dependencies, this reader is built on the config store
            // rather than the config source.
            ConfigDao userReader = new ConfigDao(8, repository.configStore());
            // Whichever branch runs first creates the cached thread pool; every view model built
            // here that takes an executor then shares it.
            ExecutorService executorService = repository.executorService == null ? (repository.executorService = Executors.newCachedThreadPool()) : repository.executorService;
            // The lock interactor is cached the same way, so the three view models that take one
            // share a single instance.
            LockInteractor defaultLockInteractor = repository.lockInteractor == null ? (repository.lockInteractor = new LockInteractor()) : repository.lockInteractor;
            return (T) new ConfigViewModel(configSource, configsUseCase, configDataSource, configRepository, configRepository2, configDataSource2, userReader, repository.configStore(), executorService, defaultLockInteractor);
        }
        if (modelClass
                .isAssignableFrom(ConnectionViewModel.class)) {
            AppContainer d = repository;
            // Built from the container's application, not this factory's.
            if (d.tunnelOptionsRepository == null) {
                d.tunnelOptionsRepository = new TunnelOptionsRepository(d.application);
            }
            TunnelOptionsRepository globalTunnelOptionsRepository = d.tunnelOptionsRepository;
            // Pairs the options repository with the tunnel store to form the connection model's
            // config source.
            SourcePair appConfigSource = new SourcePair(globalTunnelOptionsRepository, d.tunnelStore());
            // The app-config fetcher is cached on the container, so its socket is built only once.
            ConfigDao appConfigFetcher = repository.appConfigFetcher == null ? (repository.appConfigFetcher = new ConfigDao(4, new TunnelSocket(HttpsPort.HTTPS_PORT))) : repository.appConfigFetcher;
            // The fetcher and its socket are shared, while this wrapper around it is new for each
            // view model.
            ConfigDao appConfigClient = new ConfigDao(6, appConfigFetcher);
            ExecutorService executorService = repository.executorService == null ? (repository.executorService = Executors.newCachedThreadPool()) : repository.executorService;
            LockInteractor defaultLockInteractor = repository.lockInteractor == null ? (repository.lockInteractor = new LockInteractor()) : repository.lockInteractor;
            return (T) new ConnectionViewModel(appConfigSource, appConfigClient, repository.tunnelStore(), executorService, defaultLockInteractor);
        }
        if (modelClass
                .isAssignableFrom(StringsViewModel.class)) {
            AppContainer c2 = repository;
            // The strings client and its socket are made once, on the first StringsViewModel
            // request.
            if (c2.stringsClient == null) {
                c2.stringsClient = new StringsClient(new TunnelSocket(HttpsPort.HTTPS_PORT));
            }
            StringsClient stringsClient = c2.stringsClient;
            // DetailsViewModel gets a bundle built the same way from the app store and profile
            // DAO, but as a separate instance.
            SourceBundle textsUseCase = new SourceBundle(repository.appStore(), repository.profileDao());
            ConfigDao textsSaver = new ConfigDao(7, repository.appStore());
            ExecutorService executorService2 = repository.executorService == null ? (repository.executorService = Executors.newCachedThreadPool()) : repository.executorService;
            LockInteractor lockInteractor = repository.lockInteractor == null ? (repository.lockInteractor = new LockInteractor()) : repository.lockInteractor;
            return (T) new StringsViewModel(stringsClient, textsUseCase, textsSaver, executorService2, lockInteractor);
        }
        // Checked last, so a class matching none of the four branches throws here.
        if (!modelClass
                .isAssignableFrom(DetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Reads a static field so the view model class is initialized first
        Object initMarker = DetailsViewModel.INIT_MARKER;
        // Uses this factory's application and needs no cached dependency.
        return (T) new DetailsViewModel(application, new SourceBundle(repository.appStore(), repository
                .profileDao()));
    }


    public ViewModelFactory(AppContainer repository,
    Application application) {
        this.repository = repository;
        this.application = application;
    }
}
