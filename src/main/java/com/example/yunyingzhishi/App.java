package com.example.yunyingzhishi;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context so that code without one (loaders, IntOther) can reach it
 * through new App().getContext().
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static, so a new App() made elsewhere still returns this context; null until onCreate
        // has run.
        context = getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
