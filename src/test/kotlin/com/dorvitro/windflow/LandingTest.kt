/*
 * Tests where the launcher screen routes, on the stub server. With no token it opens the intro on
 * a first run, or login once the intro is seen or the server cannot be reached. With a token it
 * opens the main screen or the profile wizard, depending on the profile.
 */
package com.dorvitro.windflow

import com.dorvitro.windflow.activities.firstenter.FirstEnterActivity
import com.dorvitro.windflow.activities.firstenteredit.EditWelcomeActivity
import com.dorvitro.windflow.activities.landing.LandingActivity
import com.dorvitro.windflow.activities.login.LoginActivity
import com.dorvitro.windflow.activities.main.MainActivity
import com.dorvitro.windflow.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LandingTest {
    @Before
    fun server() = StubServer.start()

    /** Launches the launcher activity and returns the activity it routes to. */
    private fun route(): Class<*> {
        // `setup` runs the activity through create, start and resume, and the route is the intent
        // it starts.
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        return Class.forName(nextStartedActivity().component!!.className)
    }

    @Test
    fun firstRunWithoutTokenOpensIntroAfterConfigIsSaved() {
        // A first run also saves the fetched config and the chat hint cards.
        assertEquals(FirstEnterActivity::class.java, route())
        assertNotNull(SystemUtil.appConfig.webUrlConfig)
        assertNotNull(SystemUtil.chatQueryHintCards)
    }

    @Test
    fun introSeenWithoutTokenOpensLogin() {
        SystemUtil.saveFirstEnter()
        assertEquals(LoginActivity::class.java, route())
    }

    @Test
    fun unreachableServerOpensLoginWithTheConfigOfAnEarlierStart() {
        TestAccounts.loadAppConfig()
        SystemUtil.saveFirstEnter()
        // With the server stopped, routing must still reach login, using the config stored by
        // loadAppConfig.
        StubServer.stop()
        assertEquals(LoginActivity::class.java, route())
    }

    @Test
    fun tokenWithCompleteProfileOpensMain() {
        TestAccounts.signIn()
        assertEquals(MainActivity::class.java, route())
    }

    @Test
    fun tokenWithProfileToSetUpOpensWizard() {
        TestAccounts.signIn(profile = false)
        assertEquals(EditWelcomeActivity::class.java, route())
    }
}
