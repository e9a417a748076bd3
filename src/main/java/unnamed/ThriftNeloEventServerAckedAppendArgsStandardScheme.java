/*
 * Reads and writes the ackedAppend_args struct against a Thrift protocol; its only field, id 1,
 * holds one ThriftNeloEvent. The generic read and write cast their argument to that type and
 * delegate to readStruct and writeStruct. validate runs after a read and before a write.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEvent;
import com.nhncorp.nelo2.thrift.ThriftNeloEventServer;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

public class ThriftNeloEventServerAckedAppendArgsStandardScheme extends StandardScheme {
    ThriftNeloEventServerAckedAppendArgsStandardScheme() {

    }

    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
        readStruct(iprot, ((ThriftNeloEventServer.ackedAppend_args) struct));
    } //~ #read()

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
        writeStruct(oprot, ((ThriftNeloEventServer.ackedAppend_args) struct));
    } //~ #write()

    public void readStruct(TProtocol iprot, ThriftNeloEventServer.ackedAppend_args struct) throws TException {
        iprot.readStructBegin();
        loop20 : while (true) {
            TField schemeField = iprot.readFieldBegin();
            // A STOP header ends the field list, and no readFieldEnd is called for it.
            if (schemeField.type == TType.STOP) {
                break loop20;
            }
            switch (schemeField.id) {
                case 1: // EVT
                    // The event is accepted only as a STRUCT; an id 1 field of any other type is
                    // skipped whole, and evt keeps its prior value.
                    if (schemeField.type == TType.STRUCT) {
                        struct.evt = new ThriftNeloEvent();
                        struct.evt.read(iprot);
                        struct.setEvtIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    // Other ids are skipped by their wire type, so the next readFieldBegin starts
                    // at a field boundary.
                    TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        struct.validate();
    } //~ #readStruct()

    public void writeStruct(TProtocol oprot, ThriftNeloEventServer.ackedAppend_args struct) throws TException {
        // Validation comes first, so if it throws, nothing has been written to oprot.
        struct.validate();

        oprot.writeStructBegin(ThriftNeloEventServer.ackedAppend_args.a());
        // A null evt leaves the field out entirely, and the output is just the struct's stop
        // marker.
        if (struct.evt != null) {
            oprot.writeFieldBegin(ThriftNeloEventServer.ackedAppend_args.b());
            struct.evt.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    } //~ #writeStruct()
}
