/*
 * Declares the method Hilt calls to inject dependencies into a WebViewActivity.
 */
package com.dorvitro.windflow.activities.web;

public interface WebViewActivity_GeneratedInjector {
  void injectWebViewActivity(WebViewActivity webViewActivity);
}
