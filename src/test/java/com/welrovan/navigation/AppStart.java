package com.welrovan.navigation;

import org.junit.Test;

/**
 * Not a test: starts the app under Robolectric, its host here, and prints the screen that comes
 * up after the preloader. Run it with: mvn -B -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Screen after the preloader: "
                + startApp().get().getClass().getSimpleName());
    }
}
