package com.dorvitro.windflow.components

/**
 * 选项菜单组件的文字、回调参数
 * @param optionText 选项文字
 * @param onClick 选项的回调
 */
data class AppTextBarOption(
    val optionText: String,
    val onClick: () -> Unit,
)
