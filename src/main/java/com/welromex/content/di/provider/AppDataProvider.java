package com.welromex.content.di.provider;

/**
 * App-wide data handle that AppModule provides as a singleton and Dagger injects into the
 * application and the pikup activities. It holds no state of its own.
 */
public class AppDataProvider {
}
