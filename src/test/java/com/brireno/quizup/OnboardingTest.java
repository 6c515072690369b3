package com.brireno.quizup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** J1: the first start shows the guide. */
public class OnboardingTest extends AppTestCase {

    @Test
    public void firstStartShowsGuide() {
        Activity splash = launch();
        Activity guide = follow(splash);
        assertTrue(guide instanceof GuideActivity);
        screenshot(guide, "j01-guide");
    }
}
