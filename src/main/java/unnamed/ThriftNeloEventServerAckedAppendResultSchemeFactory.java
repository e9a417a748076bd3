/*
 * Returns a newly built ThriftNeloEventServerAckedAppendResultStandardScheme from each getScheme
 * call; the factory holds no scheme of its own.
 */
package unnamed;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public class ThriftNeloEventServerAckedAppendResultSchemeFactory implements SchemeFactory {
    private ThriftNeloEventServerAckedAppendResultSchemeFactory() {

    }

    /**
     * The constructor discards its map argument and only calls the private constructor.
     */
    public ThriftNeloEventServerAckedAppendResultSchemeFactory(ThriftNeloEventServerFieldsSwitchMap map) {
        this();
    }

    @Override
    public IScheme getScheme() {
        return createScheme();
    }

    public ThriftNeloEventServerAckedAppendResultStandardScheme createScheme() {
        return new ThriftNeloEventServerAckedAppendResultStandardScheme();
    } //~ #createScheme()
}
