// Stand-in for the crash-report SDK (ThriftNeloEvent): one report as the collector's Thrift
// struct; the folded ThriftNeloEventStandardScheme reads and writes it.
package com.nhncorp.nelo2.thrift;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import unnamed.ThriftNeloEventSchemeFactory;

public class ThriftNeloEvent {
    /**
     * Bare constants, unlike Thrift-generated _Fields, which carry each field's id and name; here
     * those come only from the TField factories below.
     */
    public enum _Fields {
        PROJECT_NAME, PROJECT_VERSION, LOG_TYPE, LOG_SOURCE, BODY, SEND_TIME, HOST, FIELDS
    }

    public String projectName;
    public String projectVersion;
    public String logType;
    public String logSource;
    public ByteBuffer body;
    public long sendTime;
    public String host;
    public Map<String, ByteBuffer> fields;
    private boolean sendTimeIsSet;

    public static TStruct a() {
        return new TStruct("ThriftNeloEvent");
    }

    public static TField b() {
        return new TField("projectName", TType.STRING, (short) 1);
    }

    public static TField c() {
        return new TField("projectVersion", TType.STRING, (short) 2);
    }

    public static TField d() {
        return new TField("logType", TType.STRING, (short) 3);
    }

    public static TField e() {
        return new TField("logSource", TType.STRING, (short) 4);
    }

    public static TField f() {
        return new TField("body", TType.STRING, (short) 5);
    }

    public static TField g() {
        return new TField("sendTime", TType.I64, (short) 6);
    }

    public static TField h() {
        return new TField("host", TType.STRING, (short) 7);
    }

    public static TField i() {
        return new TField("fields", TType.MAP, (short) 8);
    }

    public void setProjectNameIsSet(boolean set) {
        if (!set) {
            projectName = null;
        }
    }

    public void setProjectVersionIsSet(boolean set) {
        if (!set) {
            projectVersion = null;
        }
    }

    public void setLogTypeIsSet(boolean set) {
        if (!set) {
            logType = null;
        }
    }

    public void setLogSourceIsSet(boolean set) {
        if (!set) {
            logSource = null;
        }
    }

    public boolean isSetLogSource() {
        return logSource != null;
    }

    public void setBodyIsSet(boolean set) {
        if (!set) {
            body = null;
        }
    }

    public void setSendTimeIsSet(boolean set) {
        sendTimeIsSet = set;
    }

    public void setHostIsSet(boolean set) {
        if (!set) {
            host = null;
        }
    }

    public void setFieldsIsSet(boolean set) {
        if (!set) {
            fields = null;
        }
    }

    /** Every field is optional. */
    public void validate() throws TException {
    }

    public void read(TProtocol in) throws TException {
        new ThriftNeloEventSchemeFactory(null).createScheme().readStruct(in, this);
    }

    public void write(TProtocol out) throws TException {
        new ThriftNeloEventSchemeFactory(null).createScheme().writeStruct(out, this);
    }
}
