/*
 * Builds ChatViewModel instances for Dagger from a chat data source, an Android Context and a
 * SavedStateHandle, each held behind its own provider. get() resolves all three and forwards them
 * to newInstance, which calls the constructor directly.
 */
package com.dorvitro.windflow.activities.chat;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dorvitro.windflow.core.net.datasource.ChatDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatDataSource> chatDataSourceProvider;

  /**
   * The Context is whatever the graph binds for this type; this factory does not choose which kind
   * of context it gets.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatViewModel_Factory(Provider<ChatDataSource> chatDataSourceProvider,
      Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.chatDataSourceProvider = chatDataSourceProvider;
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatViewModel get() {
    // Each call reads the providers in parameter order and returns a fresh ChatViewModel, since
    // nothing is stored between calls.
    return newInstance(chatDataSourceProvider.get(), contextProvider.get(), savedStateHandleProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatDataSource> chatDataSourceProvider,
      Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatViewModel_Factory(chatDataSourceProvider, contextProvider, savedStateHandleProvider);
  }

  public static ChatViewModel newInstance(ChatDataSource chatDataSource, Context context,
      SavedStateHandle savedStateHandle) {
    return new ChatViewModel(chatDataSource, context, savedStateHandle);
  }
}
