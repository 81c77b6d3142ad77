/*
 * Holds nested enums; each login account type keeps a fixed integer index, 0 or 1, that does not
 * depend on declaration order.
 */
package com.miveren.qixin.utils.global;

public class RuiXinEnum {
    /**
     * What the login name is.
     */
    public enum RuiXinLoginAccountType {
        ACCOUNT(0),
        STAFF_ID(1);

        private final int index;

        RuiXinLoginAccountType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
