/*
 * Holds one chat message section as a type tag plus a raw JSON string, and decodes that string
 * into a typed section when asked. Each getter compares the tag with its own literal and parses
 * with Gson only on a match. On a tag mismatch or a caught parse exception it returns a newly
 * built default. Nothing is cached, so each access parses the JSON again.
 */
package com.dorvitro.windflow.core.model.chat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMsgSection(
    @SerializedName("section_type")
    @SerialName("section_type")
    val sectionType: String,
    @SerializedName("section_data")
    @SerialName("section_data")
    val sectionData: String,
){
    /**
     * The id joins the tag and the raw JSON, so two sections with equal type and identical data
     * share an id; for example, TEXT with data {} gives "TEXT-{}".
     */
    val id: String
        get() = "$sectionType-$sectionData"

    val thinkingSection : ChatMsgThinkingSection
        get() {
            val defaultThinkingSection = ChatMsgThinkingSection(listOf("", "", ""))
            if (sectionType == "THINKING") {
                return try {
                    val type = object : TypeToken<ChatMsgThinkingSection>() {}.type
                    // Malformed JSON throws here, and so does a null result, because Kotlin adds a
                    // null check for the non-null declared type; both fall to the catch.
                    val thinkingSection: ChatMsgThinkingSection = Gson().fromJson(this.sectionData, type)
                    thinkingSection
                } catch (e: Exception) {
                    defaultThinkingSection
                }
            }
            // Reached whenever the tag differs, for example when a TEXT section is asked for its
            // thinking part.
            return defaultThinkingSection
        }

    val textSection: ChatMsgTextSection
        get() {
            // The default for text is an empty list, unlike the thinking default, which holds
            // three empty strings.
            val defaultTextSection = ChatMsgTextSection(listOf())
            if (sectionType == "TEXT") {
                return try {
                    val type = object : TypeToken<ChatMsgTextSection>() {}.type
                    val textSection: ChatMsgTextSection =
                        Gson().fromJson(this.sectionData, type)
                    textSection
                } catch (e: Exception) {
                    defaultTextSection
                }
            }
            return defaultTextSection
        }

    val buySection: ChatMsgBuySection
        get() {
            val defaultBuySection = ChatMsgBuySection()
            if (sectionType == "BUY") {
                return try {
                    val type = object : TypeToken<ChatMsgBuySection>() {}.type
                    val buySection: ChatMsgBuySection =
                        Gson().fromJson(this.sectionData, type)
                    buySection
                } catch (e: Exception) {
                    defaultBuySection
                }
            }
            return defaultBuySection
        }

    val fenglingConsumeSection : ChatMsgFenglingConsumeSection
        get() {
            val defaultFengLingConsumeSection = ChatMsgFenglingConsumeSection(0, 0)
            // This tag matches the one that ChatMsgFenglingConsumeSection.toChatMsgSection writes,
            // so a section built there parses back here.
            if (sectionType == "FENGLING_CONSUME") {
                return try {
                    val type = object : TypeToken<ChatMsgFenglingConsumeSection>() {}.type
                    val textSection: ChatMsgFenglingConsumeSection =
                        Gson().fromJson(this.sectionData, type)
                    textSection
                } catch (e: Exception) {
                    defaultFengLingConsumeSection
                }
            }
            // A mismatched tag yields a cost of 0 and a remaining balance of 0.
            return defaultFengLingConsumeSection
        }
}
