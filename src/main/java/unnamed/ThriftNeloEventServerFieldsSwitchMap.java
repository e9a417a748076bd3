/*
 * Holds four lookup arrays, one for each of the ackedAppend and ackedAppendList args and result
 * _Fields enums. Each array is sized to its enum and maps that struct's one constant (SUCCESS or
 * EVT), by ordinal, to 1. Any other slot is left at 0.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEventServer;

public class ThriftNeloEventServerFieldsSwitchMap {
    /**
     * Allocated in the field initializer, which runs before the static block fills it.
     */
    public static final int[] ACKED_APPEND_LIST_RESULT_FIELDS = new int[ThriftNeloEventServer.ackedAppendList_result._Fields.values().length];
    public static final int[] ACKED_APPEND_LIST_ARGS_FIELDS;
    public static final int[] ACKED_APPEND_RESULT_FIELDS;
    public static final int[] ACKED_APPEND_ARGS_FIELDS;

    static {
        try {
            ACKED_APPEND_LIST_RESULT_FIELDS[ThriftNeloEventServer.ackedAppendList_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each later array is allocated in the static block just before its try, so it exists when
        // the assignment runs.
        ACKED_APPEND_LIST_ARGS_FIELDS = new int[ThriftNeloEventServer.ackedAppendList_args._Fields.values().length];
        // A NoSuchFieldError from a missing constant is swallowed; that slot stays 0, and the
        // remaining arrays are still filled.
        try {
            ACKED_APPEND_LIST_ARGS_FIELDS[ThriftNeloEventServer.ackedAppendList_args._Fields.EVT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        ACKED_APPEND_RESULT_FIELDS = new int[ThriftNeloEventServer.ackedAppend_result._Fields.values().length];
        try {
            ACKED_APPEND_RESULT_FIELDS[ThriftNeloEventServer.ackedAppend_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        ACKED_APPEND_ARGS_FIELDS = new int[ThriftNeloEventServer.ackedAppend_args._Fields.values().length];
        try {
            ACKED_APPEND_ARGS_FIELDS[ThriftNeloEventServer.ackedAppend_args._Fields.EVT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
