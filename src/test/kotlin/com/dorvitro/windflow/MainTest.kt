/*
 * Tests MainActivity's two tabs and what they open, against the stub server with a signed-in
 * account and a loaded app config. The data-source getters build Retrofit services on each access,
 * so a test can read the server's own view, such as today's lunar mood or the stored user. The
 * test then compares that view with what the screen shows or what AccountUtil keeps. launch runs a
 * block inside a MainActivity scenario and closes it afterwards, and openPersonTab must be called
 * inside that block. The avatar test follows a picked image through the picker result, the cropper
 * and the upload.
 */
package com.dorvitro.windflow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.BitmapUtils
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivity
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivityParameter
import com.dorvitro.windflow.activities.img.CropImgActivity
import com.dorvitro.windflow.activities.lot.LotActivity
import com.dorvitro.windflow.activities.main.MainActivity
import com.dorvitro.windflow.activities.main.createMainActivityIntent
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.datasource.SystemDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.UserDataSourceImpl
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowInetAddresses::class])
class MainTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each access builds a new OkHttp client and Retrofit instance.
     */
    private val retrofit get() = ApiModule.retrofit(ApiModule.okHttp())
    private val system get() = SystemDataSourceImpl(ApiModule.systemApi(retrofit))
    /**
     * Asks the server rather than AccountUtil, so a test can see that an edit reached it.
     */
    private val serverUser get() = runBlocking { UserDataSourceImpl(ApiModule.userApi(retrofit)).queryUserInfo() }.unsafeUnwrap()

    @Before
    fun setUp() {
        StubServer.start()
        TestAccounts.loadAppConfig()
        TestAccounts.signIn()
    }

    private fun launch(block: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch<MainActivity>(createMainActivityIntent(app)).use(block)

    private fun openPersonTab() {
        // Waits for the bottom tab, taps it, then waits for 信息修改, which only the Person tab shows.
        compose.awaitText("我的")
        compose.onNodeWithText("我的").performClick()
        compose.awaitText("信息修改")
    }

    @Test
    fun homeShowsTheServersLunarMood() {
        // The expected texts below are built from the server's own mood data.
        val mood = runBlocking { system.queryLunarMood() }.unsafeUnwrap()
        launch {
            compose.awaitText("今天是${mood.weekDayCn}，${mood.dateDay}，农历${mood.lunarDay}")
            compose.onNodeWithText("${mood.dayPeriod}风起").assertExists()
            compose.onNodeWithText("当前时辰：${mood.lunarHour}·${mood.lunarHourPoem.summaryWord}").assertExists()
            compose.onNodeWithText(mood.lunarHourPoem.poem).assertExists()
            compose.onNodeWithText(mood.good[0]).assertExists()
            compose.onNodeWithText(mood.bad[0]).assertExists()
            compose.awaitText("事业发展")
            compose.onNodeWithText("流年运势").performScrollTo() // the last card, so the bottom bar leaves 事业发展 free
            compose.onNodeWithText("事业发展").performClick()
            val next = nextStartedActivity()
            assertEquals(ChatEnterActivity::class.java.name, next.component!!.className)
            // A card tap passes its title as the first parameter, with an empty draft.
            assertEquals(ChatEnterActivityParameter("事业发展", ""), next.getParcelableExtra<ChatEnterActivityParameter>("PAGE_PARAMETER"))
        }
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedAndOkOpensItsDownload() {
        // Restarts the stub so it reports version 1.2.0; sign-in and the app config are then
        // loaded again from it.
        StubServer.start(appVersion = "1.2.0")
        try {
            TestAccounts.signIn()
            TestAccounts.loadAppConfig()
            launch {
                compose.awaitText("发现新版本")
                compose.onNodeWithText("好的").performClick()
                val download = nextStartedActivity()
                assertEquals(Intent.ACTION_VIEW, download.action)
                // 好的 opens the config's download URL in a view intent.
                assertEquals(SystemUtil.appConfig.appVersion.downloadUrl, download.dataString)
            }
        } finally {
            // Runs even when an assertion fails, so the stub is back on 1.0.0 afterwards.
            StubServer.start(appVersion = "1.0.0")
        }
    }

    @Test
    fun tabsSwitchBetweenHomeAndPerson() = launch {
        compose.awaitText("跳转对话")
        openPersonTab()
        // The home-only button is gone from the tree once the Person tab shows.
        assertTrue(compose.onAllNodesWithText("跳转对话").fetchSemanticsNodes().isEmpty())
        // 东风 is the tab that leads back to home.
        compose.onNodeWithText("东风").performClick()
        compose.awaitText("跳转对话")
        assertTrue(compose.onAllNodesWithText("信息修改").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun profileCardRefusesAnEmptyNicknameAndSavesAnEdit() = launch {
        openPersonTab()
        compose.onNodeWithText("信息修改").performClick()
        compose.awaitText("保存")
        val nickname = compose.onAllNodes(hasSetTextAction())[0]
        // Clearing the nickname and saving is refused with a toast.
        nickname.performTextReplacement("")
        compose.onNodeWithText("保存").performClick()
        awaitToast("请输入昵称")
        nickname.performTextReplacement("新名字")
        compose.onNodeWithText("保存").performClick()
        awaitToast("保存成功")
        // The new name reaches both the server and the local account.
        assertEquals("新名字", serverUser.nickname)
        assertEquals("新名字", AccountUtil.user.nickname)
    }

    @Test
    fun avatarIsCroppedUploadedAndBecomesTheUsersAvatar() = launch { scenario ->
        openPersonTab()
        val before = AccountUtil.user.avatar
        val picked = File(app.filesDir, "picked.jpg")
        // Writes a 300×200 red JPEG into the app's files dir; its file Uri is what the picker
        // returns below.
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // the avatar: the clickable Surface around the user's picture
        compose.onNode(hasClickAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.IsTraversalGroup)).performClick()
        lateinit var crop: Intent
        scenario.onActivity { activity ->
            val pick = shadowOf(activity).nextStartedActivityForResult
            // Answering the picker with the file's Uri makes the activity start the cropper for a
            // result, which the next line reads.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            crop = shadowOf(activity).nextStartedActivityForResult.intent
        }
        assertEquals(CropImgActivity::class.java.name, crop.component!!.className)
        // The cropper asks the device's EGL for its largest texture once and keeps the answer; Robolectric has no EGL.
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        // The cropper runs in its own scenario so that its result can be read and then handed back
        // by hand.
        val cropped = ActivityScenario.launchActivityForResult<CropImgActivity>(crop).use { cropping ->
            // 保存 does nothing until the image has loaded
            awaitLooper {
                compose.onNodeWithText("保存").performClick()
                // The tap is repeated until the activity is finishing, which means it has set its
                // result.
                cropping.isFinishing()
            }
            cropping.result
        }
        assertEquals(Activity.RESULT_OK, cropped.resultCode)
        // The cropped file's Uri comes back under PAGE_RESULT_PARAMETER.
        val saved = cropped.resultData.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER")!!
        // Feeds the crop result back to MainActivity, which then uploads it and shows the toast.
        scenario.onActivity { shadowOf(it).receiveResult(crop, cropped.resultCode, cropped.resultData) }
        awaitToast("更新成功")
        // The avatar URL changed and now matches the server's copy.
        assertTrue(AccountUtil.user.avatar != before)
        assertEquals(AccountUtil.user.avatar, serverUser.avatar)
        // Downloads the stored avatar so its bytes can be compared with the cropped file's.
        val stored = OkHttpClient().newCall(Request.Builder().url(AccountUtil.user.avatar).build()).execute().body!!.bytes()
        assertArrayEquals(app.contentResolver.openInputStream(saved)!!.use { it.readBytes() }, stored)
    }

    @Test
    fun jumpToChatOpensTheCharacterPickerWithTheDraft() = launch {
        compose.awaitText("跳转对话")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("最近工作不顺")
        // Invokes OnClick directly, without a touch at the node's position.
        compose.onNodeWithText("跳转对话").performSemanticsAction(SemanticsActions.OnClick)
        val next = nextStartedActivity()
        assertEquals(ChatEnterActivity::class.java.name, next.component!!.className)
        // The typed text becomes the draft, and the title stays empty.
        assertEquals(ChatEnterActivityParameter("", "最近工作不顺"), next.getParcelableExtra<ChatEnterActivityParameter>("PAGE_PARAMETER"))
    }

    @Test
    fun goToReadingOpensLot() = launch {
        compose.awaitText("北风")
        compose.onNodeWithText("北风").performClick()
        compose.awaitText("前往解读")
        // a second tap within the launch's pause opens no second lot screen
        compose.mainClock.autoAdvance = false
        // With the clock stopped, both taps land at the same frame time; advancing 200 ms then
        // lets the screen carry out the launch.
        repeat(2) { compose.onNodeWithText("前往解读").performSemanticsAction(SemanticsActions.OnClick) }
        compose.mainClock.advanceTimeBy(200)
        // Exactly one LotActivity was started: the queue is empty after the first is taken.
        assertEquals(LotActivity::class.java.name, nextStartedActivity().component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
