/*
 * Declares the single method Hilt calls to inject dependencies into a RecordHistoryActivity
 * instance.
 */
package com.dorvitro.windflow.activities.record;

public interface RecordHistoryActivity_GeneratedInjector {
  void injectRecordHistoryActivity(RecordHistoryActivity recordHistoryActivity);
}
