/*
 * Wraps the list of provinces, using the same item type as cities, areas and schools.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanPSchProEntity implements Serializable {
	
	public List<LoanPSchProItemEntity> province;

}
