package com.prisanex.background.hd.testing;

import android.view.animation.AnimationUtils;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import app.data.BaseDbManager;
import app.session.local.LocalUserStore;
import app.startup.AppConfig;

/**
 * Resets, after every test, the library state that Robolectric's reset of the framework leaves behind:
 * ButterKnife's click guard closes on a click and reopens only by a post to the main looper, which the
 * reset drops when a test ends right after a click; every later ButterKnife click in that sandbox would
 * be ignored. The app's database managers, its guest user and its unlocked wallpapers are process-wide
 * statics that outlive the test's application: each test starts with them empty, as a fresh install does.
 * Registered in META-INF/services/org.robolectric.internal.ShadowProvider.
 */
public class LibraryStateReset implements ShadowProvider {
    private static final String CLICK_GUARD = "butterknife.internal.DebouncingOnClickListener";
    /** The app's database managers (class, static field): each keeps the database of the test that made it. */
    private static final String[][] DB_MANAGERS = {
            {"app.data.UserManager$InstanceHolder", "instance"}, {"app.data.PurchaseManager", "instance"},
            {"app.data.FavouriteManager", "instance"}, {"app.data.HistoryManager", "instance"},
            {"app.data.PaperDownloadManager", "instance"}, {"app.data.WallpaperRepository", "instance"},
            {"app.data.PersonalizedWallPaperManager$InstanceHolder", "instance"},
            {"app.data.AutoCycleManager$InstanceHolder", "instance"},
            {"app.data.IncomingSplashManager", "instance"}, {"app.data.ShortVideoHistoryManager", "instance"}};

    @Override
    public void reset(ClassTracker classTracker) {
        for (String[] manager : DB_MANAGERS) {
            if (!classTracker.isClassLoaded(manager[0])) continue;
            BaseDbManager instance = (BaseDbManager) staticField(manager[0], manager[1]);
            if (instance == null) continue;
            for (AbstractDao<?, ?> dao : instance.daoSession.getAllDaos()) {
                dao.deleteAll();
            }
        }
        if (classTracker.isClassLoaded("app.session.local.LocalUserStore$LocalUserStoreHolder")) {
            LocalUserStore.LocalUserStoreHolder.instance.initUser();  // the guest, as the emptied store gives it
        }
        if (classTracker.isClassLoaded("app.startup.AppConfig")) {
            AppConfig.blockedKeywords.clear();  // the wallpapers unlocked in this run
        }
        try {  // the main thread's last animation time: the next test's clock starts over below it
            Field animationState = AnimationUtils.class.getDeclaredField("sAnimationState");
            animationState.setAccessible(true);
            ((ThreadLocal<?>) animationState.get(null)).remove();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (!classTracker.isClassLoaded(CLICK_GUARD)) return;
        try {
            Field enabled = Class.forName(CLICK_GUARD, false, getClass().getClassLoader()).getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object staticField(String className, String name) {
        try {
            Field field = Class.forName(className, false, getClass().getClassLoader()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
