/*
 * Serializable category node that can nest: parent points to another PParentEntity and child to a
 * PChildEntity.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 专业名称
 */
public class PParentEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  public String id;
  public String name;
  public String logo;
  public String m_logo;
  public String s_logo;

  public String pid;
  public int    tradeid;
  public int    status;
  public int    type;
  /**
   * A chain of parent links ends where parent is null.
   */
  public PParentEntity parent;

  public PChildEntity child;
}
