/*
 * Builds one of five two-argument objects, or the PassportDatabase, chosen by a switch id. The
 * two-provider constructor takes any id and stores a second provider in dependency, while the
 * DatabaseModule constructor fixes id 5 and stores the module there. For ids 0 to 4, get() reads
 * both providers and creates a new object. For the database it loads the implementation class by
 * name and builds it from a configuration. It then matches required auto migration specs and type
 * converters against the configured ones, and throws IllegalArgumentException when one is missing
 * or left unused.
 */
package com.yandex.passport.internal.core.accounts;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.database.PassportDatabase;
import com.yandex.passport.internal.di.module.DatabaseModule;
import com.yandex.passport.internal.features.ReportingFeature;
import com.yandex.passport.internal.report.reporters.FeatureReporter;
import com.yandex.passport.internal.report.ReportDispatcher;
import com.yandex.passport.internal.smsretriever.SmsRetrieverHelper;
import com.yandex.passport.internal.storage.AccountStorage;
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutLayoutParams;
import com.yandex.passport.internal.ui.sloth.webcard.WebCardSlothSlab;
import com.yandex.passport.internal.ui.sloth.webcard.WebCardSlothUi;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class DatabaseFactory implements javax.inject.Provider {

    // Selects which object get() creates; 5 builds the database.
    public final int switchId;

    public final javax.inject.Provider provider;

    // A provider, or the DatabaseModule when the database is built.
    public final Object dependency;

    /**
     * No case handles 5, so it reaches the default branch, which casts dependency to
     * DatabaseModule.
     */
    public DatabaseFactory(DatabaseModule databaseModule, javax.inject.Provider provider) {
        this.switchId = 5;
        this.dependency = databaseModule;
        this.provider = provider;
    }

    /**
     * Ids 0 to 4 need dependency to be a provider. Any other id sends get() to the database
     * branch, where casting a provider to DatabaseModule throws ClassCastException.
     */
    public DatabaseFactory(javax.inject.Provider provider, javax.inject.Provider dependency, int switchId) {
        this.switchId = switchId;
        this.provider = provider;
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        switch (this.switchId) {
            case 0:
                return new AccountsLocalStorage((Context) this.provider.get(), (AccountStorage) ((javax.inject.Provider) this.dependency).get());
            case 1:
                return new FeatureReporter((ReportDispatcher) this.provider.get(), (ReportingFeature) ((javax.inject.Provider) this.dependency).get());
            case 2:
                return new SmsRetrieverHelper((Context) this.provider.get(), (AccountStorage) ((javax.inject.Provider) this.dependency).get());
            case 3:
                return new RoundaboutLayoutParams((Activity) this.provider.get(), (LanguageProvider) ((javax.inject.Provider) this.dependency).get());
            case 4:
                return new WebCardSlothUi((Activity) this.provider.get(), (WebCardSlothSlab) ((javax.inject.Provider) this.dependency).get());
            default:
                DatabaseModule databaseModule = (DatabaseModule) this.dependency;
                Context context = (Context) this.provider.get();
                // Throws NullPointerException when no module was stored, before any other work.
                databaseModule.getClass();
                x0.h_2.c_2 migrationContainer = new x0.h_2.c_2();
                migrationContainer.a = new HashMap<>();
                // Checked before getSystemService below, which would otherwise fail with a less
                // specific NullPointerException.
                if (context == null) {
                    throw new IllegalArgumentException("Cannot provide null context for the database.");
                }
                D0.c_2 openHelperFactory = new D0.c_2();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                x0.h_2.b_2 writeAheadLogging = x0.h_2.b_2.WRITE_AHEAD_LOGGING;
                // Low-RAM devices, or a null activity service, get TRUNCATE and all others get
                // WRITE_AHEAD_LOGGING. The write-ahead flag set further down compares against this
                // value.
                x0.b_2 configuration = new x0.b_2(context, openHelperFactory, migrationContainer, (activityManager == null || activityManager.isLowRamDevice()) ? x0.h_2.b_2.TRUNCATE : writeAheadLogging);
                Class<PassportDatabase> cls = PassportDatabase.class;
                // Derives the implementation class name. For
                // com.yandex.passport.internal.database.PassportDatabase, the package prefix and
                // its dot are stripped, leaving PassportDatabase. With an empty package the full
                // canonical name is kept.
                String packageName = cls.getPackage().getName();
                String canonicalName = cls.getCanonicalName();
                if (!packageName.isEmpty()) {
                    canonicalName = canonicalName.substring(packageName.length() + 1);
                }
                // Dots left by nesting become underscores, so Outer.Inner would give
                // Outer_Inner_Impl, and here the result is PassportDatabase_Impl.
                String implName = canonicalName.replace('.', '_') + "_Impl";
                Object instance;
                try {
                    // Loads and initialises the class with PassportDatabase's class loader, then
                    // calls its no-argument constructor. Each reflective failure is rethrown as
                    // RuntimeException naming the class.
                    instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true, PassportDatabase.class.getClassLoader()).newInstance();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for " + cls.getCanonicalName() + ". " + implName + " does not exist");
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(B0.b_2.d(cls, new StringBuilder("Cannot access the constructor")));
                } catch (InstantiationException e) {
                    throw new RuntimeException(B0.b_2.d(cls, new StringBuilder("Failed to create an instance of ")));
                }
                x0.h_2 database = (x0.h_2) instance;
                // Must be stored in database.c before the unwrapping and write-ahead steps below,
                // which read it.
                database.c = database.e(configuration);

                // Every required auto migration spec must be provided, and every provided one must be used.
                Set requiredSpecs = database.g();
                List autoMigrationSpecs = configuration.f;
                BitSet usedAutoMigrationSpecs = new BitSet();
                for (Object specObject : requiredSpecs) {
                    Class specClass = (Class) specObject;
                    int foundIndex = -1;
                    // Scans from the end, so when several configured specs match one required
                    // class, the highest-index one is used and the rest stay unmarked.
                    for (int i = autoMigrationSpecs.size() - 1; i >= 0; i--) {
                        if (specClass.isAssignableFrom(autoMigrationSpecs.get(i).getClass())) {
                            usedAutoMigrationSpecs.set(i);
                            foundIndex = i;
                            break;
                        }
                    }
                    if (foundIndex < 0) {
                        throw new IllegalArgumentException("A required auto migration spec (" + specClass.getCanonicalName()
                                + ") is missing in the database configuration.");
                    }
                    database.g.put(specClass, (y0.a_2) autoMigrationSpecs.get(foundIndex));
                }
                // Any unmarked configured spec throws, so a second instance of a matched spec
                // class also fails, while empty required and configured lists pass. For example,
                // with required {A} and configured [a1, a2] both of type A, a2 at index 1 is
                // marked, a1 at index 0 is not, and this loop throws.
                for (int i = autoMigrationSpecs.size() - 1; i >= 0; i--) {
                    if (!usedAutoMigrationSpecs.get(i)) {
                        throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                    }
                }

                // Add auto migrations whose start version has no configured migration yet.
                for (y0.b_2 migration : (List<y0.b_2>) database.f()) {
                    x0.h_2.c_2 configuredMigrations = configuration.d;
                    // A listed migration is added only when its a key has no configured entry at
                    // all. With 3 to 4 configured, a listed 3 to 5 is dropped, while 4 to 5 is
                    // added under key 4.
                    if (!Collections.unmodifiableMap(configuredMigrations.a).containsKey(migration.a)) {
                        // Entries are grouped by a, and within each group a TreeMap orders them by
                        // b.
                        HashMap<Integer, TreeMap<Integer, y0.b_2>> migrationsByStart = configuredMigrations.a;
                        TreeMap<Integer, y0.b_2> migrationsByEnd = migrationsByStart.get(migration.a);
                        if (migrationsByEnd == null) {
                            migrationsByEnd = new TreeMap<>();
                            migrationsByStart.put(migration.a, migrationsByEnd);
                        }
                        y0.b_2 existingMigration = migrationsByEnd.get(migration.b);
                        if (existingMigration != null) {
                            Log.w("ROOM", "Overriding migration " + existingMigration + " with " + migration);
                        }
                        migrationsByEnd.put(migration.b, migration);
                    }
                }

                x0.k_2 unwrappedHelper = (x0.k_2) x0.h_2.l(x0.k_2.class, database.c);
                if (unwrappedHelper != null) {
                    unwrappedHelper.getClass();
                }
                if ((x0.a_2) x0.h_2.l(x0.a_2.class, database.c) != null) {
                    database.d.getClass();
                    throw null;
                }
                // Write-ahead logging is enabled only when the configuration's g field equals the
                // WRITE_AHEAD_LOGGING value chosen above, and is explicitly disabled otherwise.
                database.c.setWriteAheadLoggingEnabled(configuration.g == writeAheadLogging);
                database.f = null;
                database.b = configuration.h;
                new ArrayDeque<>();
                database.e = false;

                // Every required type converter must be provided, and every provided one must be used.
                Map requiredConverters = database.h();
                BitSet usedTypeConverters = new BitSet();
                List typeConverters = configuration.e;
                // Each owner class may list several converter classes, and each must match a
                // configured converter. The search runs from the end, as for specs, and the
                // matched instance is stored in database.k under the required converter class.
                for (Object entryObject : requiredConverters.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObject;
                    Class ownerClass = (Class) entry.getKey();
                    for (Class converterClass : (List<Class>) entry.getValue()) {
                        int foundIndex = -1;
                        for (int i = typeConverters.size() - 1; i >= 0; i--) {
                            if (converterClass.isAssignableFrom(typeConverters.get(i).getClass())) {
                                usedTypeConverters.set(i);
                                foundIndex = i;
                                break;
                            }
                        }
                        if (foundIndex < 0) {
                            throw new IllegalArgumentException("A required type converter (" + converterClass + ") for " + ownerClass.getCanonicalName()
                                    + " is missing in the database configuration.");
                        }
                        // A converter class required by several owners maps to the same configured
                        // instance, because the same search runs each time.
                        database.k.put(converterClass, typeConverters.get(foundIndex));
                    }
                }
                // As with specs, any configured converter left unused throws, including an earlier
                // duplicate of a matched type.
                for (int i = typeConverters.size() - 1; i >= 0; i--) {
                    if (!usedTypeConverters.get(i)) {
                        throw new IllegalArgumentException("Unexpected type converter " + typeConverters.get(i)
                                + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                    }
                }
                // Reached only when every required spec and converter matched and none was left
                // over.
                return (PassportDatabase) database;
        }
    }
}
