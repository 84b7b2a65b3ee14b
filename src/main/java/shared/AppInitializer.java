package shared;

import android.app.Application;

import com.galvidex.analytics.Analytics;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.app.base.AnalyticsToothpickProvider;
import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.common.app.state.repository.InMemoryAppStateRepo;
import com.galvidex.common.bsms.db.database.BSMDbTriggerCreator;
import com.galvidex.common.bsms.db.database.BSMRoomDatabase;
import com.galvidex.common.bsms.db.database.BSMRoomDatabaseTriggerCreationCallback;
import com.galvidex.common.db.main.MainDatabase;
import com.galvidex.common.store.PersistentSettingsName;
import com.galvidex.common.store.SettingsName;
import com.galvidex.common.store.SharedPreferencesWrapper;
import com.galvidex.common.store.preferences.CommunicationPreferences;
import com.galvidex.textfree.call.util.providers.TFPstnStatePriotizerProvider;

import androidx.room.Room;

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
        Scope scope = Toothpick.openScope(application);
        scope.installModules(new ApplicationModule(application));
    }

    public static void initServices(Application application) {
    }

    public static void init(Application application) {
    }

    private static final class ApplicationModule extends Module {
        ApplicationModule(Application application) {
            bind(Application.class).toInstance(application);
            bind(android.content.Context.class).toInstance(application);
            SharedPreferencesWrapper settings = new SharedPreferencesWrapper(application, PingerApplication.SETTINGS_NAME);
            bind(SharedPreferencesWrapper.class).withName(SettingsName.class).toInstance(settings);
            bind(SharedPreferencesWrapper.class).withName(PersistentSettingsName.class)
                    .toInstance(new SharedPreferencesWrapper(application, PingerApplication.SETTINGS_NAME + ".persistent"));
            bind(AppStateProvider.class).to(InMemoryAppStateRepo.class);
            bind(Analytics.class).toProvider(AnalyticsToothpickProvider.class).providesSingleton();
            bind(CoroutineDispatcher.class).withName("sf.b").toInstance(Dispatchers.getIO());
            bind(PstnStatePrioritizerFactory.class).to(TFPstnStatePriotizerProvider.class);
            bind(MainDatabase.class).toProviderInstance(() -> MainDatabase.create(application)).providesSingleton();
            bind(InboxDao.class).toProviderInstance(
                    () -> Toothpick.openScope(application).getInstance(MainDatabase.class).inboxDao());
            // Built as BSMRoomDatabaseProvider builds it (file bsm_db, the trigger callback, destructive
            // fallback), without its logging callbacks, which are not in the build.
            bind(BSMRoomDatabase.class).toProviderInstance(() -> Room.databaseBuilder(application, BSMRoomDatabase.class, "bsm_db")
                    .addCallback(new BSMRoomDatabaseTriggerCreationCallback(new BSMDbTriggerCreator(), new CommunicationPreferences(settings)))
                    .fallbackToDestructiveMigration()
                    .build()).providesSingleton();
            bind(BsmThreadDao.class).toProviderInstance(
                    () -> Toothpick.openScope(application).getInstance(BSMRoomDatabase.class).bsmThreadDao());
        }
    }
}
