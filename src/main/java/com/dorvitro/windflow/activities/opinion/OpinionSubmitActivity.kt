/*
 * Shows a feedback form with a text box, a row of picked images and a submit button. The activity
 * fixes the font scale and hosts OpinionSubmitScreen, which keeps the text, the image list and a
 * status string as Compose state. Each image tile is drawn by OpinionSubmitImageBox, which changes
 * the shared list only through its updateImageUriList callback. While the list has fewer than
 * three entries, it ends with a null that acts as the "add" tile. On submit, the images are
 * uploaded one at a time through OssManager on the IO dispatcher, and then the text and the
 * returned URLs go to the view model's submitOpinion.
 */
package com.dorvitro.windflow.activities.opinion

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.LoginFormPlaceholderColor
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.OssManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the feedback screen inside the app theme. Hilt generates the base class, so the activity
 * can take part in injection.
 */
@AndroidEntryPoint
class OpinionSubmitActivity : Hilt_OpinionSubmitActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 强制设置字体比例为 1.0，防止系统缩放影响
        val configuration = resources.configuration
        // Overwrites the system font scale so that sp sizes match the 750-unit layout math used by
        // the screen. For example, a system scale of 1.3 would otherwise enlarge every text size
        // by 30%.
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())

        // Lets content draw behind the system bars. This is why the screen adds bottomNavBarHeight
        // to its last spacer, so the submit button is not covered by the navigation bar.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    OpinionSubmitScreen()
                }
            }
        }
    }
}

/**
 * 启动OpinionSubmitActivity
 */
fun launchOpinionSubmitActivity(context: Context) {
    // Builds its Intent through createOpinionSubmitActivityIntent, so both entry points open the
    // same activity.
    context.startActivity(createOpinionSubmitActivityIntent(context))
}

/**
 * 创建OpinionSubmitActivity的Intent
 */
fun createOpinionSubmitActivityIntent(context: Context): Intent {
    return Intent(context, OpinionSubmitActivity::class.java)
}

/**
 * Composes the whole form and owns all of its state. The view model is used only for its coroutine
 * scope and for submitOpinion.
 */
