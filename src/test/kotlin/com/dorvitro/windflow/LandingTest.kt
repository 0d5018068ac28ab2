package com.dorvitro.windflow

import android.os.Looper
import com.dorvitro.windflow.activities.firstenter.FirstEnterActivity
import com.dorvitro.windflow.activities.firstenteredit.EditWelcomeActivity
import com.dorvitro.windflow.activities.landing.LandingActivity
import com.dorvitro.windflow.activities.login.LoginActivity
import com.dorvitro.windflow.activities.main.MainActivity
import com.dorvitro.windflow.utils.SystemUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingTest {
    @Before
    fun server() = StubServer.start()

    /** Launches the launcher activity and returns the activity it routes to. */
    private fun route(): Class<*> {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(landing).nextStartedActivity?.let { return Class.forName(it.component!!.className) }
            Thread.sleep(20)
        }
        error("LandingActivity routed nowhere")
    }

    @Test
    fun firstRunWithoutTokenOpensIntroAfterConfigIsSaved() {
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
