// Stand-in for AndroidAutoSize's AutoSizeConfig: holds the adaptation settings.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    boolean mExcludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** true: text sizes ignore the user's system font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        mExcludeFontScale = excludeFontScale;
        return this;
    }
}
