package com.dorvitro.windflow.activities.chatenter;

/**
 * Generated entry point for injection for com.dorvitro.windflow.activities.chatenter.ChatEnterActivity.
 */
public interface ChatEnterActivity_GeneratedInjector {
  /**
   * The Hilt component implements this to fill ChatEnterActivity's injected fields.
   */
  void injectChatEnterActivity(ChatEnterActivity chatEnterActivity);
}
