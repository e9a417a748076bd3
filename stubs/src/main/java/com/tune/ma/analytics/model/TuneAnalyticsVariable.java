// Stand-in for the attribution SDK (TuneAnalyticsVariable): a named value, made by its builder.
package com.tune.ma.analytics.model;

public class TuneAnalyticsVariable {
    public final String name;
    public final String value;

    TuneAnalyticsVariable(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static VariableBuilder Builder(String name) {
        return new VariableBuilder(name);
    }

    public static class VariableBuilder {
        private final String name;
        private String value;

        VariableBuilder(String name) {
            this.name = name;
        }

        public VariableBuilder withValue(String value) {
            this.value = value;
            return this;
        }

        public TuneAnalyticsVariable build() {
            return new TuneAnalyticsVariable(name, value);
        }
    }
}
