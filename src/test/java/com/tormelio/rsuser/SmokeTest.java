package com.tormelio.rsuser;

import com.tormelio.rsuser.activity.SchoolActivity;
import com.tormelio.rsuser.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SchoolActivity school = follow(splash, SchoolActivity.class);
        waitFor("schools", () -> allText(school).contains("燕山大学"));
        System.out.println("SCHOOL: " + allText(school));
    }
}
