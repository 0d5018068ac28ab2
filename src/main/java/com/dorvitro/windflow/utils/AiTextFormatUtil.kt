/*
 * Strips markdown by literal replacement; ### goes before ## so headings leave no stray #.
 */
package com.dorvitro.windflow.utils

object AiTextFormatUtil {

    fun removeMarkdownFormat(text: String): String {
        return text
            .replace("**", "")      // 移除粗体 **text**
            .replace("###", "")     // 移除三级标题
            .replace("##", "")      // 移除二级标题
            .replace("\n---\n", "")    // 移除分格线
    }

}
