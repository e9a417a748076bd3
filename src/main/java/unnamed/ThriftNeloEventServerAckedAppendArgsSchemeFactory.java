/*
 * Supplies a new ThriftNeloEventServerAckedAppendArgsStandardScheme for each getScheme call, so no
 * scheme instance is shared between callers.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public class ThriftNeloEventServerAckedAppendArgsSchemeFactory implements SchemeFactory {
    private ThriftNeloEventServerAckedAppendArgsSchemeFactory() {

    }

    /**
     * The map argument is unused; construction always goes through the empty private constructor.
     */
    public ThriftNeloEventServerAckedAppendArgsSchemeFactory(ThriftNeloEventServerFieldsSwitchMap map) {
        this();
    }

    @Override
    public IScheme getScheme() {
        return createScheme();
    }

    public ThriftNeloEventServerAckedAppendArgsStandardScheme createScheme() {
        return new ThriftNeloEventServerAckedAppendArgsStandardScheme();
    } //~ #createScheme()
}
