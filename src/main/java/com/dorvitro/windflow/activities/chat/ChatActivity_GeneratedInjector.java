package com.dorvitro.windflow.activities.chat;

/**
 * Generated entry point for injection for com.dorvitro.windflow.activities.chat.ChatActivity.
 */
public interface ChatActivity_GeneratedInjector {
  /**
   * The Hilt component implements this to fill ChatActivity's injected fields.
   */
  void injectChatActivity(ChatActivity chatActivity);
}
