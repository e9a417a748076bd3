/*
 * Serializes ThriftNeloEvent to and from a Thrift protocol field by field. readStruct loops over
 * field headers until STOP, decoding ids 1 to 8 when the wire type matches and skipping everything
 * else, then calls validate. writeStruct calls validate first, writes each non-null reference
 * field plus the send time, which is always present, and ends with a stop marker. The generic read
 * and write cast their TBase argument to ThriftNeloEvent and delegate to these two methods.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEvent;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

public class ThriftNeloEventStandardScheme extends StandardScheme
    implements Serializable {
    ThriftNeloEventStandardScheme() {
    }

    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
        readStruct(iprot, (ThriftNeloEvent) struct);
    } //~ #read()

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
        writeStruct(oprot, (ThriftNeloEvent) struct);
    } //~ #write()

    public void readStruct(TProtocol iprot, ThriftNeloEvent struct) throws
        TException {
        iprot.readStructBegin();

LOOP:
        while (true) {
            // Each iteration consumes one field header; the STOP header ends the loop without a
            // matching readFieldEnd.
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break LOOP;
            }
            // Fields may arrive in any order. Ids 1, 2, 3, 4 and 7 are strings, 5 is binary, 6 is
            // I64 and 8 is a map. A field whose wire type does not match its id is skipped, and
            // its value and set flag stay unchanged.
            switch (schemeField.id) {
                case 1: // PROJECT_NAME
                    if (schemeField.type == TType.STRING) {
                        // If the same id appears twice, the later value replaces the earlier one,
                        // because each case simply assigns.
                        struct.projectName = iprot.readString();
                        struct.setProjectNameIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2: // PROJECT_VERSION
                    if (schemeField.type == TType.STRING) {
                        struct.projectVersion = iprot.readString();
                        struct.setProjectVersionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3: // LOG_TYPE
                    if (schemeField.type == TType.STRING) {
                        struct.logType = iprot.readString();
                        struct.setLogTypeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 4: // LOG_SOURCE
                    if (schemeField.type == TType.STRING) {
                        struct.logSource = iprot.readString();
                        struct.setLogSourceIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 5: // BODY
                    if (schemeField.type == TType.STRING) {
                        // Body uses the STRING wire type but is read as raw bytes into a
                        // ByteBuffer, not decoded as text.
                        struct.body = iprot.readBinary();
                        struct.setBodyIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 6: // SEND_TIME
                    if (schemeField.type == TType.I64) {
                        struct.sendTime = iprot.readI64();
                        struct.setSendTimeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 7: // HOST
                    if (schemeField.type == TType.STRING) {
                        struct.host = iprot.readString();
                        struct.setHostIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 8: // FIELDS
                    if (schemeField.type == TType.MAP) {
                        {
                            // The map header gives the entry count; each entry is a string key
                            // followed by a binary value.
                            TMap _map4 = iprot.readMapBegin();
                            // Capacity is twice the entry count (5 entries reserve 10), enough
                            // that filling the map under the default load factor does not rehash.
                            // A count of 0 gives an empty map that is still marked set.
                            struct.fields = new HashMap<String, ByteBuffer>(2 *
                                _map4.size);
                            String _key5;
                            ByteBuffer _val6;
                            for ( int _i3 = 0; _i3 < _map4.size; ++_i3) {
                                _key5 = iprot.readString();
                                _val6 = iprot.readBinary();
                                // A duplicate key keeps only the last value read for it.
                                struct.fields.put(_key5, _val6);
                            }
                            iprot.readMapEnd();
                        }
                        struct.setFieldsIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    // Ids this scheme does not handle are skipped by their wire type, so extra
                    // fields do not break reading.
                    TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Validation runs only after the whole struct, including STOP, has been consumed; any
        // exception it throws reaches the caller with the struct already filled.
        struct.validate();
    } //~ #readStruct()

    public void writeStruct(TProtocol oprot, ThriftNeloEvent struct) throws
        TException {
        // Validating before the first write means a rejected struct leaves nothing partial in
        // oprot.
        struct.validate();

        oprot.writeStructBegin(ThriftNeloEvent.a());

        // Null reference fields are omitted from the output rather than written empty.
        if (struct.projectName != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.b());
            oprot.writeString(struct.projectName);
            oprot.writeFieldEnd();
        }
        if (struct.projectVersion != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.c());
            oprot.writeString(struct.projectVersion);
            oprot.writeFieldEnd();
        }
        if (struct.logType != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.d());
            oprot.writeString(struct.logType);
            oprot.writeFieldEnd();
        }
        if (struct.logSource != null) {
            // Log source is written only when it is non-null and isSetLogSource() also returns
            // true; the other string fields check only for null.
            if (struct.isSetLogSource()) {
                oprot.writeFieldBegin(ThriftNeloEvent.e());
                oprot.writeString(struct.logSource);
                oprot.writeFieldEnd();
            }
        }
        if (struct.body != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.f());
            oprot.writeBinary(struct.body);
            oprot.writeFieldEnd();
        }
        // Send time is a primitive, so it has no null state and is written on every call with
        // whatever value the field holds.
        oprot.writeFieldBegin(ThriftNeloEvent.g());
        oprot.writeI64(struct.sendTime);
        oprot.writeFieldEnd();
        if (struct.host != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.h());
            oprot.writeString(struct.host);
            oprot.writeFieldEnd();
        }
        if (struct.fields != null) {
            oprot.writeFieldBegin(ThriftNeloEvent.i());
            {
                // Key and value are both declared STRING because Thrift binary shares the string
                // wire type; the size comes from fields.size().
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.fields.size()));
                // Entries go out in the map's iteration order; the reader rebuilds a map, so it
                // does not rely on that order.
                for (Map.Entry<String, ByteBuffer> _iter7 : struct.fields.entrySet()) {
                    oprot.writeString(_iter7.getKey());
                    oprot.writeBinary(_iter7.getValue());
                }
                oprot.writeMapEnd();
            }
            oprot.writeFieldEnd();
        }
        // The stop marker is what ends the reader's field loop, so it must follow the last field.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    } //~ #writeStruct()
}
