/*
 * Hands Thrift a new ThriftNeloEventStandardScheme on each getScheme call, so callers never share
 * a scheme instance.
 */
package unnamed;

import java.io.Serializable;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public class ThriftNeloEventSchemeFactory implements
    SchemeFactory,
    Serializable {
    private ThriftNeloEventSchemeFactory() {}

    /**
     * Ignores the map argument and delegates to the private constructor; the factory keeps no
     * state.
     */
    public ThriftNeloEventSchemeFactory(ThriftNeloEventFieldsSwitchMap map) {
        this();
    }

    @Override
    public IScheme getScheme() {
        return createScheme();
    }

    public ThriftNeloEventStandardScheme createScheme() {
        return new ThriftNeloEventStandardScheme();
    } //~ #createScheme()
}
