/*
 * Creates a fresh ThriftNeloEventServerAckedAppendListResultStandardScheme whenever Thrift asks
 * for a scheme, so no instance is reused.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public class ThriftNeloEventServerAckedAppendListResultSchemeFactory implements SchemeFactory {
    private ThriftNeloEventServerAckedAppendListResultSchemeFactory() {}

    /**
     * The map argument exists only in the signature; the body just runs the private no-argument
     * constructor.
     */
    public ThriftNeloEventServerAckedAppendListResultSchemeFactory(ThriftNeloEventServerFieldsSwitchMap map) {
        this();
    }

    @Override
    public IScheme getScheme() {
        return createScheme();
    }

    public ThriftNeloEventServerAckedAppendListResultStandardScheme createScheme() {
        return new ThriftNeloEventServerAckedAppendListResultStandardScheme();
    } //~ #createScheme()
}
