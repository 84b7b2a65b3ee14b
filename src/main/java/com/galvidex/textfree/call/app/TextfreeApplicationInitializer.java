package com.galvidex.textfree.call.app;

import javax.inject.Inject;

/**
 * The app's start-up initialisation, run once the application scope is set up.
 */
public class TextfreeApplicationInitializer extends BaseApplicationInitializer {

    @Inject
    public TextfreeApplicationInitializer() {
    }
}
