/*
 * Supplies a new ThriftNeloEventServerAckedAppendListArgsStandardScheme on every getScheme call,
 * so each caller gets its own scheme object.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public class ThriftNeloEventServerAckedAppendListArgsSchemeFactory implements SchemeFactory {
    private ThriftNeloEventServerAckedAppendListArgsSchemeFactory() {

    }

    /**
     * The map parameter is never read; this constructor only forwards to the private no-argument
     * one.
     */
    public ThriftNeloEventServerAckedAppendListArgsSchemeFactory(ThriftNeloEventServerFieldsSwitchMap map) {
        this();
    }

    @Override
    public IScheme getScheme() {
        return createScheme();
    }

    public ThriftNeloEventServerAckedAppendListArgsStandardScheme createScheme() {
        return new ThriftNeloEventServerAckedAppendListArgsStandardScheme();
    } //~ #createScheme()
}
