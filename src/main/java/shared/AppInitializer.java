/*
 * Wires the app's Toothpick application scope and starts its services, in three static steps run
 * in order. initDependencies installs the modules, initServices reads bindings from them, and init
 * runs the start-up initializer taken from that scope. Each step opens the scope keyed by the
 * Application object, so all three share its bindings.
 */
package shared;

import android.app.Application;

import com.galvidex.analytics.Analytics;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.util.UtilModule;
import com.galvidex.common.braze.SetupBraze;
import com.galvidex.common.braze.logging.BrazeSessionMonitor;
import com.galvidex.common.app.base.AnalyticsToothpickProvider;
import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.common.app.state.repository.InMemoryAppStateRepo;
import com.galvidex.common.bsms.db.database.BSMRoomDatabase;
import com.galvidex.common.db.main.MainDatabase;
import com.galvidex.common.store.PersistentSettingsName;
import com.galvidex.common.store.SettingsName;
import com.galvidex.common.store.SharedPreferencesWrapper;
import com.galvidex.textfree.call.db.DataModule;
import com.galvidex.textfree.call.login.LoginModule;
import com.galvidex.textfree.call.registration.RegistrationModule;
import com.galvidex.unifiedlogger.UnifiedLoggerModule;
import com.galvidex.textfree.call.util.providers.TFPstnStatePriotizerProvider;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.common.config.PingerNetworkUserInfo;
import com.galvidex.common.logger.PingerNetworkLogger;
import com.galvidex.common.util.AndroidDeviceInformation;
import com.galvidex.pingerrestrequest.RestRequestFactory;
import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder;
import com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager;
import com.galvidex.pingerrestrequest.restriction.NetworkBackgroundRestrictor;
import com.galvidex.pingerrestrequest.util.state.StateChecker;
import com.galvidex.textfree.call.net.PingerAuthFailure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.AppConfig;
import device.DeviceInformation;
import listener.RequestListener;
import network.ConnectionConfig;
import network.ConnectionState;
import network.NetworkConfig;
import restrequest.ToothpickRestRequestFactory;
import restrictions.BackgroundRestrictor;

