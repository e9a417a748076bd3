package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEventServer;

/**
 * Per-struct maps from field ordinal to case number for the acked append calls. Each struct has
 * one field, so its single used slot holds 1 and the other slots stay 0.
 */
public class ThriftNeloEventServerFieldsSwitchMap {
    public static final int[] $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppendList_result$_Fields = new int[ThriftNeloEventServer.ackedAppendList_result._Fields.values().length];
    public static final int[] $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppendList_args$_Fields;
    public static final int[] $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_result$_Fields;
    public static final int[] $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_args$_Fields;

    static {
        // A constant missing at runtime is caught, which leaves its slot 0 rather than failing
        // class initialization.
        try {
            $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppendList_result$_Fields[ThriftNeloEventServer.ackedAppendList_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each array must be allocated before the try that fills it.
        $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppendList_args$_Fields = new int[ThriftNeloEventServer.ackedAppendList_args._Fields.values().length];
        try {
            $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppendList_args$_Fields[ThriftNeloEventServer.ackedAppendList_args._Fields.EVT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_result$_Fields = new int[ThriftNeloEventServer.ackedAppend_result._Fields.values().length];
        try {
            $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_result$_Fields[ThriftNeloEventServer.ackedAppend_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_args$_Fields = new int[ThriftNeloEventServer.ackedAppend_args._Fields.values().length];
        try {
            $SwitchMap$com$nhncorp$nelo2$thrift$ThriftNeloEventServer$ackedAppend_args$_Fields[ThriftNeloEventServer.ackedAppend_args._Fields.EVT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
