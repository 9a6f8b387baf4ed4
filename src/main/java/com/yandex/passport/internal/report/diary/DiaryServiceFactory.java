/*
 * Provider that builds one of six objects from two wrapped providers, depending on the integer
 * given at construction. It returns a DiaryUploadDaoWrapper, an SmsReporter, a
 * StartSlothMiddleware, a BadgedAddNewSlab, a FindMasterAccountUseCase or an
 * EventCommandPerformer. Every get call reads both providers and constructs a new instance. The
 * first provider feeds the first constructor argument and the second feeds the second.
 */
package com.yandex.passport.internal.report.diary;

import android.app.Activity;
import android.content.Context;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.database.diary.DiaryUploadDao;
import com.yandex.passport.internal.features.ReportingFeature;
import com.yandex.passport.internal.report.ReportDispatcher;
import com.yandex.passport.internal.report.reporters.SmsReporter;
import com.yandex.passport.internal.ui.bouncer.BouncerViewModel;
import com.yandex.passport.internal.ui.bouncer.model.BouncerActor;
import com.yandex.passport.internal.ui.bouncer.model.middleware.StartSlothMiddleware;
import com.yandex.passport.internal.ui.bouncer.model.sloth.SlothSessionFactory;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedAddNewSlab;
import com.yandex.passport.internal.usecase.FindMasterAccountUseCase;
import com.yandex.passport.sloth.SlothEventSender;
import com.yandex.passport.sloth.command.performers.EventCommandPerformer;

public final class DiaryServiceFactory implements javax.inject.Provider {
    /**
     * Ids 0 to 4 each pick one branch; any other value, such as 5 or -1, builds an
     * EventCommandPerformer.
     */
    public final int originalFactoryId;
    /**
     * The type each provider must return changes with the id; a mismatch shows up as a
     * ClassCastException only when get runs.
     */
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;

    public DiaryServiceFactory(javax.inject.Provider provider, javax.inject.Provider provider2, int i) {
        this.originalFactoryId = i;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object get() {
        switch (this.originalFactoryId) {
            case 0: {
                // Id 0 pairs the upload DAO with dispatchers, giving the wrapper whose uploadDao
                // field the diary suspend blocks in this package read.
                DiaryUploadDao diaryUploadDao = (DiaryUploadDao) this.firstProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.secondProvider.get();
                return new DiaryUploadDaoWrapper(diaryUploadDao, coroutineDispatchers);
            }
            case 1: {
                ReportDispatcher reportDispatcher = (ReportDispatcher) this.firstProvider.get();
                ReportingFeature reportingFeature = (ReportingFeature) this.secondProvider.get();
                return new SmsReporter(reportDispatcher, reportingFeature);
            }
            case 2: {
                SlothSessionFactory slothSessionFactory = (SlothSessionFactory) this.firstProvider.get();
                BouncerActor bouncerActor = (BouncerActor) this.secondProvider.get();
                return new StartSlothMiddleware(slothSessionFactory, bouncerActor);
            }
            case 3: {
                // The cast means the first provider must return an Activity for id 3, not just any
                // Context.
                Activity activity = (Activity) this.firstProvider.get();
                BouncerViewModel bouncerViewModel = (BouncerViewModel) this.secondProvider.get();
                return new BadgedAddNewSlab(activity, bouncerViewModel);
            }
            case 4: {
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.firstProvider.get();
                AccountProvider accountProvider = (AccountProvider) this.secondProvider.get();
                return new FindMasterAccountUseCase(coroutineDispatchers, accountProvider);
            }
            default: {
                Context context = (Context) this.firstProvider.get();
                SlothEventSender slothEventSender = (SlothEventSender) this.secondProvider.get();
                return new EventCommandPerformer(context, slothEventSender);
            }
        }
    }
}
