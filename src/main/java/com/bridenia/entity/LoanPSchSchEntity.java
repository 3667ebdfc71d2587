/*
 * Wraps the list of schools, each stored as a LoanPSchProItemEntity.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

public class LoanPSchSchEntity implements Serializable {
	
	public List<LoanPSchProItemEntity> schools;//学校

}
