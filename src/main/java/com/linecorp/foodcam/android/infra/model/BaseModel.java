/*
 * Base for model classes whose toString delegates to StringUtils.toSmartString with the instance.
 */
package com.linecorp.foodcam.android.infra.model;

import com.linecorp.foodcam.android.utils.StringUtils;

public abstract class BaseModel {

  @Override
  public String toString() {
    return StringUtils.toSmartString(this);
  }
}
