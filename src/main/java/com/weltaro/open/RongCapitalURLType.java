/*
 * Chooses which endpoint set setUrlProperty installs.
 */
package com.weltaro.open;

public enum RongCapitalURLType {
    RC_URL_PRODUCT,
    RC_URL_UAT,
    RC_URL_TEST,
    RC_URL_DEVELOP
}
