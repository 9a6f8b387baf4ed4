/*
 * Gives the configuration for sloth screens: background, size, progress indicator, placeholder and
 * UI settings.
 */
package com.yandex.passport.sloth.ui.dependencies;

public interface SlothDependencies {

    BackgroundConfig getBackground();
    
    SizeConfig getSize();
    
    ProgressConfig getProgress();

    PlaceholderConfig getPlaceholder();
    
    com.yandex.passport.internal.ui.sloth.SlothUiSettings getSlothUi();
}
