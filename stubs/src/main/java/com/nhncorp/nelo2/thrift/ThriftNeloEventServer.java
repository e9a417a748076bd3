// Stand-in for the crash-report SDK (ThriftNeloEventServer): the argument and result structs of
// the collector's ackedAppend and ackedAppendList calls; the folded schemes read and write them.
package com.nhncorp.nelo2.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class ThriftNeloEventServer {
    public static class ackedAppend_args {
        /**
         * A bare constant with no field id or name, unlike Thrift-generated _Fields; the id lives
         * only in b().
         */
        public enum _Fields {
            EVT
        }

        public ThriftNeloEvent evt;

        public static TStruct a() {
            return new TStruct("ackedAppend_args");
        }

        public static TField b() {
            return new TField("evt", TType.STRUCT, (short) 1);
        }

        public void setEvtIsSet(boolean set) {
            if (!set) {
                evt = null;
            }
        }

        public void validate() throws TException {
        }
    }

    public static class ackedAppend_result {
        public enum _Fields {
            SUCCESS
        }

        public EventStatus success;

        public static TStruct a() {
            return new TStruct("ackedAppend_result");
        }

        public static TField b() {
            return new TField("success", TType.I32, (short) 0);
        }

        public void setSuccessIsSet(boolean set) {
            if (!set) {
                success = null;
            }
        }

        public void validate() throws TException {
        }
    }

    public static class ackedAppendList_args {
        public enum _Fields {
            EVT
        }

        public List<ThriftNeloEvent> evt;

        public static TStruct a() {
            return new TStruct("ackedAppendList_args");
        }

        public static TField b() {
            return new TField("evt", TType.LIST, (short) 1);
        }

        public void setEvtIsSet(boolean set) {
            if (!set) {
                evt = null;
            }
        }

        public void validate() throws TException {
        }
    }

    public static class ackedAppendList_result {
        public enum _Fields {
            SUCCESS
        }

        public EventStatus success;

        public static TStruct a() {
            return new TStruct("ackedAppendList_result");
        }

        public static TField b() {
            return new TField("success", TType.I32, (short) 0);
        }

        public void setSuccessIsSet(boolean set) {
            if (!set) {
                success = null;
            }
        }

        public void validate() throws TException {
        }
    }
}
