package com.dorvitro.windflow.activities.buy;

/**
 * Generated entry point for injection for com.dorvitro.windflow.activities.buy.BuyActivity.
 */
public interface BuyActivity_GeneratedInjector {
  /**
   * The Hilt component implements this to fill BuyActivity's injected fields.
   */
  void injectBuyActivity(BuyActivity buyActivity);
}
