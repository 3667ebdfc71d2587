/*
 * Wraps the list of cities, each stored as a LoanPSchProItemEntity.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanPSchCityEntity implements Serializable {
	
	public List<LoanPSchProItemEntity> citys;//市

}
