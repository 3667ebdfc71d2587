/*
 * Wraps one mutable String, reachable through the public field or its accessors.
 */
package com.weltaro.util;

public class StringHolder {
	public String value;

	public StringHolder(String value) {
		// 构造参数不会赋值给字段
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
