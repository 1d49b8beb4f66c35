/*
 * Builds the singleton chosen by the integer id it was made with, for AppComponent to cache
 * through DoubleCheck. Branches that need other singletons fetch them through the component's
 * providers. For example, asking for id 3 first builds id 4, which in turn builds ids 5 and 6,
 * plus id 1 for preferences. Ids do not follow declaration order in AppComponent: aiApi is 4 and
 * aiRepository is 3.
 */
package app.data.local

import androidx.room.Room
import com.example.ainote.data.ai.AiApi
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.llm.OfflineMinutesModelManager
import com.example.ainote.data.local.AppDatabase
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import app.speech.ModelDownloadManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import preferences.AppPreferences
import preferences.DataSourceModePinVerifier
import repository.NoteRepository
import retrofit2.Retrofit
import app.webdav.WebDavClient

/**
 * Creates the singleton dependency selected by [providerId].
 */
class ComponentProvider(
    val component: AppComponent,
    val providerId: Int
) : dagger.internal.Factory<Any> {

    override fun get(): Any = when (providerId) {
        // Room runs the listed migrations in sequence, so a stored database at version 3 is
        // upgraded step by step from 3→4 onward.
        0 -> Room.databaseBuilder(
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
            AppDatabase::class.java,
            "ainote.db"
        ).addMigrations(
            AppDatabase.MIGRATION_1_2,
            AppDatabase.MIGRATION_2_3,
            AppDatabase.MIGRATION_3_4,
            AppDatabase.MIGRATION_4_5,
            AppDatabase.MIGRATION_5_6,
            AppDatabase.MIGRATION_6_7,
            AppDatabase.MIGRATION_7_8,
        ).build()

        1 -> AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))

        2 -> NoteRepository((component.appDatabase.get() as AppDatabase).noteDao())

        3 -> AiRepository(
            component.aiApi.get() as AiApi,
            component.appPreferences.get() as AppPreferences,
            component.jsonFormat.get() as Json,
        )

        // Shares the client from id 5 and the Json from id 6, so AI calls get the same timeouts
        // and lenient parsing as everything else built on them.
        4 -> Retrofit.Builder().apply {
            baseUrl("https://api.openai.com/")
            client(component.httpClient.get() as OkHttpClient)
            addConverterFactory((component.jsonFormat.get() as Json).asConverterFactory("application/json".toMediaType()))
        }.build().create(AiApi::class.java)

        // Connecting waits up to 30 s and reading up to 60 s. BASIC logging records request lines
        // and response codes without headers or bodies.
        5 -> OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .build()

        // Writes properties even at their default values, skips unknown keys when decoding, and
        // omits null properties when encoding. This one instance configures both the Retrofit
        // converter and AiRepository.
        6 -> Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
            explicitNulls = false
        }

        7 -> DataSourceModePinVerifier(component.appPreferences.get() as AppPreferences)

        8 -> ModelDownloadManager(
            ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule),
            component.modelManager.get() as OfflineMinutesModelManager,
        )

        9 -> OfflineMinutesModelManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule))

        // Reuses the id 5 client as well; its NoteRepository argument also builds the database.
        10 -> WebDavClient(
            component.httpClient.get() as OkHttpClient,
            component.appPreferences.get() as AppPreferences,
            component.noteRepository.get() as NoteRepository,
        )

        else -> throw AssertionError(providerId)
    }
}
