/*
 * Reads and writes the ackedAppendList_args struct, whose field id 1 carries a list of
 * ThriftNeloEvent, against a Thrift protocol. readStruct rebuilds the list element by element and
 * marks it set. writeStruct emits the list header, with a STRUCT element type and the list size,
 * followed by each event. validate runs after reading and before writing.
 */
package unnamed;

import com.nhncorp.nelo2.thrift.ThriftNeloEvent;
import com.nhncorp.nelo2.thrift.ThriftNeloEventServer;

import java.util.ArrayList;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

public class ThriftNeloEventServerAckedAppendListArgsStandardScheme extends StandardScheme {
    ThriftNeloEventServerAckedAppendListArgsStandardScheme() {

    }

    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
        readStruct(iprot, ((ThriftNeloEventServer.ackedAppendList_args) struct));
    } //~ #read()

    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
        writeStruct(oprot, ((ThriftNeloEventServer.ackedAppendList_args) struct));
    } //~ #write()

    public void readStruct(TProtocol iprot, ThriftNeloEventServer.ackedAppendList_args struct) throws TException {
        iprot.readStructBegin();
        LOOP : while (true) {
            TField schemeField = iprot.readFieldBegin();
            // The STOP header ends the loop without a matching readFieldEnd.
            if (schemeField.type == TType.STOP) {
                break LOOP;
            }
            switch (schemeField.id) {
                case 1: // EVT
                    // Only a LIST-typed id 1 is decoded; any other type is skipped, and evt keeps
                    // its prior value.
                    if (schemeField.type == TType.LIST) {
                        {
                            TList _list26 = iprot.readListBegin();
                            // The list is presized to the count in the list header; a count of 0
                            // yields an empty list that is still marked set.
                            struct.evt = new ArrayList<ThriftNeloEvent>(_list26.size);
                            ThriftNeloEvent _elem27;
                            for (int _i28 = 0; _i28 < _list26.size; ++_i28) {
                                // Each element is a fresh event read in wire order, so the list
                                // keeps the sender's order.
                                _elem27 = new ThriftNeloEvent();
                                _elem27.read(iprot);
                                struct.evt.add(_elem27);
                            }
                            iprot.readListEnd();
                        }
                        struct.setEvtIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    // Unrecognized ids are skipped by wire type so reading stays aligned on field
                    // boundaries.
                    TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        struct.validate();
    } //~ #readStruct()

    public void writeStruct(TProtocol oprot, ThriftNeloEventServer.ackedAppendList_args struct) throws TException {
        // Validating before any output means a rejected struct writes nothing.
        struct.validate();

        oprot.writeStructBegin(ThriftNeloEventServer.ackedAppendList_args.a());
        // A null evt omits the field, while an empty list is written as a header of size 0 with no
        // elements.
        if (struct.evt != null) {
            oprot.writeFieldBegin(ThriftNeloEventServer.ackedAppendList_args.b());
            {
                // For example, three events give a header of (STRUCT, 3) followed by the three
                // event bodies; the count comes from evt.size().
                oprot.writeListBegin(new TList(TType.STRUCT, struct.evt.size()));
                for (ThriftNeloEvent _iter29 : struct.evt) {
                    _iter29.write(oprot);
                }
                oprot.writeListEnd();
            }
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    } //~ #writeStruct()
}
