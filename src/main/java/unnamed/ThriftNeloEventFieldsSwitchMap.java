/*
 * Maps each ThriftNeloEvent._Fields constant, by its ordinal, to a fixed number from 1 to 8 that a
 * switch can branch on without relying on enum ordering. The numbers match the field ids that
 * ThriftNeloEventStandardScheme reads for the same fields.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEvent;

public class ThriftNeloEventFieldsSwitchMap {
    /**
     * Sized to the enum's constant count so every ordinal is a valid index; a slot that gets no
     * assignment stays 0.
     */
    public static final int[] FIELDS_INDEX = new int[ThriftNeloEvent._Fields.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the rest are still filled.
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.PROJECT_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.PROJECT_VERSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.LOG_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.LOG_SOURCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.BODY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.SEND_TIME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.HOST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            FIELDS_INDEX[ThriftNeloEvent._Fields.FIELDS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
