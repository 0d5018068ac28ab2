/*
 * Declares the method that receives a CropImgActivity instance so its dependencies can be injected
 * into it.
 */
package com.dorvitro.windflow.activities.img;

public interface CropImgActivity_GeneratedInjector {
  void injectCropImgActivity(CropImgActivity cropImgActivity);
}
