/*
 * Host hooks that fragments call to change page, pay, or report scroll top.
 */
package com.veldato.loan;

public interface PlanCallback {
    void setPage(int page);
    void toPay(String orderId);
    void isTop(boolean isTop);
}
