/*
 * Lets the Hilt component inject dependencies into a given OrderHistoryActivity.
 */
package com.dorvitro.windflow.activities.order;

public interface OrderHistoryActivity_GeneratedInjector {
  void injectOrderHistoryActivity(OrderHistoryActivity orderHistoryActivity);
}
