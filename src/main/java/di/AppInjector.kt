package di

/** The application's injector: the app component implements it (AINoteApp has no injected fields). */
interface AppInjector
