/*
 * Wraps the list of areas, each stored as a LoanPSchProItemEntity.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanPSchAreaEntity implements Serializable {
	
	public List<LoanPSchProItemEntity> schoolAreas;//区域

}
