/*
 * Supplies the constant true entry that KeyModule contributes for ChatEnterViewModel's key set,
 * through one shared factory instance.
 */
package com.dorvitro.windflow.activities.chatenter;

import dagger.internal.Factory;

public final class ChatEnterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatEnterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatEnterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder loads on the first create() call, so the JVM builds INSTANCE once, lazily, and
   * every caller shares it.
   */
  private static final class InstanceHolder {
    private static final ChatEnterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatEnterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
