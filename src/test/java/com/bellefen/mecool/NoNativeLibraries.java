package com.bellefen.mecool;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric gives the app no native library folder, so before each test's Application starts,
 * SoLoader (which Fresco.initialize starts) is told there are no native libraries to load.
 */
public class NoNativeLibraries implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // This runs before the Application is created, so SoLoader's test mode is set before
        // Fresco.initialize starts it.
        SoLoader.setInTestMode();
    }
}