import bsm.BsmThreadDao;
import calling.PstnStatePrioritizerFactory;
import dao.InboxDao;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * Set-up of the application's dependency scope and start-up services, handed over by the
 * Application class.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Opens the application scope and installs the app's bindings into it.
     */
    public static void initDependencies(Application application) {
        // Toothpick.openScope returns the scope already open for this key, so later calls with the
        // same application see these modules.
        Scope scope = Toothpick.openScope(application);
        // RequestLayerModule receives the scope itself. Its providers look up other bindings
        // lazily, when first asked for, rather than while the modules are still being installed.
        scope.installModules(new ApplicationModule(application), new RequestLayerModule(scope), new RegistrationModule(),
                new DataModule(application),
                new LoginModule(application), UnifiedLoggerModule.create(), new UtilModule(application),
                new com.galvidex.textfree.call.inbox.InboxModule(application),
                new com.galvidex.textfree.call.communications.CommunicationsModule(scope),
                new com.galvidex.common.app.CommonPingerToothpickModule(application, scope),
                new com.galvidex.textfree.call.app.AppBindingsModule());
    }

    /**
     * Requests run in the background only for a while after the app leaves the foreground.
     */
    public static void initServices(Application application) {
        // The cast to the restrictions subtype gives access to moveToBackground and
        // liftBackgroundRestriction. It succeeds only when the class bound in RequestLayerModule
        // implements that interface.
        BackgroundRestrictor restrictor = (BackgroundRestrictor) Toothpick.openScope(application)
                .getInstance(restriction.BackgroundRestrictor.class);
        // ProcessLifecycleOwner follows the whole app rather than one activity. onStop fires,
        // after a short delay, only when the last activity stops, so moving between screens does
        // not toggle the restriction.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                restrictor.liftBackgroundRestriction();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                restrictor.moveToBackground();
            }
        });
        // Braze setup and its session timer run after the modules are installed, because
        // SetupBraze and BrazeSessionMonitor come from the scope.
        Toothpick.openScope(application).getInstance(SetupBraze.class).setup();
        Toothpick.openScope(application).getInstance(BrazeSessionMonitor.class).startSessionTimer();
    }

    /**
     * Runs the app's start-up initialisation, once the scope and the services are set up.
     */
    public static void init(Application application) {
        // The scope creates the initializer, so its own injected dependencies come from the
        // bindings installed above.
        Toothpick.openScope(application).getInstance(com.galvidex.textfree.call.app.TextfreeApplicationInitializer.class)
                .runInitialization();
    }

    private static final class ApplicationModule extends Module {
        ApplicationModule(Application application) {
            bind(Application.class).toInstance(application);
            // Context and Application are bound to the same object, so anything injected with a
            // Context gets the application, never an activity.
            bind(android.content.Context.class).toInstance(application);
            // One wrapper is bound under both SettingsName and PreferencesQualifier, so both names
            // share the same settings file. The persistent store is a separate file whose name
            // adds ".persistent".
            SharedPreferencesWrapper settings = new SharedPreferencesWrapper(application, PingerApplication.SETTINGS_NAME);
            bind(SharedPreferencesWrapper.class).withName(SettingsName.class).toInstance(settings);
            bind(SharedPreferencesWrapper.class).withName(PersistentSettingsName.class)
                    .toInstance(new SharedPreferencesWrapper(application, PingerApplication.SETTINGS_NAME + ".persistent"));
            bind(SharedPreferencesWrapper.class).withName(com.galvidex.common.store.PreferencesQualifier.class).toInstance(settings);
            bind(AppStateProvider.class).to(InMemoryAppStateRepo.class);
            bind(Analytics.class).toProvider(AnalyticsToothpickProvider.class).providesSingleton();
            // The IO dispatcher is bound under this name as it stands, so only injection points
            // that ask for exactly that name receive it.
            bind(CoroutineDispatcher.class).withName("sf.b").toInstance(Dispatchers.getIO());
            bind(PstnStatePrioritizerFactory.class).to(TFPstnStatePriotizerProvider.class);
            // The database is built on its first request and then cached. InboxDao resolves it
            // through the scope on each request, so every InboxDao comes from that one database.
            bind(MainDatabase.class).toProviderInstance(() -> MainDatabase.create(application)).providesSingleton();
            bind(InboxDao.class).toProviderInstance(
                    () -> Toothpick.openScope(application).getInstance(MainDatabase.class).inboxDao());
            bind(BsmThreadDao.class).toProviderInstance(
                    () -> Toothpick.openScope(application).getInstance(BSMRoomDatabase.class).bsmThreadDao());
        }
    }

    /**
     * The REST request layer: connection, session, logging and the background restriction.
     */
    private static final class RequestLayerModule extends Module {
        RequestLayerModule(Scope scope) {
            bind(core.Logger.class).to(PingerNetworkLogger.class);
            bind(logging.Logger.class).to(PingerNetworkLogger.class);
            // The Handler runs on the main looper, so work posted through it runs on the UI
            // thread.
            bind(Handler.class).toInstance(new Handler(Looper.getMainLooper()));
            bind(NetworkConfig.class).toInstance(new PingerNetworkConfig());
            bind(ConnectionState.class).to(PingerNetworkUserInfo.class);
            bind(ConnectionConfig.class).to(PingerAuthFailure.class);
            bind(AppConfig.class).toInstance(new AppConfig() { });
            bind(DeviceInformation.class).to(AndroidDeviceInformation.class);
            // A single-thread executor is bound as one instance, so tasks submitted to it run one
            // at a time in submission order.
            bind(ExecutorService.class).toInstance(Executors.newSingleThreadExecutor());
            bind(StateChecker.class).toInstance(new StateChecker());
            // One NetworkRequestManager is bound both as itself and as RequestListener, so both
            // types give the same object and share its state.
            NetworkRequestManager requestManager = new NetworkRequestManager();
            bind(NetworkRequestManager.class).toInstance(requestManager);
            bind(RequestListener.class).toInstance(requestManager);
            bind(restriction.BackgroundRestrictor.class).to(NetworkBackgroundRestrictor.class);
            // Each Connector is built when asked for, using an OKHttpClientBuilder fetched from
            // the scope at that moment, so that builder must be bound by then.
            bind(Connector.class).toProviderInstance(() -> new Connector(scope.getInstance(OKHttpClientBuilder.class)));
            bind(ConnectionManager.class).to(DefaultConnectionManager.class);
            // The factory receives the scope, so each request class is built through its Toothpick
            // factory with its injected fields filled.
            bind(RestRequestFactory.class).toInstance(new ToothpickRestRequestFactory(scope));
        }
    }
}
