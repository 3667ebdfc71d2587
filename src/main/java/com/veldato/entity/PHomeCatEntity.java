/*
 * Serializable category record linked to a parent through pid, with name, two logos, trade id,
 * status, sort value seq, type and an int is_new flag.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PHomeCatEntity implements Serializable {
  private static final long serialVersionUID = 3518785330782244943L;

  public long        id;
  public long        pid;
  public String      name;
  public String      logo;
  public String      s_logo;
  public long        tradeid;
  public int         status;
  public int         seq;
  public int         type;

  public int	 	  is_new;
}
