/*
 * Holds one latitude and longitude pair as strings.
 */
package com.bridenia.entity;

public class LocationEntity {
	
	public String latitude;
	public String longitude;
	
}