@Composable
fun OpinionSubmitScreen(
    model:OpinionSubmitViewModel=viewModel()
){
    val context= LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp=LocalConfiguration.current.screenHeightDp

    // Sizes come from a 750-unit design width. At 375 dp the ratio is 0.5, so 666.28 units become
    // about 333.14 dp.
    val screenWidthRatio = screenWidthDp / 750.0

    val topBarHeight= getTopBarHeight(context)
    val bottomNavBarHeight= getBottomNavBarHeight(context)

    val interactionSource = remember { MutableInteractionSource() }

    // Values named Px are design units, not pixels. They turn into dp only after being multiplied
    // by the ratio.
    val uploadContainerWidthPx = 666.28*screenWidthRatio
    val uploadContainerWidthDp = uploadContainerWidthPx.dp
    val uploadImageEdgeLengthPx=205.81*screenWidthRatio
    // This is the gap between the three tiles. (666.28 - 3 × 205.81) / 2 = 24.425 units, so 3 ×
    // 205.81 + 2 × 24.425 fills the 666.28-unit row exactly. At a ratio of 0.5 the gap is about
    // 12.21 dp.
    val imageSpaceDp=((uploadContainerWidthPx- (3*uploadImageEdgeLengthPx))/2).dp
    val keyboardController = LocalSoftwareKeyboardController.current

    // The submit tap is accepted only in "waiting". Any value other than "waiting" or "submitting"
    // shows the success label.
    var submitStatus by remember { mutableStateOf("waiting") } // waiting 、submitting  success
    var content by remember { mutableStateOf("") }
    // The list starts as a single null, which shows one empty "add" tile.
    var imageUriList by remember { mutableStateOf(listOf<Uri?>(null)) }

    val cornerRadius=13.95*screenWidthRatio
    val imageSpacePx=36.91*screenWidthRatio
    val submitBtnHeightPx=90.7*screenWidthRatio
    val normalFontSize=31.4*screenWidthRatio

    // A click anywhere on the screen with no ripple hides the soft keyboard. Inner clickables such
    // as the tiles and the button handle their own taps.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    //点击空白处,键盘消失
                    keyboardController?.hide()
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        //背景
        Image(
            painter = painterResource(id = R.drawable.opinionsubmitpage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        //内容
        Column (
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            //顶部
            AppTextBar(
                context = context,
                modifier = Modifier,
                text = "问题反馈",
                showBackIcon = true,
                onBackClick = {
                    (context as Activity).finish()
                }
            )

            //间隔34.88px
            Spacer(modifier = Modifier.height((34.88*screenWidthRatio).dp))

            //文本输入框
            Box(
                modifier = Modifier
                    .width(uploadContainerWidthPx.dp)
                    .height((381.98*screenWidthRatio).dp)
                    .background(Color.White, RoundedCornerShape(cornerRadius.dp))
                    .border(width=getBorderWidth().dp, Color(0xffecdcb8), RoundedCornerShape(cornerRadius.dp)),
                contentAlignment = Alignment.Center
            ) {
                val textStyle = TextStyle(
                    color = CTP,
                    fontSize = normalFontSize.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = PingFang
                )
                val placeholderTextStyle = TextStyle(
                    color = LoginFormPlaceholderColor,
                    fontSize = normalFontSize.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = PingFang
                )

                // Every edit replaces content, which drives both the shown text and the non-empty
                // check on submit.
                CustomInput(
                    modifier = Modifier.height((326.16*screenWidthRatio).dp),
                    width = (610.46*screenWidthRatio).dp,
                    placeholder = "请输入您的问题",
                    value = content,
                    onValueChange = {
                        content= it
                    },
                    textStyle = textStyle,
                    placeholderStyle = placeholderTextStyle)

            }

            //添加图片
            Spacer(modifier = Modifier.height(imageSpacePx.dp))

            Row (
                modifier = Modifier.width(uploadContainerWidthDp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Draws one tile per list entry, including the trailing null. Index 2 gets no end
                // padding, so the last tile lines up with the right edge of the text box.
                imageUriList.forEachIndexed { index,_ ->
                    OpinionSubmitImageBox(
                        index,
                        imageUriList,
                        updateImageUriList = { imageUriList = it },
                        endSpaceDp = if(index==2) 0.dp else imageSpaceDp
                    )
                }
            }

            //间隔36.91px
            Spacer(modifier = Modifier.height(imageSpacePx.dp))

            //固定文本
            Text(
                text = "如您发现AI生成任何不当内容，或引起您的不适，也可以在本页面进行反馈和举报",
                modifier = Modifier.width(uploadContainerWidthDp),
                color = Color(0xff888888),
                fontSize = (27.91 *screenWidthRatio).sp,
                fontFamily = KaiShu,
            )

            // Takes up all remaining height, which pushes the note text up and the submit button
            // to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            //提交按钮
            Box(
                modifier = Modifier
                    .width(uploadContainerWidthDp)
                    .height(submitBtnHeightPx.dp)
                    .clickable(
                        indication = null,
                        interactionSource = interactionSource,
                        onClick = {
                            if (submitStatus!="waiting") return@clickable
                            // 震动反馈
                            HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)

                            if (content.count()>0) {
                                //先收起输入键盘
                               keyboardController?.hide()
                                // The status is set before the coroutine starts, so a second tap
                                // during upload returns at the "waiting" guard. Note that a
                                // content made only of spaces still counts as non-empty here.
                                submitStatus="submitting"
                                // Runs in the view model's scope rather than a composition scope,
                                // so the work is tied to the view model and not to recompositions.
                                // The whole chain, including the submitOpinion call, runs inside
                                // withContext(Dispatchers.IO).
                                model.viewModelScope.launch {
                                    withContext(Dispatchers.IO) {
                                        // Collects the access URLs in the same order as the picked
                                        // images.
                                        val uploadedUrlList = mutableListOf<String>()
                                        var imageUploadFail=false

                                        // Null entries are skipped, since they are only the empty
                                        // "add" tile.
                                        for (uri in imageUriList) {
                                            if (uri == null) continue

                                            // Uploads run one after another, each tied to
                                            // AccountUtil.user.
                                            val result = OssManager.getInstance().putObjectFromUri(
                                                context,
                                                uri,
                                                AccountUtil.user
                                            )
                                            if (result.success) {
                                                uploadedUrlList.add(result.accessUrl)
                                            } else {
                                                // The first failed upload stops the loop. The status
                                                // goes back to "waiting" so the user can tap again,
                                                // and no message is shown here.
                                                imageUploadFail=true
                                                submitStatus="waiting"
                                                break
                                            }
                                        }

                                        // Leaves without calling submitOpinion, so feedback is
                                        // never sent with only part of its images.
                                        if (imageUploadFail) return@withContext

                                        // On success, the status becomes "success" and stays
                                        // there, so the button no longer reacts. A toast appears,
                                        // and after 1200 ms the activity closes. On failure, the
                                        // status goes back to "waiting" and a failure toast is
                                        // shown.
                                        model.submitOpinion(
                                            content,
                                            uploadedUrlList,
                                            success = {
                                                submitStatus="success"
                                                toastCenter(context, "提交成功")
                                                delay(1200)
                                                (context as Activity).finish()
                                            },
                                            fail = {
                                                submitStatus="waiting"
                                                toastCenter(context, "提交失败")
                                            }
                                        )
                                    }
                                }
                            }else {
                                // Only a completely empty text reaches this branch. No status
                                // change or upload happens.
                                toastCenter(context, "请输入反馈")
                            }


                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.opinion_submit_button),
                    contentDescription = null,
                    modifier = Modifier
                        .width(uploadContainerWidthDp)
                        .height(submitBtnHeightPx.dp),
                    contentScale = ContentScale.FillBounds
                )

                // Maps the status to the button label: "waiting", then "submitting", then any
                // other value as the success text.
                Text(
                    text = if (submitStatus=="waiting") "提交"
                    else if (submitStatus=="submitting") "正在提交"
                    else "提交成功",
                    color = CTP,
                    fontSize = normalFontSize.sp,
                    fontFamily = KaiShu,
                )
            }

            // The bottom gap is a 42-unit margin plus the navigation bar height. For example, at
            // ratio 0.5 with a 48 dp bar it is 21 + 48 = 69 dp.
            Spacer(modifier = Modifier.height((42*screenWidthRatio).dp+bottomNavBarHeight.dp))

        }


    }

}

/**
 * Draws one square tile for a slot and decides which picker a tap opens. It never changes the list
 * directly: each change builds a new list and hands it to updateImageUriList. When a new list ends
 * with a picked image and has fewer than three entries, a null "add" slot is added to its end.
 */
@Composable
fun OpinionSubmitImageBox(
    index:Int,
    imageUriList:List<Uri?>,
    updateImageUriList:(List<Uri?>) -> Unit,
    endSpaceDp:Dp
){
    val context= LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }

    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenWidthRatio = screenWidthDp / 750.0

    val imageEdgeLength=(205.81*screenWidthRatio).dp
    // An index past the end of the list is treated as an empty slot instead of being read from the
    // list.
    val imageUri=if (imageUriList.count()<=index) null else imageUriList[index]

    val cornerRadius=(13.95*screenWidthRatio).dp


    // Replaces the entry at this index with one picked image. For example, picking b for index 1
    // of [a, null] gives [a, b], which becomes [a, b, null]. Picking c for index 2 of [a, b, null]
    // gives [a, b, c], and no add slot is appended.
    val singleImagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        uri?.let {
            updateImageUriList(imageUriList.toMutableList().apply {
                set(index,uri)
                if (count()<3) {
                    if (last()!=null) add(null)
                }
            })
        }
    }

    // 多选器要求最大数量大于1
    var picCount=4-imageUriList.count()
    // The limit is 4 minus the list size, which counts the trailing null. [null] gives 3 and [a,
    // null] gives 2, so filling the slots never goes past three images. [a, b, null] would give 1
    // and is raised to 2, but that list opens the single picker anyway.
    if (picCount<=1) picCount=2

    val multipleImagePicker=rememberLauncherForActivityResult (
        contract = ActivityResultContracts.PickMultipleVisualMedia(maxItems = picCount)
    ) { uriList: List<@JvmSuppressWildcards Uri> ->
        if(uriList.isNotEmpty()) {
            // Drops the trailing null, appends the picked images and adds a null again if there
            // are still fewer than three entries. For example, [a, null] plus one pick gives [a,
            // b, null], and [a, null] plus two picks gives [a, b, c].
            updateImageUriList(imageUriList.toMutableList().apply {
                if (imageUriList.last()==null) removeAt(imageUriList.count()-1)
                addAll(uriList)
                if (count()<3) {
                    if (last()!=null) add(null)
                }
            })
        }
    }

    // A tap on the last entry opens the multi-picker only while the list has one or two entries.
    // Every other tap replaces a single slot.
    Box (
        modifier = Modifier
            .padding(end = endSpaceDp)
            .size(imageEdgeLength)
            .background(Color.White, RoundedCornerShape(cornerRadius))
            .border(width = getBorderWidth().dp, Color(0xffecdcb8), RoundedCornerShape(cornerRadius))
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    //当指向的图片位为最后一位，且当前图片数量不等于3，仍认为存在选择多张图片的可能
                    if (index==imageUriList.count()-1 && imageUriList.count()!=3)  {
                        //前往添加更多的图片
                        multipleImagePicker.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }else {
                        // This path handles filled tiles that are not last, and every tile once
                        // the list holds three entries. That includes the add slot in [a, b,
                        // null], which then takes exactly one image at index 2.
                        singleImagePicker.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null slot shows the add icon. A filled slot shows the cropped image with a delete icon
        // on top.
        if (imageUri==null) {
            Image(
                painter = painterResource(id = R.drawable.add_image_icon),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.size((55.81*screenWidthRatio).dp)
            )
        }else {
            //图片
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(context)
                        .data(imageUri)
                        .crossfade(true)
                        .build()
                ),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(imageEdgeLength)
                    .clip(RoundedCornerShape(cornerRadius))
            )

            //右上角删除图标
            Image(
                painter = painterResource(id = R.drawable.delete_image_icon),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .size((34.88*screenWidthRatio).dp)
                    .align(Alignment.TopEnd)
                    .offset(
                        y = cornerRadius, 
                        x=((-13.95*screenWidthRatio)).dp)
                    .clickable(
                        indication = null,
                        interactionSource = interactionSource
                    ) {
                        // Removes this entry and adds the null slot back if needed. For example,
                        // [a, b, c] with index 1 deleted gives [a, c], which becomes [a, c, null].
                        // [a, null] with index 0 deleted gives [null], which already ends in a
                        // null.
                        updateImageUriList(imageUriList.toMutableList().apply {
                            removeAt(index)
                            if(count()<3 && last()!=null) add(null)
                        })

                    }
            )
        }

    }
}
