/*
 * Draws a personal-info editing card in Jetpack Compose, with every size scaled from a
 * 750-unit-wide design to the device width. The card keeps no copy of the form data. It renders
 * the PersonInfoEditCardData it receives, and each text edit passes an updated object to
 * updatePersonInfoEditCardData, so the caller must store that object and recompose with it or the
 * typing is lost. The gender, date and birth-hour rows only ask the caller to open a bottom sheet
 * by a string key. The save button checks that all five fields are non-empty and then hands the
 * data's updateUserInfoReq to confirmClick.
 */
package com.dorvitro.windflow.components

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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.HapticFeedbackUtil

/**
 * personInfoEditCardData is the only source of what is shown, and the four callbacks report text
 * edits, sheet requests, a validated save and a cancel back to the caller. The caller's modifier
 * is applied to the outer Box ahead of the card's own size, shadow and click modifiers.
 */
@Composable
fun PersonInfoEditCard(
    modifier:Modifier,
    personInfoEditCardData: PersonInfoEditCardData,
    updatePersonInfoEditCardData:(PersonInfoEditCardData)-> Unit,
    showBottomSelectSheet:(bottomSheetType:String)-> Unit,
    confirmClick:(updateUserInfoReq: UpdateUserInfoReq)-> Unit,
    cancelClick:()-> Unit
) {
    // Needed by the haptic call and the toasts in the save handler.
    val context = LocalContext.current
    // Screen width in dp divided by the 750-unit design width; the Double literal forces
    // floating-point division of the Int width. Example: a 360 dp wide screen gives 0.48, so the
    // 586.05-unit card becomes about 281.3 dp. Every size below multiplies a design number by this
    // factor, so the layout stays proportional but is never clamped on very wide or very narrow
    // screens.
    val scaleProportion = LocalConfiguration.current.screenWidthDp/750.0
    // One interaction source is shared by every clickable on the card, and each of them passes
    // indication = null, so no ripple or press highlight is drawn anywhere.
    val interactionSource = remember { MutableInteractionSource() }
    // Can be null, hence the safe calls to hide() in the click handlers.
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current

    // Card size in dp. The background image and the content column reuse exactly these values, so
    // both cover the Box one to one.
    val bgWidth = 586.05*scaleProportion
    val bgHeight = 865.12*scaleProportion
    val cornerRadius = 13.95*scaleProportion
    // The shadow drops straight down by 6.98 design units, about 3.4 dp at a scale of 0.48.
    val dpOffset = DpOffset(0.dp, (6.98*scaleProportion).dp)

    var isBirthAddressFocused by remember { mutableStateOf(false) }
    var keyboardHeight by remember { mutableStateOf(0.dp) }

    // Track the current IME (soft keyboard) height
    val imeInsets = WindowInsets.ime.getBottom(density)
    LaunchedEffect(imeInsets) {
        keyboardHeight = with(density) { imeInsets.toDp() }
    }

    // Tapping the card's background closes the soft keyboard, with no visual press feedback.
    Box(
        modifier = modifier
            .width(bgWidth.dp)
            .height(bgHeight.dp)
            .shadowsPlus(
                radius = cornerRadius.dp, color = Color.Black.copy(0.12f),
                shape = RoundedCornerShape(cornerRadius.dp),
                offset = dpOffset
            )
            .clickable(
                onClick = {
                    keyboardController?.hide()
                },
                interactionSource = interactionSource,
                indication = null
            )
    ){
        // Declared first, so the Column declared after it is drawn on top. FillBounds stretches
        // the drawable to the card size whatever its own aspect ratio is.
        Image(
            painter = painterResource(R.drawable.person_info_edit_card_bg),
            modifier = Modifier.width(bgWidth.dp).height(bgHeight.dp),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )

        // Fills the same bounds as the image and stacks the title, the fields and the buttons from
        // the top.
        Column(
            modifier = Modifier.width(bgWidth.dp).height(bgHeight.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // 31.4 units is about 15.1 sp at a scale of 0.48. Because it is in sp, a large system
            // font setting can make the text grow while the dp-sized card stays the same.
            val titleFontSize = 31.4*scaleProportion
            Text(
                modifier = Modifier
                    .padding(top =(41.86*scaleProportion).dp, bottom = (13.28*scaleProportion).dp),
                text = "个人信息",
                fontSize = titleFontSize.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = PingFang,
                color = CTP
            )

            // Input Place
            val inputGroupWidth = 558.14*scaleProportion
            // Holds five rows separated by thin lines, then the button row. Its 558.14-unit width
            // leaves 27.91 units of the card, which center alignment splits into about 13.96 units
            // per side.
            Column(
                modifier = Modifier.width(inputGroupWidth.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Sizes shared by all five rows: a 116.61-unit row height and a 27.91-unit font,
                // about 56 dp and 13.4 sp at a scale of 0.48.
                val fontSize = 27.91*scaleProportion
                val rowHeight = 116.61*scaleProportion
                val linePaddingStart = 34.88*scaleProportion
                // Start padding 34.88 plus this 146.73 plus the 362.79 content width totals 544.4
                // units, which fits inside the 558.14-unit row.
                val rowTitleWith = 146.73*scaleProportion
                val rowContentWidth = 362.79*scaleProportion
                //nickname
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Row label. Its fixed width lines up the values of all five rows at the same
                    // x position.
                    Text(
                        modifier = Modifier
                            .padding(start=linePaddingStart.dp)
                            .width(rowTitleWith.dp),
                        text = "用户昵称",
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PingFang,
                        color = CTP
                    )
                    // Nickname input. On each change it calls copy() on the current data, sets
                    // nickname on the result and passes that up. Nothing is trimmed or
                    // length-limited here, so empty text is accepted until save.
                    CustomInput(
                        modifier = Modifier,
                        width = rowContentWidth.dp,
                        value = personInfoEditCardData.nickname,
                        onValueChange = {
                            val updateNowPersonData = personInfoEditCardData.copy()
                            updateNowPersonData.nickname = it
                            updatePersonInfoEditCardData(updateNowPersonData)
                        },
                        placeholder = "请输入用户昵称" ,
                        textStyle = TextStyle(
                            color = CTP,
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        ),
                        placeholderStyle = TextStyle(
                            color = Color(0xFF999999),
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        )
                    )
                }

                //Gender
                PersonInfoEditCardSepLine()

                // The gender row is a picker, not an input. A tap hides the keyboard, then asks
                // the caller to show the sheet keyed "Gender". Each key string passed to
                // showBottomSelectSheet must match what the caller checks, so renaming one breaks
                // that row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight.dp)
                        .clickable(
                            onClick = {
                                keyboardController?.hide()
                                showBottomSelectSheet("Gender")
                            },
                            interactionSource = interactionSource,
                            indication = null
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        modifier = Modifier
                            .padding(start=linePaddingStart.dp)
                            .width(rowTitleWith.dp),
                        text = "性别",
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PingFang,
                        color = CTP
                    )



                    // An empty gender shows the prompt in grey 0xFF999999. Any other value,
                    // including one made only of spaces, is shown as is in the theme colour CTP.
                    // The same empty check picks both the text and the colour.
                    Text(
                        text = if(personInfoEditCardData.gender == ""){
                            "请选择性别"
                        }else{
                            personInfoEditCardData.gender
                        },
                        fontSize = fontSize.sp,
                        color = if(personInfoEditCardData.gender == ""){
                            Color(0xFF999999)
                        }else{
                            CTP
                        },
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                    )

                    // Takes all leftover width, so the arrow is pushed to the row's right edge
                    // whatever the length of the value.
                    Spacer(modifier = Modifier.weight(1f))

                    // Arrow image, 41.86 units square, on the three picker rows.
                    Image(
                        modifier = Modifier
                            .size((41.86*scaleProportion).dp),
                        painter = painterResource(R.drawable.person_edit_card_forward),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                }

                //birth day
                PersonInfoEditCardSepLine()

                // Same pattern as the gender row, with the key "Date". The stored birthDate string
                // is shown without any formatting here.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight.dp)
                        .clickable(
                            onClick = {
                                keyboardController?.hide()
                                showBottomSelectSheet("Date")
                            },
                            interactionSource = interactionSource,
                            indication = null
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        modifier = Modifier
                            .padding(start=linePaddingStart.dp)
                            .width(rowTitleWith.dp),
                        text = "出生日期",
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PingFang,
                        color = CTP
                    )



                    // Placeholder when birthDate is the empty string, otherwise the stored text;
                    // same colour rule as the gender row.
                    Text(
                        text = if(personInfoEditCardData.birthDate == ""){
                            "请选择日期"
                        }else{
                            personInfoEditCardData.birthDate
                        },
                        fontSize = fontSize.sp,
                        color = if(personInfoEditCardData.birthDate == ""){
                            Color(0xFF999999)
                        }else{
                            CTP
                        },
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        modifier = Modifier
                            .size((41.86*scaleProportion).dp),
                        painter = painterResource(R.drawable.person_edit_card_forward),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                }

                //birth hour
                PersonInfoEditCardSepLine()

                // Birth-hour picker with the key "BirthHour"; hides the keyboard first like the
                // other picker rows.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight.dp)
                        .clickable(
                            onClick = {
                                keyboardController?.hide()
                                showBottomSelectSheet("BirthHour")
                            },
                            interactionSource = interactionSource,
                            indication = null
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        modifier = Modifier
                            .padding(start=linePaddingStart.dp)
                            .width(rowTitleWith.dp),
                        text = "出生时辰",
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PingFang,
                        color = CTP
                    )



                    // Same empty-string placeholder and colour rule, applied to birthHour.
                    Text(
                        text = if(personInfoEditCardData.birthHour == ""){
                            "请选择时辰"
                        }else{
                            personInfoEditCardData.birthHour
                        },
                        fontSize = fontSize.sp,
                        color = if(personInfoEditCardData.birthHour == ""){
                            Color(0xFF999999)
                        }else{
                            CTP
                        },
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        modifier = Modifier
                            .size((41.86*scaleProportion).dp),
                        painter = painterResource(R.drawable.person_edit_card_forward),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                }

                //Birth Place
                PersonInfoEditCardSepLine()

                // Birth-place row, the second free-text field. Like the nickname row, it has no
                // click handler of its own.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeight.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .padding(start=linePaddingStart.dp)
                            .width(rowTitleWith.dp),
                        text = "出生地",
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = PingFang,
                        color = CTP
                    )

                    // On each change every "\n" is removed before the data is passed up, so "A\nB"
                    // is stored as "AB"; "\r" is left untouched. Unlike the nickname input, this
                    // one is also given the full row height.
                    CustomInput(
                        modifier = Modifier
                            .onFocusChanged { focusState ->
                                isBirthAddressFocused = focusState.isFocused
                            }
                            .height(rowHeight.dp),
                        width = rowContentWidth.dp,
                        value = personInfoEditCardData.birthAddress,
                        onValueChange = {
                            val updateNowPersonData = personInfoEditCardData.copy()
                            updateNowPersonData.birthAddress = it.replace("\n", "") // 替换换行符为空
                            updatePersonInfoEditCardData(updateNowPersonData)
                                        },
                        placeholder = "请输入出生地" ,
                        textStyle = TextStyle(
                            color = CTP,
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        ),
                        placeholderStyle = TextStyle(
                            color = Color(0xFF999999),
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang
                        )
                    )
                }

                // 按钮
                Row(
                    modifier = Modifier
                        .padding(top =(42.26*scaleProportion).dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Two buttons of 240.7 units plus the 20.16-unit gap total 501.56 units,
                    // narrower than the 558.14-unit group. The Row wraps its content, so the
                    // parent Column centers the pair.
                    val buttonWidth = (240.7*scaleProportion).dp
                    val buttonHeight = (80.23*scaleProportion).dp
                    val buttonFontSize = 27.91*scaleProportion

                    // 取消按钮
                    Box(
                        modifier = Modifier
                            .padding(end= (20.16*scaleProportion).dp)
                            .width(buttonWidth)
                            .height(buttonHeight)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(cornerRadius.dp)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0x1E482209),
                                shape = RoundedCornerShape(cornerRadius.dp)
                            )
                            .clickable(
                                onClick = {
                                    cancelClick()
                                },
                                interactionSource = interactionSource,
                                indication = null
                            ),
                        contentAlignment = Alignment.Center
                    ){
                        // The cancel box only calls cancelClick. It neither clears
                        // personInfoEditCardData nor hides the keyboard.
                        Text(
                            text = "取消",
                            fontSize = buttonFontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang,
                            color = CTP
                        )
                    }

                    // 保存按钮
                    Box(
                        modifier = Modifier
                            .width(buttonWidth)
                            .height(buttonHeight)
                            .background(
                                color = Color(0xFFFFFBF3),
                                shape = RoundedCornerShape(cornerRadius.dp)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0xFFE2CB99),
                                shape = RoundedCornerShape(cornerRadius.dp)
                            )
                            .clickable(
                                onClick = {
                                    // 震动反馈
                                    HapticFeedbackUtil.performHapticFeedback(
                                        context,
                                        HapticFeedbackUtil.ImpactStyle.MEDIUM
                                    )
                                    if(personInfoEditCardData.nickname.isEmpty()){
                                        // Checks run in field order: nickname, gender, birth date,
                                        // birth hour, birth place. The first empty field shows a
                                        // centred toast, and return@clickable leaves the handler,
                                        // so one tap gives at most one message. isEmpty lets a
                                        // value made only of spaces pass. The haptic call above
                                        // runs before these checks, so a rejected tap still
                                        // vibrates.
                                        toastCenter(context,"请输入昵称")
                                        return@clickable
                                    }
                                    if(personInfoEditCardData.gender.isEmpty()){
                                        // Reached only when nickname is non-empty. Gender is set
                                        // only through the caller's sheet, so its emptiness
                                        // depends on what that sheet writes back.
                                        toastCenter(context,"请选择性别")
                                        return@clickable
                                    }
                                    if(personInfoEditCardData.birthDate.isEmpty()){
                                        // The birth date is checked only for emptiness. Its format
                                        // is not validated here.
                                        toastCenter(context,"请选择出生日期")
                                        return@clickable
                                    }
                                    if(personInfoEditCardData.birthHour.isEmpty()){
                                        // Same emptiness-only check for the birth hour chosen from
                                        // the "BirthHour" sheet.
                                        toastCenter(context,"请选择出生时辰")
                                        return@clickable
                                    }
                                    if(personInfoEditCardData.birthAddress.isEmpty()){
                                        // The last check. Only when all five pass does the handler
                                        // reach confirmClick with
                                        // personInfoEditCardData.updateUserInfoReq. How that
                                        // request is built from the fields is decided by the data
                                        // class, not here.
                                        toastCenter(context,"请输入出生地")
                                        return@clickable
                                    }

                                    confirmClick(personInfoEditCardData.updateUserInfoReq)
                                },
                                interactionSource = interactionSource,
                                indication = null
                            ),
                        contentAlignment = Alignment.Center
                    ){
                        // Save label, sized like the cancel label at 27.91 units.
                        Text(
                            text = "保存",
                            fontSize = buttonFontSize.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = PingFang,
                            color = CTP
                        )
                    }
                }
            }
        }
    }
}

/**
 * Thin grey divider between rows, 2 design units tall: on a 375 dp screen the scale is 0.5, so the
 * line is 1 dp.
 */
@Composable
private fun PersonInfoEditCardSepLine(){
    // Recomputes the same factor as the card instead of receiving it, so both must keep the 750
    // divisor in step.
    val scaleProportion = LocalConfiguration.current.screenWidthDp/750.0

    // Full width of the 558.14-unit input group, so the line spans every row edge to edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((2*scaleProportion).dp)
            .background(color = Color(0xFFEFEFEF))
    )
}
