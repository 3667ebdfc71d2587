/*
 * Empty marker interface that declares no methods or constants.
 */
package com.weltaro.fastjson.serializer;

public interface y {

}
