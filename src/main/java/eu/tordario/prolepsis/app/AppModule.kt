/*
 * Wires the app's shared objects for Hilt. These are the configuration taken from the Application,
 * one Preferences instance, a Moshi holding the server's type adapters, the service built over
 * that Moshi and a StringResolver over the Application. View models that need screen values such
 * as ids, flags or the home view model are built through assisted factories. The companion's
 * provideFactory overloads wrap a factory and those values into a ViewModelProvider.Factory for
 * `by viewModels`. Hilt orders the calls itself, so the service always gets the fully built Moshi.
 */
package eu.tordario.prolepsis.app

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import eu.tordario.prolepsis.core.data.StringResolver
import eu.tordario.prolepsis.data.api.AppService
import eu.tordario.prolepsis.data.api.adapters.DateAdapter
import eu.tordario.prolepsis.data.api.adapters.ExamTypeAdapter
import eu.tordario.prolepsis.data.api.adapters.HistoryTypeAdapter
import eu.tordario.prolepsis.data.api.adapters.QuestionTypeAdapter
import eu.tordario.prolepsis.data.api.adapters.StatusAdapter
import eu.tordario.prolepsis.data.prefs.Preferences
import eu.tordario.prolepsis.data.prefs.PreferencesImpl
import eu.tordario.prolepsis.logic.viewmodels.ArticleDisplayViewModel
import eu.tordario.prolepsis.logic.viewmodels.ArticleListViewModel
import eu.tordario.prolepsis.logic.viewmodels.ConversationsViewModel
import eu.tordario.prolepsis.logic.viewmodels.ExamViewModel
import eu.tordario.prolepsis.logic.viewmodels.HistoryViewModel
import eu.tordario.prolepsis.logic.viewmodels.HomeViewModel
import eu.tordario.prolepsis.logic.viewmodels.MenstruationViewModel
import eu.tordario.prolepsis.logic.viewmodels.MessagesViewModel
import eu.tordario.prolepsis.logic.viewmodels.ParticipantsViewModel
import eu.tordario.prolepsis.logic.viewmodels.VideoListViewModel
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * The application is the configuration.
     */
    @Provides
    fun provideAppConfig(app: Application): AppConfig = app as AppConfig

    /**
     * One instance, since it owns the live values and the change listener.
     */
    @Provides
    @Singleton
    fun providePreferences(app: Application): Preferences = PreferencesImpl(app, AppConfig.PREFS_NAME)

    /**
     * View models start loading as soon as they are created.
     */
    @Provides
    fun provideRunInit(): Boolean = true

    /**
     * Dates and the enums travel in the server's own text forms.
     */
    @Provides
    @Singleton
    fun providesMoshi(): Moshi = Moshi.Builder()
        .add(DateAdapter())
        .add(ExamTypeAdapter())
        .add(HistoryTypeAdapter())
        .add(QuestionTypeAdapter())
        .add(StatusAdapter())
        .build()

    /**
     * The same Moshi instance, and so the same adapters, decodes every response of this one shared
     * service.
     */
    @Provides
    @Singleton
    fun providesService(moshi: Moshi): AppService = AppService.create(AppConfig.URL, moshi)

    /**
     * Unscoped, so each injection gets its own small object, but all of them delegate to the same
     * Application.
     */
    @Provides
    fun providesStringResolver(app: Application): StringResolver = object : StringResolver {
        override fun getString(id: Int): String = app.getString(id)
        // The spread passes each argument on for formatting; without it the whole array would
        // arrive as a single format argument.
        override fun getString(id: Int, vararg args: Any?): String = app.getString(id, *args)
    }

    /**
     * Dagger generates the implementation: create's parameters must match the view model
     * constructor's assisted parameters, and every other constructor parameter is injected from
     * this graph.
     */
    @AssistedFactory
    interface ArticleDisplayFactory {
        fun create(articleId: Int): ArticleDisplayViewModel
    }

    @AssistedFactory
    interface ArticleListFactory {
        fun create(home: HomeViewModel): ArticleListViewModel
    }

    @AssistedFactory
    interface ConversationsFactory {
        fun create(home: HomeViewModel): ConversationsViewModel
    }

    @AssistedFactory
    interface ExamFactory {
        fun create(examId: Int): ExamViewModel
    }

    @AssistedFactory
    interface HistoryFactory {
        fun create(home: HomeViewModel): HistoryViewModel
    }

    @AssistedFactory
    interface MenstruationFactory {
        fun create(menstruationId: Int): MenstruationViewModel
    }

    @AssistedFactory
    interface MessagesFactory {
        fun create(conversationId: Int, mine: Boolean): MessagesViewModel
    }

    @AssistedFactory
    interface ParticipantFactory {
        fun create(conversationId: Int, allowRemove: Boolean): ParticipantsViewModel
    }

    @AssistedFactory
    interface VideoListFactory {
        fun create(home: HomeViewModel): VideoListViewModel
    }

    /**
     * Producers for `by viewModels { ... }`: each builds its view model through the assisted
     * factory with the screen's arguments.
     */
    companion object {

        /**
         * modelClass is ignored and the result is cast without a check, so the caller must request
         * the type that build returns. ViewModelProvider calls create only when no model is stored
         * yet under that key, so build runs once per owner and not again when the screen is
         * recreated.
         */
        private fun factoryOf(build: () -> ViewModel) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = build() as T
        }

        /**
         * For example, provideFactory(examFactory, 7) gives a factory whose create calls
         * examFactory.create(7), with 7 captured when the factory is made.
         */
        fun provideFactory(factory: ArticleDisplayFactory, articleId: Int): ViewModelProvider.Factory =
            factoryOf { factory.create(articleId) }

        fun provideFactory(factory: ArticleListFactory, home: HomeViewModel): ViewModelProvider.Factory =
            factoryOf { factory.create(home) }

        fun provideFactory(factory: ConversationsFactory, home: HomeViewModel): ViewModelProvider.Factory =
            factoryOf { factory.create(home) }

        fun provideFactory(factory: ExamFactory, examId: Int): ViewModelProvider.Factory =
            factoryOf { factory.create(examId) }

        fun provideFactory(factory: HistoryFactory, home: HomeViewModel): ViewModelProvider.Factory =
            factoryOf { factory.create(home) }

        fun provideFactory(factory: MenstruationFactory, menstruationId: Int): ViewModelProvider.Factory =
            factoryOf { factory.create(menstruationId) }

        fun provideFactory(factory: MessagesFactory, conversationId: Int, mine: Boolean): ViewModelProvider.Factory =
            factoryOf { factory.create(conversationId, mine) }

        fun provideFactory(factory: ParticipantFactory, conversationId: Int, allowRemove: Boolean): ViewModelProvider.Factory =
            factoryOf { factory.create(conversationId, allowRemove) }

        fun provideFactory(factory: VideoListFactory, home: HomeViewModel): ViewModelProvider.Factory =
            factoryOf { factory.create(home) }
    }
}
