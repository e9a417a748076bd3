/*
 * Reads and writes ackedAppend_result, whose single field at id 0 is the call's EventStatus return
 * value sent as an I32. readStruct turns the integer into an EventStatus with findByValue.
 * writeStruct writes getValue() only for a non-null success. Both call validate: after reading,
 * and before writing.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.EventStatus;
import com.nhncorp.nelo2.thrift.ThriftNeloEventServer;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

public class ThriftNeloEventServerAckedAppendResultStandardScheme extends StandardScheme {
    ThriftNeloEventServerAckedAppendResultStandardScheme() {

    }

    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
        readStruct(iprot, ((ThriftNeloEventServer.ackedAppend_result) struct));
    } //~ #read()

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
        writeStruct(oprot, ((ThriftNeloEventServer.ackedAppend_result) struct));
    } //~ #write()

    public void readStruct(TProtocol iprot, ThriftNeloEventServer.ackedAppend_result struct) throws TException {
        iprot.readStructBegin();
        loop52 : while (true) {
            TField schemeField = iprot.readFieldBegin();
            // STOP terminates the field loop; no readFieldEnd is issued for it.
            if (schemeField.type == TType.STOP) {
                break loop52;
            }
            switch (schemeField.id) {
                case 0: // SUCCESS
                    // A wrong wire type for id 0 is skipped whole, and success keeps its previous
                    // value.
                    if (schemeField.type == TType.I32) {
                        struct.success = EventStatus.findByValue(iprot.readI32());
                        struct.setSuccessIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    // All other ids are skipped by type, keeping the reader positioned at the next
                    // field header.
                    TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        struct.validate();
    } //~ #readStruct()

    public void writeStruct(TProtocol oprot, ThriftNeloEventServer.ackedAppend_result struct) throws TException {
        // Running validate first means nothing is emitted for a struct it rejects.
        struct.validate();

        oprot.writeStructBegin(ThriftNeloEventServer.ackedAppend_result.a());
        // With success null, only the stop marker is written.
        if (struct.success != null) {
            oprot.writeFieldBegin(ThriftNeloEventServer.ackedAppend_result.b());
            oprot.writeI32(struct.success.getValue());
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    } //~ #writeStruct()
}
