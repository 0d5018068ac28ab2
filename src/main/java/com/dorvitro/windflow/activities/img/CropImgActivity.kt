/*
 * Lets the user crop an image given by a URI and hands the saved crop back to the caller. The
 * activity reads a CropImgActivityParameter from the "PAGE_PARAMETER" extra, shows CropScreen, and
 * finishes with the resulting URI under "PAGE_RESULT_PARAMETER". CropScreen reads only the image's
 * bounds to size the crop area and embeds a CropImageView in it. Its save button crops, stores the
 * bitmap through MediaStorageManager and passes the stored URI to onFinish. All sizes scale with
 * the screen width against a 750-unit design width.
 */
package com.dorvitro.windflow.activities.img

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.canhub.cropper.CropImageView
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.MediaStorageManager
import com.dorvitro.windflow.utils.PermissionManager

@AndroidEntryPoint
class CropImgActivity : Hilt_CropImgActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config =
            resources.configuration
        config.fontScale = 1f // ignore the system font scale
        // updateConfiguration is deprecated, hence the suppression; it must run before setContent
        // so that composition sees the pinned font scale.
        @Suppress("DEPRECATION")
        resources.
        updateConfiguration(config,resources.displayMetrics)

        // Throws if the activity was started without this extra, so start it through the two
        // helpers below, which use the same key.
        val pageParameter = intent.getParcelableExtra<CropImgActivityParameter>("PAGE_PARAMETER")!!
        enableEdgeToEdge()
        // Content is drawn behind the system bars; CropScreen adds the bar insets back through its
        // modifier.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    CropScreen(
                        parameter = pageParameter,
                        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
                        onFinish = remember(this@CropImgActivity) {
                            { result: Uri? ->
                                setResult(
                                    RESULT_OK,
                                    Intent().apply {
                                        // Save and back both report RESULT_OK; a back press is
                                        // told apart only by a null URI in this extra.
                                        putExtra("PAGE_RESULT_PARAMETER", result)
                                    }
                                )
                                finish()

                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * The result arrives through the caller's registered launcher callback.
 */
fun launchCropImgActivity(context: Context, launcher: ActivityResultLauncher<Intent>, parameter: CropImgActivityParameter) {
    val intent = Intent(context, CropImgActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    launcher.launch(intent)
}

/**
 * Builds the same intent as launchCropImgActivity without starting it, for callers that launch it
 * themselves.
 */
fun createCropImgActivityIntent(context: Context, parameter: CropImgActivityParameter): Intent {
    val intent = Intent(context, CropImgActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

@Composable
fun CropScreen(
    parameter: CropImgActivityParameter,
    onFinish: (Uri?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CropImgViewModel = viewModel()
) {
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Scale from the 750-unit design width to dp; for example, a 375dp-wide screen gives 0.5, so
    // bottomHeight 80.23 becomes about 40.1dp.
    val widthRatio = screenWidth / 750.0
    val statusBarHeight = getTopBarHeight(context)
    val navigationBarHeight = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val cropImageView = remember { CropImageView(context) }
    // The key never changes, so the check runs once when CropScreen enters composition; the cast
    // needs the composable to be hosted directly by an Activity.
    LaunchedEffect(true) {
        PermissionManager.checkPermission(
            listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 101, context as Activity
        )
    }
//header
    val appTextBarHeight = getAppTextBarHeight()

    //space
    val space = 20.93 * widthRatio
//bottom
    val options = BitmapFactory.Options()
    // Bounds-only decode: decodeStream fills outWidth and outHeight without allocating pixels.
    // This runs on every recomposition of CropScreen.
    options.inJustDecodeBounds = true
    (context as Activity).contentResolver.openInputStream(parameter.uri)?.use { inputStream ->
        BitmapFactory.decodeStream(inputStream, null, options)
    }
    // Height over width of the source, for example 1600/1200 = 1.333.
    val imageRatio = options.outHeight * 1.0f / options.outWidth
    val bottomHeight = 80.23 * widthRatio

    //content
    val contentHeight =
        (screenHeight - appTextBarHeight - statusBarHeight - navigationBarHeight - bottomHeight - space * 4)
            .toFloat()
            .dp
    // The crop area uses 80% of the content height and 90% of the screen width less 16dp; for
    // example, a 360dp screen gives a width of 308dp.
    val ttHeight = contentHeight * 0.8f
    val ttWidth = (screenWidth * 0.9f).dp - 16.dp
    val imgRatio = ttHeight.value / ttWidth.value
    // Compares the image's height-to-width ratio with the area's. Each branch fixes one side at
    // the area's extent and derives the other side through imgRatio.
    val contentModifier = if (imageRatio > imgRatio) {
        Modifier
            .height(ttHeight)
            .width(ttHeight / imgRatio)
    } else {
        Modifier
            .width(ttWidth)
            .height(ttWidth * imgRatio)
    }

    //bottom:button
    val btnWidth = 240.7 * widthRatio
    val btnHeight = 80.23 * widthRatio
    val cornerRadius = (13.95 * widthRatio).toFloat().dp
    val btnModifier = Modifier
        .width(btnWidth.toFloat().dp)
        .height(btnHeight.toFloat().dp)
        .background(
            color = Color(0xFFFFFBF3),
            shape = RoundedCornerShape(cornerRadius)
        )
        .border(
            width = getBorderWidth().toFloat().dp,
            color = Color(0xFFE2CB99),
            shape = RoundedCornerShape(cornerRadius)
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            // The crop covers the region currently selected in the remembered CropImageView.
            val cropData = cropImageView.croppedImage
            // If either the crop or the save gives null, the click does nothing and the screen
            // stays open.
            if (cropData != null) {
                val uri = MediaStorageManager.saveMediaToStorage(context, cropData)
                if (uri != null) {
                    // This sets the result and finishes the activity.
                    onFinish.invoke(uri)
                }
            }
        }
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //header
        AppTextBar(
            context,
            Modifier,
            text = "修改头像",
            showBackIcon = true,
            onBackClick = {
                onFinish.invoke(null)
            }
        )
        //content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(contentHeight),
            contentAlignment = Alignment.Center
        ) {
            // Its size comes from contentModifier, so the CropImageView is confined to the
            // computed crop area, centred in the content box.
            Box(
                modifier = contentModifier,
                contentAlignment = Alignment.TopStart
            ) {

                // The factory runs when the view is first created. The CropImageView instance
                // comes from remember, so its crop state lives as long as CropScreen stays in
                // composition. The image loads asynchronously.
                AndroidView(
                    factory = {
                        cropImageView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        cropImageView.setImageUriAsync(parameter.uri)
                        if (parameter.setRatio) {
                            // The crop window is locked to ratioX:ratioY only when setRatio is
                            // true; otherwise the user may resize it freely.
                            cropImageView.setAspectRatio(parameter.ratioX, parameter.ratioY)
                        }
                        cropImageView
                    }
                )
            }
        }
        //bottom
        Spacer(Modifier.height(space.toFloat().dp))
        Box(
            modifier = btnModifier,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "保存",
                color = CTP,
                fontSize = (27.91 * widthRatio).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
        }
        // The bottom gap repeats the navigation bar height on top of the navigationBarsPadding
        // already applied. contentHeight subtracts these heights and the space values, so the
        // column fits the screen.
        Spacer(Modifier.height((navigationBarHeight + space * 2).toFloat().dp))
    }
}
