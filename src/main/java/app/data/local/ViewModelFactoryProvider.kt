/*
 * Builds the view model chosen by the integer id for one ViewModelHolder. Each get() constructs a
 * new view model, while every shared dependency comes from AppComponent's cached providers, so
 * different screens share one database, repository and HTTP stack. The holder supplies per-screen
 * state through savedStateHandle, and several view models also receive the application context
 * from the component's context module. An id without a branch throws AssertionError carrying that
 * id.
 */
package app.data.local

import app.ui.login.LoginViewModel
import cards.CardsViewModel
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.llm.OfflineMinutesModelManager
import com.example.ainote.data.local.AppDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import datasource.DataSourceModeViewModel
import app.notes.ui.NoteListViewModel
import flashcards.FlashcardsViewModel
import app.ui.edit.NoteEditViewModel
import app.ui.edit.OfflineMinutesViewModel
import app.ui.meeting.MeetingViewModel
import app.speech.ModelDownloadManager
import preferences.AppPreferences
import preferences.DataSourceModePinVerifier
import app.ui.lambdas.QaViewModel
import app.ui.recycle.RecycleBinViewModel
import repository.NoteRepository
import app.ui.settings2.SettingsViewModel
import app.webdav.WebDavClient
import ui.todo.TodoViewModel
import app.ui.compose.WeeklyReportViewModel

/**
 * Creates the view model selected by [providerId].
 */
class ViewModelFactoryProvider(
    val component: AppComponent,
    val holder: ViewModelHolder,
    val providerId: Int
) : dagger.internal.Factory<Any> {

    override fun get(): Any = when (providerId) {
        // Takes the holder's savedStateHandle, so each instance is tied to this holder's saved
        // state. CardsViewModel and NoteEditViewModel do the same.
        0 -> QaViewModel(
            holder.savedStateHandle,
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            app.ui.lambdas.ContextFormatter(),
            (component.appDatabase.get() as AppDatabase).qaMessageDao(),
            component.appPreferences.get() as AppPreferences,
        )

        // Takes cardDao from the same database instance as FlashcardsViewModel (id 10). Here the
        // saved state handle comes last rather than first.
        1 -> CardsViewModel(
            (component.appDatabase.get() as AppDatabase).cardDao(),
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            holder.savedStateHandle,
        )

        // The pin verifier was built around the same AppPreferences singleton passed here, so both
        // read and write one set of stored settings.
        2 -> DataSourceModeViewModel(
            component.appPreferences.get() as AppPreferences,
            component.dataSource.get() as DataSourceModePinVerifier,
        )

        // Needs only AiRepository, but creating it the first time also builds the AI client, HTTP
        // client, Json and preferences singletons.
        3 -> LoginViewModel(component.aiRepository.get() as AiRepository)

        // The download manager was built with the modelManager singleton, so both manager
        // arguments here lead to one OfflineMinutesModelManager instance.
        4 -> MeetingViewModel(
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            component.appPreferences.get() as AppPreferences,
            component.offlineSummarizer.get() as ModelDownloadManager,
            component.modelManager.get() as OfflineMinutesModelManager,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        5 -> NoteEditViewModel(
            holder.savedStateHandle,
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            component.appPreferences.get() as AppPreferences,
            component.todoItemDao(),
            (component.appDatabase.get() as AppDatabase).aiResultDao(),
            component.offlineSummarizer.get() as ModelDownloadManager,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        // Gets its own ContextFormatter instance, as QaViewModel does, rather than a shared
        // singleton.
        6 -> NoteListViewModel(
            component.noteRepository.get() as NoteRepository,
            app.ui.lambdas.ContextFormatter(),
            component.offlineSummarizer.get() as ModelDownloadManager,
            component.appPreferences.get() as AppPreferences,
            component.aiRepository.get() as AiRepository,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        7 -> OfflineMinutesViewModel(
            component.modelManager.get() as OfflineMinutesModelManager,
            component.noteRepository.get() as NoteRepository,
            component.offlineSummarizer.get() as ModelDownloadManager,
            component.appPreferences.get() as AppPreferences,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        // Depends on the note repository alone, so it builds only the database and repository
        // singletons, not the HTTP stack.
        8 -> RecycleBinViewModel(component.noteRepository.get() as NoteRepository)

        // WebDavClient comes from the syncManager provider. Building it the first time also builds
        // the HTTP client, preferences and note repository it wraps.
        9 -> SettingsViewModel(
            component.appPreferences.get() as AppPreferences,
            component.aiRepository.get() as AiRepository,
            component.syncManager.get() as WebDavClient,
            component.offlineSummarizer.get() as ModelDownloadManager,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        10 -> FlashcardsViewModel(
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            component.appPreferences.get() as AppPreferences,
            (component.appDatabase.get() as AppDatabase).cardDao(),
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        11 -> TodoViewModel(
            component.todoItemDao(),
            component.appPreferences.get() as AppPreferences,
            component.noteRepository.get() as NoteRepository,
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
        )

        // Needs no context or saved state, only the three shared singletons.
        12 -> WeeklyReportViewModel(
            component.noteRepository.get() as NoteRepository,
            component.aiRepository.get() as AiRepository,
            component.appPreferences.get() as AppPreferences,
        )

        else -> throw AssertionError(providerId)
    }
}
