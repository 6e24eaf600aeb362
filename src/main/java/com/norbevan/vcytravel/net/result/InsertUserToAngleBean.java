/*
 * Carries a single order number as text; with no constructor logic, it stays null until the setter
 * is called.
 */
package com.norbevan.vcytravel.net.result;

/** Help order created by INSERT_FOR_ANGEL_DETAIL_URL. */
public class InsertUserToAngleBean {
    private String angleServiceOrderNo;

    public String getAngleServiceOrderNo() {
        return angleServiceOrderNo;
    }

    public void setAngleServiceOrderNo(String angleServiceOrderNo) {
        this.angleServiceOrderNo = angleServiceOrderNo;
    }
}
