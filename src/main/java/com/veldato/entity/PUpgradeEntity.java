/*
 * Result of a version check, held in public fields with no logic of its own.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 版本升级. An empty url means no new version.
 */
public class PUpgradeEntity implements Serializable {

  /** Download address of the new apk. */
  public String  url;
  /**
   * Nothing here keeps this flag consistent with url being empty or not.
   */
  public boolean isUpdate;
  /** The app closes when the user declines a forced update. */
  public boolean forceUpdate;
  /** Version name and release notes shown in the upgrade dialog. */
  public String  version;
  public String  desc;
}
