/*
 * Declares the method that injects dependencies into an ExchangeCodeActivity instance.
 */
package com.dorvitro.windflow.activities.exchangecode;

public interface ExchangeCodeActivity_GeneratedInjector {
  void injectExchangeCodeActivity(ExchangeCodeActivity exchangeCodeActivity);
}
